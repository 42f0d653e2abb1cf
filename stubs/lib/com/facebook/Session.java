/*
 * Stand-in for the Facebook Android SDK 3.0 beta (com.facebook): not the real library. No
 * Facebook server is involved: logging in opens the session with an access token and a user id
 * made on the device.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * A log-in session. The active session is kept in memory for the life of the process, so an open
 * one is found again by the next screen (the SDK's cached session).
 */
public class Session {

    /**
     * Told of every state change of the session it was added to.
     */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static Session activeSession;

    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private Date expirationDate;
    private String userId;

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    public synchronized SessionState getState() {
        return state;
    }

    /**
     * The access token, null until the session is open.
     */
    public synchronized String getAccessToken() {
        return accessToken;
    }

    /**
     * When the access token expires, null until the session is open.
     */
    public synchronized Date getExpirationDate() {
        return expirationDate;
    }

    public synchronized void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public synchronized void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Opens the session: a new access token (valid for 60 days) and a numeric user id are made,
     * then the callbacks are told. An open session stays as it is.
     */
    public void open() {
        List<StatusCallback> toCall;
        synchronized (this) {
            if (state.isOpened()) {
                return;
            }
            accessToken = UUID.randomUUID().toString().replace("-", "");
            expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
            userId = String.valueOf(100000000000000L + (long) (new Random().nextDouble() * 899999999999999L));
            state = SessionState.OPENED;
            toCall = new ArrayList<StatusCallback>(callbacks);
        }
        for (StatusCallback callback : toCall) {
            callback.call(this, SessionState.OPENED, null);
        }
    }

    /**
     * The id of the user the session was opened for, null until the session is open.
     */
    synchronized String getUserId() {
        return userId;
    }
}
