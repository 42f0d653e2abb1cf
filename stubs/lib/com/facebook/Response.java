/*
 * Stand-in for the Facebook Android SDK 3.0 beta (com.facebook): not the real library. No
 * Facebook server is involved: logging in opens the session with an access token and a user id
 * made on the device.
 */
package com.facebook;

/**
 * The answer to a Request, handed to its callback.
 */
public class Response {

    /**
     * Carries no graph object and no error in this stub, unlike the SDK's Response.
     */
    Response() {
    }
}
