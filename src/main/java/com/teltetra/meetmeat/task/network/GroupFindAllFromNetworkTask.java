/*
 * Downloads all group accountability records for the user and caches them in the local database.
 * The constructor installs an inner command. Its callback builds the URL from the given party id,
 * sends no body and parses the JSON array into GroupAccountabilityDto objects with a plain Gson.
 * It then supplies a database command that passes that list to insertGroups. getRestCallType is
 * not overridden, so the callback's default call type is used. Like the contact task, it calls the
 * one-argument base constructor.
 */
package com.teltetra.meetmeat.task.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.GroupRepository;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.storage.MMADatabaseHelper;
import com.teltetra.meetmeat.utils.asyntask.DefaultNetworkTask;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandTemplateCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkTaskCommand;
import com.teltetra.meetmeat.utils.asyntask.command.database.BaseDatabaseCommand;
import com.teltetra.meetmeat.utils.asyntask.command.database.DatabaseCommand;

import java.util.List;

public class GroupFindAllFromNetworkTask
        extends DefaultNetworkTask<Object, Void, List<GroupAccountabilityDto>> {

    public GroupFindAllFromNetworkTask(Context context) {
        super(context);
        setNetworkCommand(new GroupFindAllTaskCommand(context));
    }


    private class GroupFindAllTaskCommand
            extends NetworkTaskCommand<Object, List<GroupAccountabilityDto>> {

        public GroupFindAllTaskCommand(Context context) {
            super(context);
        }

        @Override
        public NetworkCommandTemplateCallback getNetworkCommandTemplateCallback() {

            return new NetworkCommandCallback() {
                @Override
                public String getUrl(int userPartyId) {
                    return GroupRepository.GroupAccountabilityCRUD
                            .getFindAllGroupAccountability(userPartyId);
                }

                // no request data is needed; everything is encoded into the url
                @Override
                public Object getExecuteData(Object... triggeredData) {
                    return null;
                }

                @Override
                public List<GroupAccountabilityDto> convert(String json) {
                    // There is no date converter here, unlike the chat tasks, so any date fields
                    // follow Gson's default parsing.
                    Gson gson = new Gson();
                    return gson.fromJson(json,
                            new TypeToken<List<GroupAccountabilityDto>>() {}.getType());
                }

                @Override
                public DatabaseCommand getDatabaseCacheCommand() {
                    // The typed local fixes the command's input as the parsed List and its output
                    // as Boolean, matching what convert produces.
                    BaseDatabaseCommand<List<GroupAccountabilityDto>, Boolean>
                            databaseCacheCommand =
                            new BaseDatabaseCommand<List<GroupAccountabilityDto>, Boolean>(
                                    GroupFindAllTaskCommand.this.getContext()) {
                                @Override
                                public Boolean executeDatabaseCommand(
                                        List<GroupAccountabilityDto> groupAccountabilityDtos) {
                                    // The helper comes from BaseDatabaseCommand, whereas the
                                    // location task constructs its own MMADatabaseHelper.
                                    MMADatabaseHelper databaseHelper = getDatabaseHelper();
                                    // The Boolean from insertGroups becomes the command's result
                                    // unchanged.
                                    return databaseHelper.insertGroups(groupAccountabilityDtos);
                                }

                            };
                    return databaseCacheCommand;
                }

            };
        }
    }
}
