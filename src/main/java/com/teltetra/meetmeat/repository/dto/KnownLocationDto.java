/*
 * Carries a saved place linked to a party: its name, Google address details, time zone, favourite
 * flag and vote count. There is no equals or hashCode override, so two instances compare by
 * identity. toString gives the name alone.
 */
package com.teltetra.meetmeat.repository.dto;

import com.teltetra.meetmeat.repository.dto.google.GoogleAddressDto;

import java.io.Serializable;

public class KnownLocationDto extends BaseDto implements Serializable {

    private Integer knownLocationId;

    private Integer partyId;

    private String name;

    /**
     * Starts false rather than null, so a new location reads as not favourite; the setter can
     * still store null.
     */
    private Boolean favourite = false;

    private GoogleAddressDto googleAddressDto;

    private String timeZone;

    /**
     * Starts at 0, so a location nobody has voted on reports zero rather than null.
     */
    private Integer votes = 0;

    public Integer getVotes() {
        return votes;
    }

    public void setVotes(Integer votes) {
        this.votes = votes;
    }

    public Boolean getFavourite() {
        return favourite;
    }

    public void setFavourite(Boolean favourite) {
        this.favourite = favourite;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GoogleAddressDto getGoogleAddressDto() {
        return googleAddressDto;
    }

    public void setGoogleAddressDto(GoogleAddressDto googleAddressDto) {
        this.googleAddressDto = googleAddressDto;
    }

    /**
     * Returns only the name, which is null until setName is called.
     */
    @Override
    public String toString() {
        return name;
    }
}
