/*
 * Stand-in for the Facebook Android SDK 3.0 beta (com.facebook): not the real library. No
 * Facebook server is involved: logging in opens the session with an access token and a user id
 * made on the device.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * A Graph request. Only the "me" request is known: it answers the user of an open session.
 */
public class Request {

    /**
     * Told of the user a "me" request found; the user is null when the session is not open.
     */
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    /**
     * Runs the requests later on the main thread, each calling its callback there.
     */
    public static void executeBatchAsync(final Request... requests) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (final Request request : requests) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    request.execute();
                }
            });
        }
    }

    private void execute() {
        GraphUser user = null;
        if (session != null && session.getState().isOpened()) {
            final String id = session.getUserId();
            user = new GraphUser() {
                @Override
                public String getId() {
                    return id;
                }
            };
        }
        callback.onCompleted(user, new Response());
    }
}
