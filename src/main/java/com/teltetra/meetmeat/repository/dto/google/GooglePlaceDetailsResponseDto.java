/*
 * Holds the status string and address details from a Google place details reply, with public
 * constants for the key names "status" and "result". Unlike the repository DTOs it is not
 * Serializable. toString quotes the status and embeds the address's own toString.
 */
package com.teltetra.meetmeat.repository.dto.google;

public class GooglePlaceDetailsResponseDto {

    public final static String STATUS = "status";
    public final static String RESULT = "result";
    private String status;
    private GoogleAddressDto placeDetails;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public GoogleAddressDto getPlaceDetails() {
        return placeDetails;
    }

    public void setPlaceDetails(GoogleAddressDto placeDetails) {
        this.placeDetails = placeDetails;
    }

    @Override
    public String toString() {
        return "GooglePlaceDetailsResponseDto{" +
                "status='" + status + '\'' +
                ", placeDetails=" + placeDetails +
                '}';
    }
}
