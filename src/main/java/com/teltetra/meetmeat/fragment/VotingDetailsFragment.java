/*
 * Shows one event under vote. The event, the tab id and the signed-in party id go to
 * StrategyBuilder, and the resulting strategy fills every view that setupUI looks up. The fragment
 * itself only finds the views, hands them to the strategy and routes taps. Date rows lead to the
 * clash screen and the vote summary to the participants list, both through the hosting
 * CategoryActivity; location rows and the chat button start their activities directly.
 * onCreateView must build the strategy before setupUI, which calls it throughout.
 */
package com.teltetra.meetmeat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.activity.ChatActivity;
import com.teltetra.meetmeat.activity.EventLocationActivity;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.VotingDetailsFragmentStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.factory.StrategyBuilder;
import com.teltetra.meetmeat.repository.dto.EventParticipationDto;
import com.teltetra.meetmeat.repository.dto.TimePeriod;
import com.teltetra.meetmeat.utils.session.SessionManager;
import com.teltetra.meetmeat.utils.view.DateTimeView;
import com.teltetra.meetmeat.utils.view.EventVoteView;
import com.teltetra.meetmeat.utils.view.LocationView;
import com.teltetra.meetmeat.utils.view.OrganizerView;

import java.util.List;

/**
 * Shows the details of an event being voted on; the presentation is delegated to a
 * {@link VotingDetailsFragmentStrategy} built from the event in the arguments.
 */
public class VotingDetailsFragment extends SherlockFragment implements View.OnClickListener, EventVoteView.OnVoteViewClickListener {
    /**
     * Argument keys: the tab id is read as a String and the event as a Serializable handed
     * unchanged to StrategyBuilder.
     */
    public static final String ARGUMENTS_TAB_ID = "ARGUMENTS_TAB_ID";
    public static final String ARGUMENTS_EVENT = "ARGUMENTS_EVENT";

    private static final String TAG = VotingDetailsFragment.class.getCanonicalName();
    private Button chatButton;

    private TextView statusTextView;
    private TextView titleTextView;

    private ImageView showEventDescriptionIndicatorIcon;
    private TextView eventNameTextView;
    private TextView eventDescriptionTextView;
    private ImageView eventCategoryIcon;

    private TextView possibleDateTextView;
    private TextView possibleLocationTextView;

    private OrganizerView organizerView;
    private ViewGroup possibleDateContainer;
    private ViewGroup possibleLocationsContainer;

    private TextView durationTextView;

    /**
     * Read from the arguments in onCreateView and passed unchanged to the CategoryActivity
     * navigation calls.
     */
    private String currentTabId;

    private EventVoteView eventVoteView;
    private VotingDetailsFragmentStrategy strategy;

    public VotingDetailsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voting_details, null);
        currentTabId = getArguments().getString(ARGUMENTS_TAB_ID);
        boolean isCommittedTab = false;
        // Only the exact id "TAB_COMMITTED" marks the committed tab; calling equals on the literal
        // keeps a missing tab id false instead of throwing.
        if("TAB_COMMITTED".equals(currentTabId)){
            isCommittedTab = true;
        }
        // The session keeps the party id as a string; it is parsed to int below, and a non-numeric
        // value throws NumberFormatException.
        String partyId = SessionManager.getSessionManager(getActivity()).getUserDetails().getPartyId();

        // The strategy has to exist before setupUI, since every view setup below is delegated to
        // it.
        strategy = StrategyBuilder.buildStrategy(getArguments().getSerializable(ARGUMENTS_EVENT), getActivity(), Integer.parseInt(partyId), isCommittedTab);
        setupUI(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setupUI(View view) {
        this.chatButton = (Button) view.findViewById(R.id.event_details_chat_button);
        this.titleTextView = (TextView) view.findViewById(R.id.event_details_event_title);
        this.statusTextView = (TextView) view.findViewById(R.id.event_details_event_status);

        this.showEventDescriptionIndicatorIcon = (ImageView) view.findViewById(R.id.event_details_description_indicator);

        this.possibleDateTextView = (TextView) view.findViewById(R.id.event_details_possible_datetime_textview);
        this.possibleLocationTextView = (TextView) view.findViewById(R.id.event_details_possible_location_textview);

        this.eventCategoryIcon = (ImageView) view.findViewById(R.id.event_details_event_category_icon);
        this.eventNameTextView = (TextView) view.findViewById(R.id.event_details_event_name);
        this.eventDescriptionTextView = (TextView) view.findViewById(R.id.event_details_event_description);

        this.organizerView = (OrganizerView) view.findViewById(R.id.event_details_organizer);
        this.eventVoteView = (EventVoteView) view.findViewById(R.id.event_details_vote);
        this.durationTextView = (TextView) view.findViewById(R.id.event_summary_duration);

        this.possibleDateContainer = (ViewGroup) view.findViewById(R.id.event_details_possible_datetimes);
        this.possibleLocationsContainer = (ViewGroup) view.findViewById(R.id.event_details_possible_locations);

        // The chat button is the only Button registered with this listener here, and onClick
        // treats any Button it receives as a chat request.
        this.chatButton.setOnClickListener(this);

        this.strategy.setEventNameDescriptionAndCategoryIcon(eventNameTextView, eventDescriptionTextView, eventCategoryIcon, showEventDescriptionIndicatorIcon);
        this.strategy.setTitle(titleTextView, statusTextView);

        this.strategy.setOrganizerView(organizerView);

        this.strategy.setVoteView(eventVoteView);
        // The vote view reports taps to onVoteViewClick rather than onClick.
        eventVoteView.setOnVoteViewClickListener(this);

        this.strategy.setDateTitle(possibleDateTextView);
        this.strategy.setLocationTitle(possibleLocationTextView);

        // Passing this makes each date and location view the strategy adds report its taps to
        // onClick, where the view type selects the screen.
        this.strategy.addDateViews(possibleDateContainer, this);
        this.strategy.addLocationViews(possibleLocationsContainer, this);
        this.strategy.setDuration(durationTextView);

        // Both the negative and the positive button are handed the same container.
        this.strategy.setNegativeButton((ViewGroup) view.findViewById(R.id.event_details_buttons_container));
        this.strategy.setPositiveButton((ViewGroup) view.findViewById(R.id.event_details_buttons_container));
    }




    @Override
    public void onClick(View v) {
        // The view type decides the target: date and location views are tested before the generic
        // Button case.
        if (v instanceof DateTimeView) {
            dateTimeViewClicked((DateTimeView) v);
        }
        else if(v instanceof LocationView) {
            locationViewClicked((LocationView) v);
        }
        else if(v instanceof Button) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            Bundle bundle = new Bundle();
            // The chat screen gets the event id from the strategy's event under the key
            // ARGUMENTS_EVENT_ID.
            bundle.putInt("ARGUMENTS_EVENT_ID", strategy.getEventDto().getEventId());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void locationViewClicked(LocationView v) {
        Intent intent = new Intent(getActivity(), EventLocationActivity.class);
        intent.putExtra("ARGUMENTS_LOCATION_ID", v.getKnownLocationId());
        startActivity(intent);
    }

    private void dateTimeViewClicked(DateTimeView v) {
        TimePeriod timePeriod = v.getTimePeriod();
        List<Integer> clashingEventIds = v.getClashingEventIds();

        // The cast requires the host to be CategoryActivity; any other host throws
        // ClassCastException here and in onVoteViewClick.
        CategoryActivity activity = (CategoryActivity)getActivity();
        activity.navigateToEventDateClashings(clashingEventIds, currentTabId, timePeriod);
    }

    @Override
    public void onVoteViewClick(EventVoteView eventVoteView) {
        List<EventParticipationDto> eventParticipationDtos = strategy.getEventDto().getEventParticipationDtos();
        CategoryActivity activity = (CategoryActivity)getActivity();
        // The participant list always comes from the event; the planning data is passed when the
        // strategy has it and null otherwise.
        if(strategy.getEventPlanningDto() != null) {
            activity.navigateToParticipants(eventParticipationDtos, currentTabId, strategy.getEventPlanningDto());
        }
        else {
            activity.navigateToParticipants(eventParticipationDtos, currentTabId, null);
        }
    }
}
