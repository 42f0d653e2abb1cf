/*
 * Feeds GCMIntentService the intents GCM would deliver and checks what the app does with each
 * type. A chat push reloads the chat if it is open on that event; otherwise it posts a
 * notification, marks the event unread and starts ApplicationStateSyncService. Event pushes notify
 * and sync, and the remaining types have no visible effect. push builds the receive intent and
 * runs the service to the end; syncStarted then takes the sync request off the started-service
 * queue and runs it as well. The last test follows the registration id from GCM into shared
 * preferences, through logins to the server, and back out on unregistration.
 */
package com.teltetra.meetmeat.chat;

import static com.teltetra.meetmeat.TestSupport.app;
import static com.teltetra.meetmeat.TestSupport.await;
import static com.teltetra.meetmeat.chat.ChatSupport.awaitRows;
import static com.teltetra.meetmeat.chat.ChatSupport.nextStarted;
import static com.teltetra.meetmeat.chat.ChatSupport.openChat;
import static com.teltetra.meetmeat.chat.ChatSupport.plan;
import static com.teltetra.meetmeat.chat.ChatSupport.postFromOtherPhone;
import static com.teltetra.meetmeat.chat.ChatSupport.rows;
import static com.teltetra.meetmeat.chat.ChatSupport.runService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.teltetra.meetmeat.GCMIntentService;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.ChatActivity;
import com.teltetra.meetmeat.activity.MainActivity;
import com.teltetra.meetmeat.service.ApplicationStateSyncService;
import com.teltetra.meetmeat.utils.ApplicationStateCache;
import com.teltetra.meetmeat.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Push messages as GCM delivers them to GCMIntentService, and the GCM registration. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
    }

    /** The intent GCM hands the app for a message: its own extras and the message's data. */
    private static void push(String type, String collapseKey, String msg) {
        // The RECEIVE action, the package category and the sender id match what GCM sets.
        // setClassName aims the intent straight at the service rather than at a broadcast
        // receiver.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.addCategory(app().getPackageName());
        // In the chat tests the collapse key carries the event id as text; the other tests pass
        // arbitrary keys.
        intent.putExtra("collapse_key", collapseKey);
        intent.putExtra("from", Utils.GCM_SENDER_ID);
        intent.putExtra("type", type);
        intent.putExtra("msg", msg);
        intent.setClassName(app(), GCMIntentService.class.getName());
        runService(GCMIntentService.class, intent);
    }

    private static List<Notification> notifications() {
        // Reads every notification posted so far through the shadow of the system
        // NotificationManager.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static ApplicationStateCache state() {
        return ApplicationStateCache.getInstance(app());
    }

    /** The state sync the push asked for, run as the receiver started it. */
    private static Intent syncStarted() {
        TestSupport.await("main looper", () -> true);
        Intent sync = nextStarted(ApplicationStateSyncService.class);
        // Fails with a message here instead of handing null to runService.
        assertNotNull("state sync started", sync);
        runService(ApplicationStateSyncService.class, sync);
        return sync;
    }

    @Test
    public void aChatPushForTheOpenChatReloadsIt() throws Exception {
        TestSupport.signUp("Bob", "bob@example.com", "0400000002");
        TestSupport.signUp("Ann", "ann@example.com", "0400000001");
        int eventId = plan("Picnic", "bob@example.com");
        ActivityController<ChatActivity> chat = openChat(eventId, 0);
        // The message is already on the server before the push, so the reload the push triggers
        // has one row to fetch.
        postFromOtherPhone("bob@example.com", eventId, "On my way", "ann@example.com");

        push("CHAT", String.valueOf(eventId), "Bob Tester: On my way");
        awaitRows(chat.get(), 1);
        assertEquals(Arrays.asList("Bob Tester: On my way"), rows(chat.get()));
        // With that event's chat open, the push neither notifies nor queues a state sync.
        assertTrue(notifications().isEmpty());
        assertNull(nextStarted(ApplicationStateSyncService.class));
    }

    @Test
    public void aChatPushForAnotherEventNotifiesAndMarksItUnreadUntilItsChatIsOpened() throws Exception {
        TestSupport.signUp("Bob", "bob@example.com", "0400000002");
        TestSupport.signUp("Ann", "ann@example.com", "0400000001");
        int picnic = plan("Picnic", "bob@example.com");
        int dinner = plan("Dinner", "bob@example.com");
        // The organiser posts on the dinner chat, and the session returns to the invitee, who
        // receives the push.
        postFromOtherPhone("ann@example.com", dinner, "Table for two?", "bob@example.com");
        ActivityController<ChatActivity> picnicChat = openChat(picnic, 0);

        push("CHAT", String.valueOf(dinner), "Ann Tester: Table for two?");
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("Ann Tester: Table for two?", shadowOf(shown).getContentText());
        assertEquals(app().getString(R.string.meet_me_at), shadowOf(shown).getContentTitle());
        // The last saved intent is the one the notification's pending intent opens, and it must
        // lead to MainActivity.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntents()[shadowOf(shown.contentIntent).getSavedIntents().length - 1];
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        Intent sync = syncStarted();
        // The default of -1 makes a missing extra fail the equality instead of matching an id of
        // 0.
        assertEquals(dinner, sync.getIntExtra(ApplicationStateSyncService.ARGUMENTS_CHAT_MESSAGE_EVENT_ID, -1));
        assertTrue(state().isEventHasUnreadChatMessage(dinner));
        assertFalse(state().isEventHasUnreadChatMessage(picnic));
        // An unread chat also raises the chat badge on the invitation tab.
        assertTrue(state().getChatMessageBadgeOnTab(ApplicationStateCache.Tab.InvitationTab));
        // The chat open on the other event receives no rows from this push.
        assertEquals(0, rows(picnicChat.get()).size());

        picnicChat.pause().stop().destroy();
        // Opening the dinner chat loads its single message and clears both the event's unread flag
        // and the tab badge.
        openChat(dinner, 1);
        assertFalse(state().isEventHasUnreadChatMessage(dinner));
        assertFalse(state().getChatMessageBadgeOnTab(ApplicationStateCache.Tab.InvitationTab));
    }

    @Test
    public void eventPushesPostANotificationAndSyncTheState() throws Exception {
        int bob = TestSupport.signUp("Bob", "bob@example.com", "0400000002");
        TestSupport.signUp("Ann", "ann@example.com", "0400000001");
        int eventId = plan("Picnic", "bob@example.com");
        // The push is handled as the invitee, whose party id is then used to read the badge count.
        TestSupport.login("bob@example.com");

        push("PLANNED_EVENT_CREATED", String.valueOf(eventId), "Ann Tester invites you to Picnic");
        assertEquals(1, notifications().size());
        Intent sync = syncStarted();
        // A sync started by an event push carries no chat event id.
        assertFalse(sync.hasExtra(ApplicationStateSyncService.ARGUMENTS_CHAT_MESSAGE_EVENT_ID));
        // After the sync, one invitation awaits the invitee's response.
        assertEquals(1, state().getNeedResponseBadgeNumber(ApplicationStateCache.Tab.InvitationTab, bob));

        // shown counts the notifications so far, and each pass must add one, so three more types
        // end at four. The collapse key "9" + shown gives 91, 92 and 93, a different key for each
        // push.
        int shown = 1;
        for (String type : new String[]{"PLANNED_EVENT_FULLY_VOTED", "EVENT_CREATED", "EVENT_COMMITTED"}) {
            push(type, "9" + shown, type + " message");
            assertEquals(type, ++shown, notifications().size());
            // Each of these event types starts its own sync, without the chat-message action
            // extra.
            assertFalse(syncStarted().hasExtra(ApplicationStateSyncService.ARGUMENTS_CHAT_MESSAGE_ACTION));
        }
    }

    @Test
    public void otherPushTypesShowNothing() throws Exception {
        TestSupport.signUp("Ann", "ann@example.com", "0400000001");
        // Every type here shares collapse key 7, and none may post a notification or start a sync.
        for (String type : new String[]{"PLANNED_EVENT_NEW_VOTE", "CANCELLED", "PASSWORD_RESET", "NEW_REGISTRATION"}) {
            push(type, "7", type + " message");
        }
        TestSupport.await("main looper", () -> true);
        assertTrue(notifications().isEmpty());
        assertNull(nextStarted(ApplicationStateSyncService.class));
    }

    @Test
    public void gcmRegistrationIsStoredSentWithEveryLoginAndClearedWhenUnregistered() throws Exception {
        // The login comes later, through the main screen's form, so that it carries the
        // registration id.
        TestSupport.register("Ann", "ann@example.com", "0400000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With no id stored, opening the main screen asks GCM for one. The intent found here is
        // run through GCMIntentService as if it were GCM's reply, and its registration_id extra
        // must end up in shared preferences.
        Intent registration = nextStarted(GCMIntentService.class);
        assertNotNull("registration asked of GCM", registration);
        runService(GCMIntentService.class, registration);
        String id = Utils.getValue(app(), Utils.SHARED_PREFERENCE_GC2M_ID, null);
        assertEquals(registration.getStringExtra("registration_id"), id);

        ((EditText) main.get().findViewById(R.id.main_username_input)).setText("ann@example.com");
        ((EditText) main.get().findViewById(R.id.main_password_input)).setText("secret");
        main.get().findViewById(R.id.main_login_btn).performClick();
        int ann = server.accounts.byEmail("ann@example.com").id;
        // The form login sends the stored id, which the server then keeps as the account's push
        // string.
        await("login", () -> id.equals(server.accounts.pushStringOf(ann)));
        main.pause().stop().destroy();

        // A login without the id (another client), then the app's own auto-login sends it again;
        // having one, the app asks GCM for none.
        TestSupport.login("ann@example.com");
        // The helper's login sent no id, so the server holds no push string at this point.
        assertNull(server.accounts.pushStringOf(ann));
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        // An id is already stored, so opening the main screen starts no registration request.
        assertNull(nextStarted(GCMIntentService.class));
        // The auto-login finishes the main screen when it is done, which marks the point where the
        // id has been sent again.
        await("auto-login", () -> again.get().isFinishing());
        assertEquals(id, server.accounts.pushStringOf(ann));

        // GCM tells of an unregistration by a REGISTRATION intent with "unregistered".
        Intent unregistered = new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setClassName(app(), GCMIntentService.class.getName())
                .putExtra("unregistered", app().getPackageName());
        // Unregistration clears both the stored id and the push string, then starts a new
        // registration request.
        runService(GCMIntentService.class, unregistered);
        assertNull(Utils.getValue(app(), Utils.SHARED_PREFERENCE_GC2M_ID, null));
        assertNull(Utils.getPushNotificationString(app()));
        assertNotNull("registration asked again", nextStarted(GCMIntentService.class));
    }
}
