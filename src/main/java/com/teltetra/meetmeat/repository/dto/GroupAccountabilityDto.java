/*
 * Holds a named group with an owner id and its list of membership records. Equality and hash use
 * only id, owner id and name, so two groups with different membership lists still compare equal.
 * toString gives the name alone.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupAccountabilityDto extends BaseDto implements Serializable {

    private Integer id;

    private Integer ownerId;

    /**
     * Starts as an empty list rather than null, so a new instance can be added to straight away;
     * the setter stores whatever reference it is given, including null.
     */
    private List<GroupMembershipDto> groupMembershipDtos = new ArrayList<GroupMembershipDto>();

    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public List<GroupMembershipDto> getGroupMembershipDtos() {
        return groupMembershipDtos;
    }

    public void setGroupMembershipDtos(List<GroupMembershipDto> groupMembershipDtos) {
        this.groupMembershipDtos = groupMembershipDtos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals a base instance;
     * the membership list is left out of the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupAccountabilityDto that = (GroupAccountabilityDto) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (ownerId != null ? !ownerId.equals(that.ownerId) : that.ownerId != null) return false;

        return true;
    }

    /**
     * Combines the same three fields as equals with the usual 31 multiplier, a null field counting
     * as 0; with all three null the hash is 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (ownerId != null ? ownerId.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

}
