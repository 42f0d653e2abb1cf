package com.teltetra.meetmeat.repository;

/**
 * Event comment (chat) repository. The chat tasks call the server through the network task
 * pipeline, so this class only holds the comment URLs.
 * See {@link com.teltetra.meetmeat.repository.EventCommentRepository.EventCommentCRUD} for Service URL
 */
public class EventCommentRepository {

    public static final class EventCommentCRUD {

        /**
         * Format arguments in order: host, port, party id, event id, then the time for find-new.
         * Add and list share the same path; the HTTP method tells them apart.
         */
        private final static String CRUD_EVENT_COMMENT_ADD = "https://%s:%d/secure/rest/1.0/party/%d/event/%d/comment";
        private final static String CRUD_EVENT_COMMENT_LIST = "https://%s:%d/secure/rest/1.0/party/%d/event/%d/comment";
        /**
         * The comments strictly newer than the given time, in epoch milliseconds.
         */
        private final static String CRUD_EVENT_COMMENT_FIND_NEW = "https://%s:%d/secure/rest/1.0/party/%d/event/%d/comment/after/%d";

        public final static String getEventCommentAddUrl(int partyId, int eventId) {
            return String.format(CRUD_EVENT_COMMENT_ADD, "server.example", 443, partyId, eventId);
        }

        public final static String getEventCommentListUrl(int partyId, int eventId) {
            return String.format(CRUD_EVENT_COMMENT_LIST, "server.example", 443, partyId, eventId);
        }

        public final static String getEventCommentFindNewUrl(int partyId, int eventId, long since) {
            return String.format(CRUD_EVENT_COMMENT_FIND_NEW, "server.example", 443, partyId, eventId, since);
        }

    }

}
