/*
 * Shows the chat for one event and sends new messages to it. On every resume it reads locally
 * cached messages through ChatMessageGetCachedMsgTask and takes the time of the last one. It
 * passes that time to ChatMessageUpdateNewTask, appends what that task returns, and replaces the
 * list adapter with a freshly sorted ChatListAdatper. The same chain runs again after a sent
 * message completes and when a chat broadcast arrives for this event's id. eventId and partyId are
 * read once in onCreate and shared by every task and the adapter.
 */
package com.teltetra.meetmeat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.dto.EventCommentDto;
import com.teltetra.meetmeat.task.database.ChatMessageGetCachedMsgTask;
import com.teltetra.meetmeat.task.network.ChatMessageSendTask;
import com.teltetra.meetmeat.task.network.ChatMessageUpdateNewTask;
import com.teltetra.meetmeat.utils.ApplicationStateCache;
import com.teltetra.meetmeat.utils.StringUtils;
import com.teltetra.meetmeat.utils.asyntask.DatabaseTask;
import com.teltetra.meetmeat.utils.asyntask.NetworkTask;
import com.teltetra.meetmeat.utils.push.PushNotificationDto;
import com.teltetra.meetmeat.utils.push.PushNotificationUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatActivity extends MeetMeAtBaseActivity {

    private static final String TAG = ChatActivity.class.getCanonicalName();

    /**
     * Intent extra key holding the event id; onCreate reads it through getExtras(), so the
     * activity must be started with extras.
     */
    public static final String ARGUMENTS_EVENT_ID = "ARGUMENTS_EVENT_ID";
    public static final String BROADCAST_INTENT_BUNDLE_EVENT_ID = "BROADCAST_INTENT_BUNDLE_EVENT_ID";

    private EditText chatMessageEditText;
    private ListView messageListView;

    private int eventId;
    private int partyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Both ids are fixed for the activity's lifetime; the party id comes from the session as a
        // string and is parsed here, so a non-numeric value throws NumberFormatException.
        eventId = getIntent().getExtras().getInt(ARGUMENTS_EVENT_ID);
        partyId = Integer.parseInt(getSessionManager(this).getUserDetails().getPartyId());

        setupUI();

    }

    @Override
    protected void onResume() {
        super.onResume();

        ApplicationStateCache applicationStateCache = ApplicationStateCache.getInstance(this);
        applicationStateCache.unreadChatMessageRemove(eventId);

        // The receiver is registered before the refresh starts, so a broadcast that arrives during
        // the load triggers another refresh chain instead of being missed.
        registerPushNotificationReceiver();
        executeGetLastCachedChatMessageTask(eventId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with registerPushNotificationReceiver in onResume, because Android
        // throws IllegalArgumentException when unregistering a receiver that is not registered.
        unregisterPushiNotificationReceiver();
    }

    private void registerPushNotificationReceiver() {
        registerReceiver(chatPushNotificationBroadcastReceiver,
                new IntentFilter("com.teltetra.meetmeat.broadcast.chat.new_chat_msg"));
        // Hands the open event id to PushNotificationUtils; onPause undoes it with
        // cancelChattingEvent, so it only holds while this screen is resumed.
        PushNotificationUtils.setChattingEvent(eventId);
    }

    private void unregisterPushiNotificationReceiver() {
        unregisterReceiver(chatPushNotificationBroadcastReceiver);
        PushNotificationUtils.cancelChattingEvent();
    }

    /**
     * First the last local chat message is to be taken and then the other unseen later chat messages will be fetched.
     *
     * @param eventId Event Identifier
     */
    private void executeGetLastCachedChatMessageTask(final int eventId) {
        // Starts the two-step refresh; each call builds a new task pair and, when both finish, a
        // new adapter, so overlapping calls from resume, send and broadcast each replace the list
        // on their own.
        ChatMessageGetCachedMsgTask chatMessageGetCachedMsgTask = new ChatMessageGetCachedMsgTask(this, partyId, eventId);
        chatMessageGetCachedMsgTask.setOnCompleteListener(new DatabaseTask.OnCompleteListener<List<EventCommentDto>>() {
            @Override
            public void onComplete(final List<EventCommentDto> eventCommentDtos) {
                executeChatMessageUpdateTask(eventId, eventCommentDtos, findTheLastMsgTime(eventCommentDtos));
            }

            // Returns 0 for a null or empty cache, so the update task gets the earliest possible
            // time; otherwise it takes the date of the last element, which is the newest only if
            // the cached task returns messages in ascending order.
            private Long findTheLastMsgTime(List<EventCommentDto> eventCommentDtos) {
                Long lastMessageTime;

                if (eventCommentDtos == null || eventCommentDtos.size() == 0) {
                    lastMessageTime = 0L;
                } else {
                    EventCommentDto eventCommentDto = eventCommentDtos.get(eventCommentDtos.size() - 1);

                    lastMessageTime = eventCommentDto.getCommentDate().getTime();
                }

                return lastMessageTime;
            }
        });
        chatMessageGetCachedMsgTask.execute();
    }

    private void executeChatMessageUpdateTask(final int eventId, final List<EventCommentDto> eventCommentDtos, final Long lastChatMessageTime) {
        ChatMessageUpdateNewTask chatMessageUpdateNewTask = new ChatMessageUpdateNewTask(this, eventId, lastChatMessageTime);
        chatMessageUpdateNewTask.setOnCompleteListener(new NetworkTask.OnCompleteListener<List<EventCommentDto>>() {
            @Override
            public void onComplete(List<EventCommentDto> newEventCommentDtos) {
                // The cached list is extended in place; the adapter sorts the combined list, so
                // the order returned by either task does not affect what is displayed.
                eventCommentDtos.addAll(newEventCommentDtos);
                // A new adapter is set on each refresh rather than notifying the old one; with
                // transcript mode ALWAYS_SCROLL and stack-from-bottom the newest message ends up
                // visible at the bottom.
                ChatListAdatper chatAdatper = new ChatListAdatper(ChatActivity.this, eventCommentDtos, partyId);
                messageListView.setAdapter(chatAdatper);
            }
        });
        chatMessageUpdateNewTask.execute();
    }

    private void executeChatMessageSendTask(final int eventId, final EventCommentDto eventCommentDto) {
        ChatMessageSendTask chatMessageSendTask = new ChatMessageSendTask(this, eventId);
        chatMessageSendTask.setOnCompleteListener(new NetworkTask.OnCompleteListener<EventCommentDto>() {
            @Override
            public void onComplete(EventCommentDto eventCommentDto) {
                // The sent message is not added to the list directly; it only appears after the
                // whole cached-plus-new refresh runs again.
                executeGetLastCachedChatMessageTask(eventId);
            }
        });
        chatMessageSendTask.execute(eventCommentDto);
    }

    BroadcastReceiver chatPushNotificationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            PushNotificationDto pushNotification = (PushNotificationDto) bundle.getSerializable("BROADCAST_INTENT_BUNDLE_CHAT_MESSAGE");
            // The collapse key carries the event id as a string, so a non-numeric key throws
            // NumberFormatException here; broadcasts for other events are ignored.
            int broadcastedMessageEventId = new Integer(pushNotification.getCollapseKey());
            if (broadcastedMessageEventId == eventId) {

                executeGetLastCachedChatMessageTask(eventId);
            }
        }
    };

    private void setupUI() {
        chatMessageEditText = (EditText) findViewById(R.id.chat_input_message);
        chatMessageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // A null event comes from an IME action such as Send or Done; a hardware Enter key
                // delivers both ACTION_DOWN and ACTION_UP, and only the down event is acted on, so
                // one press sends once.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    String message = chatMessageEditText.getText().toString();
                    // The field is cleared whether or not the text is sent.
                    chatMessageEditText.setText("");

                    // Only non-empty text is sent; returning false for empty input lets the editor
                    // apply its default handling for the action.
                    if (!StringUtils.stringIsNullOrEmpty(message)) {
                        EventCommentDto eventCommentDto = new EventCommentDto();
                        eventCommentDto.setComment(message);
                        eventCommentDto.setEventId(eventId);
                        eventCommentDto.setPersonId(partyId);
                        executeChatMessageSendTask(eventId, eventCommentDto);

                        handled = true;
                    }
                }
                return handled;
            }

        });

        messageListView = (ListView) findViewById(R.id.chat_message_list_view);

        // Configure the list view.
        messageListView.setClickable(false);
        messageListView.setDivider(null);
        messageListView.setCacheColorHint(Color.TRANSPARENT);
        messageListView.setBackgroundColor(Color.TRANSPARENT);
        messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messageListView.setStackFromBottom(true);
    }

    private class ChatListAdatper extends BaseAdapter {

        /**
         * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
         */
        private static final int TIME_THRESHOLD = 5 * 60 * 1000;
        private final Context context;
        private final List<EventCommentDto> eventCommentDtoList;
        private final int myPartyId;
        private final LayoutInflater inflater;
        private final DateFormat datetimeFormmater;

        private ChatListAdatper(Context context, List<EventCommentDto> eventCommentDtoList, int myPartyId) {
            this.context = context;
            this.myPartyId = myPartyId;
            // Sorts the caller's list in place by EventCommentDto's natural ordering, then copies
            // it, so the adapter keeps its own list in that order.
            Collections.sort(eventCommentDtoList);
            this.eventCommentDtoList = new ArrayList<EventCommentDto>(eventCommentDtoList);

            for (int i = 0; i < this.eventCommentDtoList.size(); i++) {
                Log.d(TAG, this.eventCommentDtoList.get(i).toString());
            }


            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.datetimeFormmater = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        }

        @Override
        public int getCount() {
            return eventCommentDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return eventCommentDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and ignores convertView; the sender is compared
            // with myPartyId to choose between the "my" and "other" layouts and the label.
            EventCommentDto eventCommentDto = (EventCommentDto) getItem(position);

            View view;
            int partyId = eventCommentDto.getPersonId();
            if (partyId == myPartyId) {
                view = inflater.inflate(R.layout.list_item_chat_my, parent, false);

                TextView person = (TextView) view.findViewById(R.id.chat_who);
                person.setText(getString(R.string.you));
            } else {
                view = inflater.inflate(R.layout.list_item_chat_other, parent, false);

                TextView person = (TextView) view.findViewById(R.id.chat_who);
                person.setText(eventCommentDto.getPersonName());
            }

            TextView chatMessage = (TextView) view.findViewById(R.id.chat_message);
            chatMessage.setText(eventCommentDto.getComment());


            // Hides the sender and time block when the previous message is from the same person
            // and less than five minutes older. For example, two messages from one person at
            // 10:00:00 and 10:03:00 differ by 180000 ms, which is under 300000, so the second row
            // shows only its text. Position 0 always shows its details.
            if (position > 0) {
                EventCommentDto lastEventCommentDto = (EventCommentDto) getItem(position - 1);
                if ((eventCommentDto.getCommentDate().getTime() - lastEventCommentDto.getCommentDate().getTime() < TIME_THRESHOLD) &&
                        lastEventCommentDto.getPersonId().equals(eventCommentDto.getPersonId())) {
                    view.findViewById(R.id.chat_details).setVisibility(View.GONE);
                }
            }

            TextView time = (TextView) view.findViewById(R.id.chat_time);
            time.setText(datetimeFormmater.format(eventCommentDto.getCommentDate()));

            return view;
        }


    }


}
