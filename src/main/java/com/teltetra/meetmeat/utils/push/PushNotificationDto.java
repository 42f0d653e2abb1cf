/*
 * Immutable, serializable carrier for one incoming push message. The constructor maps the raw type
 * code to an EventType once, so consumers switch on the enum rather than a string; being
 * Serializable, it can be put in an Intent extra or Bundle.
 */
package com.teltetra.meetmeat.utils.push;

import java.io.Serializable;

/**
 * One push message as GCM delivers it: the collapse key (the event id for CHAT), the sender, the
 * type code and the message text.
 */
public class PushNotificationDto implements Serializable {

    private final String collapseKey;
    private final String from;
    /**
     * null when the type code is not a known {@link EventType}.
     */
    private final EventType type;
    private final String message;

    public PushNotificationDto(String collapseKey, String from, String type, String msg) {
        this.collapseKey = collapseKey;
        this.from = from;
        // EventType.get does the lookup; an unknown code leaves type null, and a Java switch on a
        // null enum throws, so consumers must check for null first.
        this.type = EventType.get(type);
        this.message = msg;
    }

    public String getCollapseKey() {
        return collapseKey;
    }

    public EventType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "PushNotificationDto{" +
                "collapseKey='" + collapseKey + '\'' +
                ", from='" + from + '\'' +
                ", type=" + type +
                ", message='" + message + '\'' +
                '}';
    }
}
