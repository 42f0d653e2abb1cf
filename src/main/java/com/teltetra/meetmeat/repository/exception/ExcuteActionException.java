/*
 * Checked exception; the two-argument constructor joins url and result with no separator, so "u"
 * and "r" give the message "ur".
 */
package com.teltetra.meetmeat.repository.exception;

public class ExcuteActionException extends Exception {

    public ExcuteActionException(String url, String result) {
        super(url + result);
    }

    public ExcuteActionException(String detailMessage) {
        super(detailMessage);
    }
}
