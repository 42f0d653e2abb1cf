/*
 * Part of the stand-in server (see StubServer): the contacts of a party. A contact is a party: an
 * account found by the email, or else a party made for that email alone (one per email, shared by
 * everyone who adds it). Its id is that party id, the id events invite.
 */
package stubserver;

import com.teltetra.meetmeat.repository.dto.ContactDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Contacts {

    /** Ids of the parties that are an email only, apart from the accounts' ids. */
    private static final int FIRST_EMAIL_PARTY_ID = 100000;

    private final StubServer server;
    /** Party id of each email-only party, by email in lower case. */
    private final Map<String, Integer> emailParties = new HashMap<String, Integer>();
    /** The email of each email-only party, as first given. */
    private final Map<Integer, String> emailOf = new HashMap<Integer, String>();
    /** Each party's contact ids, in the order they were added. */
    private final Map<Integer, List<Integer>> contactsOf = new HashMap<Integer, List<Integer>>();
    private int nextEmailPartyId = FIRST_EMAIL_PARTY_ID;

    Contacts(StubServer server) {
        this.server = server;
        server.secure("GET", "/contact/MEET_ME_AT", this::list);
        server.secure("POST", "/contact/MEET_ME_AT", this::add);
        server.secure("DELETE", "/contact/MEET_ME_AT/(\\d+)", this::delete);
    }

    /** The person with this party id, an account or an email-only party, or null. */
    public ContactDto byId(int partyId) {
        Accounts.Account a = server.accounts.byId(partyId);
        if (a != null) {
            ContactDto c = new ContactDto();
            c.setId(a.id);
            c.setFirstName(a.firstName);
            c.setLastName(a.lastName);
            c.setUsername(a.username);
            c.setEmail(a.email);
            c.setPhone(a.phone);
            return c;
        }
        String email = emailOf.get(partyId);
        if (email == null) {
            return null;
        }
        ContactDto c = new ContactDto();
        c.setId(partyId);
        c.setEmail(email);
        return c;
    }

    /** True when the party has this contact. */
    public boolean has(int partyId, int contactId) {
        return contactsOf(partyId).contains(contactId);
    }

    private List<Integer> contactsOf(int partyId) {
        List<Integer> ids = contactsOf.get(partyId);
        if (ids == null) {
            ids = new ArrayList<Integer>();
            contactsOf.put(partyId, ids);
        }
        return ids;
    }

    private StubServer.Reply list(StubServer.Call call) {
        List<ContactDto> out = new ArrayList<ContactDto>();
        for (Integer id : contactsOf(call.partyId)) {
            out.add(byId(id));
        }
        return StubServer.Reply.ok(out);
    }

    private StubServer.Reply add(StubServer.Call call) {
        String email = call.body(ContactDto.class).getEmail();
        if (Accounts.isBlank(email)) {
            return StubServer.Reply.status(400, "an email is required");
        }
        email = email.trim();
        Accounts.Account account = server.accounts.byEmail(email);
        Integer id;
        if (account != null) {
            id = account.id;
        } else {
            String key = email.toLowerCase();
            id = emailParties.get(key);
            if (id == null) {
                id = nextEmailPartyId++;
                emailParties.put(key, id);
                emailOf.put(id, email);
            }
        }
        List<Integer> ids = contactsOf(call.partyId);
        if (ids.contains(id)) {
            return StubServer.Reply.status(409, "already a contact");
        }
        ids.add(id);
        return StubServer.Reply.ok(byId(id));
    }

    private StubServer.Reply delete(StubServer.Call call) {
        int id = call.intArg(2);
        if (!contactsOf(call.partyId).remove(Integer.valueOf(id))) {
            return StubServer.Reply.status(404, "no such contact");
        }
        server.groups.forgetMember(call.partyId, id);
        return StubServer.Reply.ok(byId(id));
    }
}
