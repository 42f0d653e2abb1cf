/*
 * Describes one vote by a party for a known location within an event plan, with a flag telling
 * whether the vote is being taken back.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;

public class LocationVoteDto implements Serializable {

    private Integer eventPlanningId;

    private Integer partyId;

    private Integer knownLocationId;

    /**
     * Defaults to false, so unless it is set the instance does not ask for removal.
     */
    private Boolean removeVote = false;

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

    public Integer getKnownLocationId() {
        return knownLocationId;
    }

    public void setKnownLocationId(Integer knownLocationId) {
        this.knownLocationId = knownLocationId;
    }

    /**
     * Lists all four fields, unlike the name-only toString of the other DTOs here, which makes it
     * usable in log output.
     */
    @Override
    public String toString() {
        return "LocationVoteDto{" +
                "eventPlanningId=" + eventPlanningId +
                ", partyId=" + partyId +
                ", knownLocationId=" + knownLocationId +
                ", removeVote=" + removeVote +
                '}';
    }

}
