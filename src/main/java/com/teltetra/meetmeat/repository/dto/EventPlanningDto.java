/*
 * A serializable plan for one event while its date and location are chosen. It wraps an EventDto
 * with candidate date options, candidate locations, participating party and group ids, and the
 * date and location votes. Equality and hashing use only eventPlanningId, and ordering uses only
 * earliestDateOption, so the id must be set before a plan goes into a hash collection and both
 * dates must be set before sorting. noVotingNeeded and findDateOptionDates derive their answers
 * from the option collections.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EventPlanningDto extends BaseDto implements Serializable, Comparable<EventPlanningDto> {


    private Integer eventPlanningId;

    private EventDto eventDto;

    /**
     * A HashSet. DateOptionDto has no equals or hashCode override, so entries are distinct by
     * object identity and their iteration order is not defined.
     */
    private Set<DateOptionDto> dateOptions = new HashSet<>();

    private List<KnownLocationDto> locations = new ArrayList<>();

    private List<Integer> participatingPartyIds = new ArrayList<>();

    private List<Integer> participatingGroupIds = new ArrayList<>();

    private List<DateVoteDto> dateVotes = new ArrayList<>();

    private List<LocationVoteDto> locationVotes = new ArrayList<>();

    private Boolean fullyVoted = false;

    /**
     * Not computed from dateOptions here; it only comes through setEarliestDateOption and must be
     * non-null before compareTo is used.
     */
    private Date earliestDateOption;

    /**
     * Starts at zero and changes only through setVoteCount; nothing here derives it from dateVotes
     * or locationVotes.
     */
    private Integer voteCount = 0;

    public Integer getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(Integer voteCount) {
        this.voteCount = voteCount;
    }

    public Date getEarliestDateOption() {
        return earliestDateOption;
    }

    public void setEarliestDateOption(Date earliestDateOption) {
        this.earliestDateOption = earliestDateOption;
    }

    public Boolean getFullyVoted() {
        return fullyVoted;
    }

    public void setFullyVoted(Boolean fullyVoted) {
        this.fullyVoted = fullyVoted;
    }

    public Set<DateOptionDto> getDateOptions() {
        return dateOptions;
    }

    public void setDateOptions(Set<DateOptionDto> dateOptions) {
        this.dateOptions = dateOptions;
    }

    public List<DateVoteDto> getDateVotes() {
        return dateVotes;
    }

    public void setDateVotes(List<DateVoteDto> dateVotes) {
        this.dateVotes = dateVotes;
    }

    public List<LocationVoteDto> getLocationVotes() {
        return locationVotes;
    }

    public void setLocationVotes(List<LocationVoteDto> locationVotes) {
        this.locationVotes = locationVotes;
    }

    public List<Integer> getParticipatingPartyIds() {
        return participatingPartyIds;
    }

    public void setParticipatingPartyIds(List<Integer> participatingPartyIds) {
        this.participatingPartyIds = participatingPartyIds;
    }

    public List<Integer> getParticipatingGroupIds() {
        return participatingGroupIds;
    }

    public void setParticipatingGroupIds(List<Integer> participatingGroupIds) {
        this.participatingGroupIds = participatingGroupIds;
    }

    public EventDto getEventDto() {
        return eventDto;
    }

    public void setEventDto(EventDto eventDto) {
        this.eventDto = eventDto;
    }

    public Integer getEventPlanningId() {
        return eventPlanningId;
    }

    public void setEventPlanningId(Integer eventPlanningId) {
        this.eventPlanningId = eventPlanningId;
    }

    public List<KnownLocationDto> getLocations() {
        return locations;
    }

    public void setLocations(List<KnownLocationDto> locations) {
        this.locations = locations;
    }

    @Override
    public String toString() {
        return "EventPlanningDto{" +
                "eventPlanningId=" + eventPlanningId +
                ", eventDto=" + eventDto +
                ", dateOptions=" + dateOptions +
                ", locations=" + locations +
                ", participatingPartyIds=" + participatingPartyIds +
                ", participatingGroupIds=" + participatingGroupIds +
                ", dateVotes=" + dateVotes +
                ", locationVotes=" + locationVotes +
                ", fullyVoted=" + fullyVoted +
                ", earliestDateOption=" + earliestDateOption +
                ", voteCount=" + voteCount +
                '}';
    }

    /**
     * Collects each option's start date in the set's iteration order, which is unspecified, so
     * callers that need chronological order must sort. A null start date is copied in as null.
     */
    public List<Date> findDateOptionDates(){
        List<Date> dates = new ArrayList<>();
        for(DateOptionDto dto: dateOptions){
            dates.add(dto.getStartDate());
        }
        return dates;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EventPlanningDto that = (EventPlanningDto) o;

        // Two plans are equal when their eventPlanningId values are equal. A null id on this
        // object throws NullPointerException.
        return eventPlanningId.equals(that.eventPlanningId);


    }



    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, keeping the two consistent; it likewise needs a
        // non-null id.
        return eventPlanningId.hashCode();
    }

    public Boolean noVotingNeeded(){
        // True only with exactly one date option and exactly one location. For example, 1 and 1
        // gives true, while 2 and 1, or 0 and 1, give false.
        return dateOptions.size()==1 && locations.size()==1;
    }

    @Override
    public int compareTo(EventPlanningDto eventPlanningDto) {
        // Orders plans by earliest candidate date, so an ascending sort puts the soonest first. A
        // null earliestDateOption on either side throws NullPointerException, and two plans with
        // the same earliest date compare as 0 even when their ids differ.
        return this.earliestDateOption.compareTo(eventPlanningDto.getEarliestDateOption());
    }
}
