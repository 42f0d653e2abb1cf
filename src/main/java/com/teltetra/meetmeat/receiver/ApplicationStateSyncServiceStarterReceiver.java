/*
 * Starts ApplicationStateSyncService whenever this receiver gets a broadcast, passing along any
 * extras from that broadcast.
 */
package com.teltetra.meetmeat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltetra.meetmeat.service.ApplicationStateSyncService;

/**
 * Receiver for {@link ApplicationStateSyncServiceStarterReceiver#APPLICATION_STATE_NEED_TO_UPDATE_ACTION}
 */
public class ApplicationStateSyncServiceStarterReceiver  extends BroadcastReceiver {

    private final static String TAG= ApplicationStateSyncServiceStarterReceiver.class.getCanonicalName();

    public static final String APPLICATION_STATE_NEED_TO_UPDATE_ACTION = "com.teltetra.meetmeat.broadcast.APPLICATION_STATE_NEED_TO_UPDATE_ACTION";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intentToStartService = new Intent(context, ApplicationStateSyncService.class);
        // Extras are copied only when both the intent and its extras exist; otherwise the service
        // starts with an empty intent.
        if (intent!=null && intent.getExtras() != null) {
            intentToStartService.putExtras(intent.getExtras());
        }
        // The service is started for every broadcast received, whatever its action.
        context.startService(intentToStartService);
    }
}
