/*
 * Shows one saved location on a Google map and lets the user delete it. onCreate reads a
 * KnownLocationDto from the "known_locations" intent extra, fills in the title and buttons, then
 * centres a single red marker on its coordinates at zoom 18. Delete first asks for confirmation.
 * It then removes the location through KnownLocationRepository on a background thread while a
 * progress dialog is shown, and closes the screen.
 */
package com.teltetra.meetmeat.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.KnownLocationRepository;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.ConnectionDetector;

import java.util.List;

public class DisplayLocationDetailsGoogleMap extends MapActivity {

	private static final String TAG = DisplayLocationDetailsGoogleMap.class.getCanonicalName();

	private KnownLocationDto mKnowLocation;
	private TextView mLocationTitleTv;
	private Button mBackBtn, mDeleteBtn;

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_location_details_google_map);
		// Order matters: setupUI needs the location for its title, and showLocations needs the
		// MapView that setupUI looks up.
		getKnownLocationFromIntent();
		setupUI();
		showLocations();
	}

	/**
	 * Required by MapActivity; it returns false because no route is drawn on this map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	private void showLocations() {

		String latitude = mKnowLocation.getGoogleAddressDto().getLatitude();
		String longitude = mKnowLocation.getGoogleAddressDto().getLongitude();

		// Coordinates are stored as strings; a value that cannot be parsed throws
		// NumberFormatException here.
		double lat = Double.parseDouble(latitude);
		double lon = Double.parseDouble(longitude);

		// GeoPoint takes integer microdegrees and the cast truncates, e.g. latitude "48.2082"
		// becomes 48208200.
		GeoPoint geoPoint = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));

		List<Overlay> mapOverlays = mMapView.getOverlays();
		GoogleMapMarkerItemizedOverlay markerOverlay = new GoogleMapMarkerItemizedOverlay(
				getResources().getDrawable(R.drawable.mark_red), this);
		OverlayItem overlayitem = new OverlayItem(geoPoint, "", "");
		markerOverlay.addOverlay(overlayitem);
		mapOverlays.add(markerOverlay);

		MapController mc = mMapView.getController();
		mc.animateTo(geoPoint);
		mc.setZoom(18);

		mMapView.invalidate();
	}

	// get the Location from the Intent
	private void getKnownLocationFromIntent() {

		Intent intent = getIntent();
		// When the extra is missing, mKnowLocation stays null, and setupUI and showLocations both
		// dereference it, so callers must supply it.
		if ((intent != null) && (intent.getSerializableExtra("known_locations") != null)) {

			mKnowLocation = (KnownLocationDto) intent.getSerializableExtra("known_locations");
		}
	}

	private void setupUI() {
		mLocationTitleTv = (TextView) findViewById(R.id.googlemap_details_location_title);
		mLocationTitleTv.setText(mKnowLocation.getName());

		mBackBtn = (Button) findViewById(R.id.googlemap_details_back);
		mDeleteBtn = (Button) findViewById(R.id.googlemap_details_delete);

		mMapView = (MapView) findViewById(R.id.googlemap_details_mapview);

		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DisplayLocationDetailsGoogleMap.this.cancelButtonPressed();
			}
		});

		// Connectivity is checked once at creation; when offline, delete stays disabled for the
		// life of the screen even if the connection comes back.
		if (ConnectionDetector.getConnectionDetector(this).isConnectingToInternet()) {

			mDeleteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DisplayLocationDetailsGoogleMap.this.deleteButtonPressed();
				}
			});
		} else {

			mDeleteBtn.setEnabled(false);
		}

	}

	private void deleteButtonPressed() {
		AlertDialogManager.showSelectAlertDialog(this, getResources().getString(R.string.googlemap_details_sure_to_delete_title),
				getResources().getString(R.string.googlemap_details_sure_to_delete_message), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deletion starts only from the confirmation dialog's positive listener.
						deleteLocaionExecute();
					}
				}, null);

	}

	private void cancelButtonPressed() {

		finish();
	}

	private void deleteLocaionExecute() {

		AsyncTask<Boolean, Void, Boolean> task = new AsyncTask<Boolean, Void, Boolean>() {

			private AlertDialog mDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mDialog = AlertDialogManager.showProgressDialog(DisplayLocationDetailsGoogleMap.this);
			}

			@Override
			protected Boolean doInBackground(Boolean... params) {

				KnownLocationRepository locationDao = new KnownLocationRepository(DisplayLocationDetailsGoogleMap.this);
				// Runs off the UI thread; it always returns TRUE, and onPostExecute does not read
				// the result.
				locationDao.deleteById(mKnowLocation.getKnownLocationId());

				return Boolean.TRUE;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// The progress dialog is dismissed before finish() so it is closed while the
				// activity's window still exists.
				mDialog.dismiss();
				finish();
			}
		};

		task.execute(Boolean.TRUE);
	}
}
