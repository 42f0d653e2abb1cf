/*
 * Routes an incoming push notification by its type. A chat message for the event whose chat is
 * open is rebroadcast inside the app. Other chat messages and event changes become a system
 * notification followed by a state sync, and the remaining types are only logged. The open chat is
 * tracked in the static chattingEventId, so setChattingEvent and cancelChattingEvent must bracket
 * the chat screen for handlePushNotification to tell the cases apart.
 */
package com.teltetra.meetmeat.utils.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.MainActivity;
import com.teltetra.meetmeat.utils.MMAApplication;
import com.teltetra.meetmeat.utils.StringUtils;

import java.util.Calendar;

public class PushNotificationUtils {
    public static final String NEW_CHAT_MSG_NOTIFICATION_BROADCAST_ACTION = "com.teltetra.meetmeat.broadcast.chat.new_chat_msg";
    public static final String NEW_EVENT_NOTIFICATION_BROADCAST_ACTION = "com.teltetra.meetmeat.boradcast.event.new_chat_msg";
    public static final String BROADCAST_INTENT_BUNDLE_CHAT_MESSAGE = "BROADCAST_INTENT_BUNDLE_CHAT_MESSAGE";
    private static final String TAG = PushNotificationUtils.class.getCanonicalName();
    /**
     * Integer.MIN_VALUE means no chat is open. The field is static, so all callers share this one
     * value.
     */
    private static int chattingEventId = Integer.MIN_VALUE;
    private static final int REQUEST_CODE_PUSH_NOTIFICATION_PENDING_INTENT = 0;

    public static void handlePushNotification(Context context, PushNotificationDto notification) {
        // Collapse key, type and message are all required. Chat handling parses the collapse key
        // as an int, so a non-numeric key for a CHAT type ends in NumberFormatException.
        if (notification == null || StringUtils.stringIsNullOrEmpty(notification.getCollapseKey()) || notification.getType() == null || StringUtils.stringIsNullOrEmpty(notification.getMessage())) {
            throw new IllegalArgumentException("push notification dto object is not correct.");
        }
        EventType type = notification.getType();

        switch (type) {

            case CHAT:
                // if not chat with the event now, generate push notification, or else send the broadcast.
                int eventId = Integer.parseInt(notification.getCollapseKey());
                // intend to chat
                if (chattingEventId != Integer.MIN_VALUE && eventId == chattingEventId) {
                    // Receivers registered for this action get the whole notification object under
                    // BROADCAST_INTENT_BUNDLE_CHAT_MESSAGE, and no status-bar entry is shown.
                    Intent intent = new Intent(NEW_CHAT_MSG_NOTIFICATION_BROADCAST_ACTION);
                    intent.putExtra(BROADCAST_INTENT_BUNDLE_CHAT_MESSAGE, notification);
                    context.sendBroadcast(intent);
                } else { // does not do the chat
                    generateNotification(context, notification);
                    // The parsed event id and true are passed to the sync, while the event cases
                    // below pass null for both.
                    MMAApplication.getInstance().syncApplicationState(Integer.parseInt(notification.getCollapseKey()), true);
                }

                break;
            case PLANNED_EVENT_CREATED:
            case PLANNED_EVENT_FULLY_VOTED:
            case EVENT_CREATED:
            case EVENT_COMMITTED:

                // just push constantly
                generateNotification(context, notification);
                MMAApplication.getInstance().syncApplicationState(null, null);
                break;

            // other notifications, without concerning UI
            default:
                // Password, registration, validation, cancellation and PLANNED_EVENT_NEW_VOTE
                // types end here with no UI effect.
                Log.i(TAG, type.getCode() + " event happened.");
                Log.i(TAG, "push notification is " + notification);
        }
    }

    public static void setChattingEvent(int eventId) {
        chattingEventId = eventId;
    }

    public static void cancelChattingEvent() {
        chattingEventId = Integer.MIN_VALUE;
    }

    public static void generateNotification(Context context, PushNotificationDto notification) {
        // The id is the collapse key's hash, so a later notification with the same key replaces
        // the earlier one instead of stacking. For example, two messages for event "42" show as
        // one entry.
        int notifyID = notification.getCollapseKey().hashCode();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentTitle(context.getString(R.string.meet_me_at));
        notificationBuilder.setContentText(notification.getMessage());
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setWhen(Calendar.getInstance().getTimeInMillis());
        notificationBuilder.setAutoCancel(true);
        // set sound file
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Starts at once, then gives three 100 ms buzzes separated by 10 ms pauses.
        long[] vibrate = {0, 100, 10, 100, 10, 100};
        // set vibration pattern
        notificationBuilder.setVibrate(vibrate);
        // set intent
        Intent resultIntent = new Intent(context, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The parent stack lets Back from the opened MainActivity go to its declared parents
        // instead of leaving the app.
        stackBuilder.addParentStack(MainActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, which is updated in place.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(REQUEST_CODE_PUSH_NOTIFICATION_PENDING_INTENT, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notifyID, notificationBuilder.build());
    }

}
