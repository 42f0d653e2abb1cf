package com.teltetra.meetmeat.repository.dto;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The Enum EventStatus.
 */
public enum EventStatus {

    /**
     * The planning.
     */
    PLANNING("PLANNING"),
    /**
     * The cancelled.
     */
    CANCELLED("CANCELLED"),
    /**
     * The committed.
     */
    COMMITTED("COMMITTED"),

    /**
     * ALL is a status like the others and is in the lookup map.
     */
    ALL("ALL");

    /**
     * The lookup.
     */
    // Reverse-lookup map for getting a status from its code
    private static final Map<String, EventStatus> lookup = new HashMap<String, EventStatus>();

    static {
        // Enum constants are created before this block runs, so all of them are in the map.
        for (EventStatus s : EnumSet.allOf(EventStatus.class))
            lookup.put(s.getCode(), s);
    }

    /**
     * The code.
     */
    private String code;

    /**
     * Instantiates a new event status.
     *
     * @param code the code
     */
    private EventStatus(String code) {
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
     * Gets the status for a code.
     *
     * @param code the code
     * @return the event status
     */
    public static EventStatus get(String code) {
        return lookup.get(code);
    }
}
