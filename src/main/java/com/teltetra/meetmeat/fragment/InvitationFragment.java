/*
 * Shows the signed-in user's events in three sections: invitations, events they can still vote on,
 * and events they have already voted on. Each resume hides all three sections, then either starts
 * two loaders when online or shows a blinking network-failure icon. Both loaders deliver to
 * onLoadFinished, which sorts a non-empty list by its element type and an empty one by loader id.
 * A broadcast restarts both loaders, and a network listener only shows or hides the icon. Both are
 * registered in onResume and removed in onPause, and a tapped row is passed to the hosting
 * CategoryActivity.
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
import com.teltetra.meetmeat.repository.dto.LocationVoteDto;
import com.teltetra.meetmeat.utils.ApplicationStateCache;
import com.teltetra.meetmeat.utils.ConnectionDetector;
import com.teltetra.meetmeat.utils.MMAApplication;
import com.teltetra.meetmeat.utils.session.SessionManager;
import com.teltetra.meetmeat.utils.view.EventView;

import java.util.List;

public class InvitationFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<List<? extends BaseDto>>, EventView.EventViewOnClickListener
{
	private static final String TAG = InvitationFragment.class.getCanonicalName(); 
	
	/**
	 * onCreateLoader builds an InvitationLoader only for ID 1; any other id, including 2, gets a
	 * VoteEventLoader.
	 */
	private static final int ID_LOAD_INVITATION_LIST = 1;
	private static final int ID_LOAD_VOTE_FOR_LIST = 2;
	
	/**
	 * A new receiver and a new network listener are made on every resume, and these fields keep
	 * them so onPause removes the same instances.
	 */
	private ThirdTabEventReceiver thirdTabEventReceiver;
	private MMAApplication.NetworkChangeListener networkChangeListener;
	private ImageView networkIndicator;
	private Button mAddEventBtn;
	
	/**
	 * These three containers hold the EventView rows and are emptied with removeAllViews before
	 * each refill.
	 */
	private LinearLayout invitationContaier;
    private LinearLayout invitationCanVoteForContainer;
    private LinearLayout invitationHaveVotedForContainer;
    
    /**
     * These three wrapping sections are what gets shown or hidden; each one wraps the matching
     * container above.
     */
    private LinearLayout invitationLinearLayout;
    private LinearLayout invitationCanVoteForLinearLayout;
    private LinearLayout invitationHaveVotedForLinearLayout;
    
    private View pageCurl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_invitation, null);
		setupUI(view);
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs before the receiver is registered, so loading has already started when the first
		// broadcast can arrive.
		doRefresh();
		thirdTabEventReceiver = new ThirdTabEventReceiver();
		getActivity().registerReceiver(thirdTabEventReceiver, new IntentFilter(ThirdTabEventReceiver.THIRD_TAB_UI_UPDATE_ACITON));
		registerNetworkChangeListener();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		getActivity().unregisterReceiver(thirdTabEventReceiver);
		unregisterNetworkChangeListener();
	}

	private void doRefresh()
	{
        // Hides every section so old content stays hidden until a loader reports; a section
        // becomes visible again only in onLoadFinished.
        invitationLinearLayout.setVisibility(View.GONE);
        invitationCanVoteForLinearLayout.setVisibility(View.GONE);
        invitationHaveVotedForLinearLayout.setVisibility(View.GONE);
		
		final ConnectionDetector cd = ConnectionDetector.getConnectionDetector(getActivity());
		if(cd.isConnectingToInternet())
	    {
			// initLoader reuses a loader that already has this id instead of making a new one; the
			// broadcast receiver uses restartLoader when a fresh query is needed.
			getLoaderManager().initLoader(ID_LOAD_VOTE_FOR_LIST, null, this);
			getLoaderManager().initLoader(ID_LOAD_INVITATION_LIST, null, this);
		}
		else
		{
			// When offline, no loader starts, so all three sections stay hidden.
			showNetworkFailureIndicator();
		}
	}
	
	private void unregisterNetworkChangeListener()
	{
		MMAApplication.getInstance().unregisterNetworkChangeListener(networkChangeListener);
	}

	private void registerNetworkChangeListener()
	{
		networkChangeListener = new MMAApplication.NetworkChangeListener()
		{
			@Override
			public void networkConnected()
			{
				hideNetworkFailureIndicator();
			}

			@Override
			public void networkDisConnected()
			{
				showNetworkFailureIndicator();
			}
		};
		MMAApplication.getInstance().registerNetworkChangeListener(networkChangeListener);
	}

	private void hideNetworkFailureIndicator()
	{
		// Cancels the running blink before clearing it, so the view does not keep animating after
		// it is hidden.
		Animation animation = networkIndicator.getAnimation();
		if (animation != null)
		{
			animation.cancel();
		}
		networkIndicator.setAnimation(null);
		networkIndicator.setVisibility(View.GONE);
	}

	private void showNetworkFailureIndicator()
	{
		networkIndicator.setVisibility(View.VISIBLE);
		// Fades from opaque to clear in 1000 ms, then runs back in REVERSE mode with INFINITE
		// repeats, which gives a 2-second blink that lasts until hideNetworkFailureIndicator
		// clears it.
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(1000);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		networkIndicator.setAnimation(animation);
		animation.start();
	}

	private void setupUI(View view)
	{
		pageCurl = view.findViewById(R.id.page_curl);
		networkIndicator = (ImageView)view.findViewById(R.id.network_failure);
		mAddEventBtn = (Button)view.findViewById(R.id.voting_event_add_btn);
		invitationContaier = (LinearLayout) view.findViewById(R.id.invitation_invitations_container);
		invitationCanVoteForContainer = (LinearLayout) view.findViewById(R.id.invitation_i_can_vote_for_container);
		invitationHaveVotedForContainer = (LinearLayout) view.findViewById(R.id.invitation_i_have_voted_for_container);

		invitationLinearLayout = (LinearLayout) view.findViewById(R.id.invitation_invitations);
		invitationCanVoteForLinearLayout = (LinearLayout) view.findViewById(R.id.invitation_i_can_vote_for);
		invitationHaveVotedForLinearLayout = (LinearLayout) view.findViewById(R.id.invitation_i_have_voted_for);

        pageCurl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().openOptionsMenu();
            }
        });

		mAddEventBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), AddEventActivity.class);
				startActivity(intent);
	        }}
        );
	}
	
	/**
	 * An inner, non-static class, so it can reach the fragment's LoaderManager and pass the
	 * fragment as the callbacks.
	 */
	public class ThirdTabEventReceiver extends BroadcastReceiver
	{
		public static final String THIRD_TAB_UI_UPDATE_ACITON = "com.teltetra.meetmeat.broadcast.THIRD_TAB_UI_UPDATE_ACITON";

		@Override
		public void onReceive(Context context, Intent intent)
		{			
			// restartLoader drops the loader's current data and queries again, so the lists
			// reflect whatever change the broadcast announced.
			getLoaderManager().restartLoader(ID_LOAD_VOTE_FOR_LIST, null, InvitationFragment.this);
			getLoaderManager().restartLoader(ID_LOAD_INVITATION_LIST, null, InvitationFragment.this);
		}

	}

	@Override
	public Loader<List<? extends BaseDto>> onCreateLoader(int id, Bundle args)
	{
		return (ID_LOAD_INVITATION_LIST == id) ? new InvitationLoader(getActivity()) : new VoteEventLoader(getActivity());
	}

	/**
	 * A static nested class holds no reference to the fragment; it reads only through the Context
	 * it is given.
	 */
	private static class InvitationLoader extends AsyncTaskLoader<List<? extends BaseDto>>
	{
		public InvitationLoader(Context context)
		{
			super(context);
		}

		@Override
		protected void onStartLoading()
		{
			super.onStartLoading();
			// Calls forceLoad on every start because the loader keeps no cached result, so each
			// start runs a new query.
			forceLoad();
		}

		@Override
		public List<? extends BaseDto> loadInBackground()
		{
			EventRepository eventRepo = new EventRepository(getContext());
			// Runs on the loader's background thread; the result goes to onLoadFinished on the UI
			// thread.
			return eventRepo.findInvitations();
		}
	}

	private static class VoteEventLoader extends AsyncTaskLoader<List<? extends BaseDto>>
	{
		public VoteEventLoader(Context context)
		{
			super(context);
		}

		@Override
		protected void onStartLoading()
		{
			super.onStartLoading();
			forceLoad();
		}

		@Override
		public List<? extends BaseDto> loadInBackground()
		{		
			EventPlanningRepository repository = new EventPlanningRepository(getContext());
			return repository.getEventPlanningDtoByOthers();
		}
	}

	@Override
	public void onLoadFinished(Loader<List<? extends BaseDto>> loader, List<? extends BaseDto> data)
	{
		// A null or empty list has no first element to classify, so that case falls to the
		// loader-id branch below.
		if (data != null && !data.isEmpty())
		{
			ApplicationStateCache chatBadgeState = ApplicationStateCache.getInstance(getActivity());
			// Both loaders report here; the element type tells which list arrived
			if (data.iterator().next() instanceof EventPlanningDto) {
				// The session user's party id is stored as a String and parsed for each vote
				// comparison below.
				final String partyId = SessionManager.getSessionManager(getActivity()).getUserDetails().getPartyId();

				// Both containers are cleared and both sections hidden first, so a reload replaces
				// rows instead of adding to them; a section reappears only if at least one row
				// lands in it.
				invitationHaveVotedForContainer.removeAllViews();
				invitationCanVoteForContainer.removeAllViews();
				invitationHaveVotedForLinearLayout.setVisibility(View.GONE);
				invitationCanVoteForLinearLayout.setVisibility(View.GONE);
				for (EventPlanningDto eventPlanningDto : (List<EventPlanningDto>)data) {
					EventView eventView = new EventView(getActivity());
					eventView.setEventViewOnClickListener(this);
					eventView.setEventPlanningDto(eventPlanningDto);
					eventView.setHasChatMessage(chatBadgeState.isEventHasUnreadChatMessage(eventPlanningDto.getEventDto().getEventId()));
					// For example, with party id "42" and votes from parties 17 and 42, the loop
					// stops at 42 and the row goes to the have-voted section. An event with no
					// votes goes to can-vote-for.
					boolean iHaveVoted = false;
					for (LocationVoteDto locationVoteDto : eventPlanningDto.getLocationVotes()) {
						if (locationVoteDto.getPartyId().equals(Integer.parseInt(partyId))) {
							iHaveVoted = true;
							break;
						}
					}
					if (!iHaveVoted) {
						// Only can-vote rows get the ICanVoteFor disclosure status; have-voted
						// rows keep whatever default EventView uses.
						eventView.setDisclosureIconStatus(EventView.EventViewStatus.ICanVoteFor);
						invitationCanVoteForContainer.addView(eventView);
						invitationCanVoteForLinearLayout.setVisibility(View.VISIBLE);
					}else {
						invitationHaveVotedForContainer.addView(eventView);
						invitationHaveVotedForLinearLayout.setVisibility(View.VISIBLE);
					}
				}
			} else if (data.iterator().next() instanceof EventDto) {
				invitationContaier.removeAllViews();
				// This section is shown without a check because this branch is reached only with a
				// non-empty list.
				invitationLinearLayout.setVisibility(View.VISIBLE);
				for (EventDto eventDto : (List<EventDto>)data) {
					EventView eventView = new EventView(getActivity());
					eventView.setEventViewOnClickListener(this);
					eventView.setEventDto(eventDto);
					eventView.setDisclosureIconStatus(EventView.EventViewStatus.Invitation);
					eventView.setHasChatMessage(chatBadgeState.isEventHasUnreadChatMessage(eventDto.getEventId()));
					invitationContaier.addView(eventView);
				}
			}
		}
		else
		{
			// An empty result clears only the sections owned by the loader that reported, so the
			// other loader's rows stay in place.
			if (loader.getId() == ID_LOAD_INVITATION_LIST) {
				invitationLinearLayout.setVisibility(View.GONE);
				invitationContaier.removeAllViews();
			}else if(loader.getId() == ID_LOAD_VOTE_FOR_LIST) {
				invitationHaveVotedForContainer.removeAllViews();
				invitationCanVoteForContainer.removeAllViews();
				invitationHaveVotedForLinearLayout.setVisibility(View.GONE);
				invitationCanVoteForLinearLayout.setVisibility(View.GONE);
			}
		}
	}


	@Override
	public void onLoaderReset(Loader<List<? extends BaseDto>> loader)
	{
	}


	@Override
	public void onClicked(EventView view) {
		// Assumes the host activity is a CategoryActivity; any other host throws
		// ClassCastException. "TAB_INVITATION" is passed along with the row's view model.
		CategoryActivity mParentActivity = (CategoryActivity)getActivity();
		mParentActivity.navigateToEventDetails(view.getEventViewModel(), "TAB_INVITATION");
	}
}
