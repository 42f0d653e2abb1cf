/*
 * Fetches all groups saved locally for the signed-in user as GroupAccountabilityDto objects. The
 * constructor installs an inner command on the DatabaseTask. On execution, the command gets the
 * party id from SessionManager, parses it to an int and returns whatever
 * MMADatabaseHelper.findAllGroups produces for that id.
 */
package com.teltetra.meetmeat.task.database;

import android.content.Context;

import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.storage.MMADatabaseHelper;
import com.teltetra.meetmeat.utils.asyntask.DatabaseTask;
import com.teltetra.meetmeat.utils.asyntask.command.database.BaseDatabaseCommand;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.util.List;

public class GroupFindAllFromDatabaseTask extends DatabaseTask<Object, Void, List<GroupAccountabilityDto>> {

    public GroupFindAllFromDatabaseTask(Context context) {
        super(context);
        this.setDatabaseCommand(new GroupFindAllFromDatabaseCommand(context));
    }

    private class GroupFindAllFromDatabaseCommand extends BaseDatabaseCommand<Object, List<GroupAccountabilityDto>>{
        public GroupFindAllFromDatabaseCommand(Context context) {
            super(context);
        }

        @Override
        public List<GroupAccountabilityDto> executeDatabaseCommand(Object params) {
            // The inner class reaches the outer task's context through
            // GroupFindAllFromDatabaseTask.this to look up the session, and it repeats the lookup
            // on every run.
            String partyId = SessionManager.getSessionManager(GroupFindAllFromDatabaseTask.this.getContext()).getUserDetails().getPartyId();
            MMADatabaseHelper databaseHelper = getDatabaseHelper();
            // A party id that is not a decimal number makes parseInt throw NumberFormatException
            // here, so findAllGroups is never reached.
            return databaseHelper.findAllGroups(Integer.parseInt(partyId));
        }
    }
}
