/*
 * Base for the app's screens: it keeps a session manager, checks login on every resume unless a
 * subclass opts out, and opens and closes an analytics session around each start and stop.
 */
package com.teltetra.meetmeat.activity;

import android.content.Context;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.flurry.android.FlurryAgent;
import com.teltetra.meetmeat.utils.session.SessionManager;

public class MeetMeAtBaseActivity extends SherlockFragmentActivity {
	private SessionManager sessionManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionManager = SessionManager.getSessionManager(this);
	}

	/**
	 * Subclasses return true to let onResume skip the login check, as RegisterActivity does.
	 */
	protected boolean skipCheckLogin() {
		return false;
	}

	/**
	 * Looks up the manager for the given context instead of returning the stored field.
	 */
	protected SessionManager getSessionManager(Context context) {
		return SessionManager.getSessionManager(context);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!skipCheckLogin()) {
			sessionManager.checkLogin();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the flurry session.
		FlurryAgent.onEndSession(this);
	}
}
