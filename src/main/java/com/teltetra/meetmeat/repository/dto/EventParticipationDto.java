/*
 * Holds one participant row of an event, with plain accessors and a toString that prints all three
 * fields for logging.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;

/**
 * One participant of an event: the party, its shown name and its answer to the invitation.
 */
public class EventParticipationDto implements Serializable {

    private Integer partyId;

    private String name;

    /**
     * The invitation answer as a ParticipationStatus value. It stays null until it is set.
     */
    private ParticipationStatus status;

    public Integer getPartyId() {
        return partyId;
    }

    public void setPartyId(Integer partyId) {
        this.partyId = partyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ParticipationStatus getStatus() {
        return status;
    }

    public void setStatus(ParticipationStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "EventParticipationDto{" +
                "partyId=" + partyId +
                ", name='" + name + '\'' +
                ", status=" + status +
                '}';
    }

}
