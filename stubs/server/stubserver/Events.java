/*
 * Part of the stand-in server (see StubServer): event plans (create, lists, votes, decline, delete)
 * and committed events (lists, invitations, clashes, lock down, accept, decline, cancel).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.DateVoteDto;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventParticipationDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.EventStatus;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;
import com.teltetra.meetmeat.repository.dto.LocationVoteDto;
import com.teltetra.meetmeat.repository.dto.ParticipationStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Events {

    private final StubServer server;
    /** Every plan by its id; a plan's event keeps its id when it is locked down. */
    private final Map<Integer, EventPlanningDto> plans = new LinkedHashMap<Integer, EventPlanningDto>();
    /** Every event (planned, committed or cancelled) by its id. */
    private final Map<Integer, EventDto> events = new LinkedHashMap<Integer, EventDto>();
    private int nextPlanId = 1;
    private int nextEventId = 1;
    private int nextDateOptionId = 1;

    Events(StubServer server) {
        this.server = server;
        server.secure("POST", "/eventplanning", this::addPlan);
        server.secure("GET", "/eventplanning", this::organisedPlans);
        server.secure("GET", "/eventplanning/invited", this::invitedPlans);
        server.secure("POST", "/eventplanning/(\\d+)/vote", this::vote);
        server.secure("POST", "/eventplanning/(\\d+)/decline", this::declinePlan);
        server.secure("DELETE", "/eventplanning/(\\d+)", this::deletePlan);
        server.secure("GET", "/event/committed", this::committed);
        server.secure("GET", "/event/committed/organiser/(\\d+)", this::committedByOrganiser);
        server.secure("GET", "/event/invitation", this::invitations);
        server.secure("GET", "/event/clash", this::clashes);
        server.secure("POST", "/event/(\\d+)/confirm", this::confirm);
        server.secure("POST", "/event/(\\d+)/accept", this::accept);
        server.secure("POST", "/event/(\\d+)/decline", this::decline);
        server.secure("DELETE", "/event/(\\d+)", this::cancel);
    }

    /** Whether the party organises the event (planned or committed) or takes part in it. */
    public synchronized boolean isMember(int eventId, int partyId) {
        EventDto event = events.get(eventId);
        return event != null && (event.getOrganiserId().equals(partyId)
                || event.getEventParticipationDtos().stream().anyMatch(p -> p.getPartyId().equals(partyId)));
    }

    /** The stored plans, as they are on the server (for the places area and tests). */
    public synchronized List<EventPlanningDto> plans() {
        return new ArrayList<EventPlanningDto>(plans.values());
    }

    /** The stored event of this id, or null (for tests). */
    public synchronized EventDto event(int eventId) {
        return events.get(eventId);
    }

    // ---- plans ----

    private synchronized StubServer.Reply addPlan(StubServer.Call call) {
        EventPlanningDto plan = call.body(EventPlanningDto.class);
        if (plan == null || plan.getEventDto() == null || plan.getDateOptions() == null || plan.getDateOptions().isEmpty()) {
            return StubServer.Reply.status(400, "a plan needs an event and at least one date option");
        }
        Set<Integer> invitees = new LinkedHashSet<Integer>();
        if (plan.getParticipatingPartyIds() != null) {
            invitees.addAll(plan.getParticipatingPartyIds());
        }
        if (plan.getParticipatingGroupIds() != null) {
            for (Integer groupId : plan.getParticipatingGroupIds()) {
                invitees.addAll(server.groups.memberPartyIds(groupId));
            }
        }
        invitees.remove(call.partyId);
        for (Integer invitee : invitees) {
            if (server.contacts.byId(invitee) == null) {
                return StubServer.Reply.status(400, "no such party: " + invitee);
            }
        }
        if (invitees.isEmpty()) {
            return StubServer.Reply.status(400, "a plan needs at least one invitee");
        }
        if (plan.getLocations() != null) {
            for (KnownLocationDto location : plan.getLocations()) {
                if (location == null || server.places.byId(location.getKnownLocationId()) == null) {
                    return StubServer.Reply.status(400, "a place of the plan is not a known place");
                }
            }
        }
        for (DateOptionDto option : plan.getDateOptions()) {
            if (option.getStartDate() == null || option.getEndDate() == null) {
                return StubServer.Reply.status(400, "a date option needs a start and an end");
            }
        }

        EventDto event = plan.getEventDto();
        event.setEventId(nextEventId++);
        event.setOrganiserId(call.partyId);
        event.setOrganiserName(nameOf(call.partyId));
        event.setStatus(EventStatus.PLANNING);
        event.setStartDate(null);
        event.setEndDate(null);
        event.setKnownLocationId(null);
        event.setClashingEventIds(new ArrayList<Integer>());
        awaitReplies(event, invitees);

        plan.setEventPlanningId(nextPlanId++);
        List<Integer> participants = new ArrayList<Integer>();
        participants.add(call.partyId);
        participants.addAll(invitees);
        plan.setParticipatingPartyIds(participants);
        if (plan.getParticipatingGroupIds() == null) {
            plan.setParticipatingGroupIds(new ArrayList<Integer>());
        }
        if (plan.getLocations() == null) {
            plan.setLocations(new ArrayList<KnownLocationDto>());
        }
        for (DateOptionDto option : plan.getDateOptions()) {
            option.setDateOptionId(nextDateOptionId++);
            option.setClashingEvents(new ArrayList<Integer>());
        }
        plan.setDateVotes(new ArrayList<DateVoteDto>());
        plan.setLocationVotes(new ArrayList<LocationVoteDto>());
        countVotes(plan);

        plans.put(plan.getEventPlanningId(), plan);
        events.put(event.getEventId(), event);
        return StubServer.Reply.ok(forCaller(plan, call.partyId));
    }

    private synchronized StubServer.Reply organisedPlans(StubServer.Call call) {
        List<EventPlanningDto> out = new ArrayList<EventPlanningDto>();
        for (EventPlanningDto plan : openPlans()) {
            if (plan.getEventDto().getOrganiserId().equals(call.partyId)) {
                out.add(forCaller(plan, call.partyId));
            }
        }
        return StubServer.Reply.ok(out);
    }

    private synchronized StubServer.Reply invitedPlans(StubServer.Call call) {
        List<EventPlanningDto> out = new ArrayList<EventPlanningDto>();
        for (EventPlanningDto plan : openPlans()) {
            if (mayVote(plan, call.partyId)) {
                out.add(forCaller(plan, call.partyId));
            }
        }
        return StubServer.Reply.ok(out);
    }

    /** Replaces the caller's votes on the plan with the ones sent. */
    private synchronized StubServer.Reply vote(StubServer.Call call) {
        EventPlanningDto plan = openPlan(call.intArg(2));
        if (plan == null) {
            return StubServer.Reply.status(404, "no such plan");
        }
        if (!mayVote(plan, call.partyId)) {
            return StubServer.Reply.status(403, "only an invitee who has not declined may vote");
        }
        JsonObject body = call.body(JsonObject.class);
        List<DateVoteDto> dateVotes = body == null || !body.has("dateVotes") ? null
                : StubServer.GSON.fromJson(body.get("dateVotes"), new TypeToken<List<DateVoteDto>>() {
                }.getType());
        LocationVoteDto locationVote = body == null || !body.has("locationVote") ? null
                : StubServer.GSON.fromJson(body.get("locationVote"), LocationVoteDto.class);
        if (dateVotes == null || dateVotes.isEmpty() || locationVote == null) {
            return StubServer.Reply.status(400, "a vote needs one or more dates and a place");
        }
        Set<Integer> optionIds = new LinkedHashSet<Integer>();
        for (DateVoteDto dateVote : dateVotes) {
            if (dateOption(plan, dateVote.getDateOptionId()) == null) {
                return StubServer.Reply.status(400, "no such date option: " + dateVote.getDateOptionId());
            }
            optionIds.add(dateVote.getDateOptionId());
        }
        if (location(plan, locationVote.getKnownLocationId()) == null) {
            return StubServer.Reply.status(400, "no such place in the plan: " + locationVote.getKnownLocationId());
        }
        dropVotes(plan, call.partyId);
        for (Integer optionId : optionIds) {
            DateVoteDto dateVote = new DateVoteDto();
            dateVote.setEventPlanningId(plan.getEventPlanningId());
            dateVote.setPartyId(call.partyId);
            dateVote.setDateOptionId(optionId);
            plan.getDateVotes().add(dateVote);
        }
        LocationVoteDto stored = new LocationVoteDto();
        stored.setEventPlanningId(plan.getEventPlanningId());
        stored.setPartyId(call.partyId);
        stored.setKnownLocationId(locationVote.getKnownLocationId());
        plan.getLocationVotes().add(stored);
        countVotes(plan);
        return StubServer.Reply.ok("");
    }

    private synchronized StubServer.Reply declinePlan(StubServer.Call call) {
        EventPlanningDto plan = openPlan(call.intArg(2));
        if (plan == null) {
            return StubServer.Reply.status(404, "no such plan");
        }
        if (!isInvitee(plan, call.partyId)) {
            return StubServer.Reply.status(403, "only an invitee may decline");
        }
        dropVotes(plan, call.partyId);
        setReply(plan.getEventDto(), call.partyId, ParticipationStatus.NO);
        countVotes(plan);
        return StubServer.Reply.ok("");
    }

    private synchronized StubServer.Reply deletePlan(StubServer.Call call) {
        EventPlanningDto plan = openPlan(call.intArg(2));
        if (plan == null) {
            return StubServer.Reply.status(404, "no such plan");
        }
        if (!plan.getEventDto().getOrganiserId().equals(call.partyId)) {
            return StubServer.Reply.status(403, "only the organiser may delete a plan");
        }
        plans.remove(plan.getEventPlanningId());
        events.remove(plan.getEventDto().getEventId());
        return StubServer.Reply.ok("");
    }

    // ---- committed events ----

    /** The committed events the caller organises or has accepted. */
    private synchronized StubServer.Reply committed(StubServer.Call call) {
        List<EventDto> out = new ArrayList<EventDto>();
        for (EventDto event : ownCommitted(call.partyId)) {
            out.add(forCaller(event, call.partyId));
        }
        return StubServer.Reply.ok(out);
    }

    private synchronized StubServer.Reply committedByOrganiser(StubServer.Call call) {
        int organiserId = call.intArg(2);
        List<EventDto> out = new ArrayList<EventDto>();
        for (EventDto event : events.values()) {
            if (event.getStatus() == EventStatus.COMMITTED && event.getOrganiserId().equals(organiserId)
                    && isMember(event.getEventId(), call.partyId)) {
                out.add(forCaller(event, call.partyId));
            }
        }
        return StubServer.Reply.ok(out);
    }

    /** Others' committed events the caller has not answered. */
    private synchronized StubServer.Reply invitations(StubServer.Call call) {
        List<EventDto> out = new ArrayList<EventDto>();
        for (EventDto event : events.values()) {
            if (event.getStatus() == EventStatus.COMMITTED && !event.getOrganiserId().equals(call.partyId)
                    && event.getNoResponsePartyIds().contains(call.partyId)) {
                out.add(forCaller(event, call.partyId));
            }
        }
        return StubServer.Reply.ok(out);
    }

    private synchronized StubServer.Reply clashes(StubServer.Call call) {
        Date start;
        Date end;
        try {
            start = new Date(Long.parseLong(call.query.get("start")));
            end = new Date(Long.parseLong(call.query.get("end")));
        } catch (RuntimeException e) {
            return StubServer.Reply.status(400, "start and end are needed, in milliseconds");
        }
        List<EventDto> out = new ArrayList<EventDto>();
        for (Integer eventId : clashing(call.partyId, start, end, null)) {
            out.add(forCaller(events.get(eventId), call.partyId));
        }
        return StubServer.Reply.ok(out);
    }

    /** Locks down a plan: the organiser's chosen date option and place make it a committed event. */
    private synchronized StubServer.Reply confirm(StubServer.Call call) {
        EventPlanningDto plan = planOfEvent(call.intArg(2));
        if (plan == null || plan.getEventDto().getStatus() != EventStatus.PLANNING) {
            return StubServer.Reply.status(404, "no plan for this event");
        }
        EventDto event = plan.getEventDto();
        if (!event.getOrganiserId().equals(call.partyId)) {
            return StubServer.Reply.status(403, "only the organiser may lock down");
        }
        EventDto chosen = call.body(EventDto.class);
        DateOptionDto option = null;
        for (DateOptionDto candidate : plan.getDateOptions()) {
            if (chosen != null && candidate.getStartDate().equals(chosen.getStartDate())
                    && candidate.getEndDate().equals(chosen.getEndDate())) {
                option = candidate;
            }
        }
        KnownLocationDto place = chosen == null ? null : location(plan, chosen.getKnownLocationId());
        if (option == null || place == null) {
            return StubServer.Reply.status(400, "the date and place must be among the plan's options");
        }
        Set<Integer> invitees = new LinkedHashSet<Integer>(plan.getParticipatingPartyIds());
        invitees.remove(event.getOrganiserId());
        event.setStatus(EventStatus.COMMITTED);
        event.setStartDate(option.getStartDate());
        event.setEndDate(option.getEndDate());
        event.setKnownLocationId(place.getKnownLocationId());
        event.setLocationName(place.getName());
        event.setLocationSummary(place.getGoogleAddressDto() == null ? null : place.getGoogleAddressDto().getAddressSummary());
        awaitReplies(event, invitees);
        return StubServer.Reply.ok(forCaller(event, call.partyId));
    }

    private synchronized StubServer.Reply accept(StubServer.Call call) {
        return answer(call, ParticipationStatus.YES);
    }

    private synchronized StubServer.Reply decline(StubServer.Call call) {
        return answer(call, ParticipationStatus.NO);
    }

    private StubServer.Reply answer(StubServer.Call call, ParticipationStatus status) {
        EventDto event = events.get(call.intArg(2));
        if (event == null || event.getStatus() != EventStatus.COMMITTED) {
            return StubServer.Reply.status(404, "no such committed event");
        }
        if (!event.findAllParticipantIds().contains(call.partyId)) {
            return StubServer.Reply.status(403, "not invited to this event");
        }
        setReply(event, call.partyId, status);
        return StubServer.Reply.ok(forCaller(event, call.partyId));
    }

    /** Cancels a committed event; it leaves every list. */
    private synchronized StubServer.Reply cancel(StubServer.Call call) {
        EventDto event = events.get(call.intArg(2));
        if (event == null || event.getStatus() != EventStatus.COMMITTED) {
            return StubServer.Reply.status(404, "no such committed event");
        }
        if (!event.getOrganiserId().equals(call.partyId)) {
            return StubServer.Reply.status(403, "only the organiser may cancel");
        }
        event.setStatus(EventStatus.CANCELLED);
        return StubServer.Reply.ok("");
    }

    // ---- helpers ----

    private List<EventPlanningDto> openPlans() {
        List<EventPlanningDto> out = new ArrayList<EventPlanningDto>();
        for (EventPlanningDto plan : plans.values()) {
            if (plan.getEventDto().getStatus() == EventStatus.PLANNING) {
                out.add(plan);
            }
        }
        return out;
    }

    private EventPlanningDto openPlan(int planId) {
        EventPlanningDto plan = plans.get(planId);
        return plan != null && plan.getEventDto().getStatus() == EventStatus.PLANNING ? plan : null;
    }

    private EventPlanningDto planOfEvent(int eventId) {
        for (EventPlanningDto plan : plans.values()) {
            if (plan.getEventDto().getEventId() == eventId) {
                return plan;
            }
        }
        return null;
    }

    private static boolean isInvitee(EventPlanningDto plan, Integer partyId) {
        return plan.getParticipatingPartyIds().contains(partyId) && !plan.getEventDto().getOrganiserId().equals(partyId);
    }

    /** An invitee who has not declined the plan. */
    private static boolean mayVote(EventPlanningDto plan, Integer partyId) {
        return isInvitee(plan, partyId) && !plan.getEventDto().getNoPartyIds().contains(partyId);
    }

    private static void dropVotes(EventPlanningDto plan, Integer partyId) {
        plan.getDateVotes().removeIf(v -> partyId.equals(v.getPartyId()));
        plan.getLocationVotes().removeIf(v -> partyId.equals(v.getPartyId()));
    }

    private static DateOptionDto dateOption(EventPlanningDto plan, Integer dateOptionId) {
        for (DateOptionDto option : plan.getDateOptions()) {
            if (option.getDateOptionId().equals(dateOptionId)) {
                return option;
            }
        }
        return null;
    }

    private static KnownLocationDto location(EventPlanningDto plan, Integer knownLocationId) {
        for (KnownLocationDto location : plan.getLocations()) {
            if (location.getKnownLocationId().equals(knownLocationId)) {
                return location;
            }
        }
        return null;
    }

    /** Counts the votes of each date option and place; fully voted once every invitee voted or declined. */
    private static void countVotes(EventPlanningDto plan) {
        for (DateOptionDto option : plan.getDateOptions()) {
            int votes = 0;
            for (DateVoteDto vote : plan.getDateVotes()) {
                if (option.getDateOptionId().equals(vote.getDateOptionId())) {
                    votes++;
                }
            }
            option.setVotes(votes);
        }
        for (KnownLocationDto location : plan.getLocations()) {
            int votes = 0;
            for (LocationVoteDto vote : plan.getLocationVotes()) {
                if (location.getKnownLocationId().equals(vote.getKnownLocationId())) {
                    votes++;
                }
            }
            location.setVotes(votes);
        }
        Set<Integer> voted = new LinkedHashSet<Integer>();
        for (LocationVoteDto vote : plan.getLocationVotes()) {
            voted.add(vote.getPartyId());
        }
        boolean all = true;
        for (Integer partyId : plan.getParticipatingPartyIds()) {
            if (mayVote(plan, partyId) && !voted.contains(partyId)) {
                all = false;
            }
        }
        plan.setFullyVoted(all);
    }

    /** Puts the party in the one reply list of the status and gives its participation that status. */
    private static void setReply(EventDto event, Integer partyId, ParticipationStatus status) {
        event.getYesPartyIds().remove(partyId);
        event.getNoPartyIds().remove(partyId);
        event.getMaybePartyIds().remove(partyId);
        event.getNoResponsePartyIds().remove(partyId);
        switch (status) {
            case YES:
                event.getYesPartyIds().add(partyId);
                break;
            case NO:
                event.getNoPartyIds().add(partyId);
                break;
            case MAYBE:
                event.getMaybePartyIds().add(partyId);
                break;
            default:
                event.getNoResponsePartyIds().add(partyId);
                break;
        }
        for (EventParticipationDto participation : event.getEventParticipationDtos()) {
            if (participation.getPartyId().equals(partyId)) {
                participation.setStatus(status);
            }
        }
    }

    /** Every invitee without an answer yet: in the no-response list, each participation NO_RESPONSE. */
    private void awaitReplies(EventDto event, Set<Integer> invitees) {
        event.setYesPartyIds(new ArrayList<Integer>());
        event.setNoPartyIds(new ArrayList<Integer>());
        event.setMaybePartyIds(new ArrayList<Integer>());
        event.setNoResponsePartyIds(new ArrayList<Integer>(invitees));
        List<EventParticipationDto> participations = new ArrayList<EventParticipationDto>();
        for (Integer partyId : invitees) {
            EventParticipationDto participation = new EventParticipationDto();
            participation.setPartyId(partyId);
            participation.setName(nameOf(partyId));
            participation.setStatus(ParticipationStatus.NO_RESPONSE);
            participations.add(participation);
        }
        event.setEventParticipationDtos(participations);
    }

    /** The party's shown name: first and last name, or the email of a party known by email only. */
    private String nameOf(Integer partyId) {
        ContactDto party = server.contacts.byId(partyId);
        return party == null ? null : party.toString();
    }

    /** The committed events the party organises or has accepted. */
    private List<EventDto> ownCommitted(Integer partyId) {
        List<EventDto> out = new ArrayList<EventDto>();
        for (EventDto event : events.values()) {
            if (event.getStatus() == EventStatus.COMMITTED
                    && (event.getOrganiserId().equals(partyId) || event.getYesPartyIds().contains(partyId))) {
                out.add(event);
            }
        }
        return out;
    }

    /** Ids of the party's committed events, other than the one excluded, that overlap the period. */
    private List<Integer> clashing(Integer partyId, Date start, Date end, Integer excludedEventId) {
        List<Integer> out = new ArrayList<Integer>();
        for (EventDto event : ownCommitted(partyId)) {
            if (!event.getEventId().equals(excludedEventId)
                    && event.getStartDate().before(end) && start.before(event.getEndDate())) {
                out.add(event.getEventId());
            }
        }
        return out;
    }

    /** A copy of the plan with each date option's clashes for the caller. */
    private EventPlanningDto forCaller(EventPlanningDto plan, Integer partyId) {
        EventPlanningDto copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(plan), EventPlanningDto.class);
        for (DateOptionDto option : copy.getDateOptions()) {
            option.setClashingEvents(clashing(partyId, option.getStartDate(), option.getEndDate(), null));
        }
        return copy;
    }

    /** A copy of the committed event with its clashes for the caller (never itself). */
    private EventDto forCaller(EventDto event, Integer partyId) {
        EventDto copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(event), EventDto.class);
        copy.setClashingEventIds(clashing(partyId, event.getStartDate(), event.getEndDate(), event.getEventId()));
        return copy;
    }
}
