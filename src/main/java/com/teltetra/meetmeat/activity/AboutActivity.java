/*
 * Shows the about screen: it only inflates activity_about on top of the shared base activity.
 */
package com.teltetra.meetmeat.activity;

import android.os.Bundle;

import com.teltetra.meetmeat.R;

public class AboutActivity extends MeetMeAtBaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
