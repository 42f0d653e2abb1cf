package com.teltetra.meetmeat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.EventRepository;
import com.teltetra.meetmeat.repository.dto.BaseDto;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.utils.ApplicationStateCache;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.MMAApplication;
import com.teltetra.meetmeat.utils.session.SessionManager;
import com.teltetra.meetmeat.utils.view.EventView;

import java.util.List;

public class VotingFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<List<? extends BaseDto>>, EventView.EventViewOnClickListener {
    private static final String TAG = VotingFragment.class.getCanonicalName();
    /**
     * Loader ids: 0 makes onCreateLoader build an EventPlanningLoader and any other id an
     * EventLoader; for an empty result the id also tells onLoadFinished which sections to clear.
     */
    private static final int ID_LOAD_PLANNING_EVENT = 0;
    private static final int ID_LOAD_I_ORGANIZING_EVENT = 1;

    private Button mAddEventBtn;
    /**
     * These containers receive the EventViews; each is paired with one of the section layouts
     * below, which onLoadFinished shows only once its container gets a view.
     */
    private LinearLayout votingCompletedContainer;
    private LinearLayout votingInProgressContainer;
    private LinearLayout votingIAmOrganizingContainer;
    private View pageCurl;
    private ImageView networkIndicator;
    /**
     * Kept so onPause unregisters the very listener instance that onResume registered.
     */
    private MMAApplication.NetworkChangeListener networkChangeListener;

    private LinearLayout votingCompletedLinearLayout;
    private LinearLayout votingInProgressLinearLayout;
    private LinearLayout votingIAmOrganizingLinearLayout;

    /**
     * Replaced on each resume and unregistered on pause, so update broadcasts are received only
     * while the fragment is resumed.
     */
    private SecondTabEventReceiver updateEventUpdateReceiver;

    public VotingFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voting, null);

        setupUI(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        doRefresh();

        this.updateEventUpdateReceiver = new SecondTabEventReceiver();
        this.getActivity().registerReceiver(updateEventUpdateReceiver,
                new IntentFilter(SecondTabEventReceiver.SECOND_TAB_UI_UPDATE_ACITON));

        registerNetworkChangeListener();
    }

    @Override
    public void onPause() {
        super.onPause();

        this.getActivity().unregisterReceiver(updateEventUpdateReceiver);
        this.unregisterNetworkChangeListener();
    }

    private void doRefresh(){
        // All sections start hidden; onLoadFinished makes visible only those that receive at least
        // one event view.
        votingCompletedLinearLayout.setVisibility(View.GONE);
        votingInProgressLinearLayout.setVisibility(View.GONE);
        votingIAmOrganizingLinearLayout.setVisibility(View.GONE);

        if (ConnectionDetector.getConnectionDetector(getActivity()).isConnectingToInternet()) {
            // A reconnect missed while paused left the indicator on.
            hideNetworkFailureIndicator();
            // initLoader creates a loader through onCreateLoader only the first time and otherwise
            // reuses the existing one, re-delivering its last result; the broadcast receiver uses
            // restartLoader to force new data.
            this.getLoaderManager().initLoader(ID_LOAD_PLANNING_EVENT, null, this);
            this.getLoaderManager().initLoader(ID_LOAD_I_ORGANIZING_EVENT, null, this);
        }
        else {
            // Offline, no loader is started and the sections stay hidden.
            showNetworkFailureIndicator();
        }
    }

    private void unregisterNetworkChangeListener() {
        MMAApplication.getInstance().unregisterNetworkChangeListener(networkChangeListener);
    }

    private void registerNetworkChangeListener() {
        // The callbacks only toggle the indicator; regaining the network does not reload the lists
        // by itself.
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
        MMAApplication.getInstance().registerNetworkChangeListener(networkChangeListener);
    }

    private void hideNetworkFailureIndicator() {
        // Cancelling the infinite animation before hiding stops the fade from running on a view
        // that is gone.
        Animation oldAnimation = networkIndicator.getAnimation();
        if (oldAnimation != null) {
            oldAnimation.cancel();
        }
        networkIndicator.setAnimation(null);
        networkIndicator.setVisibility(View.GONE);
    }

    private void showNetworkFailureIndicator() {
        networkIndicator.setVisibility(View.VISIBLE);
        // Fades from opaque to transparent in 1000 ms and back in REVERSE mode, endlessly, so the
        // icon blinks with a two-second cycle.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        networkIndicator.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    private void setupUI(View view) {
        pageCurl = view.findViewById(R.id.page_curl);
        networkIndicator = (ImageView) view.findViewById(R.id.network_failure);
        mAddEventBtn = (Button) view.findViewById(R.id.voting_event_add_btn);
        votingCompletedContainer = (LinearLayout) view.findViewById(R.id.voting_event_voting_completed_container);
        votingInProgressContainer = (LinearLayout) view.findViewById(R.id.voting_event_voting_in_progress_container);
        votingIAmOrganizingContainer = (LinearLayout) view.findViewById(R.id.voting_event_i_am_organizing_container);

        votingCompletedLinearLayout = (LinearLayout) view.findViewById(R.id.voting_event_vote_complete);
        votingInProgressLinearLayout = (LinearLayout) view.findViewById(R.id.voting_event_vote_in_progress);
        votingIAmOrganizingLinearLayout = (LinearLayout) view.findViewById(R.id.voting_event_i_am_organizing);

        // Tapping the page curl opens the activity's options menu.
        pageCurl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().openOptionsMenu();
            }
        });

        this.mAddEventBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddEventActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public Loader<List<? extends BaseDto>> onCreateLoader(int id, Bundle args) {
        return (id == ID_LOAD_PLANNING_EVENT) ? new EventPlanningLoader(getActivity()) : new EventLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<? extends BaseDto>> loader, List<? extends BaseDto> data) {
        // An empty or null list has no element to reveal its type, so the loader id decides what
        // to clear. Example: an empty planning result clears and hides the completed and
        // in-progress sections and leaves the organizing section as it was.
        if (data == null || data.isEmpty()) {
            if (loader.getId() == ID_LOAD_I_ORGANIZING_EVENT) {
                votingIAmOrganizingContainer.removeAllViews();
                votingIAmOrganizingLinearLayout.setVisibility(View.GONE);
            }
            else if (loader.getId() == ID_LOAD_PLANNING_EVENT) {
                votingCompletedContainer.removeAllViews();
                votingInProgressContainer.removeAllViews();
                votingCompletedLinearLayout.setVisibility(View.GONE);
                votingInProgressLinearLayout.setVisibility(View.GONE);
            }
            return;
        }

        // Supplies the per-event unread-chat flag shown as a badge on each EventView.
        ApplicationStateCache chatBadgeState = ApplicationStateCache.getInstance(getActivity());

        // The first element's type selects the branch, and the casts below assume every element
        // has that same type.
        if (data.iterator().hasNext() && data.iterator().next() instanceof EventPlanningDto) {
            // Clearing first keeps a reload from adding duplicates next to the previous views.
            votingCompletedContainer.removeAllViews();
            votingInProgressContainer.removeAllViews();
            votingCompletedLinearLayout.setVisibility(View.GONE);
            votingInProgressLinearLayout.setVisibility(View.GONE);

            for (EventPlanningDto eventPlanningDto : (List<EventPlanningDto>) data) {
                EventView eventView = new EventView(getActivity());
                eventView.setEventViewOnClickListener(this);
                eventView.setEventPlanningDto(eventPlanningDto);
                eventView.setHasChatMessage(chatBadgeState.isEventHasUnreadChatMessage(eventPlanningDto.getEventDto().getEventId()));

                // Fully voted events go to the completed section with the FullyVoted disclosure
                // icon, the rest to in progress. Example: three events with two fully voted show
                // two under completed and one under in progress, and both sections become visible.
                if (eventPlanningDto.getFullyVoted()) {
                    eventView.setDisclosureIconStatus(EventView.EventViewStatus.FullyVoted);
                    votingCompletedContainer.addView(eventView);
                    votingCompletedLinearLayout.setVisibility(View.VISIBLE);
                }
                else {
                    votingInProgressContainer.addView(eventView);
                    votingInProgressLinearLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (data.iterator().hasNext() && data.iterator().next() instanceof EventDto) {
            // The list is non-empty here, so the section can be shown before its views are
            // rebuilt.
            votingIAmOrganizingLinearLayout.setVisibility(View.VISIBLE);
            votingIAmOrganizingContainer.removeAllViews();

            for (EventDto eventDto : (List<EventDto>) data) {
                EventView eventView = new EventView(getActivity());
                eventView.setEventViewOnClickListener(this);
                eventView.setEventDto(eventDto);
                eventView.setHasChatMessage(chatBadgeState.isEventHasUnreadChatMessage(eventDto.getEventId()));
                votingIAmOrganizingContainer.addView(eventView);
            }
        }
    }

    /**
     * The fragment keeps no reference to loader data outside the views, so there is nothing to
     * release.
     */
    @Override
    public void onLoaderReset(Loader<List<? extends BaseDto>> loader) {

    }


    private static class EventPlanningLoader extends AsyncTaskLoader<List<? extends BaseDto>> {

        public EventPlanningLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // forceLoad on every start means the repository is queried each time the loader
            // starts; no cached result is returned instead.
            forceLoad();
        }

        @Override
        public List<EventPlanningDto> loadInBackground() {
            EventPlanningRepository eventPlanningRep = new EventPlanningRepository(getContext());
            // These planning records feed the completed and in-progress sections.
            return eventPlanningRep.findEventOrganizedByMe();
        }

        @Override
        protected void onStopLoading() {
            super.onStopLoading();
        }
    }

    private static class EventLoader extends AsyncTaskLoader<List<? extends BaseDto>> {
        public EventLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public List<EventDto> loadInBackground() {
            // Runs off the UI thread; a non-numeric party id makes the parse below throw
            // NumberFormatException.
            String myPartyId = SessionManager.getSessionManager(getContext()).getUserDetails().getPartyId();

            EventRepository eventRep = new EventRepository(getContext());
            List<EventDto> eventDtos = eventRep.getCommittedEvent(EventDto.class, Integer.parseInt(myPartyId));
            Log.d(TAG, "here:  eventDtos:" + eventDtos);
            return eventDtos;
        }

    }

    /**
     * Non-static so it can reach the fragment's LoaderManager; senders must use exactly this
     * action string, as onResume filters on it.
     */
    public class SecondTabEventReceiver extends BroadcastReceiver {
        public static final String SECOND_TAB_UI_UPDATE_ACITON = "com.teltetra.meetmeat.broadcast.SECOND_TAB_UI_UPDATE_ACITON";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike initLoader, restartLoader discards the current loader and starts a fresh
            // load, so both lists are queried again.
            getLoaderManager().restartLoader(ID_LOAD_PLANNING_EVENT, null, VotingFragment.this);
            getLoaderManager().restartLoader(ID_LOAD_I_ORGANIZING_EVENT, null, VotingFragment.this);
        }

    }

    @Override
    public void onClicked(EventView eventView) {
        CategoryActivity activity = (CategoryActivity)getActivity();
        // Always opens the details with the tab id "TAB_MY_EVENTS", whichever section the tapped
        // view sits in, passing the view's own event model.
        activity.navigateToEventDetails(eventView.getEventViewModel(), "TAB_MY_EVENTS");
    }
}
