/*
 * Carries the parts of one address taken from a Google Place Details reply: coordinates, street
 * parts, locality levels and a summary line, plus an addressId. Every field except the id is a
 * String, each with a plain getter and setter and no checks. toString prints a subset of the
 * fields for logging.
 */
package com.teltetra.meetmeat.repository.dto.google;

import java.io.Serializable;

/**
 * A place's address as read from Google Place Details. Coordinates are kept as the text Google
 * sent, e.g. "-33.8688".
 */
public class GoogleAddressDto implements Serializable {

    private Integer addressId;

    /**
     * Because it is text, any caller that needs a number parses it, e.g.
     * Double.parseDouble("-33.8688"). longitude below is stored the same way.
     */
    private String latitude;

    private String longitude;

    private String streetName;

    private String streetType;

    private String postcode;

    private String country;

    private String numberFirst;

    private String numberLast;

    private String locality;

    private String subLocality;

    private String addressSummary;

    /**
     * The three administrative levels are stored separately, from level 1 down to level 3. None of
     * them is printed by toString.
     */
    private String administrativeAreaLevel1;

    private String administrativeAreaLevel2;

    private String administrativeAreaLevel3;

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getStreetType() {
        return streetType;
    }

    public void setStreetType(String streetType) {
        this.streetType = streetType;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNumberFirst() {
        return numberFirst;
    }

    public void setNumberFirst(String numberFirst) {
        this.numberFirst = numberFirst;
    }

    public String getNumberLast() {
        return numberLast;
    }

    public void setNumberLast(String numberLast) {
        this.numberLast = numberLast;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public String getAddressSummary() {
        return addressSummary;
    }

    public void setAddressSummary(String addressSummary) {
        this.addressSummary = addressSummary;
    }

    public String getAdministrativeAreaLevel1() {
        return administrativeAreaLevel1;
    }

    public void setAdministrativeAreaLevel1(String administrativeAreaLevel1) {
        this.administrativeAreaLevel1 = administrativeAreaLevel1;
    }

    public String getAdministrativeAreaLevel2() {
        return administrativeAreaLevel2;
    }

    public void setAdministrativeAreaLevel2(String administrativeAreaLevel2) {
        this.administrativeAreaLevel2 = administrativeAreaLevel2;
    }

    public String getAdministrativeAreaLevel3() {
        return administrativeAreaLevel3;
    }

    public void setAdministrativeAreaLevel3(String administrativeAreaLevel3) {
        this.administrativeAreaLevel3 = administrativeAreaLevel3;
    }

    @Override
    public String toString() {
        // Prints the id, coordinates, summary, first number, street name, locality, postcode and
        // country. Street type, last number, sub-locality and the administrative levels are left
        // out.
        return "GoogleAddressDto{" +
                "addressId=" + addressId +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", addressSummary='" + addressSummary + '\'' +
                ", numberFirst='" + numberFirst + '\'' +
                ", streetName='" + streetName + '\'' +
                ", locality='" + locality + '\'' +
                ", postcode='" + postcode + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
