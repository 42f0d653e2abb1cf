/*
 * Sends a GET request built from the callback's URL, the callback's execute data as parameters,
 * and the session id, and returns the raw response.
 */
package com.teltetra.meetmeat.utils.asyntask.command;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class GetRestCallCommandTemplate<Params> extends AbstractRestCallCommandTemplate<Map<String, String>, Params> {

	public GetRestCallCommandTemplate(Context context) {
		super(context);
	}

	private HttpGet getGetRequest(String url, Map<String, String> params){
		return getHttpRequestUtils().getGetRequest(url, params, getSessionId());
	}

	private HttpResponse executeSimpleGetRequest(Params... executeParams) throws IOException {
		HttpClient httpClient = getHttpClient(443);
		// The execute data is cast to Map<String, String>, so it must be such a map or null; a
		// non-Map object throws ClassCastException here.
		HttpGet getRequest = getGetRequest(getUrl(), (Map<String, String>)getRequestData(executeParams));
		return httpClient.execute(getRequest);
	}

	@Override
	public HttpResponse executeCall(Params... executeParams) throws IOException {
		return executeSimpleGetRequest(executeParams);
	}
}
