/*
 * Fetches Google Places autocomplete predictions and place details over HTTPS through the shared
 * HttpRequestUtils instance, then passes the reply text to GoogleApiJSONUtils for parsing. Each
 * method builds its query in a LinkedHashMap, so the parameters go out in the order they were put.
 * Every step sits inside one catch-all block, so any exception along the way is logged and the
 * method returns null. That includes a missing reply, a failed parse or a null parse result. The
 * class keeps no state between calls beyond the request helper.
 */
package com.teltetra.meetmeat.repository;

import android.content.Context;
import android.util.Log;

import com.teltetra.meetmeat.googleapi.GoogleApiJSONUtils;
import com.teltetra.meetmeat.googleapi.GooglePlaceAutocompleteResponse;
import com.teltetra.meetmeat.repository.dto.google.GooglePlaceAutoCompleteQueryDto;
import com.teltetra.meetmeat.repository.dto.google.GooglePlaceDetailsResponseDto;
import com.teltetra.meetmeat.utils.http.HttpRequestUtils;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Asks Google's Places web API: autocomplete for the typed text and details for a picked
 * prediction. The API is public, so no session cookie goes with the requests. A network failure or
 * a status other than 200 yields null.
 */
public class GoogleAddressRepository {

    private final static String TAG = GoogleAddressRepository.class.getCanonicalName();

    private final static String STATUS_OK = "OK";

    private static final String PLACE_AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
    private static final String PLACE_DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json";
    /**
     * Placeholder key sent with every request.
     */
    private static final String API_KEY = "YOUR_GOOGLE_PLACES_API_KEY";

    /**
     * Taken once per repository from the HttpRequestUtils singleton. The Context given to the
     * constructor is not kept.
     */
    private final HttpRequestUtils requestFactory = HttpRequestUtils.getInstance();

    public GoogleAddressRepository(Context context) {
    }

    /**
     * GET autocomplete?input=..&location=lat,lng&sensor=..&key=.., the location only when the
     * query has one (sensor is then true). Returns the parsed reply, whose prediction list is null
     * when Google found none.
     */
    public GooglePlaceAutocompleteResponse getSuggestedPlace(GooglePlaceAutoCompleteQueryDto queryDto) {
        GooglePlaceAutocompleteResponse response = null;
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            // HttpRequestUtils appends values as they are, so the typed text is encoded here.
            params.put("input", URLEncoder.encode(queryDto.getInput(), "UTF-8"));
            if (queryDto.hasLocation()) {
                // Joined as lat,lng from the two Doubles, so -33.8688 and 151.2093 give
                // "-33.8688,151.2093". Unlike input, this value is not URL-encoded.
                params.put("location", queryDto.getLatitude() + "," + queryDto.getLongitude());
            }
            // sensor follows hasLocation, so it is "true" exactly when a location was added just
            // above.
            params.put("sensor", String.valueOf(queryDto.hasLocation()));
            params.put("key", API_KEY);

            HttpResponse httpResponse = requestFactory.executeSimpleGetRequest(
                    PLACE_AUTOCOMPLETE_URL, params, 443, null);
            // isSuccessful is never checked here, so whatever text the reply holds goes straight
            // to the parser.
            ServerResponseDto serverResponseDto = requestFactory.readResponse(httpResponse);
            response = GoogleApiJSONUtils.getAutoPlaceFrom(serverResponseDto.getResponseString());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "place autocomplete failed: " + e.getMessage());
        }
        return response;
    }

    /**
     * GET details?reference=..&sensor=false&key=... Only a reply with status OK carries a place;
     * any other status (NOT_FOUND, INVALID_REQUEST, ...) gives null.
     */
    public GooglePlaceDetailsResponseDto getGooglePlaceDetails(String reference) {
        GooglePlaceDetailsResponseDto placeDetails = null;
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            // The reference is put as given, without the URL encoding applied to the autocomplete
            // input.
            params.put("reference", reference);
            params.put("sensor", "false");
            params.put("key", API_KEY);

            HttpResponse httpResponse = requestFactory.executeSimpleGetRequest(
                    PLACE_DETAILS_URL, params, 443, null);
            ServerResponseDto serverResponseDto = requestFactory.readResponse(httpResponse);
            GooglePlaceDetailsResponseDto response = GoogleApiJSONUtils.getPlaceDetailsFrom(
                    serverResponseDto.getResponseString());
            // Comparing from the constant side means a null status does not throw. It falls to the
            // else branch and is logged as null.
            if (STATUS_OK.equals(response.getStatus())) {
                placeDetails = response;
            } else {
                Log.e(TAG, "place details status: " + response.getStatus());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "place details failed: " + e.getMessage());
        }
        return placeDetails;
    }
}
