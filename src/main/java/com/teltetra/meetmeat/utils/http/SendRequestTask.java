/*
 * An AsyncTask typed to take HTTP requests in the background and yield a string; its background
 * step returns null.
 */
package com.teltetra.meetmeat.utils.http;

import android.os.AsyncTask;

import org.apache.http.client.methods.HttpRequestBase;

public class SendRequestTask extends AsyncTask<HttpRequestBase, Integer, String> 
{

	@Override
	protected String doInBackground(HttpRequestBase... request) {
		return null;
	}

}
