/*
 * Carries a user's login details and, for mobile clients, device id, platform, push string and OS
 * version. The two check methods read only the device fields: one decides whether the login came
 * from a mobile client, the other whether enough is present to identify the device. The nested
 * enum maps platform code strings back to constants. Platform starts as iOS.
 */
package com.teltetra.meetmeat.repository.dto;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class LoginDto extends BaseDto implements Serializable {

    /* Internal fields. */
    private String username;
    /**
     * Boxed, so it stays null until set; reading it into a plain boolean before then throws a
     * NullPointerException.
     */
    private Boolean hashedPassword;
    /**
     * Null until setPasswordToken is called.
     */
    private String passwordToken;
    private String deviceId;
    /**
     * Defaults to iOS, so the platform check in containsMobileDevice passes unless
     * setPlatform(null) was called.
     */
    private MobilePlatform platform = MobilePlatform.iOS;
    private String pushString;
    private String osVersion;

    public Boolean getHashedPassword() {
        return hashedPassword;
    }

    public void setHashedPassword(Boolean hashedPassword) {
        this.hashedPassword = hashedPassword;
    }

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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public MobilePlatform getPlatform() {
        return platform;
    }

    public void setPlatform(MobilePlatform platform) {
        this.platform = platform;
    }

    public String getPushString() {
        return pushString;
    }

    public void setPushString(String pushString) {
        this.pushString = pushString;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * @return true if this login instance was generated from a mobile client.
     */
    public boolean detectMobileLogin() {
        // Only the device id counts; an empty id is treated the same as null.
        return deviceId != null && !deviceId.equals("");
    }

    /**
     * @return true if and only if this phone included both a deviceId and push id.
     */
    public boolean containsMobileDevice() {
        // All three must be present: a device id "abc" with a null push string gives false here,
        // while detectMobileLogin gives true.
        return pushString != null && !pushString.equals("") &&
                deviceId != null && !deviceId.equals("") &&
                platform != null;
    }

    /**
     * Each constant's code equals its name. get is a case-sensitive map lookup that returns null
     * for an unknown code, so get("ios") is null while get("iOS") returns iOS.
     */
    public static enum MobilePlatform {
        iOS("iOS"), android("android"), windows8("windows8");

        private static final Map<String, MobilePlatform> lookup = new HashMap<String, MobilePlatform>();

        static {
            // Runs once at class load, after the constants and the map exist, since lookup is
            // declared above this block.
            for (MobilePlatform s : EnumSet.allOf(MobilePlatform.class)) {
                lookup.put(s.getCode(), s);
            }
        }

        private String code;

        MobilePlatform(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public static MobilePlatform get(String code) {
            return lookup.get(code);
        }
    }
}
