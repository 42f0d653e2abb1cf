/*
 * Unchecked base exception for web service failures, so callers need not declare it. The four
 * constructors pass message and cause straight to RuntimeException. Catching it also catches both
 * subclasses.
 */
package com.teltetra.meetmeat.repository.exception;

public class MeetMeWebServiceException extends RuntimeException {

    public MeetMeWebServiceException() {
    }

    public MeetMeWebServiceException(String detailMessage) {
        super(detailMessage);
    }

    public MeetMeWebServiceException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public MeetMeWebServiceException(Throwable throwable) {
        super(throwable);
    }
}
