/*
 * Defines the push-notification kinds the app tells apart, each with a string code, and keeps a
 * static map from code to constant so that get can turn a code received as text back into its
 * constant.
 */
package com.teltetra.meetmeat.utils.push;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum EventType {
    PLANNED_EVENT_CREATED("PLANNED_EVENT_CREATED"),
    PLANNED_EVENT_FULLY_VOTED("PLANNED_EVENT_FULLY_VOTED"),
    PLANNED_EVENT_NEW_VOTE("PLANNED_EVENT_NEW_VOTE"),
    EVENT_CREATED("EVENT_CREATED"),
    EVENT_COMMITTED("EVENT_COMMITTED"),
    CANCELLED("CANCELLED"),
    CHAT("CHAT"),
    PASSWORD_RESET("PASSWORD_RESET"),
    REQUEST_PASSWORD_RESET("REQUEST_PASSWORD_RESET"),
    NEW_REGISTRATION("NEW_REGISTRATION"),
    EMAIL_VALIDATION("EMAIL_VALIDATION");

    private static final Map<String, EventType> lookup = new HashMap<>();
    private String code;

    EventType(String code) {
        this.code = code;
    }

    public static EventType get(String code) {
        return lookup.get(code);
    }

    public String getCode() {
        return code;
    }

    static {
        // Runs once when the enum loads. Every code equals its constant's name, so get("CHAT")
        // returns CHAT and any other string yields null.
        for (EventType s : EnumSet.allOf(EventType.class)) {
            lookup.put(s.getCode(), s);
        }
    }
}
