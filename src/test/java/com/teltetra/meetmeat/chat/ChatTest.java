/*
 * Drives the chat screen end to end. Before each test, a fresh server gets two accounts; the one
 * signed up last stays logged in and plans an event that invites the other. Messages are sent
 * through ChatActivity's input and then checked three ways: in the list rows, in the server's
 * comment store, and in the local message cache read through MMADatabaseHelper. Sessions are
 * switched on the same device to show how cached and newly fetched messages merge.
 */
package com.teltetra.meetmeat.chat;

import static com.teltetra.meetmeat.TestSupport.app;
import static com.teltetra.meetmeat.TestSupport.await;
import static com.teltetra.meetmeat.chat.ChatSupport.awaitRows;
import static com.teltetra.meetmeat.chat.ChatSupport.openChat;
import static com.teltetra.meetmeat.chat.ChatSupport.plan;
import static com.teltetra.meetmeat.chat.ChatSupport.postFromOtherPhone;
import static com.teltetra.meetmeat.chat.ChatSupport.rows;
import static com.teltetra.meetmeat.chat.ChatSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.ChatActivity;
import com.teltetra.meetmeat.repository.dto.EventCommentDto;
import com.teltetra.meetmeat.storage.MMADatabaseHelper;
import com.teltetra.meetmeat.task.database.ChatMessageGetLastChatTimeTask;
import com.teltetra.meetmeat.task.network.ChatMessageUpdateAllTask;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Chat on an event through ChatActivity and the chat tasks' cache, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private StubServer server;
    private int ann;
    private int bob;
    private int eventId;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps comments from other tests out of the count assertions.
        server = TestSupport.freshServer();
        bob = TestSupport.signUp("Bob", "bob@example.com", "0400000002");
        // Signed up last, so this session plans the event and opens the first chats; the rows it
        // sends show as "You".
        ann = TestSupport.signUp("Ann", "ann@example.com", "0400000001");
        eventId = plan("Picnic", "bob@example.com");
    }

    private List<EventCommentDto> cached() {
        // Cache rows are looked up by the ann party id together with the event id.
        return new MMADatabaseHelper(app()).findAllChatMessage(ann, eventId);
    }

    private static int horizontalGravity(ChatActivity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.chat_message_list_view);
        View row = list.getAdapter().getView(position, null, list);
        // Masking keeps only the horizontal bits, so a row gravity such as RIGHT | CENTER_VERTICAL
        // compares equal to RIGHT.
        return ((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void twoAccountsChatOneMessageEachWay() throws Exception {
        ActivityController<ChatActivity> annChat = openChat(eventId, 0);
        send(annChat.get(), "Bring a blanket?");
        awaitRows(annChat.get(), 1);
        // An empty input after the row appears shows the field was cleared once the message went
        // out.
        assertEquals("", ((EditText) annChat.get().findViewById(R.id.chat_input_message)).getText().toString());
        assertEquals(Arrays.asList("You: Bring a blanket?"), rows(annChat.get()));
        // Your own messages sit on the right and other people's on the left, as the next screen
        // checks with LEFT.
        assertEquals(Gravity.RIGHT, horizontalGravity(annChat.get(), 0));
        // The only comment on this event after time 0 is the one just sent. The name and id the
        // server stored come from the session.
        EventCommentDto stored = server.comments.after(eventId, 0).get(0);
        assertEquals("Ann Tester", stored.getPersonName());
        assertEquals(Integer.valueOf(ann), stored.getPersonId());
        assertEquals(1, cached().size());
        annChat.pause().stop().destroy();

        // Bob on the same phone: Ann's message comes from the cache, shown as another's.
        TestSupport.login("bob@example.com");
        ActivityController<ChatActivity> bobChat = openChat(eventId, 1);
        assertEquals(Arrays.asList("Ann Tester: Bring a blanket?"), rows(bobChat.get()));
        assertEquals(Gravity.LEFT, horizontalGravity(bobChat.get(), 0));
        send(bobChat.get(), "Yes, and plates");
        awaitRows(bobChat.get(), 2);
        assertEquals(Arrays.asList("Ann Tester: Bring a blanket?", "You: Yes, and plates"), rows(bobChat.get()));
        // Taking comments after the first one's timestamp leaves only the reply, whose author must
        // be the invitee.
        assertEquals(Integer.valueOf(bob), server.comments.after(eventId, stored.getCommentDate().getTime()).get(0).getPersonId());
        bobChat.pause().stop().destroy();

        TestSupport.login("ann@example.com");
        ActivityController<ChatActivity> again = openChat(eventId, 2);
        assertEquals(Arrays.asList("You: Bring a blanket?", "Bob Tester: Yes, and plates"), rows(again.get()));
        // Two comments on the server and two in the cache: the reopened chat added only the reply
        // to the one already cached.
        assertEquals(2, server.comments.after(eventId, 0).size());
        assertEquals(2, cached().size());
    }

    @Test
    public void onlyMessagesNewerThanTheCachedOnesAreFetchedAndStored() throws Exception {
        ActivityController<ChatActivity> chat = openChat(eventId, 0);
        send(chat.get(), "First");
        awaitRows(chat.get(), 1);
        chat.pause().stop().destroy();
        // This message is posted without any chat screen, so the device's cache holds only "First"
        // until the chat reopens.
        postFromOtherPhone("bob@example.com", eventId, "Second", "ann@example.com");

        chat = openChat(eventId, 2);
        assertEquals(Arrays.asList("You: First", "Bob Tester: Second"), rows(chat.get()));
        chat.pause().stop().destroy();
        // Opening again must not store the fetched message a second time, so the cache count stays
        // at two.
        chat = openChat(eventId, 2);
        assertEquals(2, cached().size());
        assertEquals("Second", cached().get(1).getComment());
    }

    @Test
    public void theWholeListIsCachedAndItsLatestTimeFound() throws Exception {
        postFromOtherPhone("bob@example.com", eventId, "Hello", "ann@example.com");
        AtomicReference<List<EventCommentDto>> all = new AtomicReference<>();
        ChatMessageUpdateAllTask update = new ChatMessageUpdateAllTask(app(), eventId);
        // The listener receives the whole fetched list, and a non-null value marks completion.
        update.setOnCompleteListener(all::set);
        update.execute();
        await("the whole list", () -> all.get() != null);
        assertEquals(1, cached().size());

        AtomicReference<Object> latest = new AtomicReference<>();
        ChatMessageGetLastChatTimeTask find = new ChatMessageGetLastChatTimeTask(app(), eventId);
        find.setOnCompleteListener(latest::set);
        // A failure lands in the same reference, so an exception ends the wait and then fails the
        // equality below instead of hanging.
        find.setOnGenericExceptionListener(latest::set);
        find.execute();
        await("the latest time", () -> latest.get() != null);
        // With one message cached, the latest time is that message's date in milliseconds,
        // compared as a boxed Long.
        assertEquals(all.get().get(0).getCommentDate().getTime(), latest.get());
    }

    @Test
    public void onlyTheOrganiserAndInviteesMayPost() throws Exception {
        // A third account, neither organiser nor invitee, is the one that tries to post.
        TestSupport.signUp("Cid", "cid@example.com", "0400000003");
        ActivityController<ChatActivity> chat = openChat(eventId, 0);
        ListView list = (ListView) chat.get().findViewById(R.id.chat_message_list_view);
        ListAdapter before = list.getAdapter();
        send(chat.get(), "Can I come?");
        // A new adapter instance marks the reload after the refused post. A count check alone
        // would already pass before the send.
        await("the reload after sending", () -> list.getAdapter() != before);
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(server.comments.after(eventId, 0).isEmpty());
    }
}
