/*
 * Walks the add-event wizard as a user would, starting from the main screen's add button and
 * working against the test server. It covers a plan created online, a plan queued offline and sent
 * when the main screen resumes, and a replay of the queue on reconnect that keeps only refused
 * plans. It also checks the rules for days, times, durations, places, groups, rotation and state
 * restored from a parcel. setUp signs up the organiser, registers a second account, adds it as a
 * contact and saves one known place, so every walk has exactly one contact and one place to pick.
 * The helpers idle the main looper before each lookup and after each click so fragment changes and
 * dialogs settle. The queue helpers switch the shadow connectivity and run the queue service by
 * hand.
 */
package com.teltetra.meetmeat.addevent;

import static com.teltetra.meetmeat.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elratro.numberpicker.NumberPicker;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.AddEventActivity;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.activity.LocationFindProcessFindActivity;
import com.teltetra.meetmeat.activity.LocationFindProcessSaveActivity;
import com.teltetra.meetmeat.fragment.ContactFragment;
import com.teltetra.meetmeat.fragment.EventCalendarFragment;
import com.teltetra.meetmeat.fragment.EventDetailsFragment;
import com.teltetra.meetmeat.fragment.EventGuestListFragment;
import com.teltetra.meetmeat.fragment.EventOneDayTimeSettingFragment;
import com.teltetra.meetmeat.fragment.EventSummaryFragment;
import com.teltetra.meetmeat.fragment.EventTimeSettingFragment;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.GroupRepository;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.KnownLocationRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.EventCategory;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.repository.dto.google.GoogleAddressDto;
import com.teltetra.meetmeat.service.PendingOfflineEventCreateService;
import com.teltetra.meetmeat.utils.DateUtil;
import com.teltetra.meetmeat.utils.GsonUtils;
import com.teltetra.meetmeat.utils.Utils;
import com.teltetra.meetmeat.utils.calendar.vo.Day;
import com.teltetra.meetmeat.utils.calendar.vo.Week;
import com.teltetra.meetmeat.utils.view.DurationPickerDialog;
import com.teltetra.meetmeat.utils.view.OptionTimeButtonGroup;
import com.teltetra.meetmeat.utils.view.OptionTimeSmallButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

/**
 * The add-event wizard as the main screen opens it, against the stand-in server: a plan made
 * online, one queued offline, the queue replayed; then the rules of the days, times and duration.
 */
@RunWith(RobolectricTestRunner.class)
public class AddEventWizardTest {

    /**
     * The shared preference key that holds the JSON list of queued plans.
     */
    private static final String QUEUE = "SHARED_PREFERENCE_PENDING_OFFLINE_EVENT";
    private static final long MINUTE = 60 * 1000L;

    private ContactDto ben;
    private KnownLocationDto park;
    private ActivityController<CategoryActivity> main;
    private AddEventActivity wizard;
    /**
     * The active network captured in setUp, so setNetwork can put it back after setting none.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        // register only creates the account; signUp also logs in, so the second user is the
        // organiser and the first is the contact.
        TestSupport.register("Ben", "ben@example.com", "0400000002");
        TestSupport.signUp("Olga", "olga@example.com", "0400000001");
        ContactDto contact = new ContactDto();
        contact.setEmail("ben@example.com");
        // The returned contact carries the server id that the plans' participating party ids are
        // checked against.
        ben = new ContactRepository(app()).add(contact, ContactDto.class);
        KnownLocationDto place = new KnownLocationDto();
        place.setName("City Park");
        GoogleAddressDto address = new GoogleAddressDto();
        address.setAddressSummary("1 Park Road, Brisbane");
        address.setLatitude("-27.4698");
        address.setLongitude("153.0251");
        place.setGoogleAddressDto(address);
        park = new KnownLocationRepository(app()).add(place, KnownLocationDto.class);
        network = connectivity().getActiveNetworkInfo();
    }

    @Test
    public void createPlanOnline() {
        openWizard();
        toSummary();

        assertEquals("Picnic", text(R.id.event_summary_event_name));
        assertEquals("Bring food", text(R.id.event_summary_event_desc));
        // One hour and the "30" minutes picked in toSummary give one and a half hours.
        assertEquals("Duration: 1\u00BD hours", text(R.id.event_summary_duration));
        assertEquals(1, ((LinearLayout) find(R.id.event_summary_possible_datetimes)).getChildCount());
        assertEquals(1, ((LinearLayout) find(R.id.event_summary_possible_locations)).getChildCount());
        assertEquals("1 Park Road, Brisbane", text(R.id.event_possible_location_details));
        click(R.id.evetn_summary_done_button);
        TestSupport.await("the wizard to close", () -> wizard.isFinishing());

        List<EventPlanningDto> mine = new EventPlanningRepository(app()).findEventOrganizedByMe();
        assertEquals(1, mine.size());
        EventPlanningDto plan = mine.get(0);
        EventDto event = plan.getEventDto();
        assertEquals("Picnic", event.getName());
        assertEquals(EventCategory.PARTY, event.getCategory());
        // The participants are private because toSummary clicks the publish toggle.
        assertTrue(event.getPrivateParticipants());
        assertTrue(plan.getParticipatingPartyIds().contains(ben.getId()));
        assertEquals(park.getKnownLocationId(), plan.getLocations().get(0).getKnownLocationId());
        DateOptionDto option = plan.getDateOptions().iterator().next();
        // Tomorrow at 15:00 is the start the one-day step offers when no other time is added.
        assertEquals(at(1, 15, 0), option.getStartDate());
        assertEquals(90 * MINUTE, option.getEndDate().getTime() - option.getStartDate().getTime());
    }

    /** Done offline queues the plan behind those waiting; back on the main screen the queue is sent. */
    @Test
    public void createPlanOfflineAndSendItWhenTheMainScreenComesBack() {
        // One plan is already queued, so the new one must be appended behind it.
        Utils.putValue(app(), QUEUE, GsonUtils.getGson().toJson(Collections.singletonList(plan("Lunch", ben.getId()))));
        openWizard();
        toSummary();
        // The connection goes only now, so every earlier step ran online.
        setNetwork(false);
        click(R.id.evetn_summary_done_button);

        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.offline_event_create_warning_message),
                shadowOf(warning).getMessage().toString());
        List<EventPlanningDto> queued = queue();
        // The waiting plan stays first and the new one is second.
        assertEquals(2, queued.size());
        assertEquals("Lunch", queued.get(0).getEventDto().getName());
        assertEquals("Picnic", queued.get(1).getEventDto().getName());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(wizard.isFinishing());
        // Nothing reaches the server while offline.
        assertTrue(new EventPlanningRepository(app()).findEventOrganizedByMe().isEmpty());

        setNetwork(true);
        // Resuming the main screen is what starts the queue service; runQueueService then runs it.
        main.resume();
        runQueueService();

        // Once the queue has been sent, the key is removed, not left holding an empty list.
        assertNull(Utils.getValue(app(), QUEUE, null));
        List<EventPlanningDto> mine = new EventPlanningRepository(app()).findEventOrganizedByMe();
        assertEquals(2, mine.size());
        assertEquals("Lunch", mine.get(0).getEventDto().getName());
        EventPlanningDto plan = mine.get(1);
        assertEquals("Picnic", plan.getEventDto().getName());
        assertTrue(plan.getParticipatingPartyIds().contains(ben.getId()));
        assertEquals(park.getKnownLocationId(), plan.getLocations().get(0).getKnownLocationId());
        DateOptionDto option = plan.getDateOptions().iterator().next();
        assertEquals(at(1, 15, 0), option.getStartDate());
        assertEquals(at(1, 16, 30), option.getEndDate());
    }

    /** On reconnect the queue is replayed; a plan the server refuses stays queued, alone. */
    @Test
    public void replayKeepsOnlyTheFailures() {
        EventPlanningDto good = plan("Lunch", ben.getId());
        // A plan with no invitees, which the server refuses.
        EventPlanningDto refused = plan("Nobody asked");
        Utils.putValue(app(), QUEUE, GsonUtils.getGson().toJson(Arrays.asList(good, refused)));

        // A loss followed by a return, as the receiver sees a real reconnect.
        connectivityChange(false);
        connectivityChange(true);
        runQueueService();

        List<EventPlanningDto> left = queue();
        assertEquals(1, left.size());
        assertEquals("Nobody asked", left.get(0).getEventDto().getName());
        List<EventPlanningDto> mine = new EventPlanningRepository(app()).findEventOrganizedByMe();
        assertEquals(1, mine.size());
        assertEquals("Lunch", mine.get(0).getEventDto().getName());
    }

    /** At most four days, none in the past; several days get one time each, or one for all. */
    @Test
    public void severalDays() {
        openWizard();
        click(R.id.event_category_game);
        ((EditText) find(R.id.event_details_title)).setText("Chess");
        click(R.id.event_details_next_btn);
        // No day is chosen yet, so Next is disabled; tapping yesterday keeps it disabled.
        assertFalse(find(R.id.events_calendar_next_btn).isEnabled());
        tapDay(-1);
        assertFalse(find(R.id.events_calendar_next_btn).isEnabled());
        // Five future days are tapped but at most four are kept, so the fifth tap adds nothing.
        for (int day = 1; day <= 5; day++) {
            tapDay(day);
        }
        assertTrue(find(R.id.events_calendar_next_btn).isEnabled());
        click(R.id.events_calendar_next_btn);

        assertTrue(step() instanceof EventTimeSettingFragment);
        // One time row per kept day.
        assertEquals(4, ((LinearLayout) find(R.id.event_time_setting_container)).getChildCount());
        find(R.id.add_event_time_set_all).findViewById(R.id.add_event_time_setting_tv).performClick();
        idle();
        // The set-all row's time is applied to every day.
        pickTime(18, 30);
        assertEquals("6:30 PM", text(R.id.add_event_time_set_all, R.id.add_event_time_setting_tv));
        ((LinearLayout) find(R.id.event_time_setting_container)).getChildAt(1)
                .findViewById(R.id.add_event_time_setting_tv).performClick();
        idle();
        pickTime(10, 0);
        assertEquals("Mixed", text(R.id.add_event_time_set_all, R.id.add_event_time_setting_tv));
        tapDuration();
        // Zero hours and "0" minutes is a zero length.
        pickDuration(0, "0");
        click(R.id.event_time_setting_next);

        List<DateOptionDto> options = options();
        assertEquals(4, options.size());
        for (int day = 1; day <= 4; day++) {
            DateOptionDto option = options.get(day - 1);
            // Only the second day keeps 10:00; the others keep the 18:30 set for all.
            assertEquals(at(day, day == 2 ? 10 : 18, day == 2 ? 0 : 30), option.getStartDate());
            // a zero length is raised to the quarter hour
            assertEquals(15 * MINUTE, option.getEndDate().getTime() - option.getStartDate().getTime());
        }
    }

    /** One day: a start time and up to three more, a time already taken is refused. */
    @Test
    public void oneDayTimes() {
        openWizard();
        toTimes(2);
        assertTrue(step() instanceof EventOneDayTimeSettingFragment);
        OptionTimeButtonGroup group = (OptionTimeButtonGroup) find(R.id.add_event_time_option_button_group);

        // The counts below trace the group's size after each add: times already taken are refused,
        // and no add slot is left once the group is full.
        addTime(group, 15, 0);
        assertEquals(2, group.getChildCount());
        addTime(group, 16, 0);
        addTime(group, 16, 0);
        assertEquals(3, group.getChildCount());
        addTime(group, 17, 0);
        addTime(group, 9, 0);
        // the start time and three more: no add slot is left
        assertEquals(4, group.getChildCount());
        for (int i = 1; i < 4; i++) {
            assertEquals(OptionTimeSmallButton.AddOptionTimeButtonStatus.Unset,
                    ((OptionTimeSmallButton) group.getChildAt(i)).getButtonStatus());
        }
        click(R.id.event_time_setting_next);

        List<DateOptionDto> options = options();
        assertEquals(4, options.size());
        // Sorted by start, the options run 9:00, 15:00, 16:00, 17:00.
        assertEquals(at(2, 9, 0), options.get(0).getStartDate());
        assertEquals(at(2, 15, 0), options.get(1).getStartDate());
        assertEquals(at(2, 16, 0), options.get(2).getStartDate());
        assertEquals(at(2, 17, 0), options.get(3).getStartDate());
        // No duration is picked here, so each option lasts one hour.
        assertEquals(at(2, 18, 0), options.get(3).getEndDate());
    }

    /** A week seeded at midnight beside a daylight saving change has seven dates in a row; today is not past. */
    @Test
    public void weekAtMidnight() {
        TimeZone zone = TimeZone.getDefault();
        // A zone with daylight saving; the previous default is restored in finally so later tests
        // keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            Calendar seed = Calendar.getInstance();
            // Clears every field so the seed is exactly midnight.
            seed.clear();
            // Wednesday; the clocks went forward on Sunday 31 March
            seed.set(2024, Calendar.APRIL, 3);
            Week week = new Week();
            week.setSeedDay(seed.getTime());
            List<String> dates = new ArrayList<String>();
            for (Day day : week.getWeek()) {
                dates.add(day.getDayDateStr("MM-dd"));
            }
            // The week runs from the Sunday before the seed for seven dates in a row, none skipped
            // or repeated across the clock change.
            assertEquals(Arrays.asList("03-31", "04-01", "04-02", "04-03", "04-04", "04-05", "04-06"), dates);

            // Today at midnight, used as the seed, must not count as a past day.
            Date today = at(0, 0, 0);
            week.setSeedDay(today);
            assertFalse(week.getDay(DateUtil.getDayOfWeekIndex(today)).isBeforeToday());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A place found and saved through "add new place" is in the list when the finder closes. */
    @Test
    public void newPlaceFromTheFinder() {
        ActivityController<AddEventActivity> steps = openWizard();
        toPlaces();
        click(R.id.event_location_add_new_place);
        ShadowActivity.IntentForResult toFind = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(LocationFindProcessFindActivity.class.getName(), toFind.intent.getComponent().getClassName());
        // The wizard is paused and stopped as it is when the finder covers it.
        steps.pause().stop();

        LocationFindProcessFindActivity finder =
                Robolectric.buildActivity(LocationFindProcessFindActivity.class, toFind.intent).setup().get();
        AutoCompleteTextView input = (AutoCompleteTextView) finder.findViewById(R.id.autocomplete_location);
        input.setText("opera");
        // The finder's drop-down fills from the server's place predictions.
        TestSupport.await("the predictions", () -> input.getAdapter().getCount() > 0);
        // the first row of the drop-down tapped
        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
        View save = finder.findViewById(R.id.btn_save_place);
        // Save becomes enabled once the chosen place's details have loaded.
        TestSupport.await("the place's details", save::isEnabled);
        save.performClick();
        ShadowActivity.IntentForResult toSave = shadowOf(finder).getNextStartedActivityForResult();
        LocationFindProcessSaveActivity saver =
                Robolectric.buildActivity(LocationFindProcessSaveActivity.class, toSave.intent).setup().get();
        saver.findViewById(R.id.savelocation_save_btn).performClick();
        TestSupport.await("the place saved", saver::isFinishing);
        // The saver's result code reaches the finder with no data intent.
        shadowOf(finder).receiveResult(toSave.intent, shadowOf(saver).getResultCode(), null);

        // Android delivers a result after the restart and before the resume, so the calls are made
        // in that order.
        steps.restart();
        shadowOf(wizard).receiveResult(toFind.intent, shadowOf(finder).getResultCode(), null);
        steps.resume();
        ListView places = (ListView) find(R.id.event_location_list);
        // The places list reloads on return and shows the new place after the park.
        TestSupport.await("the new place in the list", () -> places.getCount() == 2);
        assertEquals("Sydney Opera House", places.getItemAtPosition(1).toString());
    }

    /** A group may be the invitee instead of a contact. */
    @Test
    public void groupAsInvitee() {
        GroupAccountabilityDto friends = new GroupAccountabilityDto();
        friends.setName("Friends");
        GroupRepository groups = new GroupRepository(app());
        friends = groups.add(friends, GroupAccountabilityDto.class);
        // Puts the contact into the group, so choosing the group covers the same person.
        groups.addMemberToGroup(friends.getId(), Collections.singletonList(ben.getId()));
        openWizard();
        toPlaces();
        ListView places = (ListView) find(R.id.event_location_list);
        places.performItemClick(places.getChildAt(0), 0, places.getItemIdAtPosition(0));
        click(R.id.event_location_next);

        ListView contacts = (ListView) find(R.id.add_event_pick_contacts_contact_list);
        TestSupport.await("the contacts", () -> contacts.getCount() == 1);
        ((RadioButton) find(R.id.contacts_group_groups)).setChecked(true);
        ListView list = (ListView) find(R.id.add_event_pick_contacts_group_list);
        // Waits for both the adapter count and the laid-out child, because performItemClick needs
        // a child view.
        TestSupport.await("the groups", () -> list.getCount() == 1 && list.getChildCount() == 1);
        assertEquals(View.GONE, contacts.getVisibility());
        assertEquals("Friends", ((TextView) list.getChildAt(0)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        click(R.id.event_contacts_next);

        assertTrue(step() instanceof EventGuestListFragment);
        assertEquals(Collections.singletonList(friends.getId()), wizard.getEventPlanningDto().getParticipatingGroupIds());
        // When a group is chosen, no single contact ids are sent.
        assertTrue(wizard.getEventPlanningDto().getParticipatingPartyIds().isEmpty());
    }

    /**
     * Turned at the summary, the wizard keeps its step and plan; left while the plan is being sent
     * and come back to before the server answers, it sends the plan once.
     */
    @Test
    public void rotationAndLeavingKeepThePlanWhole() {
        ActivityController<AddEventActivity> steps = openWizard();
        toSummary();
        // recreate() stands in for a rotation: the activity is destroyed and built again from its
        // saved state.
        wizard = steps.recreate().get();
        assertTrue(step() instanceof EventSummaryFragment);
        assertEquals("Picnic", text(R.id.event_summary_event_name));
        // the server answers nothing while this thread holds it
        synchronized (StubServer.start()) {
            // The send starts while the server is held, then the wizard is left and come back to
            // before any answer.
            find(R.id.evetn_summary_done_button).performClick();
            steps.pause().stop();
            idle();
            steps.restart();
            steps.resume();
        }
        TestSupport.await("the wizard to close", () -> wizard.isFinishing());

        List<EventPlanningDto> mine = new EventPlanningRepository(app()).findEventOrganizedByMe();
        // Exactly one plan shows that the send was not repeated on return.
        assertEquals(1, mine.size());
        assertEquals("Picnic", mine.get(0).getEventDto().getName());
        assertTrue(mine.get(0).getParticipatingPartyIds().contains(ben.getId()));
        assertEquals(at(1, 15, 0), mine.get(0).getDateOptions().iterator().next().getStartDate());
    }

    /**
     * The contacts step come back to has one picker; resumed on the group tab it shows the groups;
     * a load that ends after the wizard closed is dropped.
     */
    @Test
    public void contactsStepLeftAndComeBackTo() throws Exception {
        GroupAccountabilityDto friends = new GroupAccountabilityDto();
        friends.setName("Friends");
        new GroupRepository(app()).add(friends, GroupAccountabilityDto.class);
        ActivityController<AddEventActivity> steps = openWizard();
        toPlaces();
        ListView places = (ListView) find(R.id.event_location_list);
        places.performItemClick(places.getChildAt(0), 0, places.getItemIdAtPosition(0));
        click(R.id.event_location_next);
        ListView contacts = (ListView) find(R.id.add_event_pick_contacts_contact_list);
        // Waits for the laid-out child as well, because the click below needs it.
        TestSupport.await("the contacts", () -> contacts.getCount() == 1 && contacts.getChildCount() == 1);
        contacts.performItemClick(contacts.getChildAt(0), 0, contacts.getItemIdAtPosition(0));
        click(R.id.event_contacts_next);
        click(R.id.add_event_guest_list_back);
        TestSupport.await("the contacts again", () -> ((ListView) find(R.id.add_event_pick_contacts_contact_list)).getCount() == 1);
        // the pickers the activity's manager and the step's own hold
        int pickers = 0;
        // Fragments are counted in both the activity's manager and the step's child manager;
        // getFragments() may return null, so that case counts as empty.
        for (FragmentManager manager : Arrays.asList(wizard.getSupportFragmentManager(), step().getChildFragmentManager())) {
            for (Fragment f : manager.getFragments() == null ? Collections.<Fragment>emptyList() : manager.getFragments()) {
                pickers += f instanceof ContactFragment && f.isAdded() ? 1 : 0;
            }
        }
        // A second added ContactFragment would mean that coming back stacked another picker.
        assertEquals(1, pickers);

        ((RadioButton) find(R.id.contacts_group_groups)).setChecked(true);
        ListView groups = (ListView) find(R.id.add_event_pick_contacts_group_list);
        TestSupport.await("the groups", () -> groups.getCount() == 1);
        steps.pause();
        // The load started by this resume is held until the resume is over, and the group tab must
        // still show.
        runTasksAfter(steps::resume);
        assertEquals(View.GONE, find(R.id.add_event_pick_contacts_contact_list).getVisibility());
        assertEquals(View.VISIBLE, groups.getVisibility());

        // the load of this resume ends after the wizard is gone
        steps.pause();
        // The wizard is taken all the way to destroyed before the held load runs; the test passes
        // only if that late result causes no failure.
        runTasksAfter(() -> steps.resume().pause().stop().destroy());
    }

    /**
     * Rebuilt from a parcel, as after the process was ended in the background, the time steps show
     * the times and the duration chosen, and an add slot opened and cancelled adds no time.
     */
    @Test
    public void timeStepsComeBackFromAParcel() {
        ActivityController<AddEventActivity> steps = openWizard();
        toTimes(2);
        OptionTimeButtonGroup group = (OptionTimeButtonGroup) find(R.id.add_event_time_option_button_group);
        addTime(group, 16, 0);
        // The add slot is opened and then cancelled with the negative button, so only 16:00 has
        // been added.
        tapAddSlot(group);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        tapDuration();
        pickDuration(1, "30");
        steps = fromParcel(steps);
        group = (OptionTimeButtonGroup) find(R.id.add_event_time_option_button_group);
        // The default 15:00 start and the added 16:00 come back from the parcel.
        assertEquals(Arrays.asList(at(2, 15, 0), at(2, 16, 0)), group.getSelectedDate());
        assertEquals("1\u00BD hours", text(R.id.add_event_duration_setting_tv));

        steps.pause().stop().destroy();
        steps = openWizard();
        // Two days are chosen; the second day's row is then set to 10:00 on its own.
        toTimes(2, 3);
        ((LinearLayout) find(R.id.event_time_setting_container)).getChildAt(1)
                .findViewById(R.id.add_event_time_setting_tv).performClick();
        idle();
        pickTime(10, 0);
        fromParcel(steps);
        LinearLayout days = (LinearLayout) find(R.id.event_time_setting_container);
        // The row is found by its child's id, since both rows share the inner text view id.
        assertEquals("10:00 AM", text(days.getChildAt(1).getId(), R.id.add_event_time_setting_tv));
        assertEquals("Mixed", text(R.id.add_event_time_set_all, R.id.add_event_time_setting_tv));
    }

    // ---- the wizard as the user goes through it ----

    private ActivityController<AddEventActivity> openWizard() {
        // setup() runs the main screen to resume before its add button is clicked.
        main = Robolectric.buildActivity(CategoryActivity.class).setup();
        idle();
        main.get().findViewById(R.id.voting_event_add_btn).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddEventActivity.class.getName(), intent.getComponent().getClassName());
        // Pausing the main screen as the wizard covers it lets main.resume() later act as a real
        // return.
        main.pause();
        // Built from the captured intent, so the wizard gets whatever extras the main screen put
        // in it.
        ActivityController<AddEventActivity> steps = Robolectric.buildActivity(AddEventActivity.class, intent).setup();
        wizard = steps.get();
        idle();
        return steps;
    }

    /** Party "Picnic" tomorrow at 15:00 for 1 h 30, in the park, Ben invited, guest list private. */
    private void toSummary() {
        toPlaces();
        ListView places = (ListView) find(R.id.event_location_list);
        places.performItemClick(places.getChildAt(0), 0, places.getItemIdAtPosition(0));
        // Picking the place is what enables Next.
        assertTrue(find(R.id.event_location_next).isEnabled());
        click(R.id.event_location_next);

        // Next with no contact chosen shows a please-select dialog, which is dismissed before
        // picking.
        click(R.id.event_contacts_next);
        assertEquals(app().getString(R.string.please_select_contact),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ListView contacts = (ListView) find(R.id.add_event_pick_contacts_contact_list);
        TestSupport.await("the contacts", () -> contacts.getCount() == 1 && contacts.getChildCount() == 1);
        assertEquals("Ben Tester", ((TextView) contacts.getChildAt(0)).getText().toString());
        contacts.performItemClick(contacts.getChildAt(0), 0, contacts.getItemIdAtPosition(0));
        click(R.id.event_contacts_next);

        // This click makes the guest list private, as createPlanOnline checks.
        click(R.id.add_event_guest_publish_toggle);
        click(R.id.add_event_guest_list_next);
        assertTrue(step() instanceof EventSummaryFragment);
    }

    /** From the category up to the places, which show the park. */
    private void toPlaces() {
        click(R.id.event_category_party);
        assertTrue(step() instanceof EventDetailsFragment);
        assertFalse(find(R.id.event_details_next_btn).isEnabled());
        ((EditText) find(R.id.event_details_title)).setText("  ");
        assertFalse(find(R.id.event_details_next_btn).isEnabled());
        ((EditText) find(R.id.event_details_title)).setText("Picnic");
        ((EditText) find(R.id.event_details_description)).setText("Bring food");
        click(R.id.event_details_next_btn);

        assertTrue(step() instanceof EventCalendarFragment);
        tapDay(1);
        click(R.id.events_calendar_next_btn);

        assertTrue(step() instanceof EventOneDayTimeSettingFragment);
        tapDuration();
        pickDuration(1, "30");
        assertEquals("1\u00BD hours", text(R.id.add_event_duration_setting_tv));
        click(R.id.event_time_setting_next);

        assertFalse(find(R.id.event_location_next).isEnabled());
        ListView places = (ListView) find(R.id.event_location_list);
        TestSupport.await("the known places", () -> places.getCount() == 1 && places.getChildCount() == 1);
    }

    /** Taps the calendar cell of the day so many days from today. */
    private void tapDay(int fromToday) {
        Calendar want = Calendar.getInstance();
        want.add(Calendar.DAY_OF_MONTH, fromToday);
        // The target day is formatted in the default zone, the same form each cell's day is
        // compared in.
        String wanted = new SimpleDateFormat("yyyy-MM-dd").format(want.getTime());
        GridView grid = (GridView) find(R.id.gvCal);
        // Only laid-out cells are searched; a day outside the shown grid ends in fail.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // Each cell's tag is its adapter position.
            Day day = (Day) grid.getItemAtPosition((Integer) cell.getTag());
            if (day.getDayDateStr("yyyy-MM-dd").equals(wanted)) {
                cell.performClick();
                idle();
                return;
            }
        }
        fail("no calendar cell for " + wanted);
    }

    /** A meeting "Review" on the days so many days from today, up to its time step. */
    private void toTimes(int... fromToday) {
        click(R.id.event_category_meeting);
        ((EditText) find(R.id.event_details_title)).setText("Review");
        click(R.id.event_details_next_btn);
        for (int day : fromToday) {
            tapDay(day);
        }
        click(R.id.events_calendar_next_btn);
    }

    /** Taps the add slot (the group's last button), sets the time and presses OK. */
    private void addTime(OptionTimeButtonGroup group, int hour, int minute) {
        tapAddSlot(group);
        pickTime(hour, minute);
    }

    private void tapAddSlot(OptionTimeButtonGroup group) {
        // The group's last child is the add slot.
        group.getChildAt(group.getChildCount() - 1).findViewById(R.id.add_event_time_add_remove_tv).performClick();
        idle();
    }

    private void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void tapDuration() {
        find(R.id.add_event_time_duration).findViewById(R.id.add_event_duration_setting_tv).performClick();
        idle();
    }

    /** Turns the duration dialog to the hour and the minutes shown, then presses its set button. */
    private void pickDuration(int hours, String minutes) {
        DurationPickerDialog dialog = (DurationPickerDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.add_event_duration_hour_picker)).setCurrent(hours);
        NumberPicker minutePicker = (NumberPicker) dialog.findViewById(R.id.add_event_duration_minute_picker);
        // The minute picker is set by the index of its displayed label, because its values are
        // labels such as "30".
        minutePicker.setCurrent(Arrays.asList(minutePicker.getDisplayedValues()).indexOf(minutes));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private View find(int id) {
        // Idles first so the lookup sees fragments whose commits are still queued.
        idle();
        return wizard.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private String text(int parent, int id) {
        return ((TextView) find(parent).findViewById(id)).getText().toString();
    }

    private void click(int id) {
        find(id).performClick();
        idle();
    }

    private Fragment step() {
        idle();
        // The current step is whichever fragment fills the category container.
        return wizard.getSupportFragmentManager().findFragmentById(R.id.add_event_category_container);
    }

    /** The plan's date options by start. */
    private List<DateOptionDto> options() {
        // Copied into a list and sorted by start, so tests can index options by time whatever the
        // collection's own order.
        List<DateOptionDto> options = new ArrayList<DateOptionDto>(wizard.getEventPlanningDto().getDateOptions());
        options.sort((a, b) -> a.getStartDate().compareTo(b.getStartDate()));
        return options;
    }

    private static Date at(int fromToday, int hour, int minute) {
        // Seconds and milliseconds are zeroed, so equality holds against dates the wizard builds
        // to the minute.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Ends the wizard as Android does with a process in the background and makes it anew from its parcelled state. */
    private ActivityController<AddEventActivity> fromParcel(ActivityController<AddEventActivity> steps) {
        Bundle saved = new Bundle();
        // State is saved between pause and stop, as Android does, and the activity is then
        // destroyed.
        steps.pause().saveInstanceState(saved).stop().destroy();
        Parcel parcel = Parcel.obtain();
        // Writing to a parcel and reading it back means only state that survives parcelling is
        // restored, not live objects left in the bundle.
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        // The class loader lets the restored bundle unmarshal the app's own parcelable types.
        restored.setClassLoader(AddEventActivity.class.getClassLoader());
        // The same intent with the restored bundle, as Android rebuilds the activity.
        steps = Robolectric.buildActivity(AddEventActivity.class, wizard.getIntent()).setup(restored);
        wizard = steps.get();
        return steps;
    }

    /** Runs the background tasks that the action starts only once it is over, then their ends. */
    private static void runTasksAfter(Runnable action) throws InterruptedException {
        List<Runnable> held = new ArrayList<Runnable>();
        // AsyncTasks started during the action are collected, not run, and the executor is reset
        // once the action is over.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        action.run();
        ShadowPausedAsyncTask.overrideExecutor(null);
        // The held tasks run off the main thread; after the join, idle delivers the results they
        // posted.
        Thread worker = new Thread(() -> held.forEach(Runnable::run));
        worker.start();
        worker.join();
        idle();
    }

    // ---- the offline queue ----

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void setNetwork(boolean on) {
        // No active network means offline.
        shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
    }

    /** The broadcast Android sends when the connection goes or comes back. */
    private void connectivityChange(boolean connected) {
        setNetwork(connected);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !connected));
        idle();
    }

    /** Runs the queue service as Android would, with the last intent the app started it with. */
    private void runQueueService() {
        Intent sent = null;
        // Drains every started service and keeps the last intent aimed at the queue service.
        for (Intent i; (i = shadowOf((android.app.Application) app()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(PendingOfflineEventCreateService.class.getName())) {
                sent = i;
            }
        }
        if (sent == null) {
            // If the queue service was never started, the test fails here.
            fail("the queue service was not started");
        }
        ServiceController<PendingOfflineEventCreateService> service =
                Robolectric.buildService(PendingOfflineEventCreateService.class, sent).create().startCommand(0, 1);
        // The service stops itself once it has worked through the queue.
        TestSupport.await("the queue service", () -> shadowOf(service.get()).isStoppedBySelf());
    }

    private static List<EventPlanningDto> queue() {
        return GsonUtils.getGson().fromJson(Utils.getValue(app(), QUEUE, null),
                new TypeToken<List<EventPlanningDto>>() {
                }.getType());
    }

    private EventPlanningDto plan(String name, Integer... invitees) {
        EventPlanningDto plan = new EventPlanningDto();
        EventDto event = new EventDto();
        event.setName(name);
        event.setCategory(EventCategory.MEETING);
        plan.setEventDto(event);
        // Every queued plan is a one-hour meeting three days from today at noon.
        plan.getDateOptions().add(new DateOptionDto(at(3, 12, 0), at(3, 13, 0)));
        // With no invitees passed, the plan has no participating party.
        plan.getParticipatingPartyIds().addAll(Arrays.asList(invitees));
        return plan;
    }
}
