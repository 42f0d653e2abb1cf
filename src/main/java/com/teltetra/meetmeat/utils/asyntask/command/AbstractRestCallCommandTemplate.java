/*
 * Shared base for the GET, POST and DELETE commands. It holds the callback that supplies the URL
 * and request data, builds HTTP clients through HttpRequestUtils, and reads the session id and
 * party id from SessionManager.
 */
package com.teltetra.meetmeat.utils.asyntask.command;

import android.content.Context;

import com.teltetra.meetmeat.utils.http.HttpRequestUtils;
import com.teltetra.meetmeat.utils.session.SessionManager;

import org.apache.http.client.HttpClient;

public abstract class AbstractRestCallCommandTemplate<Result, Params> implements RestCallCommand<Result, Params>{

	private HttpRequestUtils httpRequestUtils;
	private HttpClient httpClient;
	private SessionManager sessionManager;
	
	private NetworkCommandTemplateCallback<Params, Result> networkCommandTemplateCallback;

	protected AbstractRestCallCommandTemplate(Context context) {
		this.httpRequestUtils = HttpRequestUtils.getInstance();
		this.sessionManager = SessionManager.getSessionManager(context);
	}

	/**
	 * Creates a new client on every call and keeps the latest one, which shutdownHttpClient
	 * closes, so that method needs this one to have run first.
	 */
	protected HttpClient getHttpClient(int httpPort) {
		httpClient = httpRequestUtils.getNewHttpClient(httpPort);
		return httpClient;
	}

	protected String getSessionId(){
		return sessionManager.getUserDetails().getSessionId();
	}
	
	/**
	 * Returns -1 when no party id is saved; a saved value that is not a decimal integer makes
	 * parseInt throw NumberFormatException.
	 */
	protected int getPartyId(){
		String savedPartyId = sessionManager.getUserDetails().getPartyId();
		return (savedPartyId != null) ? Integer.parseInt(savedPartyId) : -1;
	}

	@Override
	public void setRestCallTemplateCallback(NetworkCommandTemplateCallback<Params, Result> networkCommandTemplateCallback) {
		this.networkCommandTemplateCallback = networkCommandTemplateCallback;
	}

	public String getUrl() {
		if(networkCommandTemplateCallback == null){
			throw new IllegalStateException("Set " + NetworkCommandTemplateCallback.class.getSimpleName() + " Object first. Can not find request url.");
		}
		return networkCommandTemplateCallback.getUrl(getPartyId());
	}
	
	/**
	 * Returns null when no callback is set, whereas getUrl throws in that case.
	 */
	public Object getRequestData(Params... executeParams) {
		return (networkCommandTemplateCallback != null) ? networkCommandTemplateCallback.getExecuteData(executeParams) : null;
	}
	
	protected HttpRequestUtils getHttpRequestUtils() {
		return httpRequestUtils;
	}
	
	public void shutdownHttpClient(){
        httpClient.getConnectionManager().shutdown();
    }

    
}
