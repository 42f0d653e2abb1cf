/*
 * Part of the stand-in server (see StubServer): a party's known places (list, add, get by id,
 * delete), with the field names of the app's KnownLocationDto.
 */
package stubserver;

import com.teltetra.meetmeat.repository.dto.EventPlanningDto;
import com.teltetra.meetmeat.repository.dto.KnownLocationDto;

import java.util.ArrayList;
import java.util.List;

public final class Places {

    private final StubServer server;
    private final List<KnownLocationDto> places = new ArrayList<KnownLocationDto>();
    private int nextId = 1;

    Places(StubServer server) {
        this.server = server;
        server.secure("GET", "/location", this::list);
        server.secure("POST", "/location", this::add);
        server.secure("GET", "/location/(\\d+)", this::get);
        server.secure("DELETE", "/location/(\\d+)", this::delete);
    }

    /** The place with this id, or null. */
    public KnownLocationDto byId(Integer id) {
        for (KnownLocationDto p : places) {
            if (p.getKnownLocationId().equals(id)) {
                return p;
            }
        }
        return null;
    }

    private StubServer.Reply list(StubServer.Call call) {
        List<KnownLocationDto> own = new ArrayList<KnownLocationDto>();
        for (KnownLocationDto p : places) {
            if (p.getPartyId().equals(call.partyId)) {
                own.add(p);
            }
        }
        return StubServer.Reply.ok(own);
    }

    /** Stores the place as sent (its address included) under a new id, owned by the caller. */
    private StubServer.Reply add(StubServer.Call call) {
        KnownLocationDto p = call.body(KnownLocationDto.class);
        if (p == null || Accounts.isBlank(p.getName()) || p.getGoogleAddressDto() == null
                || p.getGoogleAddressDto().getLatitude() == null || p.getGoogleAddressDto().getLongitude() == null) {
            return StubServer.Reply.status(400, "a place needs a name and an address with coordinates");
        }
        p.setKnownLocationId(nextId++);
        p.setPartyId(call.partyId);
        places.add(p);
        return StubServer.Reply.ok(p);
    }

    /** The caller's own place, or one that an event of the caller uses. */
    private StubServer.Reply get(StubServer.Call call) {
        KnownLocationDto p = byId(call.intArg(2));
        if (p == null) {
            return StubServer.Reply.status(404, "no such place");
        }
        if (!p.getPartyId().equals(call.partyId) && !usedByEventOf(call.partyId, p.getKnownLocationId())) {
            return StubServer.Reply.status(403, "not a place of yours or of your events");
        }
        return StubServer.Reply.ok(p);
    }

    private StubServer.Reply delete(StubServer.Call call) {
        KnownLocationDto p = byId(call.intArg(2));
        if (p == null) {
            return StubServer.Reply.status(404, "no such place");
        }
        if (!p.getPartyId().equals(call.partyId)) {
            return StubServer.Reply.status(403, "only the owner may delete a place");
        }
        places.remove(p);
        return StubServer.Reply.ok("");
    }

    /** Whether a plan (and so its event) that the party organises or is invited to names the place. */
    private boolean usedByEventOf(Integer partyId, Integer placeId) {
        for (EventPlanningDto plan : server.events.plans()) {
            for (KnownLocationDto p : plan.getLocations()) {
                if (placeId.equals(p.getKnownLocationId())
                        && server.events.isMember(plan.getEventDto().getEventId(), partyId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
