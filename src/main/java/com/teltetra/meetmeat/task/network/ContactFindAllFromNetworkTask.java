/*
 * Downloads the signed-in user's full contact list and stores it locally under that user. The
 * command's callback builds the URL from the party id it is given, sends no body and parses the
 * JSON array with a plain Gson that has no date converter. It also supplies a database command.
 * That command reads the party id again from the SessionManager, so stored rows are keyed by the
 * session user rather than by the id passed to getUrl. The task uses the one-argument base
 * constructor, unlike the chat tasks.
 */
package com.teltetra.meetmeat.task.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.utils.asyntask.DefaultNetworkTask;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandTemplateCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkTaskCommand;
import com.teltetra.meetmeat.utils.asyntask.command.database.BaseDatabaseCommand;
import com.teltetra.meetmeat.utils.asyntask.command.database.DatabaseCommand;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.util.List;

public class ContactFindAllFromNetworkTask extends DefaultNetworkTask<Object, Void, List<ContactDto>> {

    public ContactFindAllFromNetworkTask(Context context) {
        super(context);
        setNetworkCommand(new ContactFindAllTaskCommand(context));
    }

    private class ContactFindAllTaskCommand extends NetworkTaskCommand<Object, List<ContactDto>> {

        public ContactFindAllTaskCommand(Context context) {
            super(context);
        }

        @Override
        public NetworkCommandTemplateCallback getNetworkCommandTemplateCallback() {

            return new NetworkCommandCallback() {
                @Override
                public String getUrl(int userPartyId) {
                    return ContactRepository.ContactCRUD.getFindAllContact(userPartyId);
                }

                @Override
                public Object getExecuteData(Object... triggeredData) {
                    return null;
                }

                @Override
                public Object convert(String json) {
                    // A plain Gson is used here, so any date fields in ContactDto are parsed with
                    // Gson's defaults rather than the registered converter the chat tasks use.
                    Gson gson = new Gson();
                    return gson.fromJson(json, new TypeToken<List<ContactDto>>() {
                    }.getType());
                }

                @Override
                public DatabaseCommand getDatabaseCacheCommand() {
                    BaseDatabaseCommand<List<ContactDto>, Boolean> databaseCommand = new BaseDatabaseCommand<List<ContactDto>, Boolean>(ContactFindAllTaskCommand.this.getContext()) {

                        @Override
                        public Boolean executeDatabaseCommand(List<ContactDto> contactDtoList) {
                            SessionManager sessionManager = SessionManager.getSessionManager(ContactFindAllTaskCommand.this.getContext());
                            // The session keeps the party id as a String, for example "42", which
                            // Integer.parseInt turns into 42. A value that is not a whole decimal
                            // number makes parseInt throw NumberFormatException before anything is
                            // inserted.
                            String partyId = sessionManager.getUserDetails().getPartyId();
                            return getDatabaseHelper().insertContacts(contactDtoList,Integer.parseInt(partyId));
                        }
                    };
                    return databaseCommand;
                }
            };
        }
    }

}
