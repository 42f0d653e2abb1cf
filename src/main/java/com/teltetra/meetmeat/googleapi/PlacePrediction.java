package com.teltetra.meetmeat.googleapi;

import java.util.Arrays;

/**
 * One prediction of a Google Place Autocomplete response, filled by GoogleApiJSONUtils. The
 * reference is what Place Details is asked with.
 */
public class PlacePrediction {

    private String id;
    private String reference;
    private String description;
    private String[] types;

    public void setId(String id) {
        this.id = id;
    }

    public String getReference() {
        return reference;
    }
    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public void setTypes(String[] types) {
        this.types = types;
    }

    @Override
    public String toString() {
        return "PlacePrediction [id=" + id + ", reference=" + reference
                + ", description=" + description + ", types="
                + Arrays.toString(types) + "]";
    }
}
