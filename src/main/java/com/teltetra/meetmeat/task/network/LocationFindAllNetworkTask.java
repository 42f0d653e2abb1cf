/*
 * Loads every known location of a user from the server with a GET and writes the list to the local
 * database. The task only installs a command. That command's callback derives the URL from the
 * party id, sends no body, parses the JSON array into KnownLocationDto objects and returns a
 * database command that inserts them. The command class is static, so it holds no link to the task
 * and reaches a context only through its own getContext. Unlike the other cache commands in these
 * tasks, the insert builds a fresh MMADatabaseHelper instead of calling getDatabaseHelper.
 */
package com.teltetra.meetmeat.task.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.KnownLocationRepository;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.storage.MMADatabaseHelper;
import com.teltetra.meetmeat.utils.asyntask.DefaultNetworkTask;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandTemplateCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkTaskCommand;
import com.teltetra.meetmeat.utils.asyntask.command.database.BaseDatabaseCommand;
import com.teltetra.meetmeat.utils.asyntask.command.database.DatabaseCommand;

import java.util.List;

/**
 * An Async task that Calls the MeetMeAt API to find all the Known Locations for a User
 * This Async Task will also save information to the database if the call was successful
 */
public class LocationFindAllNetworkTask
        extends DefaultNetworkTask<Object, Void, List<KnownLocationDto>> {

    public LocationFindAllNetworkTask(Context context) {
        super(context);
        setNetworkCommand(new KnownLocationFindTaskCommand(context));

    }


    private static class KnownLocationFindTaskCommand
            extends NetworkTaskCommand<Object, List<KnownLocationDto>> {
        public KnownLocationFindTaskCommand(Context context) {
            super(context);
        }

        @Override
        public NetworkCommandTemplateCallback getNetworkCommandTemplateCallback() {

            // The callback is fully typed, so convert and getDatabaseCacheCommand declare
            // List<KnownLocationDto> types directly, unlike the raw callbacks in the contact and
            // group tasks.
            NetworkCommandCallback<Object, List<KnownLocationDto>>
                    callback =
                    new NetworkCommandCallback<Object, List<KnownLocationDto>>() {

                        @Override
                        public String getUrl(int userPartyId) {

                            // The party id is the only input; the list is scoped to that user by
                            // the URL alone.
                            return KnownLocationRepository.KnowLocationCRUD.getFindAllLocationURL(userPartyId);
                        }

                        //since it's a GET request then we will not need to generate some data
                        @Override
                        public Object getExecuteData(Object... triggeredData) {
                            return null;
                        }

                        @Override
                        public List<KnownLocationDto> convert(String json) {

                            // A new Gson is built on each conversion, and no date converter is
                            // registered, so any date fields use Gson's defaults.
                            return new Gson().fromJson(json,
                                    new TypeToken<List<KnownLocationDto>>() {}.getType());
                        }

                        @Override
                        public RestCallType getRestCallType() {
                            // GET is declared explicitly, which matches the absent request body.
                            return RestCallType.Get;
                        }

                        @Override
                        public DatabaseCommand<List<KnownLocationDto>, Boolean> getDatabaseCacheCommand() {
                            BaseDatabaseCommand<List<KnownLocationDto>, Boolean>
                                    databaseCacheCommand =
                                    new BaseDatabaseCommand<List<KnownLocationDto>, Boolean>(
                                            KnownLocationFindTaskCommand.this.getContext()) {

                                        @Override
                                        public Boolean executeDatabaseCommand(
                                                List<KnownLocationDto> knownLocationDtoList) {
                                            MMADatabaseHelper databaseHelper =
                                                    new MMADatabaseHelper(
                                                            KnownLocationFindTaskCommand.this
                                                                    .getContext());
                                            // Returns the Boolean from insertKnowLocations as the
                                            // command's result; an empty list is passed through as
                                            // it is.
                                            return databaseHelper.insertKnowLocations(knownLocationDtoList);
                                        }
                                    };
                            return databaseCacheCommand;
                        }

                    };

            return callback;
        }
    }
}
