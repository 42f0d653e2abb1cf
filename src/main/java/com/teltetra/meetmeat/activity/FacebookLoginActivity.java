/*
 * Signs the user in through Facebook and returns the Facebook user id and access token to the
 * calling activity. The login fragment opens the session; once it is open, either already at
 * creation or after a state change, a Graph "me" request fetches the user, and its callback sets
 * the result and finishes the activity.
 */
package com.teltetra.meetmeat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookActivity;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginFragment;
import com.teltetra.meetmeat.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FacebookLoginActivity extends FacebookActivity {

	private static final String TAG = FacebookLoginActivity.class.getCanonicalName();

	public static final String USER_ID = "user_id";
	public static final String ACCESS_TOKEN = "access_token";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_login);
		// The login fragment is added only when the layout has a container for it.
		if (findViewById(R.id.test_facebook_loginfragment) != null) {
			getSupportFragmentManager().beginTransaction().add(R.id.test_facebook_loginfragment, new LoginFragment())
			          .commit();
		}
		//cached user / session restored?, do auto go back to the main activity.
		if (Session.getActiveSession() != null && Session.getActiveSession().getState().equals(SessionState.OPENED)) {
			// A session already open at start skips the login UI and goes straight to the user
			// request.
			requestForUserAndBackToMain();
		}

	}

	@Override
	protected void onSessionStateChange(SessionState state, Exception exception) {
		super.onSessionStateChange(state, exception);
		if (state.isOpened()) {
			requestForUserAndBackToMain();
		}
	}

	private void requestForUserAndBackToMain() {
		Request request = Request.newMeRequest(getSession(), new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				// A failed request (no network, expired token) gives no user: back to the caller
				// without a result.
				if (user == null) {
					finish();
					return;
				}
				String oauthToken = Session.getActiveSession().getAccessToken();
				Date expires = Session.getActiveSession().getExpirationDate();
				Log.d(TAG, "Expires at :" + SimpleDateFormat.getDateTimeInstance().format(expires));

				// The launching intent is reused as result data, so its extras go back to the
				// caller along with the user id and token.
				Intent lastIntent = getIntent();
				if (lastIntent == null) {
					lastIntent = new Intent();
				}
				lastIntent.putExtra(USER_ID, user.getId());
				lastIntent.putExtra(ACCESS_TOKEN, oauthToken);
				setResult(MainActivity.RESULT_CODE_FOR_FACEBOOK, lastIntent);
				finish();
			}
		});
		// The request runs asynchronously; the activity ends only from the callback.
		Request.executeBatchAsync(request);

	}
}
