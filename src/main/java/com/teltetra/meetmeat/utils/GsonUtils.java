package com.teltetra.meetmeat.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * The Google Gson utils
 */
public class GsonUtils {
    /**
     * Created lazily on first call to getGson and then reused for every later call.
     */
    private static Gson gson;
    private static Gson registerDateConverterGson;

    /**
     * Get global Gson instance
     *
     * @return Gson instance
     */
    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Get the Gson instance that need to convert Date format in our server side.
     *
     * @return Gson instance with Date format converter.
     */
    public static Gson getRegisterDateConverterGson() {
        // Built once on first call; serializer and deserializer are both registered for Date, so
        // this one instance handles dates in both directions.
        if (registerDateConverterGson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(Date.class, new GsonDateTimeSerializer());
            gsonBuilder.registerTypeAdapter(Date.class, new GsonDateTimeDeserializer());
            registerDateConverterGson = gsonBuilder.create();
        }
        return registerDateConverterGson;
    }
}
