/*
 * Holds the status and place predictions parsed from a Places autocomplete reply. The key
 * constants are read by GoogleApiJSONUtils in the same package, and predictions accumulate through
 * addPlacePrediction.
 */
package com.teltetra.meetmeat.googleapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Response for Google PlaceAutocompletion API
 */
public class GooglePlaceAutocompleteResponse{
    /**
     * JSON key names protected so the parser in this package can look them up.
     */
    protected static final String STATUS="status";
    protected static final String PREDICTION="predictions";
    protected static final String DESCRIPTION="description";
    protected static final String ID="id";
    protected static final String REFERENCE="reference";
    protected static final String TYPES="types";

    private String status;
    /**
     * Null unless given to the constructor or the setter, or until the first addPlacePrediction
     * call.
     */
    private List<PlacePrediction> predictionList;

    public GooglePlaceAutocompleteResponse(String status,
                                           List<PlacePrediction> predictionList) {
        super();
        this.status = status;
        this.predictionList = predictionList;
    }

    public GooglePlaceAutocompleteResponse(String status) {
        super();
        this.status = status;
    }
    public GooglePlaceAutocompleteResponse() {
        super();
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }


    public List<PlacePrediction> getPredictionList() {
        return predictionList;
    }
    public void setPredictionList(List<PlacePrediction> predictionList) {
        this.predictionList = predictionList;
    }

    /**
     * Creates the list on first use, so a response that never gets a prediction keeps a null list.
     * Duplicate predictions are kept.
     */
    public void addPlacePrediction(PlacePrediction placeprediction){
        if(predictionList==null){
            predictionList=new ArrayList<PlacePrediction>();
        }
        predictionList.add(placeprediction);
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so a list that was never created shows as
        // null.
        return "GooglePlaceAutocompleteResponse [status=" + status
                + ", predictionList=" + predictionList + "]";
    }


}
