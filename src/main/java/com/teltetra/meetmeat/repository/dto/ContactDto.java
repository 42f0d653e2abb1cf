/*
 * Holds one person's details as read from or sent to the server, with a getter and setter per
 * field. toString builds the display name. equals and hashCode look only at the id, so two copies
 * of a contact with different details are equal, and any two contacts without an id are equal to
 * each other.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;

/**
 * A person: a contact of the user, a group member, or the account being registered. Equality and
 * hash use the id only.
 */
public class ContactDto extends BaseDto implements Serializable {

    private Integer id;

    private String firstName;

    private String lastName;

    private String username;

    private String phone;

    private String email;

    /**
     * Only sent when registering.
     */
    private String password;

    private String altId;

    private Integer dateOfBirth;

    private String facebookAccessToken;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAltId() {
        return altId;
    }

    public void setAltId(String altId) {
        this.altId = altId;
    }

    public Integer getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Integer dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getFacebookAccessToken() {
        return facebookAccessToken;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    /**
     * The name shown in lists: first and last name, or the email (then the user name) when the
     * contact has no name, e.g. one added by email only.
     */
    @Override
    public String toString() {
        StringBuilder name = new StringBuilder();
        // Blank or whitespace-only name parts are skipped, and the parts that are kept are
        // trimmed.
        if (firstName != null && firstName.trim().length() > 0) {
            name.append(firstName.trim());
        }
        if (lastName != null && lastName.trim().length() > 0) {
            // The space is added only when a first name was appended before, so a contact with
            // only "  Smith " shows as "Smith".
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName.trim());
        }
        if (name.length() == 0) {
            // With neither name part, the fallback order is email, then user name, then an empty
            // string, so toString never returns null.
            return email != null ? email : (username != null ? username : "");
        }
        return name.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain ContactDto.
        if (o == null || getClass() != o.getClass()) return false;

        ContactDto that = (ContactDto) o;

        // Two contacts that both lack an id compare as equal, and both hash to 0 below, which
        // keeps equals and hashCode consistent.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
