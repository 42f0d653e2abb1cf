/*
 * Lists known locations and lets the user check at most two, which are copied to the planning DTO
 * before the contacts step. Each resume clears the choices and reloads. When online, an
 * AsyncTaskLoader reads KnownLocationRepository off the main thread; when offline,
 * LocationFindAllDatabaseTask is used instead. Both paths finish by installing a fresh
 * LocationAdapter. Adding a place starts another activity, and an OK result restarts the loader.
 * The limit and the saved selection come from the adapter's own list of checked positions, not
 * from the ListView's check state.
 */
package com.teltetra.meetmeat.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.activity.LocationFindProcessFindActivity;
import com.teltetra.meetmeat.repository.KnownLocationRepository;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.task.database.LocationFindAllDatabaseTask;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.asyntask.DatabaseTask;

import java.util.ArrayList;
import java.util.List;

public class EventLocationSelectionFragment extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Object> {

    private static final String TAG = EventLocationSelectionFragment.class.getCanonicalName();
    private static final String SAVE_POINT_EVENT_LOCATION_SELECT = "SAVE_POINT_EVENT_LOCATION_SELECT";

    private static final int LIMITATION_OF_LOCATIONS_TO_BE_SELECTED = 2;
    /**
     * Request code for the add-place activity, matched again in onActivityResult.
     */
    private static final int REQUEST_TO_ADD_NEW_LOCATION = 0x1234;

    private ListView locationList;
    private Button backBtn;
    private Button addNewPlaceBtn;
    private Button nextBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_event_locations, null);

        locationList = (ListView) view.findViewById(R.id.event_location_list);
        backBtn = (Button) view.findViewById(R.id.event_location_back);
        nextBtn = (Button) view.findViewById(R.id.event_location_next);
        addNewPlaceBtn = (Button) view.findViewById(R.id.event_location_add_new_place);

        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        addNewPlaceBtn.setOnClickListener(this);

        // A transparent selector and cache hint keep the list from drawing its own highlight over
        // the rows.
        locationList.setSelector(android.R.color.transparent);
        locationList.setCacheColorHint(Color.TRANSPARENT);

        // Multiple-choice mode lets the ListView draw check marks on the
        // simple_list_item_multiple_choice rows.
        locationList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        locationList.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset on every resume; the adapter installed by the load that follows also starts with
        // an empty checked list.
        nextBtn.setEnabled(false);
        locationList.clearChoices();

        final ConnectionDetector connectionDetector = ConnectionDetector.getConnectionDetector(getActivity());

        if (connectionDetector.isConnectingToInternet()) {
            // Loader id 0; initLoader reuses an existing loader with that id rather than creating
            // a new one.
            getLoaderManager().initLoader(0, null, this);
        } else {
            LocationFindAllDatabaseTask locationFindAllDatabaseTask = new LocationFindAllDatabaseTask(getActivity());
            locationFindAllDatabaseTask.setOnCompleteListener(new DatabaseTask.OnCompleteListener<List<KnownLocationDto>>() {
                @Override
                public void onComplete(List<KnownLocationDto> locationDtoList) {
                    // On this offline path an empty result still installs an empty adapter,
                    // whereas onLoadFinished returns early for an empty list.
                    final LocationAdapter<KnownLocationDto> adapter = new LocationAdapter<KnownLocationDto>(getActivity(), android.R.layout.simple_list_item_multiple_choice, locationDtoList);
                    locationList.setAdapter(adapter);
                }
            });
            locationFindAllDatabaseTask.execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TO_ADD_NEW_LOCATION && resultCode == Activity.RESULT_OK) {
            // restartLoader forces a new query even though loader 0 already exists, so the newly
            // added place appears.
            getLoaderManager().restartLoader(0, null, this);
            locationList.clearChoices();
        }
    }

    @Override
    public void onClick(View view) {
        final AddEventActivity addEventActivity = (AddEventActivity) getActivity();
        final EventPlanningDto eventPlanningDto = addEventActivity.getEventPlanningDto();

        if (view == backBtn) {
            addEventActivity.navigateBack();
        } else if (nextBtn == view) {
            // The locations are stored before navigating so the next step reads them from the DTO.
            populateKnownLocationDto(eventPlanningDto);
            addEventActivity.navigateToPickContacts(SAVE_POINT_EVENT_LOCATION_SELECT);
        } else if (view == addNewPlaceBtn) {
            Intent intent = new Intent(getSherlockActivity(), LocationFindProcessFindActivity.class);
            startActivityForResult(intent, REQUEST_TO_ADD_NEW_LOCATION);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final LocationAdapter<KnownLocationDto> adapter = (LocationAdapter<KnownLocationDto>) adapterView.getAdapter();
        // Toggles the clicked position: it is added if absent and removed if present.
        adapter.setCheckedItemPositionList(position);
        // Redraws the rows so getView re-applies the enabled state for the new count.
        adapter.notifyDataSetChanged();
        // Next is enabled only while at least one location is checked.
        nextBtn.setEnabled(!adapter.getCheckedItemPositionList().isEmpty());
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return new LocationAsynLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // A null or empty result leaves the current adapter in place.
        if (data != null) {
            if (data instanceof List) {
                if (((List) data).isEmpty()) {
                    return;
                }
            }
            final LocationAdapter<KnownLocationDto> adapter = new LocationAdapter<KnownLocationDto>(getActivity(), android.R.layout.simple_list_item_multiple_choice, (List<KnownLocationDto>) data);

            locationList.setAdapter(adapter);
        }
    }



    @Override
    public void onLoaderReset(Loader<Object> loader) {
        // Drops the adapter so the list stops showing the loader's data after a reset.
        locationList.setAdapter(null);
    }

    private void populateKnownLocationDto(EventPlanningDto eventPlanningDto) {
        final List<KnownLocationDto> locationDtoList = new ArrayList<KnownLocationDto>();
        final LocationAdapter<KnownLocationDto> adapter = (LocationAdapter<KnownLocationDto>) locationList.getAdapter();
        final List<Integer> checkedItemPositionList = adapter.getCheckedItemPositionList();
        // Positions are in click order, so checking row 3 and then row 1 saves the locations as
        // [3, 1].
        for (Integer position : checkedItemPositionList) {
            locationDtoList.add(adapter.getItem(position));
        }
        eventPlanningDto.setLocations(locationDtoList);
    }

    public static class LocationAdapter<T> extends ArrayAdapter<T> {

        private List<Integer> checkedItemPositionList = new ArrayList<Integer>();

        public LocationAdapter(Context context, int textViewResourceId, List<T> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = super.getView(position, convertView, parent);

            // Enabled state is set in both branches because converted views may keep the state of
            // another row. Example: with [0, 2] checked, rows 0 and 2 stay enabled and every other
            // row is disabled; with one checked, all rows are enabled.
            if (checkedItemPositionList.size() < LIMITATION_OF_LOCATIONS_TO_BE_SELECTED) {
                view.setEnabled(true);
            }

            if (checkedItemPositionList.size() == LIMITATION_OF_LOCATIONS_TO_BE_SELECTED) {
                if (checkedItemPositionList.contains(position)) {
                    view.setEnabled(true);
                } else {
                    view.setEnabled(false);
                }
            }

            return view;
        }

        public List<Integer> getCheckedItemPositionList() {
            return checkedItemPositionList;
        }

        public void setCheckedItemPositionList(int newCheckedItemPosition) {
            if (checkedItemPositionList.contains(newCheckedItemPosition)) {
                // new Integer selects remove(Object); passing the int would call remove(int index)
                // and delete whatever sits at that index instead.
                checkedItemPositionList.remove(new Integer(newCheckedItemPosition));
            } else {
                checkedItemPositionList.add(newCheckedItemPosition);
            }
        }

        @Override
        public boolean isEnabled(int position) {
            // Once two positions are checked, unchecked rows are not clickable, so the limit can
            // only be left by unchecking one first.
            if (checkedItemPositionList.size() != LIMITATION_OF_LOCATIONS_TO_BE_SELECTED
                    || checkedItemPositionList.contains(position)) {
                return true;
            }
            return false;
        }

    }

    public static class LocationAsynLoader extends AsyncTaskLoader {
        public LocationAsynLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            // forceLoad on every start makes each start re-read the repository rather than reuse
            // an earlier result.
            forceLoad();
        }

        @Override
        public Object loadInBackground() {
            KnownLocationRepository locationRepository = new KnownLocationRepository(getContext());
            // Called on the loader's worker thread; the result is delivered to onLoadFinished.
            return locationRepository.findAll(KnownLocationDto.class);
        }
    }
}
