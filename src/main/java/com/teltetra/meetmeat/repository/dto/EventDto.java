/*
 * A serializable event record that also carries the optional server response inherited from
 * BaseDto. Besides its descriptive fields, it keeps four lists of party ids split by reply, a list
 * of clashing event ids and a list of participation entries. findAllParticipantIds merges the four
 * reply lists, and toString prints every field.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventDto extends BaseDto implements Serializable {

    /**
     * Defaults to a fixed IANA zone id rather than the device zone, so a locally built event keeps
     * this zone until setTimeZone is called.
     */
    private String timeZone = "Australia/Brisbane";
    private Integer eventId;
    private String name;
    private String description;
    private Integer organiserId;
    private String organiserName;
    private EventCategory category;
    /**
     * Every list starts empty, so the getters and findAllParticipantIds work on a fresh object.
     * The setters store the caller's list itself, so later changes to that list show through here,
     * and a null passed in replaces the empty default.
     */
    private List<Integer> clashingEventIds = new ArrayList<>();
    private List<Integer> noResponsePartyIds = new ArrayList<>();
    private List<Integer> yesPartyIds = new ArrayList<>();
    private List<Integer> noPartyIds = new ArrayList<>();
    private List<Integer> maybePartyIds = new ArrayList<>();
    private List<EventParticipationDto> eventParticipationDtos = new ArrayList<>();
    /**
     * Null until set. Nothing here checks that startDate comes before endDate.
     */
    private Date startDate = null;
    private Date endDate = null;
    private Integer knownLocationId;
    private String locationSummary;
    private String locationName;
    /**
     * New objects start in PLANNING; the enum also has CANCELLED, COMMITTED and ALL.
     */
    private EventStatus status = EventStatus.PLANNING;
    private Date createDate;
    /**
     * A Boolean wrapper defaulting to false; calling the setter with null makes the getter return
     * null.
     */
    private Boolean privateParticipants = false;

    public List<EventParticipationDto> getEventParticipationDtos() {
        return eventParticipationDtos;
    }

    public void setEventParticipationDtos(List<EventParticipationDto> eventParticipationDtos) {
        this.eventParticipationDtos = eventParticipationDtos;
    }

    public Boolean getPrivateParticipants() {
        return privateParticipants;
    }

    public void setPrivateParticipants(Boolean privateParticipants) {
        this.privateParticipants = privateParticipants;
    }

    public List<Integer> getClashingEventIds() {
        return clashingEventIds;
    }

    public void setClashingEventIds(List<Integer> clashingEventIds) {
        this.clashingEventIds = clashingEventIds;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public EventStatus getStatus() {
        return status;
    }

    public void setStatus(EventStatus status) {
        this.status = status;
    }

    public Integer getKnownLocationId() {
        return knownLocationId;
    }

    public void setKnownLocationId(Integer knownLocationId) {
        this.knownLocationId = knownLocationId;
    }

    public String getLocationSummary() {
        return locationSummary;
    }

    public void setLocationSummary(String locationSummary) {
        this.locationSummary = locationSummary;
    }


    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getOrganiserId() {
        return organiserId;
    }

    public void setOrganiserId(Integer organiserId) {
        this.organiserId = organiserId;
    }

    public String getOrganiserName() {
        return organiserName;
    }

    public void setOrganiserName(String organiserName) {
        this.organiserName = organiserName;
    }

    public EventCategory getCategory() {
        return category;
    }

    public void setCategory(EventCategory category) {
        this.category = category;
    }


    public List<Integer> getNoResponsePartyIds() {
        return noResponsePartyIds;
    }

    public void setNoResponsePartyIds(List<Integer> noResponsePartyIds) {
        this.noResponsePartyIds = noResponsePartyIds;
    }

    public List<Integer> getYesPartyIds() {
        return yesPartyIds;
    }

    public void setYesPartyIds(List<Integer> yesPartyIds) {
        this.yesPartyIds = yesPartyIds;
    }

    public List<Integer> getNoPartyIds() {
        return noPartyIds;
    }

    public void setNoPartyIds(List<Integer> noPartyIds) {
        this.noPartyIds = noPartyIds;
    }

    public List<Integer> getMaybePartyIds() {
        return maybePartyIds;
    }

    public void setMaybePartyIds(List<Integer> maybePartyIds) {
        this.maybePartyIds = maybePartyIds;
    }


    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }


    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Joins the no, yes, maybe and no-response lists into a new list in that order, keeping
     * duplicates. For example, no=[1], yes=[2,3], maybe=[] and noResponse=[4] give [1,2,3,4]. If
     * any of these lists was set to null, addAll throws NullPointerException.
     */
    public List<Integer> findAllParticipantIds() {
        List<Integer> allParticpants = new ArrayList<>();
        allParticpants.addAll(noPartyIds);
        allParticpants.addAll(yesPartyIds);
        allParticpants.addAll(maybePartyIds);
        allParticpants.addAll(noResponsePartyIds);
        return allParticpants;
    }


    /**
     * Prints every field, including the nested participation entries, through their own toString.
     */
    @Override
    public String toString() {
        return "EventDto{" +
                "timeZone='" + timeZone + '\'' +
                ", eventId=" + eventId +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", organiserId=" + organiserId +
                ", organiserName='" + organiserName + '\'' +
                ", category=" + category +
                ", clashingEventIds=" + clashingEventIds +
                ", noResponsePartyIds=" + noResponsePartyIds +
                ", yesPartyIds=" + yesPartyIds +
                ", noPartyIds=" + noPartyIds +
                ", maybePartyIds=" + maybePartyIds +
                ", eventParticipationDtos=" + eventParticipationDtos +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", knownLocationId=" + knownLocationId +
                ", locationSummary='" + locationSummary + '\'' +
                ", locationName='" + locationName + '\'' +
                ", status=" + status +
                ", createDate=" + createDate +
                ", privateParticipants=" + privateParticipants +
                '}';
    }
}
