/*
 * Background job that reloads the user's event lists from the repositories into
 * ApplicationStateCache, applies an optional unread chat message change carried in the intent, and
 * then broadcasts four UI update actions. It only does this when the session holds a non-empty
 * party id; otherwise it logs and stops. The cache is refreshed and the chat change applied before
 * any broadcast, so receivers read the new state.
 */
package com.teltetra.meetmeat.service;

import android.content.Intent;
import android.util.Log;

import com.teltetra.meetmeat.repository.EventPlanningRepository;
import com.teltetra.meetmeat.repository.EventRepository;
import com.teltetra.meetmeat.repository.dto.EventDto;
import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.utils.ApplicationStateCache;
import com.teltetra.meetmeat.utils.StringUtils;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.util.List;

public class ApplicationStateSyncService extends WakefulIntentService {

    public static final String ARGUMENTS_CHAT_MESSAGE_ACTION = "ARGUMENTS_CHAT_MESSAGE_ACTION";
    public static final String ARGUMENTS_CHAT_MESSAGE_ACTION_NEW = "ARGUMENTS_CHAT_MESSAGE_ACTION_NEW";
    public static final String ARGUMENTS_CHAT_MESSAGE_ACTION_REMOVE = "ARGUMENTS_CHAT_MESSAGE_ACTION_REMOVE";

    public static final String ARGUMENTS_CHAT_MESSAGE_EVENT_ID = "ARGUMENTS_CHAT_MESSAGE_EVENT_ID";
    private static final String TAG = ApplicationStateSyncService.class.getCanonicalName();
    /**
     * Default for getIntExtra when the extra is absent; an event id of -1 cannot be told apart
     * from "no event" and is ignored.
     */
    private static int INVALID_EVENT_ID = -1;

    public ApplicationStateSyncService() {
        super("ApplicationStateSyncService.");
    }


    @Override
    protected void doWakefulWork(Intent intent) {

        // The party id is kept as a string and is parsed with Integer.parseInt later, so only
        // emptiness is checked here.
        String partyId = SessionManager.getSessionManager(getBaseContext()).getUserDetails().getPartyId();
        if (!StringUtils.stringIsNullOrEmpty(partyId)) {
            updateAppStateFromServer(partyId);
            // Runs after the refresh and before the broadcasts, so receivers see the server data
            // and the chat change together.
            this.handleChatMessageEventIfPossible(intent);
            this.notifyAppStateUpdated();
        } else {
            Log.e(TAG, "Can load application state due to invalid partyId:" + partyId);
        }

    }

    private void handleChatMessageEventIfPossible(Intent intent) {
        // Precondition: whenever the event id extra is set, the action extra must be set too,
        // because the action string is dereferenced without a null check.
        int eventId = intent.getIntExtra(ARGUMENTS_CHAT_MESSAGE_EVENT_ID, INVALID_EVENT_ID);
        if (eventId != INVALID_EVENT_ID) {
            ApplicationStateCache applicationStateCache = ApplicationStateCache.getInstance(getBaseContext());
            String chatMessageAction = intent.getStringExtra(ARGUMENTS_CHAT_MESSAGE_ACTION);
            // Matching ignores case; any other action value leaves the cache untouched.
            if (chatMessageAction.equalsIgnoreCase(ARGUMENTS_CHAT_MESSAGE_ACTION_NEW)) {
                applicationStateCache.unreadChatMessageArrived(eventId);
            } else if (chatMessageAction.equalsIgnoreCase(ARGUMENTS_CHAT_MESSAGE_ACTION_REMOVE)) {
                applicationStateCache.unreadChatMessageRemove(eventId);
            }
        }
    }

    private void notifyAppStateUpdated() {
        // One broadcast per tab plus one for the main tab state; each action string must match its
        // receiver's intent filter exactly, spelling included.
        getBaseContext().sendBroadcast(new Intent("com.teltetra.meetmeat.broadcast.FIRST_TAB_UI_UPDATE_ACITON"));
        getBaseContext().sendBroadcast(new Intent("com.teltetra.meetmeat.broadcast.SECOND_TAB_UI_UPDATE_ACITON"));
        getBaseContext().sendBroadcast(new Intent("com.teltetra.meetmeat.broadcast.THIRD_TAB_UI_UPDATE_ACITON"));
        getBaseContext().sendBroadcast(new Intent("com.teltetra.meetmeat.broadcast.MAIN_UI_TAB_STATE_UPDATE_ACTION"));
    }

    private void updateAppStateFromServer(String partyId) {

        // Five lists are fetched in turn: committed events with a null party argument for the
        // first tab, plans from findEventOrganizedByMe and committed events for this party for the
        // second, and invitations and plans from getEventPlanningDtoByOthers for the third. All
        // are passed to the cache in one updateState call.
        EventRepository eventBo = new EventRepository(getBaseContext());
        List<EventDto> firstTabEvents = eventBo.getCommittedEvent(EventDto.class, null);

        EventPlanningRepository eventPlanningRepository = new EventPlanningRepository(getBaseContext());
        List<EventPlanningDto> secondTabUncommittedEvents = eventPlanningRepository.findEventOrganizedByMe();
        // A non-numeric party id throws NumberFormatException here, since the caller checks only
        // that it is non-empty.
        List<EventDto> secondTabCommittedEvents = eventBo.getCommittedEvent(EventDto.class, Integer.parseInt(partyId));

        List<EventDto> thirdTabInvitations = eventBo.findInvitations();
        List<EventPlanningDto> thirdTabEventsForVote = eventPlanningRepository.getEventPlanningDtoByOthers();

        ApplicationStateCache appStateCache = ApplicationStateCache.getInstance(getBaseContext());
        appStateCache.updateState(firstTabEvents, secondTabCommittedEvents, secondTabUncommittedEvents,
                thirdTabInvitations, thirdTabEventsForVote);
    }

}
