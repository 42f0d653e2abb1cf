/*
 * Fetches every chat comment of one event from the server and supplies a database command that
 * stores them locally. The constructor records eventId before building the command. The inner,
 * non-static command reads eventId from the enclosing task when its callback builds the list URL
 * with the party id. No request body is sent. The JSON array is parsed into a List of
 * EventCommentDto with the date-converter Gson. getRestCallType is not overridden, so the
 * callback's own default call type applies.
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
import com.teltetra.meetmeat.utils.asyntask.command.NetworkTaskCommand;
import com.teltetra.meetmeat.utils.asyntask.command.database.BaseDatabaseCommand;
import com.teltetra.meetmeat.utils.asyntask.command.database.DatabaseCommand;

import java.util.List;

public class ChatMessageUpdateAllTask extends DefaultNetworkTask<Object, Void, List<EventCommentDto>> {

    /**
     * Read by the inner command's callback through the enclosing task instance, not copied into
     * the command.
     */
    private final int eventId;

    public ChatMessageUpdateAllTask(Context context, int eventId) {
        super(context, false);
        this.eventId = eventId;
        setNetworkCommand(new ChatMessageUpdateCommand(context));
    }

    private class ChatMessageUpdateCommand extends NetworkTaskCommand<Object, List<EventCommentDto>> {
        public ChatMessageUpdateCommand(Context applicationContext) {
            super(applicationContext);
        }

        @Override
        public NetworkCommandCallback getNetworkCommandTemplateCallback() {
            return new NetworkCommandCallback<Object, List<EventCommentDto>>() {
                @Override
                public String getUrl(int userPartyId) {
                    return EventCommentRepository.EventCommentCRUD.getEventCommentListUrl(userPartyId, eventId);
                }

                @Override
                public Object getExecuteData(Object... triggeredData) {
                    // The list request carries no body; the event and party ids travel in the URL
                    // only.
                    return null;
                }

                @Override
                public List<EventCommentDto> convert(String json) {
                    Gson gson = GsonUtils.getRegisterDateConverterGson();
                    // The anonymous TypeToken keeps the generic List element type, so Gson builds
                    // EventCommentDto items rather than untyped maps.
                    return gson.fromJson(json, new TypeToken<List<EventCommentDto>>() {
                    }.getType());
                }

                @Override
                public DatabaseCommand getDatabaseCacheCommand() {
                    return new BaseDatabaseCommand<List<EventCommentDto>, Boolean>(ChatMessageUpdateCommand.this.getContext()) {

                        @Override
                        public Boolean executeDatabaseCommand(List<EventCommentDto> eventCommentDtos) {
                            MMADatabaseHelper databaseHelper = getDatabaseHelper();
                            return databaseHelper.insertChatMessage(eventCommentDtos);
                        }
                    };
                }
            };
        }
    }
}
