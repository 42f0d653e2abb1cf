/*
 * Stand-in for the Facebook Android SDK 3.0 beta (com.facebook): not the real library. No
 * Facebook server is involved: logging in opens the session with an access token and a user id
 * made on the device.
 */
package com.facebook;

/**
 * The states a Session goes through.
 */
public enum SessionState {
    /**
     * Only two states in this stub; the SDK's SessionState also has opening and closed states.
     */
    CREATED,
    OPENED;

    public boolean isOpened() {
        return this == OPENED;
    }
}
