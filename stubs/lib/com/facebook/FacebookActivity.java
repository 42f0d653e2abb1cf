/*
 * Stand-in for the Facebook Android SDK 3.0 beta (com.facebook): not the real library. No
 * Facebook server is involved: logging in opens the session with an access token and a user id
 * made on the device.
 */
package com.facebook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * An activity that follows the active session: it makes one when there is none, and every state
 * change of it reaches onSessionStateChange.
 */
public class FacebookActivity extends FragmentActivity {

    private Session trackedSession;

    private final Session.StatusCallback statusCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            onSessionStateChange(state, exception);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackedSession = Session.getActiveSession();
        if (trackedSession == null) {
            // Made without a Context here, where the SDK's Session constructor takes one.
            trackedSession = new Session();
            Session.setActiveSession(trackedSession);
        }
        trackedSession.addCallback(statusCallback);
    }

    @Override
    protected void onDestroy() {
        trackedSession.removeCallback(statusCallback);
        super.onDestroy();
    }

    /**
     * Called on every state change of the session; subclasses override it.
     */
    protected void onSessionStateChange(SessionState state, Exception exception) {
    }

    protected final Session getSession() {
        return trackedSession;
    }
}
