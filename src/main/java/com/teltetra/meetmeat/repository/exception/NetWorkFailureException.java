/*
 * Unchecked subtype of MeetMeWebServiceException. A handler for the base type also catches it, so
 * place its catch first where network faults need handling of their own.
 */
package com.teltetra.meetmeat.repository.exception;

public class NetWorkFailureException extends MeetMeWebServiceException {

    public NetWorkFailureException() {
    }

    public NetWorkFailureException(String detailMessage) {
        super(detailMessage);
    }

    public NetWorkFailureException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NetWorkFailureException(Throwable throwable) {
        super(throwable);
    }
}
