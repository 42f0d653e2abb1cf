/*
 * Robolectric tests for the event rules, each run against a fresh stub server with three signed-up
 * people. Plans are built and locked down through EventFixtures helpers, then read back through
 * the repositories, the strategy builder, the application state cache or the server's stored plans
 * and events. The tests cover which strategy, status text and buttons a party sees, what the
 * badges count, how votes replace earlier ones, who may change an event, how clashes are found,
 * and which plans are refused.
 */
package com.teltetra.meetmeat.event;

import static com.teltetra.meetmeat.event.EventFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.CommittedMyEventStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.CommittedOthersEventStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.InPlanningOthersVotedEventStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.LockdownOthersEventStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.VotingDetailsFragmentStrategy;
import com.teltetra.meetmeat.fragment.presentlogic.strategy.factory.StrategyBuilder;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.EventRepository;
import com.teltetra.meetmeat.repository.GroupRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.EventStatus;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.repository.dto.TimePeriod;
import com.teltetra.meetmeat.utils.ApplicationStateCache;
import com.teltetra.meetmeat.utils.ApplicationStateCache.Tab;
import com.teltetra.meetmeat.utils.MMAApplication;
import com.teltetra.meetmeat.utils.view.AcceptButton;
import com.teltetra.meetmeat.utils.view.CalendarButton;
import com.teltetra.meetmeat.utils.view.DeclineButton;
import com.teltetra.meetmeat.utils.view.DeleteButton;
import com.teltetra.meetmeat.utils.view.VotedButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The rules the event jobs rest on: strategies, badges, votes, who may change an event, plans refused. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {

    /**
     * Emails passed to TestSupport.login to switch the acting person, and to voteAs as the voter.
     */
    private static final String ALICE = "alice@example.com";
    private static final String BOB = "bob@example.com";
    private static final String CAROL = "carol@example.com";

    /**
     * A new server for each test, so stored plans and events never carry over. Tests read it
     * directly to check what was kept after a call was refused.
     */
    private StubServer server;
    /**
     * Party ids returned by signUp. They are compared with the ids the repositories report.
     */
    private int alice;
    private int bob;
    private int carol;

    @Before
    public void setUp() throws Exception {
        // Alice is signed up last. Plans made before any login are treated as hers, for example as
        // organiser in the strategy and vote tests.
        server = TestSupport.freshServer();
        carol = TestSupport.signUp("Carol", CAROL, "0400000003");
        bob = TestSupport.signUp("Bob", BOB, "0400000002");
        alice = TestSupport.signUp("Alice", ALICE, "0400000001");
    }

    @Test
    public void theStrategyFollowsWhoOrganisesTheStateAndTheTab() throws Exception {
        // Bob is the only invitee here, so his single vote leaves this plan as the first and only
        // plan from others in his list.
        EventPlanningDto plan = simplePlan("Open", at(2, 10), bob);
        EventDto fixed = lockDown(simplePlan("Fixed", at(3, 10), bob));
        // Alice organised the fixed event, so she gets the organiser strategy whatever the tab.
        assertStrategy(CommittedMyEventStrategy.class, "Locked down", fixed, alice, false, DeleteButton.class, CalendarButton.class);
        voteAs(BOB, BOB, plan, 0, anyOption(plan));
        EventPlanningDto voted = new EventPlanningRepository(TestSupport.app()).getEventPlanningDtoByOthers().get(0);
        assertStrategy(InPlanningOthersVotedEventStrategy.class, "You have voted", voted, bob, false, DeclineButton.class, VotedButton.class);
        EventDto accepted = new EventRepository(TestSupport.app()).acceptEvent(fixed.getEventId());
        // The same accepted event gives a different strategy depending only on the committed-tab
        // flag. With true it is the lockdown view; with false it is the one waiting for an answer.
        assertStrategy(LockdownOthersEventStrategy.class, "You are going", accepted, bob, true, DeclineButton.class, CalendarButton.class);
        assertStrategy(CommittedOthersEventStrategy.class, "Waiting for your answer", accepted, bob, false, DeclineButton.class, AcceptButton.class);
    }

    /**
     * Builds the strategy for a DTO, party and tab, then checks its class, the status text and the
     * buttons. The expected buttons must be listed negative first, because they are added in that
     * order.
     */
    private static void assertStrategy(Class<?> type, String status, Object dto, int partyId, boolean committedTab, Class<?>... buttons) {
        VotingDetailsFragmentStrategy strategy = StrategyBuilder.buildStrategy(dto, TestSupport.app(), partyId, committedTab);
        assertEquals(type, strategy.getClass());
        TextView statusView = new TextView(TestSupport.app());
        // Only the status view is checked; the title view is thrown away.
        strategy.setTitle(new TextView(TestSupport.app()), statusView);
        assertEquals(status, statusView.getText().toString());
        LinearLayout container = new LinearLayout(TestSupport.app());
        strategy.setNegativeButton(container);
        strategy.setPositiveButton(container);
        List<Class<?>> shown = new ArrayList<Class<?>>();
        // Collects the class of each child in insertion order, so a swapped pair of buttons fails
        // the comparison.
        for (int i = 0; i < container.getChildCount(); i++) {
            shown.add(container.getChildAt(i).getClass());
        }
        assertEquals(Arrays.asList(buttons), shown);
    }

    @Test
    public void badgesCountWhatWaitsForTheParty() throws Exception {
        // Bob is invited to four items: one locked-down event and three plans, one of which also
        // invites Carol.
        EventDto fixed = lockDown(simplePlan("Fixed", at(4, 10), bob));
        EventPlanningDto open = simplePlan("Open", at(2, 10), bob);
        EventPlanningDto declined = simplePlan("Declined", at(3, 10), bob);
        simplePlan("Waiting", at(5, 10), bob, carol);
        TestSupport.login(BOB);
        // Bob declines this plan before the sync, so it drops out of his count.
        new EventPlanningRepository(TestSupport.app()).declineEventPlanning(declined.getEventPlanningId());
        ApplicationStateCache cache = ApplicationStateCache.getInstance(TestSupport.app());
        MMAApplication.getInstance().syncApplicationState(null, null);
        sync();
        // 3 = the fixed event plus the Open and Waiting plans; the declined plan is not counted.
        assertEquals("one invitation, two plans to vote for", 3, cache.getNeedResponseBadgeNumber(Tab.InvitationTab, bob));

        voteAs(BOB, BOB, open, 0, anyOption(open));
        new EventRepository(TestSupport.app()).acceptEvent(fixed.getEventId());
        // Syncing with an event id and true raises the chat badge on the committed tab only. The
        // same id with false clears it again.
        MMAApplication.getInstance().syncApplicationState(fixed.getEventId(), true);
        sync();
        // Only the Waiting plan is left: Open is voted and Fixed is accepted.
        assertEquals(1, cache.getNeedResponseBadgeNumber(Tab.InvitationTab, bob));
        assertTrue(cache.getChatMessageBadgeOnTab(Tab.CommittedTab));
        assertFalse(cache.getChatMessageBadgeOnTab(Tab.InvitationTab));
        MMAApplication.getInstance().syncApplicationState(fixed.getEventId(), false);
        sync();
        assertFalse(cache.getChatMessageBadgeOnTab(Tab.CommittedTab));

        TestSupport.login(ALICE);
        MMAApplication.getInstance().syncApplicationState(null, null);
        sync();
        // For Alice as organiser, Open counts because its only invitee, Bob, has voted. Declined
        // counts because its only invitee refused it. Waiting still lacks Carol's vote.
        assertEquals("fully voted, and declined by its only invitee", 2, cache.getNeedResponseBadgeNumber(Tab.MyEventsTab, alice));
        assertEquals(0, cache.getNeedResponseBadgeNumber(Tab.InvitationTab, alice));
    }

    @Test
    public void newVotesReplaceTheOldOnesAndFullyVotedWaitsForEveryInvitee() throws Exception {
        EventPlanningDto plan = plan("Dinner", Arrays.asList(option(at(2, 19)), option(at(3, 19))),
                Arrays.asList(place("Bistro"), place("Diner")), bob, carol);
        // Copied into a list so options can be taken by index. The same two entries are used in
        // every vote below.
        List<DateOptionDto> options = new ArrayList<DateOptionDto>(plan.getDateOptions());
        // Bob's first vote takes both dates and the first place. The second vote takes only date 1
        // and the second place.
        assertTrue(voteAs(BOB, ALICE, plan, 0, options.get(0), options.get(1)));
        assertTrue(voteAs(BOB, ALICE, plan, 1, options.get(1)));
        EventPlanningDto stored = server.events.plans().get(0);
        // The second vote fully replaced the first. One date vote remains, and the place tallies
        // are 0 and 1 rather than 1 and 1.
        assertEquals(1, stored.getDateVotes().size());
        assertEquals(options.get(1).getDateOptionId(), stored.getDateVotes().get(0).getDateOptionId());
        assertEquals(Arrays.asList(0, 1), Arrays.asList(stored.getLocations().get(0).getVotes(), stored.getLocations().get(1).getVotes()));
        // Still false because Carol has not voted yet.
        assertFalse(stored.getFullyVoted());

        DateOptionDto foreign = new DateOptionDto(at(9, 9), at(9, 10));
        // An id that belongs to no option of this plan, so the vote must be refused.
        foreign.setDateOptionId(999);
        assertFalse("an option of no plan", voteAs(BOB, ALICE, plan, 0, foreign));
        assertFalse("the organiser", voteAs(ALICE, ALICE, plan, 0, options.get(0)));
        // Neither refused vote changed the stored tallies.
        assertEquals(1, server.events.plans().get(0).getDateVotes().size());
        voteAs(CAROL, ALICE, plan, 0, options.get(1));
        EventPlanningDto mine = new EventPlanningRepository(TestSupport.app()).findEventOrganizedByMe().get(0);
        // Carol's vote completes the invitee list. Date 1 then holds 2 votes and the other date 0.
        assertTrue(mine.getFullyVoted());
        for (DateOptionDto option : mine.getDateOptions()) {
            assertEquals(option.getDateOptionId().equals(options.get(1).getDateOptionId()) ? 2 : 0, (int) option.getVotes());
        }
    }

    @Test
    public void onlyTheOrganiserMayLockDownDeleteOrCancel() throws Exception {
        EventPlanningDto plan = simplePlan("Open", at(2, 10), bob);
        EventPlanningDto other = simplePlan("Other", at(3, 10), bob);
        TestSupport.login(BOB);
        // Bob is only an invitee, so the lockdown returns null and the delete returns false.
        assertNull(lockDown(plan));
        assertFalse(new EventPlanningRepository(TestSupport.app()).deleteById(plan.getEventPlanningId()));
        TestSupport.login(ALICE);
        // Only the local copy changes. The lockdown then names a start no stored option has, so it
        // is refused and the event stays in planning.
        plan.getDateOptions().iterator().next().setStartDate(at(2, 11));
        assertNull("a date that is no option", lockDown(plan));
        assertEquals(EventStatus.PLANNING, server.events.event(plan.getEventDto().getEventId()).getStatus());

        EventDto fixed = lockDown(other);
        TestSupport.login(BOB);
        // Once committed, the event still cannot be deleted by an invitee.
        assertFalse(new EventRepository(TestSupport.app()).deleteById(fixed.getEventId()));
        TestSupport.login(CAROL);
        // Carol was not invited to Other, so accepting returns null and the status stays
        // committed.
        assertNull("not invited", new EventRepository(TestSupport.app()).acceptEvent(fixed.getEventId()));
        assertEquals(EventStatus.COMMITTED, server.events.event(fixed.getEventId()).getStatus());
    }

    @Test
    public void clashesAreTheCallersOwnCommittedEventsNeverTheEventItself() throws Exception {
        EventDto gym = lockDown(simplePlan("Gym", at(2, 10), bob));
        // Both events go to Bob and both lie inside the 9 to 13 period queried below.
        EventDto swim = lockDown(simplePlan("Swim", at(2, 11), bob));
        TestSupport.login(BOB);
        EventRepository bobs = new EventRepository(TestSupport.app());
        // Only events Bob has accepted count as his clashes, so the list is empty before
        // acceptance.
        assertTrue("not accepted yet", bobs.getClashingEvents(new TimePeriod(at(2, 9), at(2, 13))).isEmpty());
        bobs.acceptEvent(gym.getEventId());
        // After accepting only Gym, Gym is the single clash; Swim stays out because Bob never
        // accepted it.
        assertEquals(Collections.singletonList("Gym"), names(bobs.getClashingEvents(new TimePeriod(at(2, 9), at(2, 13)))));
        TestSupport.login(ALICE);
        EventDto listed = new EventRepository(TestSupport.app()).getCommittedEvent(EventDto.class, null).get(0);
        assertEquals("Gym", listed.getName());
        // For the organiser, Gym lists Swim as its clash and never its own id.
        assertEquals(Collections.singletonList(swim.getEventId()), listed.getClashingEventIds());
    }

    /**
     * Keeps the order of the events, so the result can be compared with an ordered list.
     */
    private static List<String> names(List<EventDto> events) {
        List<String> names = new ArrayList<String>();
        for (EventDto event : events) {
            names.add(event.getName());
        }
        return names;
    }

    @Test
    public void aPlanWithoutInviteesOrDatesIsRefusedAndGroupsBringTheirMembers() throws Exception {
        KnownLocationDto place = place("Cafe");
        // No invitees at all, so the plan is refused and null comes back.
        assertNull(plan("Nobody", Arrays.asList(option(at(2, 10))), Arrays.asList(place)));
        assertNull(plan("No date", Collections.<DateOptionDto>emptyList(), Arrays.asList(place), bob));
        // Both refused plans left nothing stored on the server.
        assertTrue(server.events.plans().isEmpty());

        for (String email : new String[]{BOB, CAROL}) {
            // Bob and Carol are added as Alice's contacts before they are put into her group.
            ContactDto contact = new ContactDto();
            contact.setEmail(email);
            new ContactRepository(TestSupport.app()).add(contact, ContactDto.class);
        }
        GroupAccountabilityDto group = new GroupAccountabilityDto();
        group.setName("Friends");
        GroupRepository groups = new GroupRepository(TestSupport.app());
        // The returned group carries the id the server assigned. That id is needed for adding
        // members and for the plan.
        group = groups.add(group, GroupAccountabilityDto.class);
        groups.addMemberToGroup(group.getId(), Arrays.asList(bob, carol));
        EventPlanningDto plan = new EventPlanningDto();
        plan.setEventDto(new EventDto());
        plan.getEventDto().setName("Group");
        plan.getDateOptions().add(option(at(2, 10)));
        plan.getLocations().add(place);
        // The plan names only the group and no party ids. The parties are filled in when it is
        // stored.
        plan.getParticipatingGroupIds().add(group.getId());
        plan = new EventPlanningRepository(TestSupport.app()).add(plan, EventPlanningDto.class);
        // The group expands to Bob and Carol, with the organiser Alice listed first.
        assertEquals(Arrays.asList(alice, bob, carol), plan.getParticipatingPartyIds());
        TestSupport.login(CAROL);
        // Carol, who came in only through the group, sees the plan among those organised by
        // others.
        assertEquals("Group", new EventPlanningRepository(TestSupport.app()).getEventPlanningDtoByOthers().get(0).getEventDto().getName());
    }
}
