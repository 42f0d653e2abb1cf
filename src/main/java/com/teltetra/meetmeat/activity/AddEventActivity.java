/*
 * Hosts a step-by-step event creation flow in one fragment container. On first launch it builds a
 * single EventPlanningDto with the organiser's id and name from the session and the device time
 * zone, and it keeps that plan across recreation through the saved state. The step fragments reach
 * the plan through getEventPlanningDto and move between steps by calling the navigateTo methods.
 * Each of those methods hands navigate a fragment class and a tag. navigate swaps that fragment
 * into the container and records a back-stack entry only when it is given a name, which is what
 * navigateBack pops.
 */
package com.teltetra.meetmeat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.fragment.EventCalendarFragment;
import com.teltetra.meetmeat.fragment.EventCategoryFragment;
import com.teltetra.meetmeat.fragment.EventDetailsFragment;
import com.teltetra.meetmeat.fragment.EventGuestListFragment;
import com.teltetra.meetmeat.fragment.EventLocationSelectionFragment;
import com.teltetra.meetmeat.fragment.EventOneDayTimeSettingFragment;
import com.teltetra.meetmeat.fragment.EventPickContactsFragment;
import com.teltetra.meetmeat.fragment.EventSummaryFragment;
import com.teltetra.meetmeat.fragment.EventTimeSettingFragment;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.util.TimeZone;

public class AddEventActivity extends MeetMeAtBaseActivity {
    /**
     * Key under which planningDto is serialized into the saved state and read back in onCreate.
     */
    private static final String ARGUMENTS_PLANNING_EVENT = "ARGUMENT_PLANNING_EVENT_DTO";
    private static final String TAG = AddEventActivity.class.getCanonicalName();
    /**
     * Each step has its own tag; navigate uses it both to find an already created fragment and to
     * label the replacing one.
     */
    private static final String TAG_SUMMARY = "ADD_EVENT_SUMMARY";
    private static final String TAG_PUBLISH_CONTACTS = "ADD_EVENT_PUBLISH_CONTACTS";
    private static final String TAG_CONTACT = "ADD_EVENT_CONTACTS";
    private static final String TAG_LOCATION = "ADD_EVENT_LOCATION";
    private static final String TAG_DETAIL = "ADD_EVENT_DETAIL";
    private static final String TAG_CATEGORY = "ADD_EVENT_CATEGORY";
    private static final String TAG_TIME = "ADD_EVENT_TIME";
    private static final String TAG_CALENDAR = "ADD_EVENT_CALENDAR";

    /**
     * The one plan that every step reads and fills; it is set in onCreate, either freshly created
     * or restored.
     */
    private EventPlanningDto planningDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies add_event_category_container, the container that navigate replaces.
        setContentView(R.layout.activity_voting_choose_category);
        // A recreated activity (after a rotation, say) takes its plan back from the saved state;
        // the fragment manager has already restored the step the user was on.
        if (savedInstanceState != null) {
            planningDto = (EventPlanningDto) savedInstanceState.getSerializable(ARGUMENTS_PLANNING_EVENT);
            return;
        }
        // The category step opens with a null back-stack name, so pressing back from it leaves the
        // activity rather than showing an empty container.
        createPlanningEventDto();
        navigateToCategory(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must use the same key that onCreate reads, or a recreated activity would come back with
        // a null plan.
        outState.putSerializable(ARGUMENTS_PLANNING_EVENT, planningDto);
    }

    private void createPlanningEventDto() {
        planningDto = new EventPlanningDto();
        EventDto dto = new EventDto();
        planningDto.setEventDto(dto);

        //get Organizers id and name here and set them into the dto
        SessionManager sessionManager = SessionManager.getSessionManager(this);
        // The session's party id is a string that is parsed below; Integer.parseInt throws
        // NumberFormatException if it is null or not numeric.
        String ownerId = sessionManager.getUserDetails().getPartyId();
        String ownerName = sessionManager.getUserDetails().getAccountName();
        // The device's default zone id, for example "Europe/London", is stored on the event as
        // text.
        TimeZone timeZone = TimeZone.getDefault();
        String zoneId = timeZone.getID();
        dto.setTimeZone(zoneId);
        dto.setOrganiserId(Integer.parseInt(ownerId));
        dto.setOrganiserName(ownerName);
    }

    public void navigateToSummary(String backStackName) {
        navigate(EventSummaryFragment.class.getCanonicalName(), backStackName, TAG_SUMMARY);
    }

    public void navigateToGuestList(String backStateName) {
        navigate(EventGuestListFragment.class.getCanonicalName(), backStateName, TAG_PUBLISH_CONTACTS);
    }

    public void navigateToPickContacts(String backStateName) {
        navigate(EventPickContactsFragment.class.getCanonicalName(), backStateName, TAG_CONTACT);
    }

    public void navigateToLocation(String backStateName) {
        navigate(EventLocationSelectionFragment.class.getCanonicalName(), backStateName, TAG_LOCATION);
    }

    public void navigateToDetails(String backStateName) {
        navigate(EventDetailsFragment.class.getCanonicalName(), backStateName, TAG_DETAIL);
    }

    public void navigateToCategory(String backStateName) {
        navigate(EventCategoryFragment.class.getCanonicalName(), backStateName, TAG_CATEGORY);
    }

    public void navigateToTimeSetting(String backStateName) {
        // More than one date option leads to the multi-day time screen. One or zero options lead
        // to the single-day screen; for example, 3 dates go to EventTimeSettingFragment and 1 goes
        // to EventOneDayTimeSettingFragment. Both screens are placed under TAG_TIME.
        if (getEventPlanningDto().getDateOptions().size() > 1) {
            navigate(EventTimeSettingFragment.class.getCanonicalName(), backStateName, TAG_TIME);
        } else {
            navigate(EventOneDayTimeSettingFragment.class.getCanonicalName(), backStateName, TAG_TIME);
        }
    }

    public void navigateToCalendar(String backStateName) {
        navigate(EventCalendarFragment.class.getCanonicalName(), backStateName, TAG_CALENDAR);
    }

    public void navigateBack() {
        // Undoes the most recent transaction that was added with a back-stack name; steps opened
        // with a null name are not popped.
        getSupportFragmentManager().popBackStack();
    }

    public EventPlanningDto getEventPlanningDto() {
        return planningDto;
    }

    /**
     * Reusing a fragment found by tag lets a revisited step keep its instance instead of starting
     * over. Fragment.instantiate builds a new fragment from the class name through its no-argument
     * constructor.
     */
    private void navigate(String fragmentClazzName, String backStateName, String tag) {
        Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
        if (frag == null) frag = Fragment.instantiate(this, fragmentClazzName);
        FragmentTransaction tran = getSupportFragmentManager().
                beginTransaction().
                replace(R.id.add_event_category_container, frag, tag);
        // With a null name there is no entry, so neither the back key nor navigateBack can return
        // to the previous step.
        if (backStateName != null)
            tran.addToBackStack(backStateName);
        // commit only schedules the swap to run later on the main thread, and it throws
        // IllegalStateException if called after the activity's state has been saved.
        tran.commit();
    }
}
