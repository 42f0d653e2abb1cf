/*
 * Handles login and registration against the public REST endpoints. The CRUD URL and type-token
 * hooks of the base class return null, so only login and register are used here. BaseRepository
 * calls login when it needs a new session after a 401.
 */
package com.teltetra.meetmeat.repository;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.LoginDto;
import com.teltetra.meetmeat.repository.dto.LoginSuccessDto;
import com.teltetra.meetmeat.utils.http.HttpRequestUtils;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;

import java.io.IOException;

import org.apache.http.HttpResponse;

public class AccountRepository extends BaseRepository<LoginDto> {

    private final static String TAG = AccountRepository.class.getCanonicalName();

    public static class AccountAction {

        private static final String ACCOUNT_REGISTER_URL = "https://%s:%d/public/rest/1.0/meetme/registration";
        private static final String ACCOUNT_LOGIN_URL = "https://%s:%d/public/rest/1.0/login";

        public static String getAccountRegisterUrl() {
            return String.format(ACCOUNT_REGISTER_URL,"server.example",443);
        }
        public static String getAccountLoginUrl() {
            return String.format(ACCOUNT_LOGIN_URL,"server.example",443);
        }
    }

    public AccountRepository(Context context) {
        super(context);
    }

    @Override
    protected TypeToken getFindAllCollectionsTypeToken() {
        return null;
    }

    @Override
    protected String getAddURL(int partyId) {
        return null;
    }

    @Override
    protected String getFindAllURL(int partyId) {
        return null;
    }

    @Override
    protected String getDeleteURL(int partyId, int dtoId) {
        return null;
    }

    @Override
    protected String getFindByIdURL(int partyId, int contactId) {
        return null;
    }

    /**
     * Any exception, including IOException, is caught here, so every failure comes back as null
     * even though IOException is declared.
     */
    public LoginSuccessDto login(LoginDto elem) throws IOException {
        LoginSuccessDto dto = null;
        try {
            final HttpRequestUtils requestFactory = HttpRequestUtils.getInstance();
            // Calls the request helper directly with a null session id rather than
            // executePostRequest, so a 401 here never starts the base class re-login, which itself
            // calls this method.
            final HttpResponse httpResponse = requestFactory.executeSimplePostRequest(AccountAction.getAccountLoginUrl(), getGsonUtil().toJson(elem), 443, null);
            final ServerResponseDto serverResponseDto = requestFactory.readResponse(httpResponse);
            String responseString = serverResponseDto.getResponseString();
            // Parses the body without checking the status code, so an error body becomes whatever
            // Gson makes of it.
            dto = getGsonUtil().fromJson(responseString, LoginSuccessDto.class);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return dto;
    }

    public ServerResponseDto register(ContactDto elem){
        ServerResponseDto serverResponseDto = null;
        try {
            // Goes through executePostRequest, which sends the stored session id and turns network
            // and server errors into status codes; null is returned only if something outside
            // those handled errors throws, such as serialisation.
            serverResponseDto = executePostRequest(AccountAction.getAccountRegisterUrl(), getGsonUtil().toJson(elem));
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
        return serverResponseDto;
    }
}
