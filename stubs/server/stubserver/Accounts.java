/*
 * Part of the stand-in server (see StubServer): accounts, registration, login and sessions.
 */
package stubserver;

import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.LoginDto;
import com.teltetra.meetmeat.repository.dto.LoginSuccessDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Accounts {

    /** An account, with the field names of the app's ContactDto. */
    public static final class Account {
        public Integer id;
        public String firstName;
        public String lastName;
        public String username;
        public String email;
        public String phone;
        transient String password;
        transient String passwordToken;
        /** The device's push registration id, as its last login sent it. */
        transient String pushString;

        public String name() {
            return firstName + " " + lastName;
        }
    }

    private final List<Account> accounts = new ArrayList<Account>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private int nextId = 1;

    Accounts(StubServer server) {
        server.route("POST", "/public/rest/1.0/meetme/registration", this::register);
        server.route("POST", "/public/rest/1.0/login", this::login);
    }

    /** The party whose session this is, or null. */
    Integer partyOfSession(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    public Account byId(Integer id) {
        for (Account a : accounts) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    public Account byEmail(String email) {
        for (Account a : accounts) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    /** Drops every session, as a server restart would: the next secure call gets 401. */
    public void expireSessions() {
        sessions.clear();
    }

    private StubServer.Reply register(StubServer.Call call) {
        ContactDto in = call.body(ContactDto.class);
        Account a = new Account();
        a.firstName = in.getFirstName();
        a.lastName = in.getLastName();
        a.email = in.getEmail();
        a.phone = in.getPhone();
        a.password = in.getPassword();
        a.username = a.email;
        if (isBlank(a.email) || isBlank(a.password)) {
            return StubServer.Reply.status(400, "email and password are required");
        }
        for (Account other : accounts) {
            if (other.email.equalsIgnoreCase(a.email) || (!isBlank(a.phone) && a.phone.equals(other.phone))) {
                return StubServer.Reply.status(409, "duplicate email or phone number");
            }
        }
        a.id = nextId++;
        a.passwordToken = UUID.randomUUID().toString();
        accounts.add(a);
        return StubServer.Reply.ok(a);
    }

    private StubServer.Reply login(StubServer.Call call) {
        LoginDto in = call.body(LoginDto.class);
        Account a = byEmail(in.getUsername());
        String secret = in.getPasswordToken();
        boolean hashed = Boolean.TRUE.equals(in.getHashedPassword());
        if (a == null || secret == null || !secret.equals(hashed ? a.passwordToken : a.password)) {
            return StubServer.Reply.status(401, "wrong user name or password");
        }
        a.pushString = in.getPushString();
        String session = UUID.randomUUID().toString();
        sessions.put(session, a.id);
        LoginSuccessDto out = new LoginSuccessDto();
        out.setUsername(a.username);
        out.setPasswordToken(a.passwordToken);
        out.setPartyId(a.id);
        out.setAuthorizationToken(session);
        return StubServer.Reply.ok(out);
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The push registration id the party's last login sent, or null. */
    public String pushStringOf(int partyId) {
        Account a = byId(partyId);
        return a == null ? null : a.pushString;
    }
}
