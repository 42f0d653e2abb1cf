/*
 * Shows the committed events as one EventViewContainer per calendar day, earliest day first. Each
 * onResume reloads the list through an AsyncTaskLoader when online, or shows a blinking failure
 * icon when offline. It also registers a broadcast receiver that restarts the loader and a network
 * listener that toggles that icon. onPause undoes all three and destroys the loader, so the next
 * resume loads again. onLoadFinished sorts the events by start time, groups them by formatted day
 * and builds the containers. A tapped event is handed to the hosting CategoryActivity.
 */
package com.teltetra.meetmeat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.repository.EventRepository;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.DateUtil;
import com.teltetra.meetmeat.utils.MMAApplication;
import com.teltetra.meetmeat.utils.view.EventView;
import com.teltetra.meetmeat.utils.view.EventViewContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommittedEventFragment extends SherlockFragment implements
        LoaderManager.LoaderCallbacks<List<EventDto>>, EventView.EventViewOnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = CommittedEventFragment.class.getCanonicalName();

    /**
     * One loader id shared by initLoader, restartLoader and destroyLoader.
     */
    private static final int ID_GET_COMMITED_EVENT_LOADER = 0x01;

    private ViewGroup eventViewList;

    private Button createEventButton;

    private ImageView networkIndicator;

    /**
     * Kept in a field so onPause can unregister the exact instance that onResume registered.
     */
    private MMAApplication.NetworkChangeListener networkChangeListener;

    /**
     * A new receiver is created in each onResume and unregistered in onPause, so every
     * registration is paired with a removal.
     */
    private FirstTabEventReceiver firstTabEventReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_committed_event, null);

        View pageCurl = view.findViewById(R.id.page_curl);
        pageCurl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The page curl view is only a shortcut to the activity's options menu.
                getActivity().openOptionsMenu();
            }
        });

        networkIndicator = (ImageView) view.findViewById(R.id.network_failure);

        eventViewList = (ViewGroup) view.findViewById(R.id.committed_event_list);

        createEventButton = (Button) view.findViewById(R.id.voting_event_add_btn);
        createEventButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddEventActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        doRefresh();

        this.firstTabEventReceiver = new FirstTabEventReceiver();
        this.getActivity().registerReceiver(
                firstTabEventReceiver,
                new IntentFilter(
                        com.teltetra.meetmeat.fragment.CommittedEventFragment.FirstTabEventReceiver.FIRST_TAB_UI_UPDATE_ACITON));

        registerNetworkChangeListener();
    }

    @Override
    public void onPause() {
        super.onPause();

        this.getActivity().unregisterReceiver(firstTabEventReceiver);

        // Destroying the loader makes the next doRefresh's initLoader build a new
        // CommittedEventLoader, which loads again instead of returning the earlier result.
        getLoaderManager().destroyLoader(ID_GET_COMMITED_EVENT_LOADER);

        unregisterNetworkChangeListener();
    }

    private void doRefresh() {
        ConnectionDetector cdr = ConnectionDetector.getConnectionDetector(getActivity());
        // When offline no load starts, and networkConnected only hides the icon, so the list stays
        // as it is until a broadcast arrives or the fragment resumes again.
        if (cdr.isConnectingToInternet()) {
            hideNetworkFailureIndicator();
            getLoaderManager().initLoader(ID_GET_COMMITED_EVENT_LOADER, null, this);

        } else {
            showNetworkFailureIndicator();
        }
    }

    private void registerNetworkChangeListener() {
        networkChangeListener = new MMAApplication.NetworkChangeListener() {

            @Override
            public void networkDisConnected() {
                showNetworkFailureIndicator();
            }

            @Override
            public void networkConnected() {
                hideNetworkFailureIndicator();
            }
        };

        MMAApplication.getInstance().registerNetworkChangeListener(networkChangeListener);
    }

    private void unregisterNetworkChangeListener() {
        MMAApplication.getInstance().unregisterNetworkChangeListener(networkChangeListener);
    }

    private void hideNetworkFailureIndicator() {
        // Any running blink is cancelled before the animation is cleared, so it does not keep
        // running on the hidden view.
        Animation anim = networkIndicator.getAnimation();
        if (anim != null) {
            anim.cancel();
        }

        networkIndicator.setAnimation(null);
        networkIndicator.setVisibility(View.GONE);
    }

    private void showNetworkFailureIndicator() {
        networkIndicator.setVisibility(View.VISIBLE);

        // Fades from opaque to transparent over 1000 ms and back again, forever, so one full blink
        // takes 2 seconds.
        AlphaAnimation blinkAnimation = new AlphaAnimation(1f, 0f);
        blinkAnimation.setDuration(1000);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);

        networkIndicator.setAnimation(blinkAnimation);
        blinkAnimation.start();
    }

    private void addEventViewContainer(EventViewContainer container) {
        eventViewList.addView(container);
    }

    private void clearEventViewList() {
        eventViewList.removeAllViews();
    }

    @Override
    public Loader<List<EventDto>> onCreateLoader(int id, Bundle args) {
        return new CommittedEventLoader(this.getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<EventDto>> loader, List<EventDto> data) {
        // The list is cleared first, so a null or empty result leaves an empty list rather than
        // stale rows.
        clearEventViewList();

        if (data == null || data.isEmpty()) {
            return;
        }

        // Sorts in place, ascending by start time. Taking the sign of the long difference avoids
        // an int cast: a 3,000,000,000 ms gap cast to int would become -1,294,967,296 and reverse
        // the order.
        Collections.sort(data, new Comparator<EventDto>() {

            @Override
            public int compare(EventDto lhs, EventDto rhs) {
                long diff = lhs.getStartDate().getTime() - rhs.getStartDate().getTime();
                return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
            }

        });

        // group events by their formatted start day, keeping sorted order
        Map<String, List<EventDto>> eventDtoMap = new LinkedHashMap<String, List<EventDto>>();

        for (EventDto eventDto : data) {
            String formatedDate = DateUtil.formatDateTime("E, dd/MM/yyyy",
                    eventDto.getStartDate());

            // The first event of a day creates that day's list. Because the input is already
            // sorted, the events within each day keep start order, and days are inserted earliest
            // first.
            List<EventDto> eventDtoList = eventDtoMap.get(formatedDate);
            if (eventDtoList == null) {
                eventDtoList = new ArrayList<EventDto>();
                eventDtoMap.put(formatedDate, eventDtoList);
            }

            eventDtoList.add(eventDto);
        }

        // LinkedHashMap iterates in insertion order, so the containers are added earliest day
        // first.
        for (String key : eventDtoMap.keySet()) {
            EventViewContainer eventViewContainer = new EventViewContainer(this.getActivity(), null);
            List<EventDto> eventDtoList = eventDtoMap.get(key);
            // Passing this makes every EventView in the container report taps to onClicked.
            eventViewContainer.setEventViews(eventDtoList, this);

            addEventViewContainer(eventViewContainer);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<EventDto>> loader) {
    }

    @Override
    public void onClicked(EventView eventView) {
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // CategoryActivity.
        CategoryActivity mCategoryActivity = (CategoryActivity) getActivity();
        mCategoryActivity.navigateToEventDetails(eventView.getEventViewModel(),
                "TAB_COMMITTED");
    }

    private static class CommittedEventLoader extends AsyncTaskLoader<List<EventDto>> {

        public CommittedEventLoader(Context context) {
            super(context);
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // forceLoad runs on every start because the loader keeps no cached result; each start
            // runs loadInBackground again.
            this.forceLoad();
        }

        @Override
        public List<EventDto> loadInBackground() {
            EventRepository eventRepository = new EventRepository(getContext());
            // Runs on the loader's background thread and creates a new repository for each load.
            return eventRepository.getCommittedEvent(EventDto.class, null);
        }

    }

    /**
     * Non-static so that onReceive can reach the enclosing fragment's loader manager. It is
     * registered only between onResume and onPause.
     */
    public class FirstTabEventReceiver extends BroadcastReceiver {

        public static final String FIRST_TAB_UI_UPDATE_ACITON = "com.teltetra.meetmeat.broadcast.FIRST_TAB_UI_UPDATE_ACITON";

        @Override
        public void onReceive(Context context, Intent intent) {
            // restartLoader discards any existing loader with this id and loads anew, whereas
            // initLoader would reuse it.
            getLoaderManager().restartLoader(ID_GET_COMMITED_EVENT_LOADER, null,
                    CommittedEventFragment.this);
        }
    }
}
