/*
 * Gson adapter that turns an epoch-millisecond number into a Date; it is the counterpart of
 * GsonDateTimeSerializer.
 */
package com.teltetra.meetmeat.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Reads a Date in the server's form: milliseconds since the epoch (UTC) as a JSON number.
 */
public class GsonDateTimeDeserializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // getAsLong also accepts a numeric string; an object, an array or non-numeric text
            // throws, and that is rethrown as JsonParseException so Gson reports it as bad input.
            return new Date(json.getAsLong());
        } catch (RuntimeException e) {
            throw new JsonParseException("Not a date in epoch milliseconds: " + json, e);
        }
    }
}
