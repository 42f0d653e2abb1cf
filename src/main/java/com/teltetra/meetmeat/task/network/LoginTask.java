/*
 * Logs a user in with credentials the caller supplies as a LoginDto, posting them as JSON to the
 * account login URL and parsing the reply into a LoginSuccessDto. The task's input type is
 * LoginDto, so execute arguments reach getExecuteData already typed, and only the first is sent.
 * One Gson per callback handles both the request and the response.
 */
package com.teltetra.meetmeat.task.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.AccountRepository;
import com.teltetra.meetmeat.repository.dto.LoginDto;
import com.teltetra.meetmeat.repository.dto.LoginSuccessDto;
import com.teltetra.meetmeat.utils.asyntask.DefaultNetworkTask;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandTemplateCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkTaskCommand;

/**
 * Logs a user into our service
 */
public class LoginTask extends DefaultNetworkTask<LoginDto, Void, LoginSuccessDto> {


    public LoginTask(Context context) {
        // Uses the one-argument base constructor and does not clear the unauthorized listener,
        // unlike LoginAfterExpirationTask.
        super(context);

        setNetworkCommand(new LoginTaskCommand(context));
    }

    public static class LoginTaskCommand extends NetworkTaskCommand<LoginDto, LoginSuccessDto> {
        private static final String TAG = LoginTaskCommand.class.getCanonicalName();

        public LoginTaskCommand(Context context) {
            super(context);
        }


        @Override
        public NetworkCommandTemplateCallback getNetworkCommandTemplateCallback() {

            return new NetworkCommandCallback<LoginDto, LoginSuccessDto>() {

                private Gson gson = new Gson();

                @Override
                public String getUrl(int userPartyId) {

                    // The party id is ignored because the login URL does not depend on a logged-in
                    // user.
                    return AccountRepository.AccountAction.getAccountLoginUrl();
                }

                @Override
                public Object getExecuteData(LoginDto... loginDtos) {

                    // A null array or a call with no arguments is rejected with
                    // IllegalArgumentException. When several LoginDto arguments are passed, only
                    // the first is used.
                    if (loginDtos == null || loginDtos.length == 0) {
                        throw new IllegalArgumentException(
                                "LoginDto should not be null or empty when login.");
                    }
                    //convert loginDto to json
                    LoginDto loginDto = loginDtos[0];
                    return gson.toJson(loginDto);
                }

                @Override
                public LoginSuccessDto convert(String json) {
                    return gson.fromJson(json, new TypeToken<LoginSuccessDto>() {}.getType());
                }

                @Override
                public RestCallType getRestCallType() {
                    return RestCallType.Post;
                }
            };
        }
    }
}
