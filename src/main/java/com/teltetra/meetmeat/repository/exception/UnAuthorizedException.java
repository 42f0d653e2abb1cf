/*
 * Unchecked subtype of MeetMeWebServiceException. Unlike its sibling it has no no-argument
 * constructor, so every instance carries a message or a cause.
 */
package com.teltetra.meetmeat.repository.exception;

public class UnAuthorizedException extends MeetMeWebServiceException {

    public UnAuthorizedException(String detailMessage) {
        super(detailMessage);
    }

    public UnAuthorizedException(Throwable throwable) {
        super(throwable);
    }

    public UnAuthorizedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
