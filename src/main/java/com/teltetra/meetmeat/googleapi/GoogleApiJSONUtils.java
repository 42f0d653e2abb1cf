/*
 * Turns JSON text from Google Places autocomplete and place-details replies into response objects.
 * Each method creates its result object before parsing, fills it step by step, and returns it even
 * when a JSONException stops parsing part way, so callers can receive a partly filled object. The
 * exception is only printed.
 */
package com.teltetra.meetmeat.googleapi;

import com.teltetra.meetmeat.repository.dto.google.GoogleAddressDto;
import com.teltetra.meetmeat.repository.dto.google.GooglePlaceDetailsResponseDto;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsable for mapping Response of GooglePlace Api into POJO
 */
public class GoogleApiJSONUtils {

    private static final String TAG = GoogleApiJSONUtils.class.getCanonicalName();

    /**
     * Reads the status, then maps each entry of the predictions array to a PlacePrediction holding
     * its id, reference, description and type strings, appending each in array order. The JSON key
     * names come from the constants in GooglePlaceAutocompleteResponse.
     */
    public static GooglePlaceAutocompleteResponse getAutoPlaceFrom(String jsonString){

        GooglePlaceAutocompleteResponse googleAutocompleteResponse=new GooglePlaceAutocompleteResponse();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String status=jsonObject.getString(GooglePlaceAutocompleteResponse.STATUS);
            // Status is stored before the predictions array is read, so a reply whose predictions
            // key is missing still returns with its status set.
            googleAutocompleteResponse.setStatus(status);
            JSONArray placePredictionArray=(JSONArray) jsonObject.get(GooglePlaceAutocompleteResponse.PREDICTION);
            for (int placePredictionIndex = 0; placePredictionIndex < placePredictionArray.length(); placePredictionIndex++)
            {
                JSONObject jsonPlacePrediction=placePredictionArray.getJSONObject(placePredictionIndex);
                PlacePrediction prediction=new PlacePrediction();

                prediction.setId(jsonPlacePrediction.getString(GooglePlaceAutocompleteResponse.ID));
                prediction.setReference(jsonPlacePrediction.getString(GooglePlaceAutocompleteResponse.REFERENCE));
                prediction.setDescription(jsonPlacePrediction.getString(GooglePlaceAutocompleteResponse.DESCRIPTION));
                JSONArray jsonPlaceTypeArray=jsonPlacePrediction.getJSONArray(GooglePlaceAutocompleteResponse.TYPES);
                // Type strings are copied in their original order into an array sized to the JSON
                // array, so an empty types list gives a zero-length array.
                String[] listOfGoogePlaceTypes = new String[jsonPlaceTypeArray.length()];
                for (int typeIndex = 0; typeIndex < jsonPlaceTypeArray.length(); typeIndex++)
                {
                    String googePlaceType=jsonPlaceTypeArray.getString(typeIndex);
                    listOfGoogePlaceTypes[typeIndex]=googePlaceType;
                }
                prediction.setTypes(listOfGoogePlaceTypes);
                // With zero predictions this is never reached, and the response's prediction list
                // stays null rather than empty.
                googleAutocompleteResponse.addPlacePrediction(prediction);
            }
        } catch (JSONException e) {
            // A missing key in one prediction ends the whole loop; predictions added before it
            // remain in the returned response.
            e.printStackTrace();
        }
        return googleAutocompleteResponse;
    }

    /**
     * Reads status, then result.geometry.location lat and lng as strings, the place name as the
     * address summary, and finally the short names of the address components.
     */
    public static GooglePlaceDetailsResponseDto getPlaceDetailsFrom(String jsonString){

        GooglePlaceDetailsResponseDto  googlePlaceDetailsResponseDto =
                new GooglePlaceDetailsResponseDto  ();
        try {

                JSONObject jsonObjectPlaceDetailsResponse = new JSONObject(jsonString);

                String status=jsonObjectPlaceDetailsResponse.getString("status");
                googlePlaceDetailsResponseDto.setStatus(status);
                GoogleAddressDto result=new GoogleAddressDto();
                // The address object is attached before it is filled, so after a parse failure the
                // returned DTO still holds an address with only the fields reached so far.
                googlePlaceDetailsResponseDto.setPlaceDetails(result);

                JSONObject jsonAddressObject = jsonObjectPlaceDetailsResponse.getJSONObject("result");
                JSONObject geometry = jsonAddressObject.getJSONObject("geometry");
                JSONObject jsonLocationObject = geometry.getJSONObject("location");
                String latitude = jsonLocationObject.getString("lat");
                String longitude = jsonLocationObject.getString("lng");

                result.setLatitude(latitude);
                result.setLongitude(longitude);

                // The place's name, not a formatted address, becomes the address summary.
                String formattedAddress = jsonAddressObject.getString("name");
                result.setAddressSummary(formattedAddress);
                // Each address component is mapped by its type using the short name
                JSONArray addressComponents=jsonAddressObject.getJSONArray("address_components");
                for (int i = 0; i < addressComponents.length(); i++)
                {
                    JSONObject component=addressComponents.getJSONObject(i);
                    JSONArray types=component.getJSONArray("types");
                    // Every type of a component is checked, and a later component with the same
                    // type overwrites an earlier one. For example, a component typed ["locality",
                    // "political"] sets only the locality, since "political" matches no branch.
                    for (int typeIndex = 0; typeIndex < types.length(); typeIndex++)
                    {
                        if(types.getString(typeIndex).equalsIgnoreCase("street_number")){
                            result.setNumberFirst(component.getString("short_name"));
                        }else if(types.getString(typeIndex).equalsIgnoreCase("route")){
                            result.setStreetName(component.getString("short_name"));
                        }else if(types.getString(typeIndex).equalsIgnoreCase("locality")){
                            result.setLocality(component.getString("short_name"));
                        }else if(types.getString(typeIndex).equalsIgnoreCase("administrative_area_level_1")){
                            result.setAdministrativeAreaLevel1(component.getString("short_name"));
                        }else if(types.getString(typeIndex).equalsIgnoreCase("administrative_area_level_2")){
                            result.setAdministrativeAreaLevel2(component.getString("short_name"));
                        }else if(types.getString(typeIndex).equalsIgnoreCase("administrative_area_level_3")){
                            result.setAdministrativeAreaLevel3(component.getString("short_name"));
                        }else if(types.getString(typeIndex).equalsIgnoreCase("country")){
                            result.setCountry(component.getString("short_name"));
                        }else if(types.getString(typeIndex).equalsIgnoreCase("postal_code")){
                            result.setPostcode(component.getString("short_name"));
                        }else if(types.getString(typeIndex).equalsIgnoreCase("sublocality")){
                            result.setSubLocality(component.getString("short_name"));
                        }else if(types.getString(typeIndex).equalsIgnoreCase("subpremise")){
                            // The subpremise short name is stored as numberLast, while
                            // street_number above goes to numberFirst.
                            result.setNumberLast(component.getString("short_name"));
                        }
                    }

                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Never null; on a JSON error the caller sees only the fields set before it.
        return googlePlaceDetailsResponseDto;
    }
}
