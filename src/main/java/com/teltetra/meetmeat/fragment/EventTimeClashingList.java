/*
 * Lists the events that clash at one point in time, taking that point's TimePeriod and the ids of
 * the clashing events from the fragment arguments. onResume copies both into a loader bundle and
 * starts ClashingEventLoader. The loader asks EventRepository for events clashing with the period
 * and keeps only those whose id is in the list. onLoadFinished shows each kept event as its name
 * over its short start time, in a disabled two-line list.
 */
package com.teltetra.meetmeat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.EventRepository;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.TimePeriod;
import com.teltetra.meetmeat.utils.DateUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment shows a list of conflict Events.
 */
public class EventTimeClashingList extends SherlockFragment implements LoaderManager.LoaderCallbacks<List<EventDto>> {

	private TextView clashDateTextView;
	private ListView clashEventList;

	/**
	 * Public keys that callers use to put the id list and the TimePeriod into this fragment's
	 * arguments.
	 */
	public static final String ARGUMENTS_CLASH_EVENT_ID_LIST = "ARGUMENTS_CLASH_EVENT_ID_LIST";
	public static final String ARGUMENTS_EVENT_TIME_PERIOD = "ARGUMENTS_EVENT_TIME_PERIOD";
	/**
	 * Keys used only inside the loader bundle, kept apart from the argument keys.
	 */
	private static final String LOADER_BUNDLE_KEY_CLASH_EVENT_ID_LIST = "LOADER_BUNDLE_KEY_CLASH_EVENT_ID_LIST";
	private static final String LOADER_BUNDLE_KEY_EVENT_TIME_PERIOD = "LOADER_BUNDLE_KEY_EVENT_TIME_PERIOD";
	private static final int ID_FETCH_CLASH_EVENT = 1;
	/**
	 * Map keys that SimpleAdapter binds to text1 and text2 of each row.
	 */
	private static final String ITEM_TEXT_1 = "ITEM_TEXT_1";
	private static final String ITEM_TEXT_2 = "ITEM_TEXT_2";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_event_time_clashing, null);

		clashDateTextView = (TextView) view.findViewById(R.id.event_time_clash_date_textview);
		clashEventList = (ListView) view.findViewById(R.id.event_time_clash_list);
		// The list is disabled and has no dividers, so it only displays rows.
		clashEventList.setEnabled(false);
		clashEventList.setDivider(null);
		return view;
	}

	@Override
	public void onResume() {
		// Runs on every resume. initLoader reuses the loader with id 1 if it already exists, so
		// later resumes do not pass a new bundle.
		super.onResume();
		List<Integer> clashEventIdList = null; // default value.
		TimePeriod clashSpotTimePeriod = null;

		if (getArguments() != null) {
			clashEventIdList = (List<Integer>) getArguments().get(EventTimeClashingList.ARGUMENTS_CLASH_EVENT_ID_LIST);
			clashSpotTimePeriod = (TimePeriod) getArguments().get(EventTimeClashingList.ARGUMENTS_EVENT_TIME_PERIOD);
			// If arguments exist without a time period, getStart() throws here. The label shows
			// the weekday, then day/month/year.
			clashDateTextView.setText(DateUtil.formatDateTime("E, dd/MM/yyyy", clashSpotTimePeriod.getStart()));
		}

		// Without an id list nothing is loaded and the list stays empty.
		if (clashEventIdList != null) {
			Bundle bundle = new Bundle();
			// The cast is needed because putSerializable takes a Serializable, and the list's
			// runtime class must really be serializable.
			bundle.putSerializable(EventTimeClashingList.LOADER_BUNDLE_KEY_CLASH_EVENT_ID_LIST, (Serializable) clashEventIdList);
			bundle.putSerializable(EventTimeClashingList.LOADER_BUNDLE_KEY_EVENT_TIME_PERIOD, clashSpotTimePeriod);
			this.getLoaderManager().initLoader(EventTimeClashingList.ID_FETCH_CLASH_EVENT, bundle, this);
		}
	}

	@Override
	public Loader<List<EventDto>> onCreateLoader(int id, Bundle args) {
		return new ClashingEventLoader(getActivity(), args);
	}

	@Override
	public void onLoadFinished(Loader<List<EventDto>> loader, List<EventDto> data) {
		// A null result, meaning a failed or mismatched load, leaves the list as it was.
		if (data != null) {
			List<Map<String, String>> dataForSimpleAdapter = new ArrayList<Map<String, String>>(data.size());
			for (EventDto eventDto : data) {
				Map<String, String> eventMap = new LinkedHashMap<String, String>();
				eventMap.put(EventTimeClashingList.ITEM_TEXT_1, eventDto.getName());
				eventMap.put(EventTimeClashingList.ITEM_TEXT_2, DateUtil.formatTime(DateFormat.SHORT, eventDto.getStartDate()));
				dataForSimpleAdapter.add(eventMap);
			}
			// The from and to arrays are parallel: ITEM_TEXT_1 fills text1 and ITEM_TEXT_2 fills
			// text2.
			SimpleAdapter eventSimpleAdapter = new SimpleAdapter(getActivity(), dataForSimpleAdapter, android.R.layout.simple_list_item_2, new String[] { EventTimeClashingList.ITEM_TEXT_1, EventTimeClashingList.ITEM_TEXT_2 }, new int[] { android.R.id.text1, android.R.id.text2 });
			clashEventList.setAdapter(eventSimpleAdapter);
		}

	}

	@Override
	public void onLoaderReset(Loader<List<EventDto>> loader) {
	}

	private static class ClashingEventLoader extends AsyncTaskLoader<List<EventDto>> {

		private final Bundle args;

		public ClashingEventLoader(Context context, Bundle args) {
			super(context);
			this.args = args;
		}

		@Override
		protected void onStartLoading() {
			super.onStartLoading();
			// With no cached result, every start runs the repository query again.
			forceLoad();
		}

		@Override
		public List<EventDto> loadInBackground() {
			// Both bundle values must be present; otherwise the loader throws instead of returning
			// a list.
			if (args != null && args.get(EventTimeClashingList.LOADER_BUNDLE_KEY_CLASH_EVENT_ID_LIST) != null && args.get(EventTimeClashingList.LOADER_BUNDLE_KEY_EVENT_TIME_PERIOD) != null) {
				List<Integer> clashEventIdList = (List<Integer>) args.get(EventTimeClashingList.LOADER_BUNDLE_KEY_CLASH_EVENT_ID_LIST);
				TimePeriod clashSpotTimePeriod = (TimePeriod) args.get(EventTimeClashingList.LOADER_BUNDLE_KEY_EVENT_TIME_PERIOD);
				EventRepository eventRepository = new EventRepository(getContext());
				List<EventDto> eventDtoList = eventRepository.getClashingEvents(clashSpotTimePeriod);
				// Keep only the row's clashing events: for a committed event the reply holds the event
				// itself too. Discard the result when one of them is missing.
				if (eventDtoList != null) {
					// Removing through the iterator avoids the ConcurrentModificationException
					// that removing from the list during a for-each loop would cause.
					for (Iterator<EventDto> it = eventDtoList.iterator(); it.hasNext();) {
						if (!clashEventIdList.contains(it.next().getEventId())) {
							it.remove();
						}
					}
				}
				// For example, with ids [4, 7], a reply of 4, 7 and 9 is trimmed to 4 and 7 and
				// kept. A reply of 4 and 9 trims to just 4, and 1 ≠ 2 turns the result into null.
				if (eventDtoList == null || eventDtoList.size() != clashEventIdList.size()) {
					eventDtoList = null;
				}
				return eventDtoList;
			} else {
				throw new RuntimeException("No Clash Events ID or Clash TimePeriod appointed.");
			}
		}
	}

}
