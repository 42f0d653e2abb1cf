/*
 * Thin wrapper over ConnectivityManager that reports whether a network is active; each call to
 * getConnectionDetector makes a new detector that holds only the context.
 */
package com.teltetra.meetmeat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class ConnectionDetector {

    private final Context context;

    private ConnectionDetector(Context context) {
        this.context = context;
    }

    public static ConnectionDetector getConnectionDetector(Context context) {
        return new ConnectionDetector(context);
    }

    /**
     * True when the active network is connected or connecting.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as offline; a network still connecting counts as
        // online, so a request made right away can still fail.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
