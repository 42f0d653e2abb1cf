/*
 * Shows an event's date and location options as vote views and either sends the signed-in user's
 * votes or, for the event's organiser, confirms the event with one chosen date and location.
 * onCreate reads the planning DTO from the intent, picks the mode and adds one view per option to
 * two containers. Each view reports clicks to voteViewClicked, which enables the action button
 * only while both containers hold a voted view. onClick snapshots the voted views and hands them
 * to an AsyncTask that calls the matching repository off the UI thread, then finishes with
 * RESULT_OK.
 */
package com.teltetra.meetmeat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.EventRepository;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.DateVoteDto;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.repository.dto.LocationVoteDto;
import com.teltetra.meetmeat.utils.AlertDialogManager;
import com.teltetra.meetmeat.utils.StringUtils;
import com.teltetra.meetmeat.utils.view.AbstractVoteView;
import com.teltetra.meetmeat.utils.view.DateTimeVoteView;
import com.teltetra.meetmeat.utils.view.LocationVoteView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventVoteAndLockdownActivity extends MeetMeAtBaseActivity
		implements AbstractVoteView.VoteViewOnClickListener, View.OnClickListener {

	private static final String TAG = EventVoteAndLockdownActivity.class.getCanonicalName();
	/**
	 * Intent extra key for the serialized EventPlanningDto; if it is missing or of another type,
	 * onCreate adds no option views and eventPlanningDto stays null.
	 */
	public static final String EXTRA_PLANNING_EVENT_DTO = "EXTRA_PLANNING_EVENT_DTO";
	private static final int INDICATOR_LOCATION_SELECTED = 0x0010;
	private static final int INDICATOR_DATE_SELECTED = 0x0001;
	private static final int DEFAULT_EVENT_NAME_STRING_LENGTH = 20;

	private Button lockDownButton;
	private ViewGroup dateOptionsContainer;
	private ViewGroup locationOptionsContainer;
	private TextView eventNameTextView;
	/**
	 * True when the user is not the organiser, so a click sends votes; false means the organiser
	 * is confirming (locking down) the event.
	 */
	private boolean isVoteScreen;
	private EventPlanningDto eventPlanningDto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_vote_lockdown);
		dateOptionsContainer = (ViewGroup) findViewById(R.id.event_vote_datetime_container);
		locationOptionsContainer = (ViewGroup) findViewById(R.id.event_vote_locations_container);
		eventNameTextView = (TextView) findViewById(R.id.event_vote_event_name);
		lockDownButton = (Button) findViewById(R.id.event_vote_lockdown_button);
		lockDownButton.setOnClickListener(this);

		//compare the organiser with the current user to determine vote or lockdown mode.
		String partyId = getSessionManager(this).getUserDetails().getPartyId();

		Intent intent = getIntent();
		Serializable extra = intent.getSerializableExtra(EXTRA_PLANNING_EVENT_DTO);
		if (extra != null && extra instanceof EventPlanningDto) {
			eventPlanningDto = (EventPlanningDto) extra;

			// Integer.parseInt throws NumberFormatException if the stored party id is not numeric;
			// when it matches the organiser id the screen stays in lockdown mode and the button
			// keeps its layout text.
			if (eventPlanningDto.getEventDto().getOrganiserId().equals(Integer.parseInt(partyId))) {
				//if organizer, lock down screen.
				isVoteScreen = false;
			} else {
				//not organizer, vote.
				isVoteScreen = true;
				lockDownButton.setText(getString(R.string.vote));
			}
			eventNameTextView.setText(StringUtils.shortenString(eventPlanningDto.getEventDto().getName(),
			                                                    DEFAULT_EVENT_NAME_STRING_LENGTH));
			for (DateOptionDto dateOptionDto : eventPlanningDto.getDateOptions()) {
				DateTimeVoteView dateTimeVoteView = new DateTimeVoteView(this, null);
				dateTimeVoteView.setPositiveNumber(dateOptionDto.getVotes());
				dateTimeVoteView.setDateOption(dateOptionDto);
				// Only voters may pick several dates; in lockdown the view keeps its default
				// choice mode, and confirmation reads just the first voted date.
				if (isVoteScreen) {
					dateTimeVoteView.setChoiceMode(AbstractVoteView.CHOICE_MODE_MULTI_CHOICE);
				}
				dateTimeVoteView.addOnClickListener(this);
				dateOptionsContainer.addView(dateTimeVoteView);
			}

			// Location views get no multi-choice mode in either branch, and both branches submit
			// only the first voted location.
			for (KnownLocationDto knownLocationDto : eventPlanningDto.getLocations()) {
				LocationVoteView locationVoteView = new LocationVoteView(this, null);
				locationVoteView.setLocationOptionDto(knownLocationDto);
				locationVoteView.setPositiveNumber(knownLocationDto.getVotes());
				locationVoteView.addOnClickListener(this);
				locationOptionsContainer.addView(locationVoteView);
			}
		}

	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	public void voteViewClicked(AbstractVoteView voteView) {
		// Both containers are rescanned on every click instead of tracking counts, so deselecting
		// the last date or location disables the button again.
		if (findVotedAbstractVoteViews(dateOptionsContainer).size() > 0 && findVotedAbstractVoteViews(
				locationOptionsContainer).size() > 0) {
			lockDownButton.setEnabled(true);
		} else {
			lockDownButton.setEnabled(false);
		}
	}

	/**
	 * Returns, in container order, the children whose isVoted() is true; an empty container gives
	 * an empty list.
	 */
	private List<AbstractVoteView> findVotedAbstractVoteViews(ViewGroup container) {
		ArrayList<AbstractVoteView> selectedVoteView = new ArrayList<AbstractVoteView>();
		for (int i = 0; i < container.getChildCount(); i++) {
			AbstractVoteView abstractVoteView = (AbstractVoteView) container.getChildAt(i);
			if (abstractVoteView.isVoted()) {
				selectedVoteView.add(abstractVoteView);
			}
		}
		return selectedVoteView;
	}

	@Override
	public void onClick(View view) {

		// Both lists are gathered on the UI thread at click time, so the background task works
		// from a selection that later clicks cannot change.
		final List<AbstractVoteView> votedDateViews = findVotedAbstractVoteViews(dateOptionsContainer);
		final List<AbstractVoteView> votedLocationViews = findVotedAbstractVoteViews(locationOptionsContainer);
		AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
			ProgressDialog alertDialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				alertDialog = AlertDialogManager.showProgressDialog(EventVoteAndLockdownActivity.this);
			}

			@Override
			protected Void doInBackground(Void... params) {

				if (isVoteScreen) {
					String partyId = getSessionManager(EventVoteAndLockdownActivity.this).getUserDetails()
					                                                                         .getPartyId();
					//collect data and send to backend
					List<DateVoteDto> dateVoteDtos = new ArrayList<DateVoteDto>();
					// One DateVoteDto per voted date; three voted dates give three DTOs sharing
					// the same planning and party ids.
					for (AbstractVoteView votedDateView : votedDateViews) {
						DateVoteDto dateVoteDto = new DateVoteDto();
						dateVoteDto.setEventPlanningId(eventPlanningDto.getEventPlanningId());
						dateVoteDto.setPartyId(Integer.parseInt(partyId));
						dateVoteDto.setDateOptionId(votedDateView.getOptionId());
						dateVoteDtos.add(dateVoteDto);
					}
					//only need to vote for one location.
					LocationVoteDto locationVoteDto = new LocationVoteDto();
					locationVoteDto.setEventPlanningId(eventPlanningDto.getEventPlanningId());
					locationVoteDto.setPartyId(Integer.parseInt(partyId));
					// Uses the first voted location in container order; iterator().next() throws
					// NoSuchElementException on an empty list.
					locationVoteDto.setKnownLocationId(votedLocationViews.iterator().next().getOptionId());

					EventPlanningRepository eventPlanningRepository = new EventPlanningRepository(
							EventVoteAndLockdownActivity.this);
					eventPlanningRepository.voteDateLocation(dateVoteDtos, locationVoteDto);
					setResult(1 << 12);
				} else {
					//lockdown only need a single selection.
					EventDto eventDto = eventPlanningDto.getEventDto();
					// Start and end both come from the first voted date view, so the confirmed
					// event takes that option's whole time range.
					eventDto.setStartDate(((DateTimeVoteView) votedDateViews.iterator().next()).getStartDate());
					eventDto.setEndDate(((DateTimeVoteView) votedDateViews.iterator().next()).getEndDate());
					eventDto.setKnownLocationId(votedLocationViews.iterator().next().getOptionId());
					EventRepository eventRepository = new EventRepository(EventVoteAndLockdownActivity.this);
					eventRepository.confirmEvent(eventDto);
					setResult(1 << 12);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				alertDialog.dismiss();
				// RESULT_OK here replaces the result code set in doInBackground before the
				// activity closes.
				setResult(Activity.RESULT_OK);
				finish();
			}

		};

		asyncTask.execute();
	}
}
