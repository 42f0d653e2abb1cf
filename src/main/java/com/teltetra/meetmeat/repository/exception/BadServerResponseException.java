/*
 * Carries an HTTP status code and the reply body, with a message that combines both. It is
 * unchecked, so callers need not declare it.
 */
package com.teltetra.meetmeat.repository.exception;

/**
 * Unchecked: thrown for a server reply with an error status other than 401. Keeps the status code
 * and the reply body.
 */
public class BadServerResponseException extends RuntimeException {

    private final int statusCode;
    private final String detailMessage;

    public BadServerResponseException(int statusCode, String detailMessage) {
        // Status 500 with body "oops" gives the message "Status 500: oops". The body is also kept
        // unchanged in detailMessage.
        super("Status " + statusCode + ": " + detailMessage);
        this.statusCode = statusCode;
        this.detailMessage = detailMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
