/*
 * Passes each connectivity-change broadcast to the application instance as a single
 * network-available flag.
 */
package com.teltetra.meetmeat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.teltetra.meetmeat.utils.MMAApplication;

public class InternetConnectionEventReceiver extends BroadcastReceiver {
    private final static String TAG= InternetConnectionEventReceiver.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra counts as connected, since the default false makes isNetworkSeemToBeOK
        // true.
        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        boolean isNetworkSeemToBeOK = !noConnectivity;
        // When no application instance exists, the change is only logged and dropped.
        if(MMAApplication.getInstance()!=null){
            MMAApplication.getInstance().notifyNetworkChange(isNetworkSeemToBeOK);
        }else{
            Log.e(TAG,"Application is not running?");
        }
    }
}
