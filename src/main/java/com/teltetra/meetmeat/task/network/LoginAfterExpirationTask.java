/*
 * Logs the stored user back in after the session has expired, rebuilding the login request from
 * what the SessionManager holds rather than from caller input. The callback posts to the account
 * login URL and ignores both the party id and any execute arguments. It parses the reply into a
 * LoginSuccessDto using the same Gson instance that wrote the request. The constructor clears the
 * unauthorized listener before installing the command.
 */
package com.teltetra.meetmeat.task.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.AccountRepository;
import com.teltetra.meetmeat.repository.dto.LoginDto;
import com.teltetra.meetmeat.repository.dto.LoginSuccessDto;
import com.teltetra.meetmeat.utils.Utils;
import com.teltetra.meetmeat.utils.asyntask.DefaultNetworkTask;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkCommandTemplateCallback;
import com.teltetra.meetmeat.utils.asyntask.command.NetworkTaskCommand;
import com.teltetra.meetmeat.utils.session.SessionManager;
import com.teltetra.meetmeat.utils.session.User;

/**
 * Calls a Login for the user after their session has expired
 */
public class LoginAfterExpirationTask
        extends DefaultNetworkTask<Object, Void, LoginSuccessDto> {


    public LoginAfterExpirationTask(Context context) {
        super(context, false);
        // A 401 on the re-login itself must not start another re-login.
        setOnUnauthorizedExceptionListener(null);

        setNetworkCommand(new LoginAfterExpirationTaskCommand(context));
    }

    public static class LoginAfterExpirationTaskCommand
            extends NetworkTaskCommand<Object, LoginSuccessDto> {
        private static final String TAG = LoginAfterExpirationTaskCommand.class.getCanonicalName();

        public LoginAfterExpirationTaskCommand(Context context) {
            super(context);
        }

        @Override
        public NetworkCommandTemplateCallback getNetworkCommandTemplateCallback() {

            return new NetworkCommandCallback() {

                // One Gson exists per callback instance and is shared by getExecuteData and
                // convert.
                Gson gson = new Gson();

                @Override
                public String getUrl(int userPartyId) {
                    // The login URL is fixed, and userPartyId is ignored; the user is identified
                    // by the request body instead.
                    return AccountRepository.AccountAction.getAccountLoginUrl();
                }

                @Override
                public Object getExecuteData(Object... triggeredData) {

                    //get Login from session manager
                    SessionManager sessionManager = SessionManager.getSessionManager(LoginAfterExpirationTaskCommand.this.getContext());
                    // triggeredData is never read, because the request depends only on the
                    // session. The stored account name and password must therefore already be
                    // present there.
                    User userDto = sessionManager.getUserDetails();

                    LoginDto loginDto = new LoginDto();
                    loginDto.setUsername(userDto.getAccountName());
                    // The session's stored password value goes into the token field, and the next
                    // line marks it as hashed, so no plain password is rebuilt here.
                    loginDto.setPasswordToken(userDto.getPassword());
                    loginDto.setHashedPassword(true);
                    loginDto.setPlatform(LoginDto.MobilePlatform.android);
                    // Utils.getOsVersion is wrapped in String.valueOf, so whatever type it returns
                    // is stored in the DTO as text.
                    loginDto.setOsVersion(String.valueOf(Utils.getOsVersion(LoginAfterExpirationTaskCommand.this.getContext())));
                    loginDto.setPushString(Utils.getPushNotificationString(LoginAfterExpirationTaskCommand.this.getContext()));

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
