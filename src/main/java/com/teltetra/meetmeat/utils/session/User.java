/*
 * Immutable value that holds the four session strings read back by SessionManager and returns them
 * unchanged.
 */
package com.teltetra.meetmeat.utils.session;

/**
 * The stored session of the logged in user, as SessionManager.getUserDetails() reads it. Every
 * value is null when nobody is logged in. The Facebook flag is read through
 * SessionManager.isFacebookAccount().
 */
public class User {

    private final String accountName;
    /**
     * The password token the server returned at login, not the typed password.
     */
    private final String password;
    /**
     * The party id kept as text; callers parse it with Integer.parseInt.
     */
    private final String partyId;
    /**
     * The authorization token sent as the JSESSIONID cookie.
     */
    private final String sessionId;

    /**
     * All four strings are kept as given, null included; nothing is parsed or checked here, so a
     * malformed party id only fails where it is parsed.
     */
    public User(String accountName, String password, String partyId, String sessionId, boolean facebookAccount) {
        this.accountName = accountName;
        this.password = password;
        this.partyId = partyId;
        this.sessionId = sessionId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getPassword() {
        return password;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
