/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): not the real library.
 * Nothing is sent anywhere: a session start or end is only recorded in the log (tag "FlurryAgent")
 * and in a count of the sessions open.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * No events are logged and nothing leaves the device, unlike the Flurry SDK, which also offers
 * logEvent.
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private static int openSessions;

    private FlurryAgent() {
    }

    /**
     * Records the start of a session for the given screen and API key.
     */
    public static synchronized void onStartSession(Context context, String apiKey) {
        openSessions++;
        Log.i(TAG, "onStartSession " + context.getClass().getName() + " key=" + apiKey + " open=" + openSessions);
    }

    /**
     * Records the end of the session of the given screen.
     */
    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
        Log.i(TAG, "onEndSession " + context.getClass().getName() + " open=" + openSessions);
    }
}
