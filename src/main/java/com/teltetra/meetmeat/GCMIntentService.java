/*
 * Receives push events from the GCM library and turns them into app actions. Each incoming message
 * has every extra logged, and a non-empty extras bundle becomes a PushNotificationDto that
 * PushNotificationUtils handles. Registration saves the device id through Utils, and
 * unregistration clears the stored push value.
 */
package com.teltetra.meetmeat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.teltetra.meetmeat.utils.Utils;
import com.teltetra.meetmeat.utils.push.PushNotificationDto;
import com.teltetra.meetmeat.utils.push.PushNotificationUtils;

import java.util.Set;

/**
 * {@link IntentService} responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {
  public static final String TAG = GCMIntentService.class.getCanonicalName();

  @Override
  protected void onMessage(Context context, Intent data) {
    Log.i(TAG , "============  Device received a new message. ==============");
    Bundle bundle = data.getExtras();
    // Only a non-empty extras bundle is logged and dispatched; an empty one is silently dropped.
    if (!bundle.isEmpty()) {
      Set<String> keys = bundle.keySet();
      for (String key : keys) {
        Object message = bundle.get(key);
        Log.i(TAG, "Key:" + key + " | Message:" + message);
      }
      Log.i(TAG , "============  ////////////////////////////// ==============");

      // The four fields come from the extras "collapse_key", "from", "type" and "msg";
      // Bundle.getString yields null for any of them that is absent or not a string.
      PushNotificationDto pushNotificationDto = new
          PushNotificationDto(bundle.getString("collapse_key"),
          bundle.getString("from"), bundle.getString("type"), bundle.getString("msg"));
      PushNotificationUtils.handlePushNotification(context, pushNotificationDto);
    }
  }

  @Override
  protected void onError(Context context, String errorId) {
    Log.i(TAG,"Received error: " + errorId);
  }

  @Override
  protected void onRegistered(Context context, String registeredId){
    Log.i(TAG , "Device registered.");
    // Keeps the id that the GCM library hands back, under the key SHARED_PREFERENCE_GC2M_ID.
    Utils.putValue(context, Utils.SHARED_PREFERENCE_GC2M_ID, registeredId);

  }

  @Override
  protected void onUnregistered(Context context, String registrationId) {
    Log.i(TAG , "Device unregistered.");
    Utils.invalidatePushNotificationString(context);
  }
}
