/*
 * Process-wide singleton that holds the last snapshot of event lists for the three tabs and a set
 * of event ids with unread chat, and answers badge questions from both. updateState swaps in
 * copies of new lists, while unreadChatMessageArrived and unreadChatMessageRemove change the
 * unread set on their own. getNeedResponseBadgeNumber and getChatMessageBadgeOnTab read the lists
 * and the set together. Every public method is synchronized on the one instance, so a reader never
 * sees a half-replaced snapshot. Everything lives in memory and starts empty in a new process.
 */
package com.teltetra.meetmeat.utils;

import android.content.Context;

import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.LocationVoteDto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * In-memory cache of the application state behind the first three tabs: the events last fetched by
 * ApplicationStateSyncService and the events with unread chat messages. The tab badges are
 * computed from it.
 */
public class ApplicationStateCache {

    /**
     * Created lazily in getInstance; TestSupport sets it back to null by reflection to start from
     * an empty cache.
     */
    private static ApplicationStateCache self;

    /**
     * Each list is replaced whole by updateState and never changed in place, so the badge loops
     * iterate a list no other code holds.
     */
    private List<EventDto> firstTabCommittedEvents = new ArrayList<EventDto>();
    private List<EventDto> secondTabCommittedEvents = new ArrayList<EventDto>();
    private List<EventPlanningDto> secondTabPlanningEvents = new ArrayList<EventPlanningDto>();
    private List<EventDto> thirdTabInvitations = new ArrayList<EventDto>();
    private List<EventPlanningDto> thirdTabPlanningEventsByOthers = new ArrayList<EventPlanningDto>();

    /**
     * Ids of the events that have chat messages not read yet.
     */
    private final Set<Integer> unreadChatMessageEventIds = new HashSet<Integer>();

    private ApplicationStateCache() {
    }

    /**
     * One cache for the whole process; the context is not kept.
     */
    public static synchronized ApplicationStateCache getInstance(Context context) {
        // Creation happens under the class lock, so concurrent first callers all get the same
        // instance.
        if (self == null) {
            self = new ApplicationStateCache();
        }
        return self;
    }

    /**
     * Replaces the cached lists. A null list is stored as an empty one.
     */
    public synchronized void updateState(List<EventDto> firstTabCommittedEvents, List<EventDto> secondTabCommittedEvents,
                                         List<EventPlanningDto> secondTabPlanningEvents, List<EventDto> thirdTabInvitations,
                                         List<EventPlanningDto> thirdTabPlanningEventsByOthers) {
        // The lists are copied so the caller can go on changing its own; the DTOs inside are
        // shared, not copied.
        this.firstTabCommittedEvents = copyOf(firstTabCommittedEvents);
        this.secondTabCommittedEvents = copyOf(secondTabCommittedEvents);
        this.secondTabPlanningEvents = copyOf(secondTabPlanningEvents);
        this.thirdTabInvitations = copyOf(thirdTabInvitations);
        this.thirdTabPlanningEventsByOthers = copyOf(thirdTabPlanningEventsByOthers);
    }

    /**
     * The number of events on a tab that wait for the party: on My events the plans that are fully
     * voted (ready to lock down), on Invitations the invitations (the server lists only those not
     * answered) plus the plans the party has not voted for. The committed tab never needs a
     * response.
     */
    public synchronized int getNeedResponseBadgeNumber(Tab tab, int partyId) {
        int count = 0;
        switch (tab) {
            case MyEventsTab:
                for (EventPlanningDto eventPlanningDto : secondTabPlanningEvents) {
                    // Boolean.TRUE.equals counts a null flag as not fully voted; flags true, null
                    // and false give a count of 1.
                    if (Boolean.TRUE.equals(eventPlanningDto.getFullyVoted())) {
                        count++;
                    }
                }
                break;
            case InvitationTab:
                // Every cached invitation counts once; 2 invitations plus 3 plans by others, of
                // which the party voted in 1, give 2 + 2 = 4.
                count = thirdTabInvitations.size();
                for (EventPlanningDto eventPlanningDto : thirdTabPlanningEventsByOthers) {
                    if (!hasVoted(eventPlanningDto, partyId)) {
                        count++;
                    }
                }
                break;
            // CommittedTab ends up here and always gives 0.
            default:
                break;
        }
        return count;
    }

    /**
     * True when an event shown on the tab has an unread chat message.
     */
    public synchronized boolean getChatMessageBadgeOnTab(Tab tab) {
        switch (tab) {
            case CommittedTab:
                return containsUnreadEvent(firstTabCommittedEvents);
            case MyEventsTab:
                // The check stops early: the planning list is scanned only when no committed event
                // on the tab is unread.
                return containsUnreadEvent(secondTabCommittedEvents) || containsUnreadPlanningEvent(secondTabPlanningEvents);
            case InvitationTab:
                return containsUnreadEvent(thirdTabInvitations) || containsUnreadPlanningEvent(thirdTabPlanningEventsByOthers);
            default:
                return false;
        }
    }

    public synchronized boolean isEventHasUnreadChatMessage(Integer eventId) {
        // A null id never matches, so events without an id never show a badge.
        return eventId != null && unreadChatMessageEventIds.contains(eventId);
    }

    public synchronized void unreadChatMessageArrived(int eventId) {
        // A repeated arrival for the same event is absorbed by the set, so one remove clears the
        // event however many messages came in.
        unreadChatMessageEventIds.add(eventId);
    }

    public synchronized void unreadChatMessageRemove(int eventId) {
        // The int is boxed to an Integer for the set lookup; removing an id that is not present
        // does nothing.
        unreadChatMessageEventIds.remove(eventId);
    }

    /**
     * Called only from synchronized methods; the nested call to the synchronized
     * isEventHasUnreadChatMessage takes the same lock again, which Java allows.
     */
    private boolean containsUnreadEvent(List<EventDto> eventDtos) {
        for (EventDto eventDto : eventDtos) {
            if (isEventHasUnreadChatMessage(eventDto.getEventId())) {
                return true;
            }
        }
        return false;
    }

    private boolean containsUnreadPlanningEvent(List<EventPlanningDto> eventPlanningDtos) {
        for (EventPlanningDto eventPlanningDto : eventPlanningDtos) {
            // Plans with no attached event are skipped rather than counted as unread.
            if (eventPlanningDto.getEventDto() != null && isEventHasUnreadChatMessage(eventPlanningDto.getEventDto().getEventId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * One location vote by the party counts as voted, as in StrategyBuilder.
     */
    private static boolean hasVoted(EventPlanningDto eventPlanningDto, int partyId) {
        if (eventPlanningDto.getLocationVotes() != null) {
            for (LocationVoteDto locationVoteDto : eventPlanningDto.getLocationVotes()) {
                // getPartyId() is an Integer that gets unboxed for the == with the int, so the
                // null check before it keeps a vote with no party from throwing.
                if (locationVoteDto.getPartyId() != null && locationVoteDto.getPartyId() == partyId) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <T> List<T> copyOf(List<T> list) {
        // A null list becomes an empty one, so the badge loops never need null checks.
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    public enum Tab {
        CommittedTab, MyEventsTab, InvitationTab
    }
}
