/*
 * Shows a read-only summary of the event being planned in the hosting AddEventActivity, with its
 * name, category icon, description, duration, date options and locations, and on Done either
 * submits it or queues it on the device. Every getter reads straight from the activity's
 * EventPlanningDto, so the fragment keeps no copy of its own. When online, submitEvent starts
 * EventSubmitLoader, which calls the repository on a background thread. onCreateLoader shows a
 * progress dialog, and onLoadFinished dismisses it and finishes the activity. When offline, the
 * planning is appended to a JSON list in shared preferences, and the listener passed with the
 * warning dialog finishes the activity.
 */
package com.teltetra.meetmeat.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.EventCategory;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.DateUtil;
import com.teltetra.meetmeat.utils.GsonUtils;
import com.teltetra.meetmeat.utils.Utils;
import com.teltetra.meetmeat.utils.view.DateTimeView;
import com.teltetra.meetmeat.utils.view.LocationView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EventSummaryFragment extends SherlockFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<EventPlanningDto> {

	private Button backBtn;
	private Button doneBtn;
	private LinearLayout datetimeContainer;
	private LinearLayout locationContainer;
	private TextView titleTextView;
	private TextView nameTextView;
	private TextView descriptionTextView;
	private TextView durationTextView;

	/**
	 * Created in onCreateLoader and dismissed in onLoadFinished, so it only exists while a
	 * submission is under way.
	 */
	private ProgressDialog progressDialog;

	private static final String TAG = EventSummaryFragment.class.getCanonicalName();
	/**
	 * Key under which submitEvent puts the planning into the loader bundle and onCreateLoader
	 * reads it back; both sides must use the same key.
	 */
	private static final String ARGUMENTS_LOADER_EVENT_PLANNING = "ARGUMENTS_LOADER_EVENT_PLANNING";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_event_summary, null);

		datetimeContainer = (LinearLayout) view.findViewById(R.id.event_summary_possible_datetimes);
		locationContainer = (LinearLayout) view.findViewById(R.id.event_summary_possible_locations);
		titleTextView = (TextView) view.findViewById(R.id.event_summary_title);
		nameTextView = (TextView) view.findViewById(R.id.event_summary_event_name);
		descriptionTextView = (TextView) view.findViewById(R.id.event_summary_event_desc);
		durationTextView = (TextView) view.findViewById(R.id.event_summary_duration);

		backBtn = (Button) view.findViewById(R.id.event_summary_back_button);
		doneBtn = (Button) view.findViewById(R.id.evetn_summary_done_button);
		// Both buttons share this fragment as their listener, and onClick tells them apart by
		// object identity.
		backBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);

		// These setters need the text views found above, so they must run after the findViewById
		// calls.
		setTitleTextView();
		setNameTextView();
		setDescriptionTextView();
		setDurationTextView();

		// One DateTimeView is added per date option, in the set's own iteration order.
		for (DateOptionDto dateOptionDto : getDateOptions()) {
			DateTimeView dateTimeView = new DateTimeView(getActivity(), null);
			dateTimeView.setDateOption(dateOptionDto);
			datetimeContainer.addView(dateTimeView);
		}

		for (KnownLocationDto locationDto : getKnowLocations()) {
			LocationView locationView = new LocationView(getActivity(), null);
			// trim() throws a NullPointerException if the location name or its address summary is
			// null.
			locationView.setLocation(locationDto.getName().trim());
			locationView.setLocationDetailsView(locationDto.getGoogleAddressDto().getAddressSummary().trim());
			locationContainer.addView(locationView);
		}

		return view;
	}

	private void setDurationTextView() {
		// Only the first option in iteration order is read, because EventTimeSettingFragment gives
		// every option the same start-to-end length. If the set is empty, the duration text keeps
		// its layout value.
		if (getDateOptions().iterator().hasNext()) {
			DateOptionDto firstDateOption = getDateOptions().iterator().next();
			long durationInMillSec = firstDateOption.getEndDate().getTime() - firstDateOption.getStartDate().getTime();
			// For example, 5,400,000 ms gives hour 5400000 / 3600000 = 1 and minute (5400000 %
			// 3600000) / 60000 = 30. Any leftover seconds are dropped.
			int hour = (int) (durationInMillSec / (3600 * 1000));
			int minute = (int) ((durationInMillSec % (3600 * 1000)) / (60 * 1000));

			durationTextView.setText(getString(R.string.add_event_summary_duration) + DateUtil.getDurationTimeInFractionStyle(hour, minute));
		}
	}

	private EventPlanningDto getEventPlanningDto() {
		// The cast requires the host to be AddEventActivity, and getActivity() must not be null,
		// so this only works while the fragment is attached.
		AddEventActivity addEventActivity = (AddEventActivity) getActivity();
		return addEventActivity.getEventPlanningDto();
	}

	private EventDto getEventDto() {
		return getEventPlanningDto().getEventDto();
	}

	private Set<DateOptionDto> getDateOptions() {
		return getEventPlanningDto().getDateOptions();
	}

	private List<KnownLocationDto> getKnowLocations() {
		return getEventPlanningDto().getLocations();
	}

	private void setTitleTextView() {
		// The title shows the event name, the same value that setNameTextView uses.
		String title = getEventDto().getName();
		titleTextView.setText(title);
	}

	private void setNameTextView() {
		String name = getEventDto().getName();
		nameTextView.setText(name);

		// set name drawable
		EventCategory category = getEventDto().getCategory();
		// 0 tells setCompoundDrawablesWithIntrinsicBounds to draw nothing, so a category without a
		// case here gets no icon.
		int eventIconResourceId = 0;
		// A switch on a null enum throws a NullPointerException, so the event must have a category
		// set.
		switch (category) {
		case PARTY:
			eventIconResourceId = R.drawable.ic_party;
			break;
		case ACTIVITY:
			eventIconResourceId = R.drawable.ic_activity;
			break;
		case CATCHUP:
			eventIconResourceId = R.drawable.ic_catch_up;
			break;
		case EVENT:
			eventIconResourceId = R.drawable.ic_event;
			break;
		case MEETING:
			eventIconResourceId = R.drawable.ic_meeting;
			break;
		case GAME:
			eventIconResourceId = R.drawable.ic_game;
			break;
		case CONFERENCE:
			eventIconResourceId = R.drawable.ic_conference;
			break;
		case DATE:
			eventIconResourceId = R.drawable.ic_date;
			break;
		default:
			break;
		}

		nameTextView.setCompoundDrawablesWithIntrinsicBounds(eventIconResourceId, 0, 0, 0);

	}

	private void setDescriptionTextView() {
		String description = getEventDto().getDescription();
		descriptionTextView.setText(description);
	}

	@Override
	public void onClick(View view) {
		AddEventActivity addEventActivity = (AddEventActivity) getActivity();
		// Any view other than the back button, which means the done button, submits the event.
		if (view == backBtn) {
			addEventActivity.navigateBack();
		} else {
			submitEvent();
		}
	}

	/**
	 * Submits the event when online, otherwise stores it as a pending offline event.
	 */
	private void submitEvent() {
		boolean connectingToInternet = ConnectionDetector.getConnectionDetector(getActivity()).isConnectingToInternet();
		if (connectingToInternet) {
			Bundle loaderArguments = new Bundle();
			loaderArguments.putSerializable(EventSummaryFragment.ARGUMENTS_LOADER_EVENT_PLANNING, getEventPlanningDto());
			// initLoader reuses an existing loader with id 0 and ignores the new bundle. A second
			// Done tap therefore re-attaches to the same submission instead of sending the event
			// again, and no second progress dialog appears.
			getLoaderManager().initLoader(0, loaderArguments, this);
		} else {
			// The event is stored before the dialog shows, so it is kept even if the dialog is
			// never answered.
			saveOfflineEventToPerference();

			AlertDialogManager.showMessageDialog(getActivity(), getString(R.string.alert_dialog_title_warning), getString(R.string.offline_event_create_warning_message), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					AddEventActivity addEventActivity = (AddEventActivity) getActivity();
					addEventActivity.finish();
				}
			});
		}

	}

	/**
	 * Appends the current event to the pending offline events kept in the shared preferences.
	 */
	private void saveOfflineEventToPerference() {
		// The key must match the one used in putValue below. A null result means nothing is queued
		// yet.
		String pendingJson = Utils.getValue(getActivity(), "SHARED_PREFERENCE_PENDING_OFFLINE_EVENT", null);

		Gson gson = GsonUtils.getGson();
		ArrayList<EventPlanningDto> offlineEvents;
		String jsonOfEventPlanningDto;
		if (pendingJson == null) {
			offlineEvents = new ArrayList<EventPlanningDto>();
			offlineEvents.add(getEventPlanningDto());
			jsonOfEventPlanningDto = gson.toJson(offlineEvents);
		} else {
			try {
				// If parsing throws, whatever was stored before is dropped, and the list restarts
				// with just the current event.
				offlineEvents = gson.fromJson(pendingJson, new TypeToken<List<EventPlanningDto>>() {
				}.getType());
			} catch (Exception e) {
				offlineEvents = new ArrayList<EventPlanningDto>();
			}
			// New events go at the end, so the stored list keeps saving order: a stored [A]
			// becomes [A, B].
			offlineEvents.add(getEventPlanningDto());
			jsonOfEventPlanningDto = gson.toJson(offlineEvents);
		}

		// The whole stored value is replaced by the re-serialised list.
		Utils.putValue(getActivity(), "SHARED_PREFERENCE_PENDING_OFFLINE_EVENT", jsonOfEventPlanningDto);
	}

	/**
	 * A static nested class, so the loader holds no reference to the fragment, only the context
	 * and the planning it was given.
	 */
	public static class EventSubmitLoader extends AsyncTaskLoader<EventPlanningDto> {

		private EventPlanningDto eventPlanningDto;

		/** Set on the first start, which alone submits the event. */
		private boolean submitting;

		/** Set once the repository has answered; eventPlanningDto then holds its copy. */
		private volatile boolean submitted;

		public EventSubmitLoader(Context context, EventPlanningDto eventPlanningDto) {
			super(context);
			this.eventPlanningDto = eventPlanningDto;
		}

		@Override
		protected void onStartLoading() {
			super.onStartLoading();
			// AsyncTaskLoader does not start work on its own, so without forceLoad
			// loadInBackground never runs. A later start (the user left and came back) submits
			// nothing again: a running submission delivers when it ends, and a finished one hands
			// its copy over again, as a result that came while stopped reached no one.
			if (submitted) {
				deliverResult(eventPlanningDto);
			} else if (!submitting) {
				submitting = true;
				forceLoad();
			}
		}

		@Override
		public EventPlanningDto loadInBackground() {
			EventPlanningRepository eventPlanningRepository = new EventPlanningRepository(getContext());
			// The repository's return value replaces the input, and that value is both delivered
			// now and handed over again on a later start.
			eventPlanningDto = eventPlanningRepository.add(eventPlanningDto, EventPlanningDto.class);
			// This is written after the field assignment on the worker thread. The volatile write
			// makes the new eventPlanningDto visible to the main thread once it sees submitted as
			// true.
			submitted = true;
			return eventPlanningDto;
		}

	}

	@Override
	public Loader<EventPlanningDto> onCreateLoader(int id, Bundle args) {
		// Runs only when LoaderManager creates the loader, so the dialog appears once per
		// submission.
		progressDialog = AlertDialogManager.showProgressDialog(getActivity());
		return new EventSubmitLoader(getActivity(), (EventPlanningDto) args.get(EventSummaryFragment.ARGUMENTS_LOADER_EVENT_PLANNING));
	}

	@Override
	public void onLoadFinished(Loader<EventPlanningDto> loader, EventPlanningDto data) {
		// The delivered data is not inspected; the activity finishes whatever the repository
		// returned.
		progressDialog.dismiss();
		AddEventActivity addEventActivity = (AddEventActivity) getActivity();
		addEventActivity.finish();
	}

	@Override
	public void onLoaderReset(Loader<EventPlanningDto> loader) {
	}
}
