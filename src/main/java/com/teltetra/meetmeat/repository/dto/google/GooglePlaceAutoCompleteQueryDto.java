/*
 * Holds the typed text and an optional position. hasLocation reports whether setLocation was
 * called, and GoogleAddressRepository uses it to decide whether to send a location and what sensor
 * value to send.
 */
package com.teltetra.meetmeat.repository.dto.google;

/**
 * What the user typed for Google Place Autocomplete, optionally with a position to bias the
 * predictions toward. Without setLocation the query carries no location.
 */
public class GooglePlaceAutoCompleteQueryDto {

    private String input;

    /**
     * Boxed Doubles let null mean no position. setLocation always sets both, so the two are either
     * both set or both null.
     */
    private Double latitude;

    private Double longitude;

    public GooglePlaceAutoCompleteQueryDto(String input) {
        this.input = input;
    }

    public String getInput() {
        return input;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean hasLocation() {
        return latitude != null && longitude != null;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
