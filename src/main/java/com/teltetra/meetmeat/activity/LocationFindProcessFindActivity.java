/*
 * Lets the user search for a place with Google Place autocomplete, see it marked on a map, and
 * pass it on to a save screen. The adapter's filter queries GoogleAddressRepository on the
 * filter's worker thread, biased by the GPS position that setupMapView stores through Utils under
 * the CURRENT_LOCATION keys. Picking a suggestion starts a details query task whose success stores
 * the place in placeDetails, enables the save button and moves the single map marker. Save
 * launches LocationFindProcessSaveActivity with placeDetails, and an OK result from it closes this
 * activity with RESULT_OK too.
 */
package com.teltetra.meetmeat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.googleapi.GooglePlaceAutocompleteResponse;
import com.teltetra.meetmeat.googleapi.PlacePrediction;
import com.teltetra.meetmeat.repository.GoogleAddressRepository;
import com.teltetra.meetmeat.repository.dto.google.GoogleAddressDto;
import com.teltetra.meetmeat.repository.dto.google.GooglePlaceAutoCompleteQueryDto;
import com.teltetra.meetmeat.repository.dto.google.GooglePlaceDetailsResponseDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.GPSTracker;
import com.teltetra.meetmeat.utils.StringUtils;
import com.teltetra.meetmeat.utils.Utils;
import com.teltetra.meetmeat.utils.asyntask.MMAAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class LocationFindProcessFindActivity extends MapActivity {

	/**
	 * Request code that onActivityResult matches for the save screen.
	 */
	private static final int REQUEST_CODE_PLACE_TO_SAVE = 0x0001;

	private final static String TAG = LocationFindProcessFindActivity.class.getCanonicalName();

	// ui states
	private AutoCompleteTextView locationAutoComplete;
	private Button saveButton;
	private Button backButton;
	private MapView locationMapView;

	// logics
	private GoogleAddressDto placeDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_find_process_search);
		setupUI();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConnectionDetector connectionDetector = ConnectionDetector.getConnectionDetector(this);
		// Checked on every resume, not only at creation, so the alert reappears each time the
		// activity returns to the foreground offline.
		if (!connectionDetector.isConnectingToInternet()) {
			// no internet, offer the wifi settings.
			AlertDialogManager.showWifiSettingAlert(this);
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; no route is drawn here.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the save request is handled; a non-OK result just logs and leaves this screen open
		// for another search.
		switch (requestCode) {
		case REQUEST_CODE_PLACE_TO_SAVE:
			if (resultCode == RESULT_OK) {
				//place saved, close current activity.
				setResult(RESULT_OK);
				finish();
			} else {
				Log.i(TAG, "save place failed.");
			}
		}
	}

	// -----------------------------------------------------------logics
	// and utils--------------------------------------

	private void setupUI() {
		locationAutoComplete = (AutoCompleteTextView) findViewById(R.id.autocomplete_location);
		saveButton = (Button) findViewById(R.id.btn_save_place);
		backButton = (Button) findViewById(R.id.btn_back);
		locationMapView = (MapView) findViewById(R.id.mapview_location);

		// logics
		locationAutoComplete.setAdapter(new GoogleAddressAutoCompleteAdapter(this, 0));
		locationAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter's current list, which publishResults fills with
				// PlacePrediction objects.
				Object item = locationAutoComplete.getAdapter().getItem(position);
				if (item instanceof PlacePrediction) {
					PlacePrediction prediction = (PlacePrediction) item;

					String reference = prediction.getReference();
					GoogleAddressDetailsQueryTask queryTask = new GoogleAddressDetailsQueryTask(
							LocationFindProcessFindActivity.this);
					// The details query takes the prediction's reference, not its description.
					queryTask.execute(reference);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard so the map and its new marker are visible.
					imm.hideSoftInputFromWindow(locationAutoComplete.getWindowToken(), 0);
				}
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LocationFindProcessFindActivity.this,
				                           LocationFindProcessSaveActivity.class);
				// placeDetails stays null until a details query has succeeded; the save button is
				// enabled in that query's onSuccess.
				intent.putExtra("BUNDLE_KEY_PLACE", placeDetails);
				startActivityForResult(intent, REQUEST_CODE_PLACE_TO_SAVE);
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without setting a result.
				finish();
			}
		});

		//set up the map.
		setupMapView();
	}

	private void setupMapView() {
		//setup map.
		locationMapView.setBuiltInZoomControls(true);
		// Fixed zoom level 15, set whether or not a location is available.
		locationMapView.getController().setZoom(15);
		GPSTracker locationTracker = new GPSTracker(this);
		if (locationTracker.canGetLocation()) {
			double latitude = locationTracker.getLatitude();
			double longitude = locationTracker.getLongitude();
			Log.d(TAG, "latitude:" + latitude + ", longitude:" + longitude);
			// The position is stored as strings so the autocomplete filter can bias queries toward
			// it; without a fix nothing new is stored.
			Utils.putValue(this, "CURRENT_LOCATION_LATITUDE", String.valueOf(latitude));
			Utils.putValue(this, "CURRENT_LOCATION_LONGITUDE", String.valueOf(longitude));

			// GeoPoint takes integer microdegrees, so each stored string is parsed and multiplied
			// by 1e6, e.g. latitude 51.5 becomes 51500000; the int cast truncates toward zero.
			GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(Utils.getValue(this,
			                                                                          "CURRENT_LOCATION_LATITUDE",
			                                                                          "0")) * 1e6), (int) (
					                                                 Double.parseDouble(Utils.getValue(this,
					                                                                                   "CURRENT_LOCATION_LONGITUDE",
					                                                                                   "0")) * 1e6));
			locationMapView.getController().animateTo(geoPoint);
		}
	}

	private void addMark(double latitude, double longitude) {

		GeoPoint geoPoint = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));

		// All overlays are cleared before the new one is added, so at most one marker is shown
		// however many places are picked.
		List<Overlay> mapOverlays = locationMapView.getOverlays();

		GoogleMapMarkerItemizedOverlay itemizedOverlay = new GoogleMapMarkerItemizedOverlay(getResources().getDrawable(
				R.drawable.mark_red), this);
		OverlayItem overlayItem = new OverlayItem(geoPoint, "", "");
		itemizedOverlay.addOverlay(overlayItem);

		// add geo point
		mapOverlays.clear();
		mapOverlays.add(itemizedOverlay);
		locationMapView.getController().animateTo(geoPoint);
	}

	// ------------------------------------------------------class
	// starts--------------------------------------------
	private class GoogleAddressDetailsQueryTask extends MMAAsyncTask<String, Void, GooglePlaceDetailsResponseDto> {

		public GoogleAddressDetailsQueryTask(Context context) {
			super(context);
		}

		@Override
		protected GooglePlaceDetailsResponseDto myBackgroundTask(String... params) throws Exception {

			// Throws instead of querying when no reference was passed.
			if (params == null || params[0] == null) {
				throw new RuntimeException("query to get google address details's reference should not be null.");
			}

			GoogleAddressRepository googleAddressRepository = new GoogleAddressRepository(
					LocationFindProcessFindActivity.this);

			return googleAddressRepository.getGooglePlaceDetails(params[0]);
		}

		@Override
		protected boolean onSuccess(GooglePlaceDetailsResponseDto googlePlaceDetailsResponseDto) {

			// The result is applied only when the base onSuccess reports it has not already
			// processed it.
			boolean processed = super.onSuccess(googlePlaceDetailsResponseDto);
			if (!processed) {
				saveButton.setEnabled(true);
				placeDetails = googlePlaceDetailsResponseDto.getPlaceDetails();
				// Coordinates arrive as strings; Double.parseDouble throws NumberFormatException
				// if either is not numeric.
				addMark(Double.parseDouble(placeDetails.getLatitude()), Double.parseDouble(placeDetails.getLongitude()));
				processed = true;
			}
			return processed;
		}
	}

	/**
	 * Holds the current Google predictions; the filter replaces them on each typed query.
	 */
	private static class GoogleAddressAutoCompleteAdapter extends ArrayAdapter<PlacePrediction>
			implements Filterable {

		private static final String TAG = "GoogleAddressAutoCompleteAdapter";
		private final int textViewResourceId;
		private final LayoutInflater layoutInflater;

		public GoogleAddressAutoCompleteAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			this.textViewResourceId = textViewResourceId;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates the platform one-line dropdown row only when no recycled row is passed;
				// its root is a TextView, so the cast below holds.
				convertView = layoutInflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
			}
			TextView textView = (TextView) convertView;
			PlacePrediction item = getItem(position);
			String address = item.getDescription();
			textView.setText(address);
			return convertView;
		}

		@Override
		public Filter getFilter() {
			Log.d(TAG, "getFilter called");

			Filter filter = new Filter() {
				public static final int CONSTANTS_ADDRESS_SHORTEN_LENGTH = 60;

				@Override
				protected Filter.FilterResults performFiltering(CharSequence constraint) {

					// performFiltering runs on the filter's worker thread, so the blocking
					// repository call is made here; a null constraint or no response yields an
					// empty list rather than null.
					List<PlacePrediction> jsonList = null;
					if (constraint != null) {
						GooglePlaceAutoCompleteQueryDto queryDto = new GooglePlaceAutoCompleteQueryDto(
								constraint.toString());
						String curLatitude = Utils.getValue(getContext(), "CURRENT_LOCATION_LATITUDE", "0");
						String curLongitude = Utils.getValue(getContext(), "CURRENT_LOCATION_LONGITUDE",
						                                     "0");
						// The stored "0" default means no position has been saved, so the query is
						// sent without a location bias.
						if (!StringUtils.stringEquals(curLatitude, "0") && !StringUtils.stringEquals(curLongitude, "0")) {
							queryDto.setLocation(Double.parseDouble(curLatitude), Double.parseDouble(curLongitude));
						}

						GoogleAddressRepository googleAddressRepository = new GoogleAddressRepository(getContext());
						GooglePlaceAutocompleteResponse suggestedPlace = googleAddressRepository.getSuggestedPlace(queryDto);

						if (suggestedPlace != null) {
							jsonList = suggestedPlace.getPredictionList();
						}
					}

					if (jsonList == null) {
						jsonList = new ArrayList<PlacePrediction>();
					}

					// Assign the data to the FilterResults
					FilterResults filterResults = new FilterResults();
					filterResults.values = jsonList;
					filterResults.count = jsonList.size();
					return filterResults;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// publishResults runs on the UI thread; the adapter's list is cleared and
					// refilled with the new predictions in order.
					clear();
					for (PlacePrediction entryPerAddress : (List<PlacePrediction>) results.values) {
						Log.d(TAG, "add:" + results.values.toString());
						add(entryPerAddress);
					}
					// An empty result invalidates the data set, and any other count notifies a
					// change.
					if (results.count > 0) {
						notifyDataSetChanged();
					} else {
						notifyDataSetInvalidated();
					}
				}

				// Supplies the prediction's description as the text placed in the field when a
				// suggestion is picked, and an empty string for null.
				@Override
				public CharSequence convertResultToString(Object resultValue) {
					// override this method to display a readable result
					// in the AutocompleteTextView when clicked

					return resultValue == null ? "" : ((PlacePrediction) resultValue).getDescription();
				}
			};

			return filter;
		}
	}
}
