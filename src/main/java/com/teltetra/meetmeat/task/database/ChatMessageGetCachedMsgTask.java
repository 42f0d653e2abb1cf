/*
 * Reads the chat messages stored locally for one party and event, using the DatabaseTask
 * machinery. The constructor records both ids and installs an inner command. When the task runs,
 * that command asks MMADatabaseHelper for all matching messages. Because the command reads the
 * task's final fields, the ids stay fixed for the task's lifetime.
 */
package com.teltetra.meetmeat.task.database;

import android.content.Context;

import com.teltetra.meetmeat.repository.dto.EventCommentDto;
import com.teltetra.meetmeat.storage.MMADatabaseHelper;
import com.teltetra.meetmeat.utils.asyntask.DatabaseTask;
import com.teltetra.meetmeat.utils.asyntask.command.database.BaseDatabaseCommand;

import java.util.List;

public class ChatMessageGetCachedMsgTask extends DatabaseTask<Object, Void, List<EventCommentDto>> {

    private final int partyId;
    private final int eventId;

    public ChatMessageGetCachedMsgTask(Context context, int partyId, int eventId) {
        super(context);
        this.partyId = partyId;
        this.eventId = eventId;
        setDatabaseCommand(new ChatMessageGetCachedMsgCommand(context));
    }

    private class ChatMessageGetCachedMsgCommand extends BaseDatabaseCommand<Object, List<EventCommentDto>> {
        public ChatMessageGetCachedMsgCommand(Context context) {
            super(context);
        }

        @Override
        public List<EventCommentDto> executeDatabaseCommand(Object params) {
            MMADatabaseHelper databaseHelper = getDatabaseHelper();
            // Unlike the sibling tasks, this one takes the party id from the caller instead of
            // from the session.
            return databaseHelper.findAllChatMessage(partyId, eventId);
        }
    }
}
