/*
 * Loads every contact saved locally for the signed-in user. The constructor installs an inner
 * command on the DatabaseTask. When the task runs, the command reads the party id from
 * SessionManager, converts it to an int and passes it to MMADatabaseHelper.findAllContact, whose
 * list becomes the task's result.
 */
package com.teltetra.meetmeat.task.database;

import android.content.Context;

import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.storage.MMADatabaseHelper;
import com.teltetra.meetmeat.utils.asyntask.DatabaseTask;
import com.teltetra.meetmeat.utils.asyntask.command.database.BaseDatabaseCommand;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.util.List;

public class ContactFindAllFromDatabaseTask extends DatabaseTask<Object, Void, List<ContactDto>> {

    public ContactFindAllFromDatabaseTask(Context context) {
        super(context);
        this.setDatabaseCommand(new ContactFindAllFromDatabaseCommand(context));
    }

    private class ContactFindAllFromDatabaseCommand extends BaseDatabaseCommand<Object, List<ContactDto>>{
        public ContactFindAllFromDatabaseCommand(Context context) {
            super(context);
        }

        @Override
        public List<ContactDto> executeDatabaseCommand(Object params) {
            // The id is read at execution, not at construction, so the session current when the
            // task runs decides whose contacts are loaded.
            String partyId = SessionManager.getSessionManager(ContactFindAllFromDatabaseTask.this.getContext()).getUserDetails().getPartyId();
            MMADatabaseHelper databaseHelper = getDatabaseHelper();
            // Integer.parseInt turns "42" into 42 but throws NumberFormatException for "abc",
            // ending the command before the helper is called.
            return databaseHelper.findAllContact(Integer.parseInt(partyId));
        }
    }
}
