/*
 * Shared steps for the event tests. Places, plans, lock-downs and votes go to the server through
 * the app's repositories as the logged-in party, and voteAs switches accounts around its vote.
 * open, tab, shownAs and details drive CategoryActivity's tabs and wait for their fragments, while
 * sync runs queued state-sync services by hand. The view helpers walk the view tree so that rows,
 * row and all list views in the same child order, which lets names be matched to views by index.
 */
package com.teltetra.meetmeat.event;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.fragment.VotingDetailsFragment;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.EventRepository;
import com.teltetra.meetmeat.repository.KnownLocationRepository;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.DateVoteDto;
import com.teltetra.meetmeat.repository.dto.EventCategory;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.repository.dto.LocationVoteDto;
import com.teltetra.meetmeat.repository.dto.google.GoogleAddressDto;
import com.teltetra.meetmeat.service.ApplicationStateSyncService;
import com.teltetra.meetmeat.utils.view.EventView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the event tests share: plans made through the app's repositories, the main screen, its rows. */
final class EventFixtures {

    private EventFixtures() {
    }

    /** A known place of the logged-in party, stored through the app's repository. */
    static KnownLocationDto place(String name) {
        KnownLocationDto place = new KnownLocationDto();
        place.setName(name);
        place.setGoogleAddressDto(new GoogleAddressDto());
        // Every place gets the same coordinates; only the name and summary differ, so Bistro
        // becomes Bistro Street.
        place.getGoogleAddressDto().setLatitude("-27.47");
        place.getGoogleAddressDto().setLongitude("153.02");
        place.getGoogleAddressDto().setAddressSummary(name + " Street");
        KnownLocationDto stored = new KnownLocationRepository(TestSupport.app()).add(place, KnownLocationDto.class);
        // A null reply from the repository fails the test here, naming the place.
        assertNotNull("place " + name, stored);
        return stored;
    }

    /** That many days ahead at the hour. */
    static Date at(int daysAhead, int hour) {
        Calendar c = Calendar.getInstance();
        // Adding days through Calendar carries over month and year ends.
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        // This set keeps the date but leaves milliseconds untouched, hence the next line; at(2,
        // 19) is two days on at 19:00:00.000, so two calls compare equal.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), hour, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** A two-hour date option. */
    static DateOptionDto option(Date start) {
        // The end is 2 × 3600 × 1000 = 7,200,000 ms after the start; the L makes the product a
        // long.
        return new DateOptionDto(start, new Date(start.getTime() + 2 * 3600 * 1000L));
    }

    /** A plan of the logged-in party, posted through EventPlanningRepository.add as the wizard does; null if refused. */
    static EventPlanningDto plan(String name, List<DateOptionDto> options, List<KnownLocationDto> places, Integer... invitees) {
        EventPlanningDto plan = new EventPlanningDto();
        plan.setEventDto(new EventDto());
        plan.getEventDto().setName(name);
        plan.getEventDto().setDescription("About " + name);
        plan.getEventDto().setCategory(EventCategory.PARTY);
        // The options go into a HashSet, so their order is lost; lockDown sorts them, and
        // anyOption takes whatever comes first.
        plan.setDateOptions(new HashSet<DateOptionDto>(options));
        plan.setLocations(new ArrayList<KnownLocationDto>(places));
        // Invitee ids are copied into a fresh list; giving none means nobody is invited.
        plan.setParticipatingPartyIds(new ArrayList<Integer>(Arrays.asList(invitees)));
        // The reply is returned, not the object built here, so callers get the server's ids.
        return new EventPlanningRepository(TestSupport.app()).add(plan, EventPlanningDto.class);
    }

    /** A plan with one option and a new place. */
    static EventPlanningDto simplePlan(String name, Date start, Integer... invitees) {
        return plan(name, Arrays.asList(option(start)), Arrays.asList(place(name + " place")), invitees);
    }

    /** Locks the plan down on its earliest option and first place through EventRepository.confirmEvent. */
    static EventDto lockDown(EventPlanningDto plan) {
        List<DateOptionDto> options = new ArrayList<DateOptionDto>(plan.getDateOptions());
        // Sorting by start date picks the earliest option; of 19:00 on day 3 and 19:00 on day 2,
        // it takes day 2.
        Collections.sort(options, (a, b) -> a.getStartDate().compareTo(b.getStartDate()));
        plan.getEventDto().setStartDate(options.get(0).getStartDate());
        plan.getEventDto().setEndDate(options.get(0).getEndDate());
        // The first place in the plan's location list is used, so the plan must hold at least one.
        plan.getEventDto().setKnownLocationId(plan.getLocations().get(0).getKnownLocationId());
        // The plan's own EventDto is changed and sent, so the plan passed in carries the chosen
        // dates afterwards.
        return new EventRepository(TestSupport.app()).confirmEvent(plan.getEventDto());
    }

    /**
     * Votes as the party of the email through EventPlanningRepository.voteDateLocation (the options
     * given, the place at the index), then logs backTo in; whether the server took the vote.
     */
    static boolean voteAs(String email, String backTo, EventPlanningDto plan, int placeIndex, DateOptionDto... options) throws Exception {
        // Every later call goes out as this party until backTo is logged in after the vote.
        TestSupport.login(email);
        List<DateVoteDto> dateVotes = new ArrayList<DateVoteDto>();
        for (DateOptionDto option : options) {
            DateVoteDto vote = new DateVoteDto();
            vote.setEventPlanningId(plan.getEventPlanningId());
            // One date vote per option given; passing none sends an empty date list.
            vote.setDateOptionId(option.getDateOptionId());
            dateVotes.add(vote);
        }
        LocationVoteDto locationVote = new LocationVoteDto();
        locationVote.setEventPlanningId(plan.getEventPlanningId());
        // placeIndex picks from the plan's location list as the server returned it.
        locationVote.setKnownLocationId(plan.getLocations().get(placeIndex).getKnownLocationId());
        boolean ok = new EventPlanningRepository(TestSupport.app()).voteDateLocation(dateVotes, locationVote).isSuccessful();
        // backTo may differ from the party logged in before the call, which lets tests change
        // account in the same step.
        TestSupport.login(backTo);
        return ok;
    }

    static DateOptionDto anyOption(EventPlanningDto plan) {
        // Which option comes first depends on the set's iteration, so tests use this only where
        // any option will do.
        return plan.getDateOptions().iterator().next();
    }

    /** The main screen, as the login opens it. */
    static CategoryActivity open() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Idling runs the work the activity posted to the main looper while starting.
        ShadowLooper.shadowMainLooper().idle();
        return activity;
    }

    /**
     * Runs each state sync asked for since the last call as Android would: the
     * APPLICATION_STATE_NEED_TO_UPDATE_ACTION broadcast reached ApplicationStateSyncServiceStarterReceiver
     * (from the manifest); its service intents are handled here, then their broadcasts delivered.
     */
    static void sync() {
        // Idling first delivers any pending broadcast, so its receiver has started the service
        // before the queue is read.
        ShadowLooper.shadowMainLooper().idle();
        int runs = 0;
        // Takes every started service off the queue; services of other classes are dropped without
        // running.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(ApplicationStateSyncService.class.getName())) {
                // Each intent gets its own service instance, which is created, handled once and
                // destroyed.
                Robolectric.buildIntentService(ApplicationStateSyncService.class, next).create().handleIntent().destroy();
                runs++;
            }
        }
        // Fails when nothing asked for a sync since the last call.
        assertTrue("the state sync was asked for", runs > 0);
        // A second idle delivers the broadcasts the service sent on the main looper.
        ShadowLooper.shadowMainLooper().idle();
    }

    /** Switches to the tab; gives its view. */
    static View tab(CategoryActivity activity, String tag) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // Any Fragment type ends the wait, so this returns whatever the tab shows first.
        return shownAs(activity, tag, Fragment.class);
    }

    /** Waits until the tab shows a fragment of the type; gives its view. */
    static View shownAs(CategoryActivity activity, String tag, Class<? extends Fragment> type) {
        // Both the fragment's type and its view are required, since a fragment is added before its
        // view exists.
        TestSupport.await(type.getSimpleName() + " in " + tag, () -> type.isInstance(
                activity.getSupportFragmentManager().findFragmentByTag(tag)) && shown(activity, tag) != null);
        return shown(activity, tag);
    }

    static View shown(CategoryActivity activity, String tag) {
        // Throws if no fragment has the tag; callers reach it only after a wait.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps the row's name and waits for the details in the tab. */
    static View details(CategoryActivity activity, String tag, EventView row) {
        row.findViewById(R.id.part_event_name).performClick();
        // The wait ends only when the same tab shows VotingDetailsFragment.
        return shownAs(activity, tag, VotingDetailsFragment.class);
    }

    /** The classes of the buttons in the details, in order. */
    static List<Class<?>> buttons(View details) {
        ViewGroup container = (ViewGroup) details.findViewById(R.id.event_details_buttons_container);
        List<Class<?>> out = new ArrayList<Class<?>>();
        for (int i = 0; i < container.getChildCount(); i++) {
            // These are the classes of the container's direct children, so a button wrapped in
            // another view would not be listed.
            out.add(container.getChildAt(i).getClass());
        }
        return out;
    }

    /** Taps the button of the type in the details. */
    static void press(View details, Class<?> type) {
        ViewGroup container = (ViewGroup) details.findViewById(R.id.event_details_buttons_container);
        // indexOf gives -1 for a missing class, and the lookup then fails; the tap goes to the
        // icon_button_view inside the button.
        container.getChildAt(buttons(details).indexOf(type)).findViewById(R.id.icon_button_view).performClick();
    }

    /** The names of the event rows under the view, in screen order. */
    static List<String> rows(View view) {
        List<String> names = new ArrayList<String>();
        for (EventView row : all(view, EventView.class)) {
            // Names come from each row's part_event_name text.
            names.add(text(row, R.id.part_event_name));
        }
        return names;
    }

    static void awaitRows(View view, int count) {
        // Waits for an exact count of rows anywhere under the view.
        TestSupport.await(count + " rows", () -> rows(view).size() == count);
    }

    static EventView row(View view, String name) {
        // rows and all walk the tree the same way, so a name's index is also its view's index; a
        // missing name gives -1 and fails.
        return all(view, EventView.class).get(rows(view).indexOf(name));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The views of the type under the view, in screen order. */
    static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<T>();
        // A matching view is taken before its children, and matches nested inside it are taken
        // too, giving a parent-first walk in child order.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }
}
