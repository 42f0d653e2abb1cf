/*
 * Fetches only those chat comments of one event that follow a given time, and caches them in the
 * local database. Both eventId and lastChatMessageTime are final and fixed at construction, so
 * polling with a later time needs a new task. The callback sends no body, issues a GET and parses
 * the JSON array with the date-converter Gson. It also supplies a database command that passes the
 * list to insertChatMessage, the same store the full-list task writes to.
 */
package com.teltetra.meetmeat.task.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.EventCommentRepository;
import com.teltetra.meetmeat.repository.dto.EventCommentDto;
import com.teltetra.meetmeat.storage.MMADatabaseHelper;
import com.teltetra.meetmeat.utils.GsonUtils;
import com.teltetra.meetmeat.utils.asyntask.DefaultNetworkTask;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandTemplateCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkTaskCommand;
import com.teltetra.meetmeat.utils.asyntask.command.database.BaseDatabaseCommand;
import com.teltetra.meetmeat.utils.asyntask.command.database.DatabaseCommand;

import java.util.List;

public class ChatMessageUpdateNewTask extends DefaultNetworkTask<Object, Void, List<EventCommentDto>> {

    private final int eventId;
    /**
     * Passed unchanged into the find-new URL together with eventId and the party id handed to
     * getUrl.
     */
    private final long lastChatMessageTime;

    public ChatMessageUpdateNewTask(Context context, int eventId, long lastChatMessageTime) {
        super(context, false);
        this.eventId = eventId;
        this.lastChatMessageTime = lastChatMessageTime;
        setNetworkCommand(new ChatMessageUpdateNewCommand(context));
    }

    private class ChatMessageUpdateNewCommand
            extends NetworkTaskCommand<Object, List<EventCommentDto>> {
        public ChatMessageUpdateNewCommand(Context applicationContext) {
            super(applicationContext);
        }

        @Override
        public NetworkCommandTemplateCallback getNetworkCommandTemplateCallback() {
            // The callback is raw-typed, so convert and getDatabaseCacheCommand are declared with
            // Object and raw types. The value convert returns is still the List built by the
            // TypeToken below.
            NetworkCommandCallback callback = new NetworkCommandCallback() {
                @Override
                public String getUrl(int userPartyId) {
                    return EventCommentRepository.EventCommentCRUD
                            .getEventCommentFindNewUrl(userPartyId, eventId, lastChatMessageTime);
                }

                @Override
                public Object getExecuteData(Object... triggeredData) {
                    return null;
                }

                @Override
                public Object convert(String json) {
                    Gson gson = GsonUtils.getRegisterDateConverterGson();
                    return gson.fromJson(json, new TypeToken<List<EventCommentDto>>() {
                    }.getType());
                }

                @Override
                public DatabaseCommand getDatabaseCacheCommand() {
                    // The typed local gives the anonymous command its List input and Boolean
                    // output even though the method's declared return type is raw.
                    DatabaseCommand<List<EventCommentDto>, Boolean> databaseCommand =
                            new BaseDatabaseCommand<List<EventCommentDto>, Boolean>(ChatMessageUpdateNewCommand.this.getContext()) {

                                @Override
                                public Boolean executeDatabaseCommand(List<EventCommentDto> eventCommentDtos) {
                                    MMADatabaseHelper databaseHelper = getDatabaseHelper();
                                    return databaseHelper.insertChatMessage(eventCommentDtos);
                                }
                            };
                    return databaseCommand;
                }

                @Override
                public RestCallType getRestCallType() {
                    // GET is declared explicitly here, while the full-list chat task leaves the
                    // call type to the callback's default.
                    return RestCallType.Get;
                }
            };

            return callback;
        }
    }
}
