/*
 * A serializable record of one party's choice of a date option within an event planning, carrying
 * a removeVote flag alongside the three ids.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;

public class DateVoteDto implements Serializable {

    private Integer eventPlanningId;
    private Integer partyId;
    private Integer dateOptionId;
    /**
     * Defaults to false rather than null, so getRemoveVote() returns null only after an explicit
     * setRemoveVote(null).
     */
    private Boolean removeVote = false;

    public Integer getDateOptionId() {
        return dateOptionId;
    }

    public void setDateOptionId(Integer dateOptionId) {
        this.dateOptionId = dateOptionId;
    }

    public Boolean getRemoveVote() {
        return removeVote;
    }

    public void setRemoveVote(Boolean removeVote) {
        this.removeVote = removeVote;
    }

    public Integer getEventPlanningId() {
        return eventPlanningId;
    }

    public void setEventPlanningId(Integer eventPlanningId) {
        this.eventPlanningId = eventPlanningId;
    }

    public Integer getPartyId() {
        return partyId;
    }

    public void setPartyId(Integer partyId) {
        this.partyId = partyId;
    }

    /**
     * Prints every field, with unset ids shown as null.
     */
    @Override
    public String toString() {
        return "DateVoteDto{" +
                "eventPlanningId=" + eventPlanningId +
                ", partyId=" + partyId +
                ", dateOptionId=" + dateOptionId +
                ", removeVote=" + removeVote +
                '}';
    }
}
