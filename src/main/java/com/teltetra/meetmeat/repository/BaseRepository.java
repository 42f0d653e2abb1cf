package com.teltetra.meetmeat.repository;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.dto.BaseDto;
import com.teltetra.meetmeat.repository.dto.LoginDto;
import com.teltetra.meetmeat.repository.dto.LoginSuccessDto;
import com.teltetra.meetmeat.repository.exception.BadServerResponseException;
import com.teltetra.meetmeat.repository.exception.UnAuthorizedException;
import com.teltetra.meetmeat.utils.GsonDateTimeDeserializer;
import com.teltetra.meetmeat.utils.GsonDateTimeSerializer;
import com.teltetra.meetmeat.utils.Utils;
import com.teltetra.meetmeat.utils.http.HttpRequestUtils;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * BaseRepository. Abstract class of data repository (CRUD Operation), for any data type extend from BaseDto
 * Basic method :
 * <p/>
 * {@link #getOneById}
 * {@link #findAll}
 * {@link #deleteById}
 * {@link #add}
 * <p/>
 * protected ServerResponseDto executePostRequest(String path, String params):
 * execute post http request
 * <p/>
 * protected ServerResponseDto executeGetRequest(String url, Map<String, String> params, int port):
 * execute http GET request
 * protected ServerResponseDto readResponse(HttpResponse httpResponse)
 * read the http response and return it as a ServerResponseDto
 */
public abstract class BaseRepository<T extends BaseDto> {
    private final static String TAG = BaseRepository.class.getCanonicalName();
    /**
     * Status code set when an IOException prevents any server reply or cuts it short. The
     * response string then holds the exception message.
     */
    public static final String STATUS_CODE_NETWORK_FAILURE = "-1";

    private HttpRequestUtils requestFactory = HttpRequestUtils.getInstance();
    private Gson mGsonUtil;
    private SessionManager mSessionManager;
    private final Context context;
    // True while the one retry after a re-login runs: a 401 on it does not log in again.
    private boolean retryingAfterReLogin;

    /**
     * Return the Create URL for the repository
     */
    protected abstract String getAddURL(int partyId);

    /**
     * Return the FindAll URL for the repository
     */
    protected abstract String getFindAllURL(int partyId);

    /**
     * Return the FindById URL for the repository
     */
    protected abstract String getFindByIdURL(int partyId, int id);

    /**
     * Return the DeleteById URL for the repository
     */
    protected abstract String getDeleteURL(int partyId, int id);

    /**
     * Return The Type Token for findAll Response
     */
    protected abstract TypeToken getFindAllCollectionsTypeToken();

    /**
     * The session manager is fetched once. Party id and session id are read from it on every
     * request, so values stored by a re-login reach later and retried requests.
     */
    public BaseRepository(Context context) {
        super();
        mSessionManager = SessionManager.getSessionManager(context);
        this.context = context;
    }

    /**
     * Execute HTTP Get Method with HttpGet Request using the default port
     */
    protected ServerResponseDto executeGetRequest(String url,
                                                  Map<String, String> params) {
        return executeGetRequest(url, params, 443);
    }

    /**
     * Execute HTTP Get Method with HttpGet Request using the given port
     */
    protected ServerResponseDto executeGetRequest(String url,
                                                  Map<String, String> params, int port) {
        HttpResponse httpResponse;
        ServerResponseDto serverResponseDto = new ServerResponseDto();
        try {
            httpResponse = requestFactory.executeSimpleGetRequest(url, params, port, getSessionId());
            serverResponseDto = this.readResponse(httpResponse);
        } catch (IOException e) {
            e.printStackTrace();
            // A network failure yields status "-1" with the exception message.
            serverResponseDto.setStatusCode(STATUS_CODE_NETWORK_FAILURE);
            serverResponseDto.setResponseString(e.getMessage());
        } catch (UnAuthorizedException e) {
            // After a 401, when a session is logged in and re-login succeeds, the same request is
            // sent again, once, and its result returned. When no session is logged in, status
            // becomes "401". When re-login fails, or the retry gets 401 too, the response is
            // returned with no status set.
            if (!retryingAfterReLogin && loginUsingProfile(serverResponseDto, e)) {
                retryingAfterReLogin = true;
                serverResponseDto = executeGetRequest(url, params, port);
                retryingAfterReLogin = false;
            } else {
                Log.e(TAG, e.getMessage());
            }
        } catch (BadServerResponseException e) {
            e.printStackTrace();
            // The server's status code and detail message are copied so callers see the real HTTP
            // outcome.
            serverResponseDto.setStatusCode(String.valueOf(e.getStatusCode()));
            serverResponseDto.setResponseString(e.getDetailMessage());
        }

        return serverResponseDto;
    }

    /**
     * Execute HTTP Delete Method with HttpDelete Request using the default port
     *
     * @param url URL requested
     */
    protected ServerResponseDto executeDeleteRequest(String url) {
        HttpResponse httpResponse;
        ServerResponseDto serverResponseDto = new ServerResponseDto();
        try {
            // Same outcome rules as executeGetRequest, always on port 443.
            httpResponse = requestFactory.executeSimpleDeleteRequest(url, 443, getSessionId());
            serverResponseDto = this.readResponse(httpResponse);
        } catch (IOException e) {
            e.printStackTrace();
            serverResponseDto.setStatusCode(STATUS_CODE_NETWORK_FAILURE);
            serverResponseDto.setResponseString(e.getMessage());
        } catch (UnAuthorizedException e) {
            if (!retryingAfterReLogin && loginUsingProfile(serverResponseDto, e)) {
                retryingAfterReLogin = true;
                serverResponseDto = executeDeleteRequest(url);
                retryingAfterReLogin = false;
            } else {
                Log.e(TAG, e.getMessage());
            }
        } catch (BadServerResponseException e) {
            e.printStackTrace();
            serverResponseDto.setStatusCode(String.valueOf(e.getStatusCode()));
            serverResponseDto.setResponseString(e.getDetailMessage());
        }
        return serverResponseDto;
    }

    /**
     * Execute HTTP Post Method with HttpPost Request using elem parameter as post request param
     * on the default port
     *
     * @param path  URL requested
     * @param elem  Post param
     */
    protected ServerResponseDto executePostRequest(String path, String elem) {
        ServerResponseDto serverResponseDto = new ServerResponseDto();
        HttpResponse httpResponse;
        try {
            // Same outcome rules as executeGetRequest, always on port 443.
            httpResponse = requestFactory.executeSimplePostRequest(path, elem, 443, getSessionId());
            serverResponseDto = this.readResponse(httpResponse);
        } catch (IOException e) {
            e.printStackTrace();
            serverResponseDto.setStatusCode(STATUS_CODE_NETWORK_FAILURE);
            serverResponseDto.setResponseString(e.getMessage());
        } catch (UnAuthorizedException e) {
            if (!retryingAfterReLogin && loginUsingProfile(serverResponseDto, e)) {
                retryingAfterReLogin = true;
                serverResponseDto = executePostRequest(path, elem);
                retryingAfterReLogin = false;
            } else {
                Log.e(TAG, e.getMessage());
            }
        } catch (BadServerResponseException e) {
            e.printStackTrace();
            serverResponseDto.setStatusCode(String.valueOf(e.getStatusCode()));
            serverResponseDto.setResponseString(e.getDetailMessage());
        }
        return serverResponseDto;
    }

    /**
     * Read the http response and return it as a ServerResponseDto
     */
    protected ServerResponseDto readResponse(HttpResponse httpResponse) throws BadServerResponseException, UnAuthorizedException, IOException{
        return requestFactory.readResponse(httpResponse);
    }

    /**
     * Returns null on any unsuccessful response. clazz is needed because T is erased at runtime.
     */
    public T getOneById(int id, Class<T> clazz) {
        T remoteDto = null;
        String requestURL = getFindByIdURL(getPartyId(), id);
        ServerResponseDto serverResponseDto = executeGetRequest(requestURL, null);
        if (serverResponseDto != null && serverResponseDto.isSuccessful()) {
            String responseString = serverResponseDto.getResponseString();
            remoteDto = getGsonUtil().fromJson(responseString, clazz);
        }

        return remoteDto;
    }

    /**
     * Returns an empty list when the request fails. The subclass TypeToken supplies the element
     * type that List<T> loses to erasure.
     */
    public List<T> findAll(Class<T> clazz) {
        List<T> restResponse = new ArrayList<T>();
        ServerResponseDto serverResponseDto = executeGetRequest(getFindAllURL(getPartyId()), null);
        if (serverResponseDto != null && serverResponseDto.isSuccessful()) {
            String responseString = serverResponseDto.getResponseString();
            TypeToken collectionsTypeToken = getFindAllCollectionsTypeToken();
            restResponse = getGsonUtil().fromJson(responseString, collectionsTypeToken.getType());
        }
        return restResponse;
    }

    /**
     * True only when the server reports success.
     */
    public boolean deleteById(int id) {
        ServerResponseDto serverResponseDto = executeDeleteRequest(getDeleteURL(getPartyId(), id));
        if (serverResponseDto != null && serverResponseDto.isSuccessful()) {
            return true;
        }
        return false;
    }

    public T add(T dto, Class<T> clazz) {
        T remoteDto = null;
        final Gson gson = getGsonUtil();
        String jsonOfDto = gson.toJson(dto);
        ServerResponseDto serverResponseDto = executePostRequest(getAddURL(getPartyId()), jsonOfDto);
        if (serverResponseDto != null && serverResponseDto.isSuccessful()) {
            String responseString = serverResponseDto.getResponseString();
            remoteDto = gson.fromJson(responseString, clazz);
        }
        return remoteDto;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * The party id is stored as a string in the session and parsed on every call. A non-numeric
     * value throws NumberFormatException.
     */
    protected int getPartyId() {
        return Integer.parseInt(mSessionManager.getUserDetails().getPartyId());
    }

    protected String getSessionId() {
        return mSessionManager.getUserDetails().getSessionId();
    }

    /**
     * Gson is built lazily once per repository. Date fields are written by GsonDateTimeSerializer
     * and read by GsonDateTimeDeserializer.
     */
    protected Gson getGsonUtil() {
        if (mGsonUtil == null) {
            GsonBuilder jsonBuilder = new GsonBuilder();
            jsonBuilder.registerTypeAdapter(Date.class, new GsonDateTimeSerializer());
            jsonBuilder.registerTypeAdapter(Date.class, new GsonDateTimeDeserializer());
            mGsonUtil = jsonBuilder.create();
        }
        return mGsonUtil;
    }

    /**
     * Logs in again with the stored account name and password token, marked as already hashed,
     * plus device id and push string. The session is recreated from the reply only when it carries
     * an authorization token. Returns true only in that case.
     */
    private boolean loginUsingProfile(ServerResponseDto serverResponseDto, UnAuthorizedException e) {
        if (mSessionManager.isLoggedIn()) {
            final LoginDto dto = new LoginDto();
            dto.setUsername(mSessionManager.getUserDetails().getAccountName());
            dto.setPasswordToken(mSessionManager.getUserDetails().getPassword());
            dto.setHashedPassword(true);
            dto.setDeviceId(Utils.getDeviceId(context));
            dto.setPlatform(LoginDto.MobilePlatform.android);
            dto.setPushString(Utils.getPushNotificationString(context));
            // AccountRepository.login does not go through executePostRequest, so an unauthorized
            // reply here ends as null rather than another re-login.
            final AccountRepository accountRepository = new AccountRepository(context);
            LoginSuccessDto loginSuccessDto = null;
            try {
                loginSuccessDto = accountRepository.login(dto);
            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e(TAG, "Not handled relogin without network connnection");
            }
            if (loginSuccessDto != null && loginSuccessDto.getAuthorizationToken() != null) {
                mSessionManager.createLoginSession(loginSuccessDto.getUsername(), loginSuccessDto.getPasswordToken(), loginSuccessDto.getPartyId().toString(), loginSuccessDto.getAuthorizationToken());
                return true;
            }
        } else {
            serverResponseDto.setStatusCode("401");
            serverResponseDto.setResponseString(e.getMessage());
        }
        return false;
    }
}
