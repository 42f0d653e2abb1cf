/*
 * Part of the stand-in server (see StubServer): Google's Places web API (autocomplete and place
 * details, JSON as the app's GoogleApiJSONUtils reads it), searching the places listed in
 * places.json of the folder named by the setting stub.data. Public routes, reached as
 * maps.googleapis.com through the hosts-file setting.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class GooglePlaces {

    /** Google gives at most five predictions. */
    private static final int MAX_PREDICTIONS = 5;

    private static List<JsonObject> data;

    GooglePlaces(StubServer server) {
        server.route("GET", "/maps/api/place/autocomplete/json", this::autocomplete);
        server.route("GET", "/maps/api/place/details/json", this::details);
    }

    /**
     * Places whose description has, for every word of the input, a word starting with it; nearest
     * first when a location "lat,lng" is given, else in the order of the data file.
     */
    private StubServer.Reply autocomplete(StubServer.Call call) {
        // The key parameter and the other parameters Google reads besides input and location are
        // ignored, so this stub never answers REQUEST_DENIED; Google's service answers
        // REQUEST_DENIED when no valid key is given.
        String input = call.query.get("input");
        String location = call.query.get("location");
        JsonObject reply = new JsonObject();
        JsonArray predictions = new JsonArray();
        reply.add("predictions", predictions);
        double[] near = location == null ? null : parseLocation(location);
        if (input == null || input.trim().isEmpty() || (location != null && near == null)) {
            reply.addProperty("status", "INVALID_REQUEST");
            return StubServer.Reply.ok(reply.toString());
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject place : places()) {
            if (matches(description(place), input)) {
                found.add(place);
            }
        }
        if (near != null) {
            found.sort(Comparator.comparingDouble(p -> distance(near, p)));
        }
        for (JsonObject place : found.subList(0, Math.min(MAX_PREDICTIONS, found.size()))) {
            // Google's predictions also carry place_id, terms, matched_substrings and
            // structured_formatting; the predictions of this stub carry only id, reference,
            // description and types.
            JsonObject prediction = new JsonObject();
            String reference = place.get("reference").getAsString();
            prediction.addProperty("id", reference);
            prediction.addProperty("reference", reference);
            prediction.addProperty("description", description(place));
            prediction.add("types", place.get("types"));
            predictions.add(prediction);
        }
        reply.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        return StubServer.Reply.ok(reply.toString());
    }

    /** The place of a reference given by autocomplete: name, coordinates, address components. */
    private StubServer.Reply details(StubServer.Call call) {
        // Google's details call also accepts place_id and returns more fields, such as
        // formatted_address; this stub looks up only the reference parameter and returns only
        // name, geometry and address_components.
        String reference = call.query.get("reference");
        JsonObject reply = new JsonObject();
        if (reference == null || reference.isEmpty()) {
            reply.addProperty("status", "INVALID_REQUEST");
            return StubServer.Reply.ok(reply.toString());
        }
        for (JsonObject place : places()) {
            if (place.get("reference").getAsString().equals(reference)) {
                JsonObject location = new JsonObject();
                location.add("lat", place.get("lat"));
                location.add("lng", place.get("lng"));
                JsonObject geometry = new JsonObject();
                geometry.add("location", location);
                JsonObject result = new JsonObject();
                result.add("name", place.get("name"));
                result.add("geometry", geometry);
                result.add("address_components", place.get("address_components"));
                reply.add("result", result);
                reply.addProperty("status", "OK");
                return StubServer.Reply.ok(reply.toString());
            }
        }
        reply.addProperty("status", "NOT_FOUND");
        return StubServer.Reply.ok(reply.toString());
    }

    private static synchronized List<JsonObject> places() {
        if (data == null) {
            try {
                String text = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data"), "places.json")),
                        StandardCharsets.UTF_8);
                List<JsonObject> read = new ArrayList<JsonObject>();
                for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                    read.add(e.getAsJsonObject());
                }
                data = read;
            } catch (IOException e) {
                throw new IllegalStateException("no places data under stub.data", e);
            }
        }
        return data;
    }

    /** As Google writes it: name, street, locality (with state), country. */
    private static String description(JsonObject place) {
        String number = component(place, "street_number", "long_name");
        String route = component(place, "route", "long_name");
        String locality = component(place, "locality", "long_name");
        String state = component(place, "administrative_area_level_1", "short_name");
        StringBuilder text = new StringBuilder(place.get("name").getAsString());
        if (route != null) {
            text.append(", ").append(number == null ? "" : number + " ").append(route);
        }
        if (locality != null) {
            text.append(", ").append(locality).append(state == null ? "" : " " + state);
        }
        String country = component(place, "country", "long_name");
        if (country != null) {
            text.append(", ").append(country);
        }
        return text.toString();
    }

    private static String component(JsonObject place, String type, String name) {
        for (JsonElement e : place.getAsJsonArray("address_components")) {
            JsonObject c = e.getAsJsonObject();
            if (c.getAsJsonArray("types").contains(new JsonPrimitive(type))) {
                return c.get(name).getAsString();
            }
        }
        return null;
    }

    private static boolean matches(String description, String input) {
        String[] words = description.toLowerCase(Locale.ROOT).split("[\\s,]+");
        for (String term : input.toLowerCase(Locale.ROOT).trim().split("[\\s,]+")) {
            boolean found = false;
            for (String word : words) {
                if (word.startsWith(term)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static double[] parseLocation(String location) {
        String[] parts = location.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in kilometres. */
    private static double distance(double[] from, JsonObject place) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(place.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(place.get("lng").getAsDouble() - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
