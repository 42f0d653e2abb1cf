package com.teltetra.meetmeat.repository;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.dto.DateVoteDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.LocationVoteDto;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Event Planning Repository : event plans of the current party (create, lists, vote, decline,
 * delete).
 * See {@link com.teltetra.meetmeat.repository.EventPlanningRepository.EventPlanningCRUD} for Service URL
 */
public class EventPlanningRepository extends BaseRepository<EventPlanningDto> {

    private final static String TAG = EventPlanningRepository.class.getCanonicalName();

    public EventPlanningRepository(Context context) {
        super(context);
    }

    /**
     * The plans the party organises. Returns an empty list when the request fails.
     */
    public List<EventPlanningDto> findEventOrganizedByMe() {
        return findAll(EventPlanningDto.class);
    }

    /**
     * The plans of other organisers the party is invited to. Returns an empty list when the
     * request fails.
     */
    public List<EventPlanningDto> getEventPlanningDtoByOthers() {
        List<EventPlanningDto> restResponse = new ArrayList<EventPlanningDto>();
        ServerResponseDto serverResponseDto = executeGetRequest(EventPlanningCRUD.getFindInvitedEventPlanningURL(getPartyId()), null);
        if (serverResponseDto != null && serverResponseDto.isSuccessful()) {
            restResponse = getGsonUtil().fromJson(serverResponseDto.getResponseString(), getFindAllCollectionsTypeToken().getType());
        }
        return restResponse;
    }

    /**
     * Sends the party's votes on one plan as {"dateVotes": [...], "locationVote": {...}}; they
     * replace the party's earlier votes on it. The plan is the one the location vote names.
     */
    public ServerResponseDto voteDateLocation(List<DateVoteDto> dateVoteDtos, LocationVoteDto locationVoteDto) {
        String voteUrl = EventPlanningCRUD.getVoteEventPlanningURL(getPartyId(), locationVoteDto.getEventPlanningId());
        JsonObject votes = new JsonObject();
        votes.add("dateVotes", getGsonUtil().toJsonTree(dateVoteDtos));
        votes.add("locationVote", getGsonUtil().toJsonTree(locationVoteDto));
        return executePostRequest(voteUrl, getGsonUtil().toJson(votes));
    }

    /**
     * Declines a plan of another organiser; it then leaves the party's lists.
     */
    public ServerResponseDto declineEventPlanning(int eventPlanningId) {
        return executePostRequest(EventPlanningCRUD.getDeclineEventPlanningURL(getPartyId(), eventPlanningId), "");
    }

    @Override
    protected String getAddURL(int partyId) {
        return EventPlanningCRUD.getAddEventPlanningURL(partyId);
    }

    @Override
    protected String getFindAllURL(int partyId) {
        return EventPlanningCRUD.getFindOrganisedEventPlanningURL(partyId);
    }

    @Override
    protected String getFindByIdURL(int partyId, int eventPlanningId) {
        return null;
    }

    @Override
    protected String getDeleteURL(int partyId, int eventPlanningId) {
        return EventPlanningCRUD.getDeleteEventPlanningURL(partyId, eventPlanningId);
    }

    @Override
    protected TypeToken getFindAllCollectionsTypeToken() {
        return new TypeToken<List<EventPlanningDto>>() {
        };
    }

    public static final class EventPlanningCRUD {

        /**
         * Format arguments in order: host, port, party id, then the plan id.
         * Add and the organised list share one path; the HTTP method tells them apart.
         */
        private final static String CRUD_EVENT_PLANNING_ADD = "https://%s:%d/secure/rest/1.0/party/%d/eventplanning";
        private final static String CRUD_EVENT_PLANNING_FIND_ORGANISED = "https://%s:%d/secure/rest/1.0/party/%d/eventplanning";
        private final static String CRUD_EVENT_PLANNING_FIND_INVITED = "https://%s:%d/secure/rest/1.0/party/%d/eventplanning/invited";
        private final static String CRUD_EVENT_PLANNING_VOTE = "https://%s:%d/secure/rest/1.0/party/%d/eventplanning/%d/vote";
        private final static String CRUD_EVENT_PLANNING_DECLINE = "https://%s:%d/secure/rest/1.0/party/%d/eventplanning/%d/decline";
        private final static String CRUD_EVENT_PLANNING_DELETE = "https://%s:%d/secure/rest/1.0/party/%d/eventplanning/%d";

        public final static String getAddEventPlanningURL(int partyId) {
            return String.format(CRUD_EVENT_PLANNING_ADD, "server.example", 443, partyId);
        }

        public final static String getFindOrganisedEventPlanningURL(int partyId) {
            return String.format(CRUD_EVENT_PLANNING_FIND_ORGANISED, "server.example", 443, partyId);
        }

        public final static String getFindInvitedEventPlanningURL(int partyId) {
            return String.format(CRUD_EVENT_PLANNING_FIND_INVITED, "server.example", 443, partyId);
        }

        public final static String getVoteEventPlanningURL(int partyId, int eventPlanningId) {
            return String.format(CRUD_EVENT_PLANNING_VOTE, "server.example", 443, partyId, eventPlanningId);
        }

        public final static String getDeclineEventPlanningURL(int partyId, int eventPlanningId) {
            return String.format(CRUD_EVENT_PLANNING_DECLINE, "server.example", 443, partyId, eventPlanningId);
        }

        public final static String getDeleteEventPlanningURL(int partyId, int eventPlanningId) {
            return String.format(CRUD_EVENT_PLANNING_DELETE, "server.example", 443, partyId, eventPlanningId);
        }
    }
}
