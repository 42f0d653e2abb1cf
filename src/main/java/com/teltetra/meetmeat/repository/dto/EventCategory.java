package com.teltetra.meetmeat.repository.dto;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The Enum EventCategory.
 */
public enum EventCategory {

    /**
     * The meeting.
     */
    MEETING("Meeting"),
    /**
     * The conference.
     */
    CONFERENCE("Conference"),
    /**
     * The date.
     */
    DATE("Date"),
    /**
     * The party.
     */
    PARTY("Party"),
    /**
     * The event.
     */
    EVENT("Event"),
    /**
     * The game.
     */
    GAME("Game"),

    /**
     * The activity.
     */
    ACTIVITY("Activity"),

    CATCHUP("Catchup");

    // Reverse-lookup map for getting a category from its code
    /**
     * The lookup.
     */
    private static final Map<String, EventCategory> lookup = new HashMap<String, EventCategory>();

    static {
        // Enum constants are created before this block runs, so all of them are in the map.
        for (EventCategory s : EnumSet.allOf(EventCategory.class))
            lookup.put(s.getCode(), s);
    }

    /**
     * The code.
     */
    private String code;

    /**
     * Instantiates a new event category.
     *
     * @param code the code
     */
    private EventCategory(String code) {
        this.code = code;
    }

    /**
     * Gets the code.
     *
     * @return the code
     */
    public String getCode() {
        return code;
    }

    /**
     * Gets the category for a code.
     *
     * @param code the code
     * @return the event category
     */
    public static EventCategory get(String code) {
        return lookup.get(code);
    }
}
