package com.teltetra.meetmeat.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http response json string helper function class.
 * <p/>
 * Parse the response json string into normal types.
 */
public class JsonUtils {
    /**
     * Parse string value from json string.
     *
     * @param pJsonString The http response json string.
     * @param pParam      The key.
     * @return The value.
     */
    public static String getStringValueFromJson(String pJsonString, String pParam) {
        // Stays null when the text is not valid JSON or the key is missing; the JSONException is
        // only printed, never rethrown.
        String resultString = null;
        try {
            JSONObject jsonObj = new JSONObject(pJsonString);
            resultString = jsonObj.getString(pParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * Parse int value from json string.
     *
     * @param pJsonString The http response json string.
     * @param pParam      The key.
     * @return The value.
     */
    public static int getIntValueFromJson(String pJsonString, String pParam) {
        // A missing key or bad JSON also returns 0, so callers cannot tell it from a real 0 value.
        int resultInt = 0;
        try {
            JSONObject jsonObj = new JSONObject(pJsonString);
            resultInt = jsonObj.getInt(pParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultInt;
    }

    /**
     * Parse boolean value from json string.
     *
     * @param pJsonString The http response json string.
     * @param pParam      The key.
     * @return The value.
     */
    public static boolean getBooleanValueFromJson(String pJsonString, String pParam) {
        // A missing key or bad JSON also returns false, the same as a real false value.
        boolean resultBool = false;
        try {
            JSONObject jsonObj = new JSONObject(pJsonString);
            resultBool = jsonObj.getBoolean(pParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBool;
    }

    /**
     * Parse string value from json string.
     *
     * @param pJsonString The http response json string.
     * @param pParams     The keys array.
     * @return The string array
     */
    public static String[] getValuesFromJson(String pJsonString, String... pParams) {
        // Results keep the order of pParams. The first failing key ends the loop, so it and every
        // later entry stay null while earlier ones keep their values; no keys gives an empty
        // array.
        String[] results = new String[pParams.length];
        try {
            JSONObject jsonObj = new JSONObject(pJsonString);
            for (int i = 0; i < pParams.length; i++) {
                results[i] = jsonObj.getString(pParams[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;

    }
}
