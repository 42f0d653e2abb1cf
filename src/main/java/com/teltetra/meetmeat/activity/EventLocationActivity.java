/*
 * Displays the map position and name of one known location whose id arrives as an intent extra. On
 * each resume an AsyncTask loads the KnownLocationDto from KnownLocationRepository in the
 * background. Its onPostExecute then sets the title, centres the map at zoom 18 and adds a red
 * marker. A loader is also declared that fetches the same DTO from an id held in a Bundle.
 */
package com.teltetra.meetmeat.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.KnownLocationRepository;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;

import java.util.List;

public class EventLocationActivity extends MapActivity {

	private static final String TAG = EventLocationActivity.class.getCanonicalName();

	public static final String ARGUMENTS_LOCATION_ID = "ARGUMENTS_LOCATION_ID";

	private static final int ID_LOADER_KNOWN_LOCATION = 0xFFFF;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_event_location);

	}

	@Override
	protected void onResume() {
		super.onResume();

		KnownLocationAsyncTask task = new KnownLocationAsyncTask();
		// A missing extra yields -1, which is passed to getOneById unchanged.
		task.execute(getIntent().getIntExtra(ARGUMENTS_LOCATION_ID, -1));
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	private class KnownLocationAsyncTask extends AsyncTask<Integer, Void, KnownLocationDto> {
		@Override
		protected KnownLocationDto doInBackground(Integer... params) {
			KnownLocationRepository knownLocationRepository = new KnownLocationRepository(EventLocationActivity.this);
			// Runs off the UI thread; onPostExecute dereferences the result, so the id must match
			// a stored location.
			return knownLocationRepository.getOneById(params[0], KnownLocationDto.class);
		}

		@Override
		protected void onPostExecute(KnownLocationDto knownLocationDto) {
			String lat = knownLocationDto.getGoogleAddressDto().getLatitude();
			String lon = knownLocationDto.getGoogleAddressDto().getLongitude();

			TextView titleTextView = (TextView) findViewById(R.id.event_location_title);
			titleTextView.setText(knownLocationDto.getName());

			// Converts decimal degrees to the integer microdegrees GeoPoint expects, truncating,
			// e.g. longitude "16.3738" becomes 16373800.
			GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(lat) * 1E6),
					(int) (Double.parseDouble(lon) * 1E6));

			MapView mapView = (MapView) findViewById(R.id.event_location_mapview);

			mapView.getController().animateTo(geoPoint);
			mapView.getController().setZoom(18);

			List<Overlay> mapOverlays = mapView.getOverlays();

			GoogleMapMarkerItemizedOverlay markerOverlay = new GoogleMapMarkerItemizedOverlay(
                getResources().getDrawable(R.drawable.mark_red), EventLocationActivity.this);
			OverlayItem overlayItem = new OverlayItem(geoPoint, "", "");
			markerOverlay.addOverlay(overlayItem);
			mapOverlays.add(markerOverlay);

		}
	}

	/**
	 * Unlike the AsyncTask, it reads the id from a Bundle argument, where Bundle.getInt returns 0
	 * if the key is absent.
	 */
	private static class KnownLocationLoader extends AsyncTaskLoader<KnownLocationDto> {
		private final int locationId;

		public KnownLocationLoader(Context context, Bundle args) {
			super(context);
			locationId = args.getInt(ARGUMENTS_LOCATION_ID);
		}

		@Override
		protected void onStartLoading() {
			// Forces a fresh background load on every start, since the loader keeps no earlier
			// result to deliver.
			forceLoad();
		}

		@Override
		public KnownLocationDto loadInBackground() {
			KnownLocationRepository knownLocationRepository = new KnownLocationRepository(getContext());
			return knownLocationRepository.getOneById(locationId, KnownLocationDto.class);
		}
	}
}
