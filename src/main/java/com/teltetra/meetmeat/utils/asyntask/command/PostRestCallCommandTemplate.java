/*
 * Sends a POST request whose body is the text of the callback's execute data, with the session id,
 * and returns the raw response.
 */
package com.teltetra.meetmeat.utils.asyntask.command;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

public class PostRestCallCommandTemplate<Params> extends AbstractRestCallCommandTemplate<String, Params> {

	public PostRestCallCommandTemplate(Context context) {
		super(context);
	}

	private HttpPost getPostRequest(String url, String postData) {
		return getHttpRequestUtils().getPostRequest(url, postData, getSessionId());
	}

	private HttpResponse executeSimplePostRequest(Params... executeParams) throws IOException {
		HttpClient httpClient = getHttpClient(443);
		// getRequestData must return non-null here because toString is called on it; that text is
		// sent unchanged as the body.
		HttpPost postRequest = getPostRequest(getUrl(), getRequestData(executeParams).toString());
		return httpClient.execute(postRequest);
	}

	@Override
	public HttpResponse executeCall(Params... executeParams) throws IOException { 
		return executeSimplePostRequest(executeParams);
	}
}
