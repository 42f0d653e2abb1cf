/*
 * Loads every known location saved locally for the signed-in user. The constructor installs an
 * inner command. When the task runs, the command obtains the database helper, reads the party id
 * from SessionManager and returns the list that MMADatabaseHelper.findAllLocation builds for that
 * parsed id.
 */
package com.teltetra.meetmeat.task.database;

import android.content.Context;

import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.storage.MMADatabaseHelper;
import com.teltetra.meetmeat.utils.asyntask.DatabaseTask;
import com.teltetra.meetmeat.utils.asyntask.command.database.BaseDatabaseCommand;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.util.List;

public class LocationFindAllDatabaseTask extends DatabaseTask<Object, Void, List<KnownLocationDto>> {

    public LocationFindAllDatabaseTask(Context context) {
        super(context);
        this.setDatabaseCommand(new LocationFindAllDatabaseCommand(context));
    }

    private class LocationFindAllDatabaseCommand extends BaseDatabaseCommand<Object, List<KnownLocationDto>>{
        public LocationFindAllDatabaseCommand(Context context) {
            super(context);
        }

        @Override
        public List<KnownLocationDto> executeDatabaseCommand(Object params) {
            MMADatabaseHelper databaseHelper = getDatabaseHelper();
            // The session is consulted on each run, so a different signed-in user between runs
            // changes which rows come back.
            String partyId = SessionManager.getSessionManager(LocationFindAllDatabaseTask.this.getContext()).getUserDetails().getPartyId();
            // The id is parsed with Integer.parseInt, so a non-numeric stored id throws
            // NumberFormatException before the location query runs.
            return databaseHelper.findAllLocation(Integer.parseInt(partyId));
        }
    }
}
