/*
 * Carries one server reply: its body text, the session id taken from a cookie, and the status code
 * stored as decimal text. readResponse in HttpRequestUtils fills it through the setters, and
 * isSuccessful derives success from the stored status.
 */
package com.teltetra.meetmeat.utils.http;

import com.teltetra.meetmeat.utils.StringUtils;

import org.apache.http.HttpStatus;

public class ServerResponseDto {

	private String mResponseString;
	private String mSessionId;
	private String mStatusCode;

	
	public ServerResponseDto() {
	}

	public ServerResponseDto(String responseString, String sessionId) {
		this.mResponseString = responseString;
		this.mSessionId = sessionId;
	}

	/**
	 * Stores the int as text, so 404 becomes "404", the same form readResponse uses.
	 */
	public ServerResponseDto(int status, String responseString) {
		this.mStatusCode = String.valueOf(status);
		this.mResponseString = responseString;
	}

	public String getResponseString() {
		return mResponseString;
	}

	public void setResponseString(String responseString) {
		this.mResponseString = responseString;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void setSessionId(String sessionId) {
		this.mSessionId = sessionId;
	}

	public String getStatusCode() {
		return mStatusCode;
	}

	public void setStatusCode(String statusCode) {
		this.mStatusCode = statusCode;
	}

	/**
	 * Compares the stored text with "200", so only an exact 200 counts as success; other 2xx codes
	 * do not.
	 */
	public boolean isSuccessful(){
		return StringUtils.stringEquals(getStatusCode(),String.valueOf(HttpStatus.SC_OK));
	}
		
	@Override
	public String toString() {
		return "ServerResponseDto [mResponseString=" + mResponseString + ", mSessionId=" + mSessionId + ", mStatusCode="
				+ mStatusCode + ", mSuccessful=" + isSuccessful() + "]";
	}


}
