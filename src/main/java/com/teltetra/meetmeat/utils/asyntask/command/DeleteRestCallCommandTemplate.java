/*
 * Sends an authenticated DELETE request to the callback's URL and returns the raw response, with
 * no request body.
 */
package com.teltetra.meetmeat.utils.asyntask.command;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;

public class DeleteRestCallCommandTemplate<Params> extends AbstractRestCallCommandTemplate<Void, Params> {

	public DeleteRestCallCommandTemplate(Context context) {
		super(context);
	}

	protected HttpDelete getDeleteRequest(String url, String authenticationKey) {
		return getHttpRequestUtils().getDeleteRequest(url, authenticationKey);
	}
	
	/**
	 * Uses a fresh client on port 443 and the session id as the authentication key; executeParams
	 * are accepted but not read.
	 */
	protected HttpResponse executeSimpleDeleteRequest(Params... executeParams) throws IOException {
		HttpClient httpClient = getHttpClient(443);
		HttpDelete deleteRequest = getDeleteRequest(getUrl(), getSessionId());
		return httpClient.execute(deleteRequest);
	}

	@Override
	public HttpResponse executeCall(Params... executeParams) throws IOException {
		return executeSimpleDeleteRequest(executeParams);
	}

	/**
	 * Throws because a delete sends no body; the delete path above never calls it.
	 */
	@Override
	public Object getRequestData(Params... executeParams) {
		throw new IllegalStateException("You should not call this method in delete request.");
	}

}
