/*
 * Reads and changes the party's committed events on the REST server by building per-party URLs in
 * the nested EventCRUD and passing them to the GET and POST helpers inherited from BaseRepository.
 * Every call reads the party id from getPartyId at call time, so the URLs always follow whichever
 * party is current. List lookups go through findEventList, which turns a failed or missing reply
 * into an empty list. Single-event actions go through readEvent, which turns one into null. The
 * overridden URL methods point the base class's generic operations at this resource, so its delete
 * maps to the cancel URL.
 */
package com.teltetra.meetmeat.repository;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.TimePeriod;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Event Repository : committed events of the current party (lists, invitations, clashes,
 * lock down, accept, decline; deleteById cancels).
 * See {@link com.teltetra.meetmeat.repository.EventRepository.EventCRUD} for Service URL
 */
public class EventRepository extends BaseRepository<EventDto> {

    private final static String TAG = EventRepository.class.getCanonicalName();

    public EventRepository(Context context) {
        super(context);
    }

    /**
     * Committed events of the party. With an organiser id only the events that party organises,
     * otherwise every committed event the party organises or has accepted. Returns an empty list
     * when the request fails.
     */
    public List<EventDto> getCommittedEvent(Class<EventDto> clazz, Integer organiserId) {
        String url;
        // A null organiser id picks the plain committed list. Any id, even the party's own,
        // narrows the list to that organiser's events, e.g. organiser 5 for party 7 goes to
        // .../party/7/event/committed/organiser/5.
        if (organiserId == null) {
            url = getFindAllURL(getPartyId());
        } else {
            url = EventCRUD.getFindCommittedEventByOrganiserURL(getPartyId(), organiserId);
        }
        return findEventList(url, null, clazz);
    }

    /**
     * Committed events of other organisers that the party has not answered yet.
     */
    public List<EventDto> findInvitations() {
        return findEventList(EventCRUD.getFindInvitationURL(getPartyId()), null, EventDto.class);
    }

    /**
     * The party's committed events overlapping the period; start and end go as milliseconds.
     */
    public List<EventDto> getClashingEvents(TimePeriod timePeriod) {
        // A LinkedHashMap keeps insertion order, so start always comes before end in the query
        // string.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Dates go as epoch milliseconds via Date.getTime, so a period starting at new Date(1500)
        // sends start=1500. Both dates must be set, because getTime is called on each of them.
        params.put("start", String.valueOf(timePeriod.getStart().getTime()));
        params.put("end", String.valueOf(timePeriod.getEnd().getTime()));
        return findEventList(EventCRUD.getFindClashingEventURL(getPartyId()), params, EventDto.class);
    }

    /**
     * Locks down the plan of the event with the chosen start, end and location. Returns the
     * committed event, or null when the server refuses it.
     */
    public EventDto confirmEvent(EventDto eventDto) {
        String url = EventCRUD.getConfirmEventURL(getPartyId(), eventDto.getEventId());
        // The whole event, with its chosen start, end and location, is serialised to JSON as the
        // POST body, and the event id also goes in the path.
        ServerResponseDto serverResponseDto = executePostRequest(url, getGsonUtil().toJson(eventDto));
        return readEvent(serverResponseDto);
    }

    /**
     * Accepts the invitation to the event. Returns the updated event, or null on failure.
     */
    public EventDto acceptEvent(int eventId) {
        // The URL alone carries the action, so the POST body is an empty string. Decline below
        // works the same way.
        ServerResponseDto serverResponseDto = executePostRequest(EventCRUD.getAcceptEventURL(getPartyId(), eventId), "");
        return readEvent(serverResponseDto);
    }

    /**
     * Declines the invitation to the event. Returns the updated event, or null on failure.
     */
    public EventDto declineEvent(int eventId) {
        ServerResponseDto serverResponseDto = executePostRequest(EventCRUD.getDeclineEventURL(getPartyId(), eventId), "");
        return readEvent(serverResponseDto);
    }

    /**
     * Shared by confirm, accept and decline. A null reply or one not marked successful gives null.
     * Otherwise the body is parsed as a single EventDto.
     */
    private EventDto readEvent(ServerResponseDto serverResponseDto) {
        EventDto remoteDto = null;
        if (serverResponseDto != null && serverResponseDto.isSuccessful()) {
            remoteDto = getGsonUtil().fromJson(serverResponseDto.getResponseString(), EventDto.class);
        }
        return remoteDto;
    }

    private List<EventDto> findEventList(String url, Map<String, String> params, Class<EventDto> clazz) {
        // Starts as an empty list, so callers get an empty list rather than null when the request
        // fails or the reply is not successful.
        List<EventDto> restResponse = new ArrayList<EventDto>();
        ServerResponseDto serverResponseDto = executeGetRequest(url, params);
        if (serverResponseDto != null && serverResponseDto.isSuccessful()) {
            // Gson cannot see the element type through erasure, so the List-of-clazz type is built
            // at runtime with TypeToken.getParameterized to make Gson create EventDto elements.
            restResponse = getGsonUtil().fromJson(serverResponseDto.getResponseString(),
                    TypeToken.getParameterized(List.class, clazz).getType());
        }
        return restResponse;
    }

    @Override
    protected String getAddURL(int partyId) {
        // Events are created by locking down a plan, see confirmEvent.
        return null;
    }

    @Override
    protected String getFindAllURL(int partyId) {
        return EventCRUD.getFindCommittedEventURL(partyId);
    }

    @Override
    protected String getFindByIdURL(int partyId, int eventId) {
        return null;
    }

    @Override
    protected String getDeleteURL(int partyId, int eventId) {
        // The base class's delete is routed to the event's own path, with no action segment, and
        // that request cancels the event.
        return EventCRUD.getCancelEventURL(partyId, eventId);
    }

    @Override
    protected TypeToken getFindAllCollectionsTypeToken() {
        // The empty anonymous subclass lets TypeToken capture List<EventDto> as the full generic
        // type for the base class's find-all parsing.
        return new TypeToken<List<EventDto>>() {
        };
    }

    /**
     * Holds static URL builders only. Each one fills its template with String.format using a fixed
     * host and port 443, then the party id and, where the template has one, the organiser or event
     * id.
     */
    public static final class EventCRUD {

        /**
         * Format arguments in order: host, port, party id, then the organiser or event id.
         */
        private final static String CRUD_EVENT_FIND_COMMITTED = "https://%s:%d/secure/rest/1.0/party/%d/event/committed";
        private final static String CRUD_EVENT_FIND_COMMITTED_BY_ORGANISER = "https://%s:%d/secure/rest/1.0/party/%d/event/committed/organiser/%d";
        private final static String CRUD_EVENT_FIND_INVITATION = "https://%s:%d/secure/rest/1.0/party/%d/event/invitation";
        private final static String CRUD_EVENT_FIND_CLASHING = "https://%s:%d/secure/rest/1.0/party/%d/event/clash";
        /**
         * With party 7 and event 12 this becomes .../party/7/event/12/confirm. Accept and decline
         * differ only in the last path segment.
         */
        private final static String CRUD_EVENT_CONFIRM = "https://%s:%d/secure/rest/1.0/party/%d/event/%d/confirm";
        private final static String CRUD_EVENT_ACCEPT = "https://%s:%d/secure/rest/1.0/party/%d/event/%d/accept";
        private final static String CRUD_EVENT_DECLINE = "https://%s:%d/secure/rest/1.0/party/%d/event/%d/decline";
        private final static String CRUD_EVENT_CANCEL = "https://%s:%d/secure/rest/1.0/party/%d/event/%d";

        public final static String getFindCommittedEventURL(int partyId) {
            return String.format(CRUD_EVENT_FIND_COMMITTED, "server.example", 443, partyId);
        }

        public final static String getFindCommittedEventByOrganiserURL(int partyId, int organiserId) {
            return String.format(CRUD_EVENT_FIND_COMMITTED_BY_ORGANISER, "server.example", 443, partyId, organiserId);
        }

        public final static String getFindInvitationURL(int partyId) {
            return String.format(CRUD_EVENT_FIND_INVITATION, "server.example", 443, partyId);
        }

        public final static String getFindClashingEventURL(int partyId) {
            return String.format(CRUD_EVENT_FIND_CLASHING, "server.example", 443, partyId);
        }

        public final static String getConfirmEventURL(int partyId, int eventId) {
            return String.format(CRUD_EVENT_CONFIRM, "server.example", 443, partyId, eventId);
        }

        public final static String getAcceptEventURL(int partyId, int eventId) {
            return String.format(CRUD_EVENT_ACCEPT, "server.example", 443, partyId, eventId);
        }

        public final static String getDeclineEventURL(int partyId, int eventId) {
            return String.format(CRUD_EVENT_DECLINE, "server.example", 443, partyId, eventId);
        }

        public final static String getCancelEventURL(int partyId, int eventId) {
            return String.format(CRUD_EVENT_CANCEL, "server.example", 443, partyId, eventId);
        }
    }
}
