/*
 * Lists the answers a participant can give, each with a string code equal to its name. get turns a
 * code back into a constant through a map built once at class load, and returns null for an
 * unknown or differently cased code, e.g. "yes".
 */
package com.teltetra.meetmeat.repository.dto;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ParticipationStatus {

    YES("YES"),
    NO("NO"),
    MAYBE("MAYBE"),
    NO_RESPONSE("NO_RESPONSE");

    private static final Map<String, ParticipationStatus> lookup = new HashMap<String, ParticipationStatus>();

    static {
        for (ParticipationStatus s : EnumSet.allOf(ParticipationStatus.class))
            lookup.put(s.getCode(), s);
    }

    private String code;

    ParticipationStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static ParticipationStatus get(String code) {
        return lookup.get(code);
    }
}
