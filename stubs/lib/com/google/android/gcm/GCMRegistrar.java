/*
 * Stand-in for the GCM client library (com.google.android.gcm): not the real library. No push
 * server is involved: registering makes a registration id on the device and delivers it to the
 * app's GCMIntentService in a REGISTRATION intent, as GCM would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The registration calls of the GCM client. The registration id is kept in a preference file of
 * its own.
 */
public final class GCMRegistrar {

    static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
    static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /**
     * @return the stored registration id, or "" when there is none
     */
    static String getRegistrationId(Context context) {
        // Unlike the GCM library, the stored id is kept when the app version changes.
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Makes a registration id for the sender ids and delivers it to the app's GCMIntentService.
     */
    public static void register(Context context, String... senderIds) {
        Intent intent = newRegistrationIntent(context);
        // The sender ids are ignored; the GCM library sends them to GCM.
        intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.startService(intent);
    }

    static void setRegistrationId(Context context, String registrationId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
    }

    static String getServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }

    private static Intent newRegistrationIntent(Context context) {
        Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
        intent.setClassName(context, getServiceClassName(context));
        return intent;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
