/*
 * Sends one chat comment for an event as a POST and parses the server's reply back into an
 * EventCommentDto. The task only installs a command in its base class. That command's callback
 * builds the URL from the party id it is handed plus the event id, turns the caller's first
 * execute argument into the JSON request body, and decodes the response. Unlike the two chat
 * update tasks, no database cache command is supplied here.
 */
package com.teltetra.meetmeat.task.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.EventCommentRepository;
import com.teltetra.meetmeat.repository.dto.EventCommentDto;
import com.teltetra.meetmeat.utils.GsonUtils;
import com.teltetra.meetmeat.utils.asyntask.DefaultNetworkTask;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandTemplateCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkTaskCommand;

public class ChatMessageSendTask extends DefaultNetworkTask<Object, Void, EventCommentDto> {
    private static final String TAG = ChatMessageSendTask.class.getCanonicalName();

    public ChatMessageSendTask(Context context,int eventId) {
        super(context, false);
        setNetworkCommand(new ChatMessageSendCommand(context,eventId));
    }

    /**
     * Keeps its own copy of eventId, so the URL always targets the event given to the task
     * constructor.
     */
    private class ChatMessageSendCommand extends NetworkTaskCommand<Object, EventCommentDto> {
        private final int eventId;

        public ChatMessageSendCommand(Context context,int eventId) {
            super(context);
            this.eventId = eventId;
        }

        @Override
        public NetworkCommandTemplateCallback getNetworkCommandTemplateCallback() {
            return new NetworkCommandCallback<Object, EventCommentDto>() {

                @Override
                public String getUrl(int partyId) {
                    return EventCommentRepository.EventCommentCRUD.getEventCommentAddUrl(partyId, eventId);
                }

                @Override
                public Object getExecuteData(Object... params) {
                    // The request here and the response in convert use the same date-converter
                    // Gson, so date fields are written and read by one registered converter.
                    Gson gson = GsonUtils.getRegisterDateConverterGson();

                    // Only the first argument is serialized and extra ones are ignored. A null
                    // array or a null first element fails with IllegalArgumentException before any
                    // JSON is produced.
                    if (params == null || params[0] == null) {
                        throw new IllegalArgumentException("SendMessageTask's EventCommentDto is null.");
                    }
                    return gson.toJson(params[0]);
                }

                @Override
                public EventCommentDto convert(String json) {
                    Gson gson = GsonUtils.getRegisterDateConverterGson();
                    return gson.fromJson(json, new TypeToken<EventCommentDto>() {
                    }.getType());
                }

                @Override
                public RestCallType getRestCallType() {
                    return RestCallType.Post;
                }
            };

        }
    }
}
