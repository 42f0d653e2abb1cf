/*
 * Returns as a Long what MMADatabaseHelper.findTheLatestChatMessage gives for one event and the
 * signed-in user. The constructor fixes the event id and installs an inner command. When run, the
 * command takes the party id from SessionManager's stored user details, so those details must be
 * available before the task executes.
 */
package com.teltetra.meetmeat.task.database;

import android.content.Context;

import com.teltetra.meetmeat.storage.MMADatabaseHelper;
import com.teltetra.meetmeat.utils.asyntask.DatabaseTask;
import com.teltetra.meetmeat.utils.asyntask.command.database.BaseDatabaseCommand;
import com.teltetra.meetmeat.utils.session.SessionManager;

public class ChatMessageGetLastChatTimeTask extends DatabaseTask<Object, Void, Long> {

    private final int eventId;

    public ChatMessageGetLastChatTimeTask(Context context, int eventId) {
        super(context);
        this.eventId = eventId;
        setDatabaseCommand(new ChatMessageGetLastChatTimeCommand(context));
    }

    private class ChatMessageGetLastChatTimeCommand extends BaseDatabaseCommand<Object, Long>{
        public ChatMessageGetLastChatTimeCommand(Context context) {
            super(context);
        }

        @Override
        public Long executeDatabaseCommand(Object params) {
            // The session keeps the party id as a String, which is why it is parsed below. A
            // non-numeric value such as "abc" throws NumberFormatException before any query runs.
            String partyId = SessionManager.getSessionManager(ChatMessageGetLastChatTimeTask.this.getContext()).getUserDetails().getPartyId();
            MMADatabaseHelper databaseHelper = getDatabaseHelper();
            // The helper's Long is passed back unchanged as the task's result.
            return databaseHelper.findTheLatestChatMessage(Integer.parseInt(partyId), eventId);
        }
    }
}
