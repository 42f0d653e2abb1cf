/*
 * Shows a screen that saves one Google address, passed in the launching intent, as a favourite
 * known location for the signed-in user. onCreate reads and type-checks the intent extra before
 * building the layout, and setupUI then fills the name field with the address summary. The save
 * button starts a background task that writes the location through the repository. Cancel finishes
 * with no result set. The task finishes the activity with RESULT_OK on success and RESULT_CANCELED
 * on failure or exception, so the caller can tell whether a location was added.
 */
package com.teltetra.meetmeat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.KnownLocationRepository;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.repository.dto.google.GoogleAddressDto;
import com.teltetra.meetmeat.utils.asyntask.MMAAsyncTask;

import java.io.Serializable;

public class LocationFindProcessSaveActivity extends MeetMeAtBaseActivity {
	
	/**
	 * Intent extra key under which the caller must put a GoogleAddressDto; a missing value or any
	 * other type makes onCreate throw.
	 */
	public static final String BUNDLE_KEY_PLACE = "BUNDLE_KEY_PLACE";
	
	private Button cancelBtn;
	private Button saveBtn;
	private EditText locationEditText;
	private GoogleAddressDto googlePlaceToSave;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so a bad intent throws before any UI is built, and so setupUI
		// can rely on googlePlaceToSave being set.
		extratPlaceToSave();
		setContentView(R.layout.activity_location_find_process_save);
		setupUI();
	}

	
	/////////////////////////////////////////////////
	// Region Helper Methods
	private void extratPlaceToSave() {
		Intent intent = getIntent();
		if ( intent == null ||
				intent.getSerializableExtra(BUNDLE_KEY_PLACE) == null ) {
			throw new RuntimeException("intent or google place to save is null.");
		}
		
		// The null check above reads through getSerializableExtra; this reads the same key through
		// the extras bundle and then requires the exact DTO type.
		Serializable placeToSave = intent.getExtras().getSerializable(BUNDLE_KEY_PLACE);
		if ( placeToSave instanceof GoogleAddressDto ) {
			googlePlaceToSave = (GoogleAddressDto) placeToSave;
		}
		else {
			throw new IllegalArgumentException("GoogleAddressDto object expected.");
		}
	}
	
	
	/**
	 * Initialise the UI controls and set the action listeners. 
	 */
	private void setupUI() {
		locationEditText = (EditText) findViewById(R.id.savelocation_edit);
		cancelBtn = (Button) findViewById(R.id.savelocation_cancel_btn);
		saveBtn = (Button) findViewById(R.id.savelocation_save_btn);
		
		assert googlePlaceToSave != null;
		// The summary is only a suggested name; the user may edit it, and whatever the field holds
		// when the task runs becomes the saved name.
		locationEditText.setText(googlePlaceToSave.getAddressSummary());
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SaveGooglePlaceAsynTask(LocationFindProcessSaveActivity.this).execute(googlePlaceToSave);
			}
		});
	}
	// end Region Helper Methods
	/////////////////////////////////////////////////
	
	
	
	
	/////////////////////////////////////////////////
	// Region Save Google Place Asyn Task
	/**
	 * Save a google place to the known locations list.
	 * 
	 */
	private class SaveGooglePlaceAsynTask extends MMAAsyncTask<GoogleAddressDto, Void, KnownLocationDto> {

		public SaveGooglePlaceAsynTask(Context context) {
			super(context);
		}

		@Override
		protected KnownLocationDto myBackgroundTask(GoogleAddressDto... params) throws Exception {
			// Only the first parameter is used; the save click handler passes exactly one address.
			GoogleAddressDto googleAddress = params[0];
			KnownLocationDto knownLocation = new KnownLocationDto();
			knownLocation.setGoogleAddressDto(googleAddress);
			
			String partyId = LocationFindProcessSaveActivity.this.getSessionManager(getContext()).getUserDetails().getPartyId();
			assert partyId != null : partyId;
			// The session holds the party id as a string, so it is parsed back to an int here; a
			// non-numeric value makes parseInt throw NumberFormatException out of this method.
			knownLocation.setPartyId(Integer.parseInt(partyId));
			knownLocation.setFavourite(true);
			knownLocation.setName(locationEditText.getText().toString());
			
			KnownLocationRepository repository = new KnownLocationRepository(getContext());
			// The repository returns the stored object, which replaces the locally built one as
			// the task result.
			knownLocation = repository.add(knownLocation, KnownLocationDto.class);
			
			return knownLocation;
		}
		
		@Override
		protected boolean onSuccess(KnownLocationDto result) {
			super.onSuccess(result);
			// Success and the two failure paths all finish the activity; only the result code
			// differs.
			LocationFindProcessSaveActivity.this.setResult(RESULT_OK);
			LocationFindProcessSaveActivity.this.finish();
			return true;
		}
		
		@Override
		protected boolean onFailed(KnownLocationDto result) {
			super.onFailed(result);
			LocationFindProcessSaveActivity.this.setResult(RESULT_CANCELED);
			LocationFindProcessSaveActivity.this.finish();
			return true;
		}
		
		@Override
		protected boolean onException(Exception ex) {
			super.onException(ex);
			LocationFindProcessSaveActivity.this.setResult(RESULT_CANCELED);
			LocationFindProcessSaveActivity.this.finish();
			return true;
		}
	}
	// end Region Save Google Place Asyn Task
	/////////////////////////////////////////////////
}
