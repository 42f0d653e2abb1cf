/*
 * Holds the four values the server returns for a successful login, with plain accessors and no
 * logic of its own.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;

/**
 * The server's answer to a successful login: the account, a password token to log in with again
 * (sent with hashedPassword true), the party id and the authorization token for the secure calls.
 */
public class LoginSuccessDto extends BaseDto implements Serializable {

    private String username;
    /**
     * Kept in place of the clear password for later logins. It is separate from
     * authorizationToken, which serves the secure calls.
     */
    private String passwordToken;
    private Integer partyId;
    private String authorizationToken;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPasswordToken() {
        return passwordToken;
    }

    public void setPasswordToken(String passwordToken) {
        this.passwordToken = passwordToken;
    }

    public Integer getPartyId() {
        return partyId;
    }

    public void setPartyId(Integer partyId) {
        this.partyId = partyId;
    }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }
}
