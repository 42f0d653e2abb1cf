/*
 * Static helpers around one private SharedPreferences file: getValue and putValue read and write
 * strings, and getDeviceId and the push registration methods keep their values through them. The
 * push id is read here and registration is started here when it is missing; GCMIntentService
 * writes the id under the shared key once it arrives, and invalidatePushNotificationString clears
 * it again.
 */
package com.teltetra.meetmeat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gcm.GCMRegistrar;

import java.util.UUID;

/**
 * Application wide helpers: the app's own key/value preferences, the device id, the OS version and
 * the GCM registration id.
 * <p/>
 * The values live in a preference file of their own, so SessionManager.logoutUser(), which clears
 * the session file whole, keeps the GCM id, the offline event queue and the last position.
 */
public class Utils {

    /**
     * Preference file of the values kept through getValue / putValue.
     */
    private static final String PREF_NAME = "meet.me.at.utils.preference";

    /**
     * Key of the GCM registration id; GCMIntentService stores it under the same key.
     */
    public static final String SHARED_PREFERENCE_GC2M_ID = "SHARED_PREFERENCE_GC2M_ID";

    /**
     * Key of the id made for a device that has no ANDROID_ID.
     */
    private static final String SHARED_PREFERENCE_DEVICE_ID = "SHARED_PREFERENCE_DEVICE_ID";

    /**
     * The GCM sender id (project number) the app registers with.
     */
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app; Android caches the SharedPreferences object
        // per name, so calling this every time is cheap.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the value stored under key, or defaultValue when there is none.
     */
    public static String getValue(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * Stores value under key; a null value removes the key.
     */
    public static void putValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // commit writes to disk synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    /**
     * The device's ANDROID_ID; a device without one gets a random id, made once and kept.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both a null and an empty ANDROID_ID fall back; the generated UUID is saved, so later
        // calls return the same fallback id until app data is cleared.
        if (StringUtils.stringIsNullOrEmpty(deviceId)) {
            deviceId = getValue(context, SHARED_PREFERENCE_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                putValue(context, SHARED_PREFERENCE_DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }

    /**
     * The API level of the OS.
     */
    public static int getOsVersion(Context context) {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns the stored GCM registration id. When none is stored yet, registration with GCM is
     * started and null is returned; GCMIntentService.onRegistered stores the id once it arrives.
     */
    public static String getPushNotificationString(Context context) {
        String registrationId = getValue(context, SHARED_PREFERENCE_GC2M_ID, null);
        // An empty stored id counts as missing. Every call before the callback arrives starts
        // another registration and returns what was stored, null or empty.
        if (StringUtils.stringIsNullOrEmpty(registrationId)) {
            GCMRegistrar.register(context, GCM_SENDER_ID);
        }
        return registrationId;
    }

    /**
     * Forgets the stored GCM registration id.
     */
    public static void invalidatePushNotificationString(Context context) {
        // The null value makes putValue remove the key, so the next getPushNotificationString
        // starts a new registration.
        putValue(context, SHARED_PREFERENCE_GC2M_ID, null);
    }
}
