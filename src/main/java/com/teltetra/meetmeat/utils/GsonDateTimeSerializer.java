/*
 * Gson adapter that writes a Date as its epoch-millisecond long, the inverse of
 * GsonDateTimeDeserializer, so a round trip keeps the exact instant.
 */
package com.teltetra.meetmeat.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes a Date in the server's form: milliseconds since the epoch (UTC) as a JSON number.
 */
public class GsonDateTimeSerializer implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date date, Type typeOfSrc, JsonSerializationContext context) {
        // getTime does not depend on the time zone, so 1000 ms after the epoch is written as 1000
        // on any device.
        return new JsonPrimitive(date.getTime());
    }
}
