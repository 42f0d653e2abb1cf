/*
 * Stand-in for the GCM client library (com.google.android.gcm): not the real library. The
 * manifest names this receiver for the RECEIVE and REGISTRATION intents.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's &lt;package&gt;.GCMIntentService with the intent it received.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // No wake lock is taken, unlike the GCM library's receiver.
        intent.setClassName(context, GCMRegistrar.getServiceClassName(context));
        context.startService(intent);
    }
}
