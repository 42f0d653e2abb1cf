/*
 * Part of the stand-in server (see StubServer): the groups of a party. The caller who creates a
 * group owns it and only the owner sees or changes it; its members are contacts of the owner, kept
 * by their party ids.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.repository.dto.GroupMembershipDto;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Groups {

    private static final class Group {
        int id;
        int ownerId;
        String name;
        final List<Integer> members = new ArrayList<Integer>();

        GroupAccountabilityDto dto() {
            GroupAccountabilityDto dto = new GroupAccountabilityDto();
            dto.setId(id);
            dto.setOwnerId(ownerId);
            dto.setName(name);
            for (Integer partyId : members) {
                GroupMembershipDto m = new GroupMembershipDto();
                m.setPartyId(partyId);
                dto.getGroupMembershipDtos().add(m);
            }
            return dto;
        }
    }

    private final StubServer server;
    private final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
    private int nextId = 1;

    Groups(StubServer server) {
        this.server = server;
        server.secure("GET", "/group/MEET_ME_AT", this::list);
        server.secure("POST", "/group/MEET_ME_AT", this::add);
        server.secure("DELETE", "/group/MEET_ME_AT/(\\d+)", this::delete);
        server.secure("GET", "/group/MEET_ME_AT/(\\d+)/contact", this::members);
        server.secure("POST", "/group/MEET_ME_AT/(\\d+)/contact", this::addMembers);
        server.secure("DELETE", "/group/MEET_ME_AT/(\\d+)/contact/(\\d+)", this::removeMember);
    }

    /** The party ids of the group's members who are accounts; empty for an unknown group. */
    public List<Integer> memberPartyIds(int groupId) {
        List<Integer> out = new ArrayList<Integer>();
        Group g = groups.get(groupId);
        if (g != null) {
            for (Integer partyId : g.members) {
                if (server.accounts.byId(partyId) != null) {
                    out.add(partyId);
                }
            }
        }
        return out;
    }

    /** Takes a contact the owner no longer has out of the owner's groups. */
    void forgetMember(int ownerId, int partyId) {
        for (Group g : groups.values()) {
            if (g.ownerId == ownerId) {
                g.members.remove(Integer.valueOf(partyId));
            }
        }
    }

    private StubServer.Reply list(StubServer.Call call) {
        List<GroupAccountabilityDto> out = new ArrayList<GroupAccountabilityDto>();
        for (Group g : groups.values()) {
            if (g.ownerId == call.partyId) {
                out.add(g.dto());
            }
        }
        return StubServer.Reply.ok(out);
    }

    private StubServer.Reply add(StubServer.Call call) {
        GroupAccountabilityDto in = call.body(GroupAccountabilityDto.class);
        if (in == null || Accounts.isBlank(in.getName())) {
            return StubServer.Reply.status(400, "a group name is required");
        }
        Group g = new Group();
        g.ownerId = call.partyId;
        g.name = in.getName().trim();
        g.id = nextId++;
        groups.put(g.id, g);
        return StubServer.Reply.ok(g.dto());
    }

    private StubServer.Reply delete(StubServer.Call call) {
        Group g = groups.get(call.intArg(2));
        StubServer.Reply refused = refuse(g, call.partyId);
        if (refused != null) {
            return refused;
        }
        groups.remove(g.id);
        return StubServer.Reply.ok(g.dto());
    }

    private StubServer.Reply members(StubServer.Call call) {
        Group g = groups.get(call.intArg(2));
        StubServer.Reply refused = refuse(g, call.partyId);
        if (refused != null) {
            return refused;
        }
        List<ContactDto> out = new ArrayList<ContactDto>();
        for (Integer partyId : g.members) {
            out.add(server.contacts.byId(partyId));
        }
        return StubServer.Reply.ok(out);
    }

    private StubServer.Reply addMembers(StubServer.Call call) {
        Group g = groups.get(call.intArg(2));
        StubServer.Reply refused = refuse(g, call.partyId);
        if (refused != null) {
            return refused;
        }
        List<Integer> ids = call.body(new TypeToken<List<Integer>>() {}.getType());
        if (ids == null || ids.isEmpty()) {
            return StubServer.Reply.status(400, "no contact ids");
        }
        refused = join(g, ids);
        return refused != null ? refused : StubServer.Reply.ok(g.dto());
    }

    private StubServer.Reply removeMember(StubServer.Call call) {
        Group g = groups.get(call.intArg(2));
        StubServer.Reply refused = refuse(g, call.partyId);
        if (refused != null) {
            return refused;
        }
        if (!g.members.remove(Integer.valueOf(call.intArg(3)))) {
            return StubServer.Reply.status(404, "not a member of this group");
        }
        return StubServer.Reply.ok(g.dto());
    }

    /** 404 for an unknown group, 403 unless the caller owns it, else null. */
    private static StubServer.Reply refuse(Group g, int partyId) {
        if (g == null) {
            return StubServer.Reply.status(404, "no such group");
        }
        if (g.ownerId != partyId) {
            return StubServer.Reply.status(403, "not the owner of this group");
        }
        return null;
    }

    /**
     * Adds the owner's contacts among ids that are not members yet; refuses all (400) when one is
     * not a contact of the owner.
     */
    private StubServer.Reply join(Group g, List<Integer> ids) {
        for (Integer id : ids) {
            if (id == null || !server.contacts.has(g.ownerId, id)) {
                return StubServer.Reply.status(400, "not a contact: " + id);
            }
        }
        for (Integer id : ids) {
            if (!g.members.contains(id)) {
                g.members.add(id);
            }
        }
        return null;
    }
}
