/*
 * Lists the user's known locations and lets them add new ones. On each resume it loads through a
 * network task when online, or through a database task when offline, and in the offline case also
 * shows a blinking failure icon. Both tasks report to onLoadComplete with a flag: network results
 * make rows clickable, with a disclosure arrow that opens the map screen, while database results
 * make rows inert. The network listener only shows or hides the icon; it does not trigger a
 * reload.
 */
package com.teltetra.meetmeat.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.DisplayLocationDetailsGoogleMap;
import com.teltetra.meetmeat.activity.LocationFindProcessFindActivity;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.task.database.LocationFindAllDatabaseTask;
import com.teltetra.meetmeat.task.network.LocationFindAllNetworkTask;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.MMAApplication;
import com.teltetra.meetmeat.utils.asyntask.DatabaseTask;
import com.teltetra.meetmeat.utils.asyntask.NetworkTask;

import java.util.List;

public class LocationFragment extends SherlockFragment {
	/**
	 * Intent extra key that carries the tapped KnownLocationDto to
	 * DisplayLocationDetailsGoogleMap.
	 */
	public static final String KNOWN_LOCAION = "known_locations";
	protected static final String TAG = LocationFragment.class.getCanonicalName();

	private ListView mLocationListview;
	private TextView locationTextView;
	private ImageView networkIndicator;

    private View pageCurl;
	
	private MMAApplication.NetworkChangeListener networkChangeListener;

    /**
     * on item clicked for known location 
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        	// Reads the item from the list's own adapter, which is the LocationAdapter built in
        	// onLoadComplete, so it is the KnownLocationDto at that position.
        	final KnownLocationDto knownLocation = (KnownLocationDto)parent.getAdapter().getItem(position);
        	final Intent intent = new Intent(getActivity(), DisplayLocationDetailsGoogleMap.class);
        	intent.putExtra(KNOWN_LOCAION, knownLocation);
			startActivity(intent);
        }
    };
    	
    /**
     * Network results are passed on as clickable (true).
     */
    private NetworkTask.OnCompleteListener networkOnTaskCompleteListener = new NetworkTask.OnCompleteListener<List<KnownLocationDto>>()
	{
		@Override
		public void onComplete(List<KnownLocationDto> locationDtoList) {
			onLoadComplete(locationDtoList, true);
		}
	};
	
    /**
     * Database results are passed on as not clickable (false), so offline rows cannot open the
     * map.
     */
    private DatabaseTask.OnCompleteListener dbOnCompleteListener = new DatabaseTask.OnCompleteListener<List<KnownLocationDto>>()
	{
		@Override
		public void onComplete(List<KnownLocationDto> locationDtoList)
		{
			onLoadComplete(locationDtoList, false);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.fragment_location, null);
		setupUI(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so the list is refetched each time the screen returns.
		loadBackgroundTask();
		registerNetworkChangeListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterNetworkChangeListener();
	}

	private void loadBackgroundTask() {
		final ConnectionDetector cd = ConnectionDetector
				.getConnectionDetector(getActivity());
		// Connectivity is checked once, here; if the network comes back later, the listener hides
		// the icon but does not refetch from the network.
		if (cd.isConnectingToInternet()) {
			LocationFindAllNetworkTask networkTask = new LocationFindAllNetworkTask(
					getActivity());
			networkTask.setOnCompleteListener(networkOnTaskCompleteListener);
			networkTask.execute();
		} else {
			LocationFindAllDatabaseTask dbTask = new LocationFindAllDatabaseTask(
					getActivity());
			dbTask.setOnCompleteListener(dbOnCompleteListener);
			dbTask.execute();
			showNetworkFailureIndicator();
		}
	}

	private void setupUI(View view) {
		pageCurl = view.findViewById(R.id.page_curl);
        locationTextView = (TextView)view.findViewById(R.id.locations_location_tv);
        networkIndicator = (ImageView)view.findViewById(R.id.network_failure);

       // Opens LocationFindProcessFindActivity to add a location; the new entry shows up when this
       // fragment's next onResume reloads.
       Button addLocationBtn = (Button)view.findViewById(R.id.locations_add_btn);
       addLocationBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), LocationFindProcessFindActivity.class);
			startActivity(intent);
		}
	});


        pageCurl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().openOptionsMenu();
            }
        });

       mLocationListview = (ListView) view.findViewById(R.id.locations_list);
       // No divider, a transparent selector and a cache colour hint of 0 let the list background
       // show through rows, including while scrolling.
       mLocationListview.setDivider(null);
       mLocationListview.setSelector(android.R.color.transparent);
       mLocationListview.setCacheColorHint(0);
       // This first listener is replaced or cleared in onLoadComplete, depending on which task
       // supplied the data.
       mLocationListview.setOnItemClickListener(onItemClickListener);
	}

	private void unregisterNetworkChangeListener() {
		MMAApplication.getInstance()
				.unregisterNetworkChangeListener(networkChangeListener);
	}

	private void registerNetworkChangeListener() {
		networkChangeListener = new MMAApplication.NetworkChangeListener() {
			@Override
			public void networkConnected() {
				hideNetworkFailureIndicator();
			}

			@Override
			public void networkDisConnected() {
				showNetworkFailureIndicator();
			}
		};
		MMAApplication.getInstance()
				.registerNetworkChangeListener(networkChangeListener);
	}

	private void hideNetworkFailureIndicator() {
		Animation animation = networkIndicator.getAnimation();
		if (animation != null) {
			animation.cancel();
		}
		networkIndicator.setAnimation(null);
		networkIndicator.setVisibility(View.GONE);
	}

	private void showNetworkFailureIndicator() {
		networkIndicator.setVisibility(View.VISIBLE);
		// Same 2-second blink as in the other fragments: a 1000 ms fade out, reversed, repeated
		// without end.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		networkIndicator.setAnimation(animation);
		animation.start();
	}

	private void onLoadComplete(List<KnownLocationDto> locationDtoList,
			boolean itemClickable) {
		// The click listener follows the data source, so tapping does nothing for rows that came
		// from the database.
		if (itemClickable) {
			mLocationListview.setOnItemClickListener(onItemClickListener);
		} else {
			mLocationListview.setOnItemClickListener(null);
		}

		// A null or empty list hides the header text and removes the adapter, which leaves the
		// list blank.
		if (locationDtoList != null && locationDtoList.size() != 0) {
			locationTextView.setVisibility(View.VISIBLE);
			// The two branches differ only in their last argument, which equals itemClickable.
			ArrayAdapter<KnownLocationDto> adapter = (itemClickable) ? new LocationAdapter(
					getActivity(), R.layout.list_item_simple,
					R.id.simple_text1, locationDtoList, true)
					: new LocationAdapter(getActivity(),
							R.layout.list_item_simple, R.id.simple_text1,
							locationDtoList, false);
			mLocationListview.setAdapter(adapter);
		} else {
			locationTextView.setVisibility(View.GONE);
			mLocationListview.setAdapter(null);
		}
	}

	private static class LocationAdapter extends ArrayAdapter<KnownLocationDto>
	{
		/**
		 * Defaults to false, so the four-argument constructor makes rows with no disclosure arrow.
		 */
		private boolean itemClickable;

		public LocationAdapter(Context context, int resource, int textViewResourceId,
			List<KnownLocationDto> objects)
		{
			super(context, resource, textViewResourceId, objects);
		}

		public LocationAdapter(Context context, int resource, int textViewResourceId,
				List<KnownLocationDto> objects, boolean itemClickable)
		{
			super(context, resource, textViewResourceId, objects);
			this.itemClickable = itemClickable;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;

			// Inflates only when there is no recycled row; otherwise the old view is reused and
			// rebound.
			if (view == null)
			{
				view = LayoutInflater.from(getContext())
						.inflate(R.layout.list_item_simple, null);
			}

			KnownLocationDto knownLocationDto = getItem(position);

			if (knownLocationDto != null)
			{
				final TextView locationTextView = (TextView) view.findViewById(R.id.simple_text1);
				String displayName = knownLocationDto.getName();
				locationTextView.setText(displayName);
				// Sets the right-hand drawable to the arrow, or to 0 to remove it, so a recycled
				// row never keeps an arrow from its last use.
				locationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						itemClickable ? R.drawable.ic_disclosure_indicator : 0, 0);
			}

			return view;
		}
	}
}
