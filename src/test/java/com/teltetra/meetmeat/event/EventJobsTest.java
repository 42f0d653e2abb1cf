/*
 * Drives the main screen's event tabs end to end against a fresh stub server. Each test builds
 * plans and events with EventFixtures as one party, opens CategoryActivity, taps rows and buttons,
 * then checks both the screen and the server. The vote and lock-down screen is built from the
 * intent that the details' button started for a result. send then hands that result back to the
 * main screen through the shared request field, so the two calls run in that order. Server state
 * is read through the repositories as a logged-in party or directly from server.events.
 */
package com.teltetra.meetmeat.event;

import static com.teltetra.meetmeat.event.EventFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.activity.EventVoteAndLockdownActivity;
import com.teltetra.meetmeat.fragment.CommittedEventFragment;
import com.teltetra.meetmeat.fragment.EventTimeClashingList;
import com.teltetra.meetmeat.fragment.InvitationFragment;
import com.teltetra.meetmeat.fragment.ParticipantsListFragment;
import com.teltetra.meetmeat.fragment.VotingFragment;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.EventRepository;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.EventStatus;
import com.teltetra.meetmeat.utils.DateUtil;
import com.teltetra.meetmeat.utils.MMAApplication;
import com.teltetra.meetmeat.utils.view.AcceptButton;
import com.teltetra.meetmeat.utils.view.CalendarButton;
import com.teltetra.meetmeat.utils.view.CommitButton;
import com.teltetra.meetmeat.utils.view.DateTimeView;
import com.teltetra.meetmeat.utils.view.DateTimeVoteView;
import com.teltetra.meetmeat.utils.view.DeclineButton;
import com.teltetra.meetmeat.utils.view.DeleteButton;
import com.teltetra.meetmeat.utils.view.EventViewContainer;
import com.teltetra.meetmeat.utils.view.LocationView;
import com.teltetra.meetmeat.utils.view.LocationVoteView;
import com.teltetra.meetmeat.utils.view.VoteButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The jobs of the event screens, from the main screen as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    private static final String ALICE = "alice@example.com";
    private static final String BOB = "bob@example.com";

    /**
     * Kept so tests can read events and plans on the server directly, not through the app.
     */
    private StubServer server;
    /**
     * Set by voteScreen and read by send, so send must follow a voteScreen call.
     */
    private Intent request;
    /**
     * Ids from signUp; Alice signs up last, and the tests act as her unless they log in another
     * party.
     */
    private int bob;
    private int alice;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshServer();
        bob = TestSupport.signUp("Bob", BOB, "0400000002");
        alice = TestSupport.signUp("Alice", ALICE, "0400000001");
    }

    /** The tab of the freshly opened main screen, once it lists that many rows. */
    private static View list(CategoryActivity activity, String tag, int rows) {
        View view = tab(activity, tag);
        // Waits for that many event rows anywhere under the tab, across all its containers.
        awaitRows(view, rows);
        return view;
    }

    @Test
    public void committedTabListsMyCommittedEventsByDayAndMarksOffline() {
        // Three committed events and one plan that is never locked down; the tab must leave the
        // plan out.
        lockDown(simplePlan("Picnic", at(3, 10), bob));
        lockDown(simplePlan("Quiz", at(2, 18), bob));
        lockDown(simplePlan("Lunch", at(2, 12), bob));
        simplePlan("Draft", at(1, 9), bob);

        CategoryActivity activity = open();
        View tab = list(activity, CategoryActivity.TAB_COMMITTED, 3);
        // Rows are ordered by start: Lunch at 12:00 and Quiz at 18:00 on day 2, then Picnic on day
        // 3.
        assertEquals(Arrays.asList("Lunch", "Quiz", "Picnic"), rows(tab));
        // Two distinct days among the three events give two containers.
        assertEquals("one container a day", 2, all(tab, EventViewContainer.class).size());
        assertEquals(View.GONE, tab.findViewById(R.id.network_failure).getVisibility());

        // Clearing the network only changes what is reported; the broadcast is what tells the tab.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        TestSupport.await("offline mark", () -> tab.findViewById(R.id.network_failure).getVisibility() == View.VISIBLE);
        // The offline mark carries an animation, not only visibility.
        assertNotNull("blinking", tab.findViewById(R.id.network_failure).getAnimation());
    }

    @Test
    public void myEventsTabSplitsMyPlansByVotingAndListsMyCommittedEvents() throws Exception {
        // No one votes on Open, so it stays in progress.
        simplePlan("Open", at(2, 10), bob);
        EventPlanningDto voted = simplePlan("Voted", at(3, 10), bob);
        lockDown(simplePlan("Fixed", at(4, 10), bob));
        // Bob, the only invitee, votes on Voted, which moves it to voting completed; Alice is
        // logged in again afterwards.
        voteAs(BOB, ALICE, voted, 0, anyOption(voted));

        View tab = list(open(), CategoryActivity.TAB_MY_EVENTS, 3);
        assertEquals(Arrays.asList("Voted"), rows(tab.findViewById(R.id.voting_event_voting_completed_container)));
        assertEquals(Arrays.asList("Open"), rows(tab.findViewById(R.id.voting_event_voting_in_progress_container)));
        // Fixed is locked down and appears among the events Alice organises.
        assertEquals(Arrays.asList("Fixed"), rows(tab.findViewById(R.id.voting_event_i_am_organizing_container)));
    }

    @Test
    public void invitationsTabListsUnansweredEventsAndPlansToVoteForAndVotedFor() throws Exception {
        lockDown(simplePlan("Fixed", at(4, 10), bob));
        simplePlan("Open", at(2, 10), bob);
        EventPlanningDto voted = simplePlan("Voted", at(3, 10), bob);
        // Bob votes and stays logged in, so the screen opened next is his.
        voteAs(BOB, BOB, voted, 0, anyOption(voted));

        View tab = list(open(), CategoryActivity.TAB_INVITATION, 3);
        // From the invitee's side, the committed event is an invitation, Open can be voted for,
        // and Voted is listed as voted for.
        assertEquals(Arrays.asList("Fixed"), rows(tab.findViewById(R.id.invitation_invitations_container)));
        assertEquals(Arrays.asList("Open"), rows(tab.findViewById(R.id.invitation_i_can_vote_for_container)));
        assertEquals(Arrays.asList("Voted"), rows(tab.findViewById(R.id.invitation_i_have_voted_for_container)));
    }

    @Test
    public void detailsOfMyPlanShowEveryPart() throws Exception {
        // A new sign-up comes before the plan, so Alice is logged in again to make the plan hers.
        int carol = TestSupport.signUp("Carol", "carol@example.com", "0400000003");
        TestSupport.login(ALICE);
        // Options are given day 3 first and day 2 second, so the details must sort them.
        EventPlanningDto plan = plan("Dinner", Arrays.asList(option(at(3, 19)), option(at(2, 19))),
                Arrays.asList(place("Bistro"), place("Diner")), bob, carol);
        // Bob votes and Carol does not, which gives 1 of 2 voted.
        voteAs(BOB, ALICE, plan, 1, anyOption(plan));

        CategoryActivity activity = open();
        View details = details(activity, CategoryActivity.TAB_MY_EVENTS, row(list(activity, CategoryActivity.TAB_MY_EVENTS, 1), "Dinner"));
        assertEquals("Event plan", text(details, R.id.event_details_event_title));
        assertEquals("Voting in progress", text(details, R.id.event_details_event_status));
        assertEquals("Dinner", text(details, R.id.event_details_event_name));
        // The description starts hidden and shows only after its indicator is tapped.
        assertEquals(View.GONE, details.findViewById(R.id.event_details_event_description).getVisibility());
        details.findViewById(R.id.event_details_description_indicator).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.event_details_event_description).getVisibility());
        assertEquals("About Dinner", text(details, R.id.event_details_event_description));
        assertEquals("Organised by You", text(details, R.id.event_orgnizer_name));
        assertEquals("1 of 2 voted", text(details, R.id.event_vote_count));
        assertEquals("Possible dates", text(details, R.id.event_details_possible_datetime_textview));
        List<DateTimeView> dates = all(details, DateTimeView.class);
        assertEquals(2, dates.size());
        // Earliest first: the day 2 option leads although it was given second, and the zeroed
        // milliseconds from at let the dates compare equal.
        assertEquals("earliest first", at(2, 19), dates.get(0).getTimePeriod().getStart());
        assertEquals("Possible places", text(details, R.id.event_details_possible_location_textview));
        assertEquals(2, all(details, LocationView.class).size());
        // Two hours follows from the fixed length of every option.
        assertEquals("Duration: 2 hours", text(details, R.id.event_summary_duration));
        // The organiser of a plan that is still being voted on gets delete and commit buttons.
        assertEquals(Arrays.asList(DeleteButton.class, CommitButton.class), buttons(details));
    }

    /** Opens the vote/lock-down screen as the details' button does; gives it after checking the request. */
    private EventVoteAndLockdownActivity voteScreen(CategoryActivity activity, View details, Class<?> button, int requestCode) {
        // Press the button, then take the started request, which also removes it from the queue.
        press(details, button);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code is checked against the one expected for this button.
        assertEquals(requestCode, started.requestCode);
        request = started.intent;
        // The screen is built from the same intent, so it gets whatever the details passed.
        EventVoteAndLockdownActivity screen = Robolectric.buildActivity(EventVoteAndLockdownActivity.class, started.intent).setup().get();
        // Sending stays disabled until a choice is made.
        assertFalse(screen.findViewById(R.id.event_vote_lockdown_button).isEnabled());
        return screen;
    }

    /** Sends the screen's choice and hands its result back to the main screen, as Android does. */
    private void send(EventVoteAndLockdownActivity screen, CategoryActivity activity) {
        screen.findViewById(R.id.event_vote_lockdown_button).performClick();
        // Waits for the screen to finish after sending, then checks that it reported RESULT_OK.
        TestSupport.await("sent", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The stored request intent matches the one the main screen started, so the result reaches
        // it with its request code; no result data is passed.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void voteThroughTheVoteScreenMovesThePlanToVotedFor() throws Exception {
        // Alice plans with Bob as the only invitee, and Bob then opens the screen.
        plan("Dinner", Arrays.asList(option(at(3, 19)), option(at(2, 19))), Arrays.asList(place("Bistro"), place("Diner")), bob);
        TestSupport.login(BOB);
        CategoryActivity activity = open();
        View details = details(activity, CategoryActivity.TAB_INVITATION, row(list(activity, CategoryActivity.TAB_INVITATION, 1), "Dinner"));
        // An invitee of an open plan gets decline and vote buttons.
        assertEquals(Arrays.asList(DeclineButton.class, VoteButton.class), buttons(details));

        EventVoteAndLockdownActivity vote = voteScreen(activity, details, VoteButton.class, CategoryActivity.REQUEST_CODE_VOTE_EVENT);
        Button button = (Button) vote.findViewById(R.id.event_vote_lockdown_button);
        assertEquals("Vote", button.getText().toString());
        // Ticks every date; several dates may be voted for at once.
        for (DateTimeVoteView date : all(vote.findViewById(R.id.event_vote_datetime_container), DateTimeVoteView.class)) {
            date.performClick();
        }
        // Dates alone do not enable sending; a place must be chosen too.
        assertFalse("no place yet", button.isEnabled());
        all(vote.findViewById(R.id.event_vote_locations_container), LocationVoteView.class).get(1).performClick();
        assertTrue(button.isEnabled());
        send(vote, activity);

        View list = shownAs(activity, CategoryActivity.TAB_INVITATION, InvitationFragment.class);
        // After the result, the plan moves from can vote for to voted for.
        awaitRows(list.findViewById(R.id.invitation_i_have_voted_for_container), 1);
        assertTrue(rows(list.findViewById(R.id.invitation_i_can_vote_for_container)).isEmpty());
        TestSupport.login(ALICE);
        EventPlanningDto atOrganiser = new EventPlanningRepository(TestSupport.app()).findEventOrganizedByMe().get(0);
        for (DateOptionDto option : atOrganiser.getDateOptions()) {
            assertEquals("both dates", 1, (int) option.getVotes());
        }
        // Only the second place got a vote, so the counts read 0 and 1.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(atOrganiser.getLocations().get(0).getVotes(), atOrganiser.getLocations().get(1).getVotes()));
        // Bob was the only invitee, so his vote completes the plan.
        assertTrue(atOrganiser.getFullyVoted());
    }

    @Test
    public void lockDownMakesMyPlanACommittedEventAndAnInvitation() throws Exception {
        EventPlanningDto plan = plan("Dinner", Arrays.asList(option(at(3, 19)), option(at(2, 19))),
                Arrays.asList(place("Bistro"), place("Diner")), bob);
        // Bob's vote makes the plan fully voted, so Alice sees it ready to lock down.
        voteAs(BOB, ALICE, plan, 0, anyOption(plan));
        CategoryActivity activity = open();
        View details = details(activity, CategoryActivity.TAB_MY_EVENTS, row(list(activity, CategoryActivity.TAB_MY_EVENTS, 1), "Dinner"));
        assertEquals("Everyone has voted: ready to lock down", text(details, R.id.event_details_event_status));

        EventVoteAndLockdownActivity lockDown = voteScreen(activity, details, CommitButton.class, CategoryActivity.REQUEST_CODE_COMMIT_EVENT);
        List<DateTimeVoteView> dates = all(lockDown.findViewById(R.id.event_vote_datetime_container), DateTimeVoteView.class);
        // Clicking each date in turn leaves only the last one chosen, because the lock-down screen
        // allows a single date.
        for (DateTimeVoteView date : dates) {
            date.performClick();
        }
        assertEquals("one date only", 1, dates.stream().filter(DateTimeVoteView::isVoted).count());
        all(lockDown.findViewById(R.id.event_vote_locations_container), LocationVoteView.class).get(1).performClick();
        // Diner, the second place, is picked and sent.
        send(lockDown, activity);

        View list = shownAs(activity, CategoryActivity.TAB_MY_EVENTS, VotingFragment.class);
        // The plan must leave the voting lists and appear once among the events Alice organises,
        // one row in total.
        TestSupport.await("my committed event", () -> rows(list.findViewById(R.id.voting_event_i_am_organizing_container)).size() == 1
                && rows(list).size() == 1);
        EventDto event = server.events.event(plan.getEventDto().getEventId());
        assertEquals(EventStatus.COMMITTED, event.getStatus());
        // The committed start is that of the last date clicked, since each click replaced the one
        // before.
        assertEquals(dates.get(dates.size() - 1).getStartDate(), event.getStartDate());
        assertEquals("Diner", event.getLocationName());
        TestSupport.login(BOB);
        EventDto invitation = new EventRepository(TestSupport.app()).findInvitations().get(0);
        // The invitee has not answered yet, and the plan no longer shows as an open plan by
        // others.
        assertEquals(Arrays.asList(bob), invitation.getNoResponsePartyIds());
        assertTrue(new EventPlanningRepository(TestSupport.app()).getEventPlanningDtoByOthers().isEmpty());
    }

    @Test
    public void acceptOrDeclineAnInvitationAndDeclineAPlan() throws Exception {
        // Two committed events and one open plan, all inviting Bob, who then opens the
        // invitations.
        EventDto fixed = lockDown(simplePlan("Fixed", at(4, 10), bob));
        EventDto other = lockDown(simplePlan("Other", at(5, 10), bob));
        EventPlanningDto open = simplePlan("Open", at(2, 10), bob);
        TestSupport.login(BOB);
        CategoryActivity activity = open();
        View list = list(activity, CategoryActivity.TAB_INVITATION, 3);
        View details = details(activity, CategoryActivity.TAB_INVITATION, row(list, "Fixed"));
        assertEquals("Invitation", text(details, R.id.event_details_event_title));
        assertEquals(Arrays.asList(DeclineButton.class, AcceptButton.class), buttons(details));
        press(details, AcceptButton.class);
        for (String name : new String[]{"Other", "Open"}) {
            list = shownAs(activity, CategoryActivity.TAB_INVITATION, InvitationFragment.class);
            // After Fixed is accepted, two rows are left before Other is declined and one before
            // Open is; the list view is fetched again each round.
            awaitRows(list, name.equals("Other") ? 2 : 1);
            // The same button declines both a committed event and an open plan.
            press(details(activity, CategoryActivity.TAB_INVITATION, row(list, name)), DeclineButton.class);
        }
        awaitRows(shownAs(activity, CategoryActivity.TAB_INVITATION, InvitationFragment.class), 0);
        assertEquals(Arrays.asList(bob), server.events.event(fixed.getEventId()).getYesPartyIds());
        assertEquals(Arrays.asList(bob), server.events.event(other.getEventId()).getNoPartyIds());
        // The open plan is declined on its event, which records Bob as a no.
        assertEquals(Arrays.asList(bob), server.events.event(open.getEventDto().getEventId()).getNoPartyIds());
        // Only the accepted event shows as committed for Bob; the declined one does not.
        assertEquals("the accepted one only", Arrays.asList("Fixed"), rows(list(activity, CategoryActivity.TAB_COMMITTED, 1)));
    }

    @Test
    public void deleteMyPlanAndCancelMyEventAfterTheConfirmDialog() throws Exception {
        EventPlanningDto open = simplePlan("Open", at(2, 10), bob);
        EventDto fixed = lockDown(simplePlan("Fixed", at(4, 10), bob));
        CategoryActivity activity = open();
        // Two rows, the open plan and the committed event, both belonging to Alice.
        press(details(activity, CategoryActivity.TAB_MY_EVENTS, row(list(activity, CategoryActivity.TAB_MY_EVENTS, 2), "Open")), DeleteButton.class);
        confirmDelete();
        TestSupport.await("plan gone", () -> rows(shownAs(activity, CategoryActivity.TAB_MY_EVENTS, VotingFragment.class)).equals(Arrays.asList("Fixed")));
        // The plan leaves the screen and is also gone from the server's plans.
        assertTrue(server.events.plans().stream().noneMatch(p -> p.getEventPlanningId().equals(open.getEventPlanningId())));

        View details = details(activity, CategoryActivity.TAB_COMMITTED, row(list(activity, CategoryActivity.TAB_COMMITTED, 1), "Fixed"));
        // A committed event offers delete and calendar instead of commit.
        assertEquals(Arrays.asList(DeleteButton.class, CalendarButton.class), buttons(details));
        press(details, DeleteButton.class);
        confirmDelete();
        awaitRows(shownAs(activity, CategoryActivity.TAB_COMMITTED, CommittedEventFragment.class), 0);
        // Deleting a committed event keeps it on the server as cancelled, and Bob loses his
        // invitation.
        assertEquals(EventStatus.CANCELLED, server.events.event(fixed.getEventId()).getStatus());
        TestSupport.login(BOB);
        assertTrue(new EventRepository(TestSupport.app()).findInvitations().isEmpty());
    }

    private static void confirmDelete() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete event", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure you want to delete this event?", shadowOf(dialog).getMessage().toString());
        // Only the positive button goes ahead; this helper always confirms.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void voteBarsOpenTheParticipantsWithTheirStatus() throws Exception {
        int carol = TestSupport.signUp("Carol", "carol@example.com", "0400000003");
        int dave = TestSupport.signUp("Dave", "dave@example.com", "0400000004");
        TestSupport.login(ALICE);
        EventPlanningDto plan = simplePlan("Dinner", at(2, 19), bob, carol, dave);
        // Bob votes and Carol is logged in afterwards, so she declines next; Dave does nothing.
        voteAs(BOB, "carol@example.com", plan, 0, anyOption(plan));
        new EventPlanningRepository(TestSupport.app()).declineEventPlanning(plan.getEventPlanningId());
        TestSupport.login(ALICE);

        CategoryActivity activity = open();
        View details = details(activity, CategoryActivity.TAB_MY_EVENTS, row(list(activity, CategoryActivity.TAB_MY_EVENTS, 1), "Dinner"));
        // Only Bob counts as voted; Carol's decline does not add to the count.
        assertEquals("1 of 3 voted", text(details, R.id.event_vote_count));
        // Tapping the vote bar replaces the details with the participants list in the same tab.
        details.findViewById(R.id.event_details_vote).performClick();
        shownAs(activity, CategoryActivity.TAB_MY_EVENTS, ParticipantsListFragment.class);
        ListView list = ((ParticipantsListFragment) activity.getSupportFragmentManager().findFragmentByTag(CategoryActivity.TAB_MY_EVENTS)).getListView();
        // Waits for three drawn rows, one per invitee.
        TestSupport.await("participants", () -> list.getChildCount() == 3);
        Map<String, Integer> icons = new HashMap<String, Integer>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.event_voter_participation_status_icon);
            // A hidden icon is recorded as 0, which is never a valid resource id; a shown icon is
            // recorded by the drawable resource it was made from.
            icons.put(text(list.getChildAt(i), R.id.event_voter_details),
                    icon.getVisibility() == View.VISIBLE ? shadowOf(icon.getDrawable()).getCreatedFromResId() : 0);
        }
        assertEquals(R.drawable.ic_participation_yes, (int) icons.get("Bob Tester"));
        assertEquals(R.drawable.ic_participantion_no, (int) icons.get("Carol Tester"));
        // Dave has not answered, so his icon is hidden.
        assertEquals(0, (int) icons.get("Dave Tester"));
    }

    @Test
    public void aClashingDateRowListsTheEventsItClashesWith() throws Exception {
        // Gym runs from 10:00 to 12:00 on day 2, so Brunch's 11:00 option that day overlaps it and
        // its day 3 option does not.
        lockDown(simplePlan("Gym", at(2, 10), bob));
        plan("Brunch", Arrays.asList(option(at(2, 11)), option(at(3, 11))), Arrays.asList(place("Cafe")), bob);
        CategoryActivity activity = open();
        // Two rows: the committed Gym and the open Brunch plan.
        View details = details(activity, CategoryActivity.TAB_MY_EVENTS, row(list(activity, CategoryActivity.TAB_MY_EVENTS, 2), "Brunch"));
        List<DateTimeView> dates = all(details, DateTimeView.class);
        // Dates are listed earliest first, so index 0 is the day 2 option.
        assertEquals(DateTimeView.DateTimeViewMode.Clashing, dates.get(0).getMode());
        assertEquals(DateTimeView.DateTimeViewMode.Normal, dates.get(1).getMode());

        assertEquals(Arrays.asList("Gym"), clashes(activity, CategoryActivity.TAB_MY_EVENTS, dates.get(0)));
        // The clash list is headed by the tapped date's day in this format.
        assertEquals(DateUtil.formatDateTime("E, dd/MM/yyyy", at(2, 11)),
                text(shown(activity, CategoryActivity.TAB_MY_EVENTS), R.id.event_time_clash_date_textview));
    }

    @Test
    public void aCommittedEventsDateListsTheOtherEventsItClashesWith() throws Exception {
        // 12:00 to 14:00 and 13:00 to 15:00 overlap by an hour on day 2.
        lockDown(simplePlan("Harbour Picnic", at(2, 12), bob));
        lockDown(simplePlan("Team Lunch", at(2, 13), bob));
        CategoryActivity activity = open();
        View details = details(activity, CategoryActivity.TAB_COMMITTED, row(list(activity, CategoryActivity.TAB_COMMITTED, 2), "Harbour Picnic"));
        DateTimeView date = all(details, DateTimeView.class).get(0);
        assertEquals(DateTimeView.DateTimeViewMode.Clashing, date.getMode());

        // The event's own name is left out of its clash list.
        assertEquals(Arrays.asList("Team Lunch"), clashes(activity, CategoryActivity.TAB_COMMITTED, date));
    }

    /** Taps the date and gives the names that the clash list shows. */
    private static List<Object> clashes(CategoryActivity activity, String tag, DateTimeView date) {
        date.performClick();
        ListView list = (ListView) shownAs(activity, tag, EventTimeClashingList.class).findViewById(R.id.event_time_clash_list);
        // The adapter arrives after the fragment shows; the wait covers that gap.
        TestSupport.await("clash list", () -> list.getAdapter() != null);
        List<Object> names = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is a map, and the name sits under the ITEM_TEXT_1 key.
            names.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("ITEM_TEXT_1"));
        }
        return names;
    }

    @Test
    public void stateSyncOnResumeSetsTheBadgesAndReloadsTheTabs() throws Exception {
        // Fixed, Open and Voted invite Bob, and Bob votes on Voted and stays logged in; Bob then
        // makes Mine with Alice invited, and Alice votes on it before Bob is logged in again.
        EventDto fixed = lockDown(simplePlan("Fixed", at(4, 10), bob));
        simplePlan("Open", at(2, 10), bob);
        EventPlanningDto voted = simplePlan("Voted", at(3, 10), bob);
        voteAs(BOB, BOB, voted, 0, anyOption(voted));
        EventPlanningDto mine = simplePlan("Mine", at(5, 10), alice);
        voteAs(ALICE, BOB, mine, 0, anyOption(mine));

        CategoryActivity activity = open();
        // This view is kept and read again at the end, so the tab must update this same view when
        // it reloads.
        View invitations = list(activity, CategoryActivity.TAB_INVITATION, 3);
        // sync fails unless opening the screen asked for a state sync.
        sync();
        View widget = ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget();
        // Each tab's indicator is tagged with its tab's tag, which these lookups rely on.
        View committedTab = widget.findViewWithTag(CategoryActivity.TAB_COMMITTED);
        View myEventsTab = widget.findViewWithTag(CategoryActivity.TAB_MY_EVENTS);
        View invitationTab = widget.findViewWithTag(CategoryActivity.TAB_INVITATION);
        assertEquals(View.GONE, committedTab.findViewById(R.id.main_tab_num_badge).getVisibility());
        // Bob organises only Mine, and his my events badge shows 1.
        assertEquals("1", text(myEventsTab, R.id.main_tab_num_badge));
        // The badge reads 2 while the tab lists three rows, so not every row is counted.
        assertEquals("2", text(invitationTab, R.id.main_tab_num_badge));
        assertEquals(View.GONE, invitationTab.findViewById(R.id.main_tab_msg_badge).getVisibility());

        TestSupport.login(ALICE);
        // A new plan for Bob is made as Alice while the screen stays open.
        simplePlan("Later", at(6, 10), bob);
        TestSupport.login(BOB);
        // The sync names Fixed's event; afterwards Fixed's row carries a chat badge, and the
        // invitations tab carries a message badge.
        MMAApplication.getInstance().syncApplicationState(fixed.getEventId(), true);
        sync();
        // The new plan raises the invitation badge from 2 to 3.
        assertEquals("3", text(invitationTab, R.id.main_tab_num_badge));
        assertEquals(View.VISIBLE, invitationTab.findViewById(R.id.main_tab_msg_badge).getVisibility());
        assertEquals(View.GONE, myEventsTab.findViewById(R.id.main_tab_msg_badge).getVisibility());
        // The kept view must show the new row and Fixed's chat badge, which shows the tab reloaded
        // in place.
        TestSupport.await("the tab reloaded", () -> rows(invitations).size() == 4
                && row(invitations, "Fixed").findViewById(R.id.part_event_chat_badge).getVisibility() == View.VISIBLE);
    }
}
