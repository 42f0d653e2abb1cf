/*
 * Hosts a five-tab screen in which each tab shows fragments in its own container, and all tabs
 * share the activity's single fragment back stack. Selecting a tab, or a first start without saved
 * state, goes through rootUpdateTab: it clears the back stack and pushes a fresh root fragment
 * named "ROOT". The navigateTo methods push detail fragments above that root, and navigateBack or
 * the back key pops them. While resumed, an inner broadcast receiver is registered; when its
 * action arrives it reads badge counts and chat flags from ApplicationStateCache and redraws the
 * tab indicators through updateTabIndicator.
 */
package com.teltetra.meetmeat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.fragment.CommittedEventFragment;
import com.teltetra.meetmeat.fragment.ContactFragment;
import com.teltetra.meetmeat.fragment.EventTimeClashingList;
import com.teltetra.meetmeat.fragment.InvitationFragment;
import com.teltetra.meetmeat.fragment.LocationFragment;
import com.teltetra.meetmeat.fragment.ParticipantsListFragment;
import com.teltetra.meetmeat.fragment.VotingDetailsFragment;
import com.teltetra.meetmeat.fragment.VotingFragment;
import com.teltetra.meetmeat.repository.dto.EventParticipationDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.TimePeriod;
import com.teltetra.meetmeat.service.PendingOfflineEventCreateService;
import com.teltetra.meetmeat.utils.ApplicationStateCache;
import com.teltetra.meetmeat.utils.StringUtils;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.io.Serializable;
import java.util.List;

/**
 * Main Activity that shows a tab bar for actions the user can do on events.
 *
 */
public class CategoryActivity extends MeetMeAtBaseActivity implements TabHost.OnTabChangeListener {

    /**
     * Each tag is used four ways: as the TabHost spec tag, as the indicator view tag, as the
     * fragment tag, and as the key that getPlaceholderFromTabId maps to a container.
     */
    public static final String TAB_COMMITTED = "TAB_COMMITTED";
    public static final String TAB_MY_EVENTS = "TAB_MY_EVENTS";
    public static final String TAB_INVITATION = "TAB_INVITATION";
    public static final String TAB_PLACES = "TAB_PLACES";
    public static final String TAB_CONTACTS = "TAB_CONTACTS";
    private static final String TAG = CategoryActivity.class.getCanonicalName();
    public static final int REQUEST_CODE_VOTE_EVENT = 4096;
    /**
     * Holds the same value as the vote code, so the two comparisons in onActivityResult accept the
     * same results.
     */
    public static final int REQUEST_CODE_COMMIT_EVENT = REQUEST_CODE_VOTE_EVENT;

    /**
     * A new receiver is created in every onResume and unregistered in onPause, so at most one is
     * registered at a time.
     */
    private UIStateUpdateReceiver uiStateUpdateReceiver;

    TabHost mTabHost;

    private static final int MENU_LOG_OUT_ITEM_ID = 0x1234;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // setup TabHost
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // TabHost.setup() must run before addTab when the TabHost is obtained through findViewById
        // rather than a TabActivity.
        mTabHost.setup();
        addTabs();
        // Registered after addTabs, so the automatic selection of the first added tab does not
        // call onTabChanged; the initial root fragment is pushed explicitly below instead.
        mTabHost.setOnTabChangedListener(this);
        if (savedInstanceState != null) {
            // The key "tab" must match the key written in onSaveInstanceState. No root fragment is
            // pushed on this path, because super.onCreate restores the saved fragments and back
            // stack.
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); //set the tab as per the saved state
        } else {
            // On a fresh start the Committed tab's container gets its root fragment, which leaves
            // the back stack with one "ROOT" entry.
            rootUpdateTab(TAB_COMMITTED, R.id.category_tab1, new CommittedEventFragment()); //initial tab: committed events.
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register ui state update broadcast receiver: (see inner class for detail)
        uiStateUpdateReceiver = new UIStateUpdateReceiver();
        // register our action we are listening to on the filter
        IntentFilter filter = new IntentFilter(UIStateUpdateReceiver.MAIN_UI_TAB_STATE_UPDATE_ACTION);
        // register the filter and the action together
        registerReceiver(uiStateUpdateReceiver, filter);
        // ask for the application state to be updated
        sendBroadcast(new Intent("com.teltetra.meetmeat.broadcast.APPLICATION_STATE_NEED_TO_UPDATE_ACTION"));

        // Queued on every resume, so pending offline event creations are retried each time the
        // screen returns to the foreground.
        PendingOfflineEventCreateService.sendWakefulWork(this, PendingOfflineEventCreateService.class);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // unregister to prevent BroadcastReceiver Leak
        unregisterReceiver(uiStateUpdateReceiver);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current tab's tag so onCreate can reselect it after the activity is recreated.
        outState.putString("tab", mTabHost.getCurrentTabTag()); //set the tab as per the saved state
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.activity_category, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
		// Any item id other than these three throws IllegalStateException, so a new menu entry
		// needs its own case here.
		switch (id) {
            case R.id.tutorial:
                Intent startTutorialIntent = new Intent(this, TutorialActivity.class);
                startActivity(startTutorialIntent);
                break;
            case R.id.about:
                Intent startAboutIntent = new Intent(this, AboutActivity.class);
                startActivity(startAboutIntent);
                break;
            case R.id.logout:
                logout();
                break;
            default:
                throw new IllegalStateException("should not be here.");
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // with only the root fragment left on the back stack, leave the activity
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // A count of 1 means only the tab's "ROOT" entry remains; popping it would leave the
        // container empty, so the activity finishes instead. For example, with ROOT plus event
        // details the count is 2, and super pops the details.
        if (count == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from a vote or commit request pops the top back-stack entry, returning to
        // the fragment beneath it; a cancelled result leaves the stack unchanged.
        if (
                (requestCode == REQUEST_CODE_COMMIT_EVENT || requestCode == REQUEST_CODE_VOTE_EVENT)
                        && resultCode == RESULT_OK) {
            navigateBack();
        }
    }

    private void logout() {
        // Clears the session, opens MainActivity and finishes this activity, so the back key
        // cannot return to the tabs after logout.
        SessionManager sessionManager = getSessionManager(this);
        sessionManager.logoutUser();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    ////////////////////////////////////tab setup begins///////////////////////////////////////////////////////////////////////

    public void navigateToEventDateClashings(List<Integer> clashingEventIds, String tabId, TimePeriod timePeriod) {
        EventTimeClashingList clashingListFragment = new EventTimeClashingList();
        Bundle args = new Bundle();
        // The List is cast to Serializable, so callers must pass a serializable implementation
        // such as ArrayList; any other list throws ClassCastException here.
        args.putSerializable("ARGUMENTS_CLASH_EVENT_ID_LIST", (java.io.Serializable) clashingEventIds);
        args.putSerializable("ARGUMENTS_EVENT_TIME_PERIOD", timePeriod);
        clashingListFragment.setArguments(args);
        // Pushed onto the shared back stack as "clash_event_list" without custom animations.
        updateTab(tabId, getPlaceholderFromTabId(tabId), clashingListFragment, "clash_event_list");
    }


    /**
     * The argument is stored as-is under "ARGUMENTS_EVENT", so either an event planning or an
     * event object must be Serializable. getPlaceholderFromTabId rejects an unknown tabId before
     * any transaction starts.
     */
    public void navigateToEventDetails(Serializable eventPlanningOrEvent, String tabId) {
        VotingDetailsFragment eventDetailsFragment = new VotingDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("ARGUMENTS_EVENT", eventPlanningOrEvent);
        // pass the tab the details are shown in
        arguments.putString("ARGUMENTS_TAB_ID", tabId);
        eventDetailsFragment.setArguments(arguments);
        // The new fragment enters from the right while the old one leaves to the left; on pop, the
        // platform slide animations reverse that direction.
        updateTab(tabId, getPlaceholderFromTabId(tabId), eventDetailsFragment, "event_list",
                R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void navigateToParticipants(List<EventParticipationDto> participationDtos, String tabId, EventPlanningDto eventPlanningDto) {
        ParticipantsListFragment fragment = new ParticipantsListFragment();
        Bundle arguments = new Bundle();
        // Same Serializable cast rule as for the clash list: a non-serializable List
        // implementation throws ClassCastException.
        arguments.putSerializable("ARGUMENTS_PARTICIPANTS", (java.io.Serializable) participationDtos);
        arguments.putSerializable("ARGUMENTS_EVENT_PLANNING", eventPlanningDto);
        fragment.setArguments(arguments);
        updateTab(tabId, getPlaceholderFromTabId(tabId), fragment, "voting_details", R.anim.slide_in_right, R.anim.slide_out_left
                , android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void navigateBack() {
        // Pops one entry asynchronously, so the fragment change happens when the manager next runs
        // its pending transactions, not during this call.
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Add tabs to the TabHost
     */
    private void addTabs() {
        // pass image res, badge_tag number, message flag, tab tag to createTabIndicator()
        mTabHost.addTab(mTabHost.newTabSpec(TAB_COMMITTED).setIndicator(createTabIndicator(R.drawable.ic_events, 0, false, TAB_COMMITTED)).setContent(R.id.category_tab1));
        // Each tab's content id must match the container that getPlaceholderFromTabId and
        // onTabChanged use for its tag. Every badge starts hidden (count 0, no message flag) until
        // the receiver updates it.
        mTabHost.addTab(mTabHost.newTabSpec(TAB_MY_EVENTS).setIndicator(createTabIndicator(R.drawable.ic_alpha, 0, false, TAB_MY_EVENTS)).setContent(R.id.category_tab2));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_INVITATION).setIndicator(createTabIndicator(R.drawable.ic_invitations, 0, false, TAB_INVITATION)).setContent(R.id.category_tab3));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_PLACES).setIndicator(createTabIndicator(R.drawable.ic_location, 0, false, TAB_PLACES)).setContent(R.id.category_tab4));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_CONTACTS).setIndicator(createTabIndicator(R.drawable.ic_contacts, 0, false, TAB_CONTACTS)).setContent(R.id.category_tab5));
    }

    /**
     * Build the indicator view of a tab.
     * <p/>
     * Sets the icon, badge_tag number, message badge and tag of the tab
     */
    private View createTabIndicator(int imageResourceId, int badgeNumber, boolean showMessageBadge, String tagId) {
        // Inflated without a parent because TabHost attaches the indicator itself.
        View tabIndicator = getLayoutInflater().inflate(R.layout.part_tab_main, null);

        // set tab image icon
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.main_tab_icon);
        icon.setImageResource(imageResourceId);

        // set tab number badge_tag
        TextView v = (TextView) tabIndicator.findViewById(R.id.main_tab_num_badge);
        // Zero or a negative count hides the badge; for example, 3 shows the text "3".
        if (badgeNumber <= 0) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
            v.setText(String.valueOf(badgeNumber));
        }


        ImageView chatMsgBadge = (ImageView) tabIndicator.findViewById(R.id.main_tab_msg_badge);
        if (showMessageBadge) {
            chatMsgBadge.setVisibility(View.VISIBLE);
        } else {
            chatMsgBadge.setVisibility(View.GONE);
        }

        // The tag is the only link updateTabIndicator uses to find this view again.
        tabIndicator.setTag(tagId);
        return tabIndicator;
    }

    /**
     * update the fragment show in this tab. (no animation)
     */
    private void updateTab(String tabId, int placeholder, Fragment fragment, String backStackName) {
        // Zeros for all four animations mean no custom transition.
        updateTab(tabId, placeholder, fragment, backStackName, 0, 0, 0, 0);
    }

    /**
     * update root fragment of this tab. (no animation)
     */
    private void rootUpdateTab(String tabId, int placeholder, Fragment fragment) {
        // The name "ROOT" is what makes updateTab clear the back stack before pushing.
        updateTab(tabId, placeholder, fragment, "ROOT", 0, 0, 0, 0);
    }

    /**
     * update the fragment show in this tab.
     */
    private void updateTab(String tabId, int placeholder, Fragment fragment, String backStackName, int enter, int exit, int popEnter, int popExit) {
        FragmentManager fm = getSupportFragmentManager();

        // if we are replacing the whole fragment then just delete all the history in the back stack. (including the root)
        if (backStackName.equals("ROOT") && fm.getBackStackEntryCount() > 0) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, 0);
            fm.popBackStackImmediate("ROOT", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ft.commit();
        }

        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(enter, exit, popEnter, popExit);
        // The fragment is tagged with its tabId and replaces whatever currently fills that tab's
        // container.
        ft.replace(placeholder, fragment, tabId);

        // A null or empty name would skip the back stack entirely; every caller in this class
        // passes a non-empty name.
        if (StringUtils.stringIsNotNullOrEmpty(backStackName)) {
            ft.addToBackStack(backStackName);
        }
        ft.commit();

        // for debug purpose to check out back stack
        int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
        }
    }

    /**
     * Throws IllegalArgumentException for any tag other than the five tab constants, which stops
     * navigation to an unknown tab.
     */
    private int getPlaceholderFromTabId(String tabId) {
        int placeholder;
        if (tabId.equals(TAB_COMMITTED)) {
            placeholder = R.id.category_tab1;
        } else if (tabId.equals(TAB_MY_EVENTS)) {
            placeholder = R.id.category_tab2;
        } else if (tabId.equals(TAB_INVITATION)) {
            placeholder = R.id.category_tab3;
        } else if (tabId.equals(TAB_PLACES)) {
            placeholder = R.id.category_tab4;
        } else if (tabId.equals(TAB_CONTACTS)) {
            placeholder = R.id.category_tab5;
        } else {
            throw new IllegalArgumentException("illegal tabId");
        }
        return placeholder;
    }

    @Override
    public void onTabChanged(String tabId) {

        // reset the selected tab to its root fragment
        if (tabId.equals(TAB_COMMITTED)) {
            // Because rootUpdateTab clears the shared back stack, switching tabs discards any
            // detail fragments pushed in the tab left behind. An unknown tag matches no branch and
            // changes nothing.
            rootUpdateTab(tabId, R.id.category_tab1, new CommittedEventFragment());
        }
        if (tabId.equals(TAB_MY_EVENTS)) {
            rootUpdateTab(tabId, R.id.category_tab2, new VotingFragment());
        }
        if (tabId.equals(TAB_INVITATION)) {
            rootUpdateTab(tabId, R.id.category_tab3, new InvitationFragment());
        }
        if (tabId.equals(TAB_PLACES)) {
            rootUpdateTab(tabId, R.id.category_tab4, new LocationFragment());
        }
        if (tabId.equals(TAB_CONTACTS)) {
            rootUpdateTab(tabId, R.id.category_tab5, new ContactFragment());
        }
    }

    private void updateTabIndicator(String tabId, int numberOfBadge, boolean chatMsg) {
        // Searches the indicator views for the one whose tag, set in createTabIndicator, equals
        // tabId, and stops at the first match. If no tag matches, no view is changed.
        int num_tabs = mTabHost.getTabWidget().getChildCount();
        for (int i = 0; i < num_tabs; i++) {
            View v = mTabHost.getTabWidget().getChildAt(i);
            if (v.getTag().equals(tabId)) {
                TextView badge = (TextView) v.findViewById(R.id.main_tab_num_badge);
                if (numberOfBadge > 0) {
                    badge.setText(String.valueOf(numberOfBadge));
                    badge.setVisibility(View.VISIBLE);

                    // Only these two tabs get a coloured response badge background; other tabs
                    // keep the background from the layout.
                    if (tabId.equals(TAB_MY_EVENTS)) {
                        badge.setBackgroundResource(R.drawable.ic_badge_need_response_green);
                    } else if (tabId.equals(TAB_INVITATION)) {
                        badge.setBackgroundResource(R.drawable.ic_badge_need_response_red);
                    }

                } else {
                    badge.setVisibility(View.GONE);
                }

                ImageView chatMsgBadge = (ImageView) v.findViewById(R.id.main_tab_msg_badge);
                if (chatMsg) {
                    chatMsgBadge.setVisibility(View.VISIBLE);
                } else {
                    chatMsgBadge.setVisibility(View.GONE);
                }

                break;
            }
        }
    }

    // inner class partition
    public class UIStateUpdateReceiver extends BroadcastReceiver {
        /**
         * Must equal the action the IntentFilter in onResume listens for, or the badges never
         * refresh.
         */
        public static final String MAIN_UI_TAB_STATE_UPDATE_ACTION = "com.teltetra.meetmeat.broadcast.MAIN_UI_TAB_STATE_UPDATE_ACTION";

        @Override
        public void onReceive(Context context, Intent intent) {
            // get user partyId
            String partyId = SessionManager.getSessionManager(getBaseContext()).getUserDetails().getPartyId();
            // Without a party id no badge counts can be looked up, so the indicators keep their
            // current state.
            if (StringUtils.stringIsNullOrEmpty(partyId)) {
                Log.e(TAG, "user partyId is null or empty, user not loggin?");
            } else {
                ApplicationStateCache applicationStateCache = ApplicationStateCache.getInstance(getBaseContext());
                // Integer.parseInt throws NumberFormatException if the stored party id is not
                // numeric.
                int secondTabBadgeNumber = applicationStateCache.getNeedResponseBadgeNumber(ApplicationStateCache.Tab.MyEventsTab, Integer.parseInt(partyId));
                int thirdTabBadgeNumber = applicationStateCache.getNeedResponseBadgeNumber(ApplicationStateCache.Tab.InvitationTab, Integer.parseInt(partyId));
                // The Committed tab never shows a count, only a chat-message flag; the other two
                // tabs show their need-response counts.
                updateTabIndicator(TAB_COMMITTED, 0, applicationStateCache.getChatMessageBadgeOnTab(ApplicationStateCache.Tab.CommittedTab));
                updateTabIndicator(TAB_MY_EVENTS, secondTabBadgeNumber, applicationStateCache.getChatMessageBadgeOnTab(ApplicationStateCache.Tab.MyEventsTab));
                updateTabIndicator(TAB_INVITATION, thirdTabBadgeNumber, applicationStateCache.getChatMessageBadgeOnTab(ApplicationStateCache.Tab.InvitationTab));

                context.sendBroadcast(new Intent());
            }
        }
    }
}
