/*
 * Builds the fixtures the chat and push tests drive. It stores an event plan through the
 * repositories and returns its event id, opens ChatActivity on that id, and reads the list back as
 * "who: message" strings once an exact row count has appeared. Posting goes through
 * ChatMessageSendTask under whatever session is current, so postFromOtherPhone swaps the login
 * before posting and again after. runService and nextStarted drive intent services through
 * Robolectric's controllers and the shadow application's queue of started services. Every wait
 * goes through TestSupport.await, so results that arrive from background tasks are polled rather
 * than assumed ready.
 */
package com.teltetra.meetmeat.chat;

import static com.teltetra.meetmeat.TestSupport.app;
import static com.teltetra.meetmeat.TestSupport.await;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.ChatActivity;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.EventCommentDto;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.task.network.ChatMessageSendTask;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;

/** What the chat and push tests share: events, chat screens, other devices, services run. */
final class ChatSupport {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private ChatSupport() {
    }

    /**
     * A plan of the logged-in party inviting the accounts of these emails, picked from its
     * contacts as the wizard does; gives the plan's event id.
     */
    static int plan(String name, String... inviteeEmails) {
        EventPlanningDto plan = new EventPlanningDto();
        EventDto event = new EventDto();
        event.setName(name);
        plan.setEventDto(event);
        // The only date option starts 24 h from now, in milliseconds: 24 * 3600 * 1000 =
        // 86,400,000 ms. It lasts one hour (3,600,000 ms), so the plan always lies in the future.
        long start = System.currentTimeMillis() + 24 * 3600 * 1000L;
        plan.getDateOptions().add(new DateOptionDto(new Date(start), new Date(start + 3600 * 1000L)));
        ContactRepository contacts = new ContactRepository(app());
        for (String email : inviteeEmails) {
            ContactDto contact = null;
            // Scans every stored contact. If an email appears twice, the last match wins; if none
            // matches, contact stays null.
            for (ContactDto known : contacts.findAll(ContactDto.class)) {
                contact = email.equals(known.getEmail()) ? known : contact;
            }
            // An unknown email becomes a new contact. The value returned by add is kept because
            // its getId feeds the plan's participant list.
            if (contact == null) {
                contact = new ContactDto();
                contact.setEmail(email);
                contact = contacts.add(contact, ContactDto.class);
            }
            plan.getParticipatingPartyIds().add(contact.getId());
        }
        EventPlanningDto stored = new EventPlanningRepository(app()).add(plan, EventPlanningDto.class);
        // A null from add fails the test here, with the plan's name, rather than as a
        // NullPointerException on the next line.
        assertNotNull("plan " + name + " stored", stored);
        return stored.getEventDto().getEventId();
    }

    /** Opens the chat of the event as the event details' chat button does; waits for its list. */
    static ActivityController<ChatActivity> openChat(int eventId, int rows) {
        Intent intent = new Intent(app(), ChatActivity.class);
        intent.putExtra(ChatActivity.ARGUMENTS_EVENT_ID, eventId);
        // setup() takes the activity through create, start and resume, so its loading of the chat
        // begins here.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        awaitRows(chat.get(), rows);
        return chat;
    }

    static void awaitRows(ChatActivity chat, int rows) {
        ListView list = (ListView) chat.findViewById(R.id.chat_message_list_view);
        // Requires the count to equal rows exactly. A list that has already passed that count
        // never satisfies the condition.
        await(rows + " chat rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /** Types the message and presses the keyboard's send key. */
    static void send(ChatActivity chat, String message) {
        EditText input = (EditText) chat.findViewById(R.id.chat_input_message);
        input.setText(message);
        // Calls the editor-action handler directly with IME_ACTION_SEND, the same path the
        // keyboard's send key takes, so no soft keyboard is needed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The rows as the list shows them: "who: message". */
    static List<String> rows(ChatActivity chat) {
        ListView list = (ListView) chat.findViewById(R.id.chat_message_list_view);
        ListAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView inflates a fresh row, so reading it leaves the list's
            // own row views untouched.
            View row = adapter.getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.chat_who)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.chat_message)).getText());
        }
        return out;
    }

    /**
     * The logged-in party posts a message with the app's send task, as ChatActivity does; gives the
     * stored comment as the task hands it over (null when the server refused it).
     */
    static EventCommentDto post(int eventId, String message) {
        EventCommentDto comment = new EventCommentDto();
        comment.setComment(message);
        comment.setEventId(eventId);
        // The sender is the current session's party id, converted to Integer. Called under another
        // login, this posts as that account.
        comment.setPersonId(Integer.valueOf(SessionManager.getSessionManager(app()).getUserDetails().getPartyId()));
        // The listener wraps its result in a one-element array, so a refused post (null) can be
        // told apart from no result yet. The AtomicReference makes the task's write visible to the
        // waiting test thread.
        AtomicReference<EventCommentDto[]> outcome = new AtomicReference<EventCommentDto[]>();
        ChatMessageSendTask task = new ChatMessageSendTask(app(), eventId);
        task.setOnCompleteListener(stored -> outcome.set(new EventCommentDto[]{stored}));
        task.execute(comment);
        await("the post of " + message, () -> outcome.get() != null);
        // May be null; callers that need a stored comment assert on it.
        return outcome.get()[0];
    }

    /**
     * The account of the email posts a message from its own phone (no chat screen, no cache
     * here); then the session of the other email is back.
     */
    static void postFromOtherPhone(String email, int eventId, String message, String backTo) throws Exception {
        // post reads the shared session, so the order login, post, login back matters. Any other
        // order posts under the wrong account or leaves the wrong one logged in.
        TestSupport.login(email);
        assertNotNull(post(eventId, message));
        TestSupport.login(backTo);
    }

    /** Runs an intent service with the intent as Android would, on its worker thread, to the end. */
    static <T extends IntentService> T runService(Class<T> type, Intent intent) {
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        IntentServiceController<T> service = Robolectric.buildIntentService(type, intent).create().startCommand(0, 1);
        // An IntentService stops itself once its work is done, so the shadow's stopped-by-self
        // flag marks the intent as fully handled.
        await(type.getSimpleName() + " done", () -> shadowOf(service.get()).isStoppedBySelf());
        // Destroyed only after the wait so that onDestroy runs after the work. The instance is
        // still returned so callers can inspect it.
        service.destroy();
        return service.get();
    }

    /** The next started service of this class, skipping the others; null when there is none. */
    static Intent nextStarted(Class<?> service) {
        Intent intent;
        // Each call to getNextStartedService removes the intent it returns. Intents of other
        // services that come before a match are therefore consumed and lost to later calls.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Intents without an explicit component never match and are skipped.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }
}
