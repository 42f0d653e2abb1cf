/*
 * Contract for an HTTP command: set its callback first, run executeCall, then call
 * shutdownHttpClient to release the client.
 */
package com.teltetra.meetmeat.utils.asyntask.command;

import java.io.IOException;

import org.apache.http.HttpResponse;

public interface RestCallCommand <T, Params> {

	public HttpResponse executeCall(Params... executeParams) throws IOException;

	public void setRestCallTemplateCallback(NetworkCommandTemplateCallback<Params, T> networkCommandTemplateCallback);
	
	public void shutdownHttpClient();
}
