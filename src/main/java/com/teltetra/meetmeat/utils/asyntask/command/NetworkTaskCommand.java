/*
 * Executes one REST call for a background task. The callback chosen in the constructor decides the
 * HTTP method, URL, request data, result conversion and optional database caching. execute sends
 * the request through a GET, POST or DELETE command and turns 401 and 5xx replies into exceptions.
 * It then converts the body to Result, passes it to the cache command if there is one, and always
 * shuts the HTTP client down.
 */
package com.teltetra.meetmeat.utils.asyntask.command;

import android.content.Context;

import com.teltetra.meetmeat.repository.exception.BadServerResponseException;
import com.teltetra.meetmeat.repository.exception.UnAuthorizedException;
import com.teltetra.meetmeat.utils.asyntask.command.database.DatabaseCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public abstract class NetworkTaskCommand<Params, Result> implements NetworkCallCommand<Params, Result>, NetworkCallTemplate{

	private final static String TAG = NetworkTaskCommand.class.getCanonicalName();
	
	private Context context;
	
	private NetworkCommandTemplateCallback<Params, Result> networkCommandTemplateCallback;
	private RestCallCommand restCallCommand;
	
	/**
	 * The subclass's getNetworkCommandTemplateCallback runs here, before the subclass's own field
	 * initialisers, so it must not rely on them, and it must return non-null.
	 */
	public NetworkTaskCommand(Context context) {
		this.context = context;
		setNetworkCommandTemplateCallback(getNetworkCommandTemplateCallback());
	}

	/**
	 * The callback's getRestCallType picks which command template wraps it; calling this again
	 * replaces both the command and the callback.
	 */
	public void setNetworkCommandTemplateCallback(NetworkCommandTemplateCallback<Params, Result> networkCommandTemplateCallback) {
		RestCallCommand restCommand = null;
		switch (networkCommandTemplateCallback.getRestCallType()) {
		case Get:
			restCommand = new GetRestCallCommandTemplate<Params>(getContext());
			break;
		case Post:
			restCommand = new PostRestCallCommandTemplate<Params>(getContext());
			break;
        case Delete:
            restCommand = new DeleteRestCallCommandTemplate<Params>(getContext());
            break;
		default:
			break;
		}
		
		restCommand.setRestCallTemplateCallback(networkCommandTemplateCallback);
		
		this.restCallCommand = restCommand;
		this.networkCommandTemplateCallback = networkCommandTemplateCallback;
	}
	
	@Override
	public Result execute(Params... params) throws IOException{
		Result result = null;
		try{
			HttpResponse response = restCallCommand.executeCall(params);
			// Only non-200 codes reach the error check. A 401 throws UnAuthorizedException and a
			// 503 throws BadServerResponseException, while a 404, for example, returns normally
			// and conversion goes on.
			if(response.getStatusLine().getStatusCode() != 200){
				dealWithErrorResponse(response);
			}
			result = networkCommandTemplateCallback.convert(readContentFromResponse(response));
			DatabaseCommand databaseCacheCommand = networkCommandTemplateCallback.getDatabaseCacheCommand();
			if(databaseCacheCommand != null){
				databaseCacheCommand.executeDatabaseCommand(result);
			}
		}finally{
			// Runs on success and on every exception, so each call's client is shut down.
			restCallCommand.shutdownHttpClient();
		}
		return result;

	}

    /**
	 * Throws custom exceptions for unauthorized and server error responses
	 */
	private void dealWithErrorResponse(HttpResponse response) throws IOException {
        int statusCode = response.getStatusLine().getStatusCode();
        String responseString = readContentFromResponse(response);

        if(statusCode == HttpStatus.SC_UNAUTHORIZED){
            throw new UnAuthorizedException(responseString);
        }

		if(statusCode >= 500){
			throw new BadServerResponseException(statusCode, responseString);
		}
	}

	/**
	 * Lines are joined without separators, so "a\nb" becomes "ab". Read errors are printed and
	 * thrown, so a body that breaks off is never converted.
	 */
	private String readContentFromResponse(HttpResponse httpResponse) throws IOException {
		StringBuilder sb = new StringBuilder();
        InputStream inputStream = null;
		try {
			// The body is decoded with the platform default charset; an IllegalStateException here
			// is printed and an empty string is returned.
			inputStream = httpResponse.getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String s;
			
			while ((s = bufferedReader.readLine()) != null) {
				sb.append(s);
			}

		} catch (IllegalStateException e) {
            e.printStackTrace();
		} catch (IOException e) {
            e.printStackTrace();
            throw e;
		}

		return sb.toString();
	}

    protected Context getContext() {
		return context;
	}
}
