/*
 * Builds Apache HttpClient requests for a server that keeps sessions in a JSESSIONID cookie, runs
 * them, and turns the replies into ServerResponseDto objects. Each executeSimple method makes a
 * fresh client through getNewHttpClient for the given HTTPS port, builds its request with the
 * matching get helper and returns the raw HttpResponse. Callers then pass that response to
 * readResponse, which reads the body through readContentFromResponse and either returns a DTO
 * carrying the session id from Set-Cookie or throws by status. One instance with no fields is
 * shared through getInstance.
 */
package com.teltetra.meetmeat.utils.http;

import android.util.Log;

import com.teltetra.meetmeat.repository.exception.BadServerResponseException;
import com.teltetra.meetmeat.repository.exception.UnAuthorizedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class HttpRequestUtils {

	private static final String TAG = HttpRequestUtils.class
			.getCanonicalName();
	/**
	 * Created by the first getInstance call and returned to every later caller.
	 */
	private static HttpRequestUtils self;
	/**
	 * Used for both the connect timeout and the socket read timeout, in milliseconds.
	 */
	public static final int TIMEOUT_EIGHT_SECONDS = 8000;
	private static final String CONTENT_TYPE_APPLICATION_JSON = "application/json";

	private HttpRequestUtils() {
	}

	public static HttpRequestUtils getInstance() {
		if (self == null) {
			self = new HttpRequestUtils();
		}
		return self;
	}

	/**
	 * The port applies only to https; plain http is registered on 80. ThreadSafeClientConnManager
	 * lets one client serve concurrent requests.
	 */
	public HttpClient getNewHttpClient(int port) {
		DefaultHttpClient client;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			params.setParameter("charset", "UTF-8");
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpConnectionParams.setConnectionTimeout(params,
					TIMEOUT_EIGHT_SECONDS);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT_EIGHT_SECONDS);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, port));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// A setup failure falls back to a plain DefaultHttpClient, which has neither the
			// 8-second timeouts nor the custom https port.
			client = new DefaultHttpClient();
		}

		return client;
	}

	public HttpDelete getDeleteRequest(String uri, String sessionId) {
		HttpDelete deleteRequest = new HttpDelete(uri);
		deleteRequest.setHeader("Cookie", "JSESSIONID=" + sessionId);
		return deleteRequest;
	}

	public HttpGet getGetRequest(String uri, Map<String, String> params,
			String sessionId) {
		StringBuilder queryParams = new StringBuilder(uri);
		String queryString;
		// Entries are appended as key=value& in the map's iteration order, with no encoding, and
		// the last character is then cut: {a=1, b=2} gives uri?a=1&b=2, while an empty map appends
		// "?" and cuts it again, leaving uri unchanged.
		if (params != null) {
			queryParams.append("?");
			Set<String> keySet = params.keySet();
			for (String key : keySet) {
				String value = params.get(key);
				queryParams.append(key);
				queryParams.append("=");
				queryParams.append(value);
				queryParams.append("&");
			}
			queryString = queryParams
					.substring(0, queryParams.length() - 1);

		} else {
			// With null params the uri is used as given.
			queryString = queryParams.toString();
		}

		HttpGet getRequest = new HttpGet(queryString);

		// A null session id sends no Cookie header.
		if (sessionId != null) {
			getRequest.setHeader("Cookie", "JSESSIONID=" + sessionId);
		}

		return getRequest;
	}

	public HttpPost getPostRequest(String uri, String jsonObject,
			String sessionId) {
		HttpPost postRequest = new HttpPost(uri);
		// The charset header is separate from Content-Type; the entity below also sets its own
		// content type.
		postRequest.addHeader("charset", HTTP.UTF_8);
		postRequest.addHeader(HTTP.CONTENT_TYPE, CONTENT_TYPE_APPLICATION_JSON);
		if (sessionId != null) {
			postRequest.setHeader("Cookie", "JSESSIONID=" + sessionId);
		}
		try {
			// StringEntity encodes the JSON text as UTF-8 bytes; on UnsupportedEncodingException
			// the error is logged and the request is returned without a body.
			StringEntity jsonEntity = new StringEntity(jsonObject, HTTP.UTF_8);
			jsonEntity.setContentType(CONTENT_TYPE_APPLICATION_JSON);
			postRequest.setEntity(jsonEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Log.e(TAG, "error in parsing the json object:" + e.getMessage());
		}
		return postRequest;
	}
	
	
	/**
	 * Only 200 returns normally and records a session id. The body is read on every path. 401
	 * throws UnAuthorizedException. Every other code, other 2xx included, throws
	 * BadServerResponseException, and codes of 500 and up are also logged. A body that breaks off
	 * throws its IOException.
	 */
	public ServerResponseDto readResponse(HttpResponse response)
			throws UnAuthorizedException, BadServerResponseException, IOException {
		ServerResponseDto serverResponseDto = new ServerResponseDto();
		int statusCode = response.getStatusLine().getStatusCode();
		serverResponseDto.setStatusCode(String.valueOf(statusCode));
		if (statusCode == HttpStatus.SC_OK) {
			// Only the first Set-Cookie header is read. Example: "JSESSIONID=abc; Path=/" splits
			// at ";" to "JSESSIONID=abc", and the text after the first "=" gives abc; a value with
			// no "=" is kept whole, since indexOf gives -1 and the substring starts at 0.
			Header cookie = response.getFirstHeader("Set-Cookie");
			if (cookie != null) {
				String cookieValue = cookie.getValue().split(";")[0];
				String sessionId = cookieValue.substring(
						cookieValue.indexOf("=") + 1, cookieValue.length());
				serverResponseDto.setSessionId(sessionId);
			}
			serverResponseDto.setResponseString(readContentFromResponse(
					response));
			return serverResponseDto;
		} else {
			// The body is read before throwing so that the exception carries the server's message.
			String errorMessage = readContentFromResponse(response);
			if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
				throw new UnAuthorizedException(errorMessage);
			} else {
				if (statusCode >= 500) {
					Log.e(TAG, errorMessage);
				}
				throw new BadServerResponseException(statusCode, errorMessage);
			}
		}

	}

	
	/**
	 * Lines are joined with no separator, so line breaks in the body are lost. It decodes with the
	 * platform default charset. A read error is thrown, not taken as the end of the body; a reply
	 * without a body (a 204, for example) reads as empty.
	 */
	public String readContentFromResponse(HttpResponse response) throws IOException {
		StringBuilder responseStringBuilder = new StringBuilder();
		InputStream content;
		if (response.getEntity() == null) {
			return "";
		}
		try {
			content = response.getEntity().getContent();
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(content));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				responseStringBuilder.append(line);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return responseStringBuilder.toString();
	}
	
	public HttpResponse executeSimpleDeleteRequest(String url,int port,String sessionID) throws IOException{
		// A new client per call, so connections are not pooled across calls.
		HttpClient httpClient = getNewHttpClient(port);
		HttpDelete deleteRequest=getDeleteRequest(url,sessionID);
		return httpClient.execute(deleteRequest);
	}
	
	public HttpResponse executeSimpleGetRequest(String url,Map<String,String> params,int port,String sessionID) throws IOException{
		HttpClient httpClient = getNewHttpClient(port);
		HttpGet getRequest=getGetRequest(url,params,sessionID);
		return httpClient.execute(getRequest);
	}
	public HttpResponse executeSimplePostRequest(String url,String content,int port,String sessionID) throws IOException{
		HttpClient httpClient = getNewHttpClient(port);
		
		HttpPost postRequest=getPostRequest(url,content,sessionID);
		HttpContext context =null;
		return httpClient.execute(postRequest,context);
	}
}
