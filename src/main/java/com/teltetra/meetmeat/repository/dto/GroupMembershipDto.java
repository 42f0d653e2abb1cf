/*
 * A Serializable holder of one nullable party id, with a getter and a setter and nothing else.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;

/**
 * One member of a group: the party id of the contact in it.
 */
public class GroupMembershipDto implements Serializable {

    private Integer partyId;

    public Integer getPartyId() {
        return partyId;
    }

    public void setPartyId(Integer partyId) {
        this.partyId = partyId;
    }

}
