/*
 * Builds REST endpoint URLs for one party's groups and their member contacts, and sends group
 * member requests to them. GroupRepository supplies the URL and Gson type hooks that its base
 * class asks for. It also offers three member operations, and each one builds a URL through the
 * nested GroupAccountabilityCRUD helper, using the current getPartyId(), and then sends a DELETE,
 * POST or GET. GroupAccountabilityCRUD holds only format templates and static builders, so it
 * keeps no state and its methods can be called in any order.
 */
package com.teltetra.meetmeat.repository;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;

import java.util.List;

public class GroupRepository extends BaseRepository<GroupAccountabilityDto> {

    private final static String TAG = GroupRepository.class.getCanonicalName();


    public GroupRepository(Context context) {
        super(context);
    }


    /**
     * Removes one contact from one group with a DELETE to a path ending
     * /party/{partyId}/group/MEET_ME_AT/{groupId}/contact/{contactId}, where partyId comes from
     * getPartyId(), and returns the server response as received.
     */
    public ServerResponseDto deleteMemberInGroup(int groupId, int contactId) {
        String removeMemberUrl = GroupAccountabilityCRUD.getRemoveMember(getPartyId(), groupId, contactId);
        return executeDeleteRequest(removeMemberUrl);
    }

    /**
     * Adds every id in contactIdList to the group in one POST whose body is the list serialised to
     * JSON. The target is the same member URL that findAllMembersInGroup reads with a GET.
     */
    public ServerResponseDto addMemberToGroup(int groupId, List<Integer> contactIdList) {
        String addAMemberUrl = GroupAccountabilityCRUD.getAddMember(getPartyId(), groupId);
        String contactListJson = getGsonUtil().toJson(contactIdList);
        return executePostRequest(addAMemberUrl, contactListJson);
    }

    public List<ContactDto> findAllMembersInGroup(int groupId) {

        // Declared as a raw List so the Gson result can be assigned to it. It stays null when no
        // response comes back, so callers must handle null as well as an empty list.
        List resultList = null;
        String findAllMemberURL = getFindAllMemberURL(getPartyId(), groupId);
        ServerResponseDto response = executeGetRequest(findAllMemberURL, null);
        if (response != null) {
            String jsonString = response.getResponseString();
            // The anonymous subclass keeps List<ContactDto> at runtime despite type erasure, so
            // Gson builds ContactDto elements instead of generic maps.
            TypeToken<List<ContactDto>> listTypeToken = new TypeToken<List<ContactDto>>() {
            };
            resultList = getGsonUtil().fromJson(jsonString, listTypeToken.getType());
        }
        return resultList;
    }

    @Override
    protected TypeToken getFindAllCollectionsTypeToken() {
        return new TypeToken<List<GroupAccountabilityDto>>() {
        };
    }


    /**
     * A protected hook, so a subclass can point member lookups elsewhere; the party id is passed
     * in rather than read here.
     */
    protected String getFindAllMemberURL(int partyId, int groupId) {
        return GroupAccountabilityCRUD.getFindAllMember(partyId, groupId);
    }

    @Override
    protected String getAddURL(int partyId) {
        return GroupAccountabilityCRUD.getAddGroupAccountability(partyId);
    }

    @Override
    protected String getFindAllURL(int partyId) {
        return GroupAccountabilityCRUD.getFindAllGroupAccountability(partyId);
    }

    @Override
    protected String getDeleteURL(int partyId, int groupId) {
        return GroupAccountabilityCRUD.getDeleteGroupAccountability(partyId, groupId);
    }

    @Override
    protected String getFindByIdURL(int partyId, int dtoId) {
        return null;
    }

    public static final class GroupAccountabilityCRUD {

        /**
         * Each template takes host, port, party id and the group type segment in that order, then
         * any ids. FIND_ALL and ADD are the same string, and so are FIND_MEMBER and ADD_MEMBER, so
         * each pair yields identical URLs and differs only by request method.
         */
        private final static String CRUD_GROUP_ACCOUNTABLITY_FIND_ALL = "https://%s:%d/secure/rest/1.0/party/%d/group/%s";
        private final static String CRUD_GROUP_ACCOUNTABLITY_FIND_MEMBER = "https://%s:%d/secure/rest/1.0/party/%d/group/%s/%d/contact";
        private final static String CRUD_GROUP_ACCOUNTABLITY_REMOVE_MEMBER = "https://%s:%d/secure/rest/1.0/party/%d/group/%s/%d/contact/%d";
        private final static String CRUD_GROUP_ACCOUNTABLITY_ADD = "https://%s:%d/secure/rest/1.0/party/%d/group/%s";
        private final static String CRUD_GROUP_ACCOUNTABLITY_DELETE = "https://%s:%d/secure/rest/1.0/party/%d/group/%s/%d";
        private final static String CRUD_GROUP_ACCOUNTABLITY_ADD_MEMBER = "https://%s:%d/secure/rest/1.0/party/%d/group/%s/%d/contact";


        public final static String getRemoveMember(int partyId, int groupId, int contactId) {
            // Example: partyId 7, groupId 3 and contactId 12 give a path ending
            // /party/7/group/MEET_ME_AT/3/contact/12, with 443 filling the port's %d.
            return String.format(CRUD_GROUP_ACCOUNTABLITY_REMOVE_MEMBER, "server.example", 443, partyId, "MEET_ME_AT", groupId, contactId);
        }

        public final static String getAddMember(int partyId, int groupId) {
            return String.format(CRUD_GROUP_ACCOUNTABLITY_ADD_MEMBER, "server.example", 443, partyId, "MEET_ME_AT", groupId);
        }

        public final static String getFindAllMember(int partyId, int groupId) {
            return String.format(CRUD_GROUP_ACCOUNTABLITY_FIND_MEMBER, "server.example", 443, partyId, "MEET_ME_AT", groupId);
        }

        public final static String getAddGroupAccountability(int partyId) {
            return String.format(CRUD_GROUP_ACCOUNTABLITY_ADD, "server.example", 443, partyId, "MEET_ME_AT");
        }

        public final static String getFindAllGroupAccountability(int partyId) {
            return String.format(CRUD_GROUP_ACCOUNTABLITY_FIND_ALL, "server.example", 443, partyId, "MEET_ME_AT");
        }

        public final static String getDeleteGroupAccountability(int partyId, int dtoId) {
            return String.format(CRUD_GROUP_ACCOUNTABLITY_DELETE, "server.example", 443, partyId, "MEET_ME_AT", dtoId);
        }

    }

}
