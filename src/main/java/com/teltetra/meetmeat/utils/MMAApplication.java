package com.teltetra.meetmeat.utils;

import android.app.Application;
import android.content.Intent;

import com.teltetra.meetmeat.service.PendingOfflineEventCreateService;

import java.util.ArrayList;
import java.util.List;

/**
 * The MMA application context
 */
public class MMAApplication extends Application {
    private static final String TAG = MMAApplication.class.getCanonicalName();

    /**
     * Assigned only at the end of onCreate, so getInstance returns null before then.
     */
    private static MMAApplication self;

    /**
     * The application state cache.
     */
    private ApplicationStateCache applicationStateCache;

    /**
     * Last known state; notifyNetworkChange calls listeners only when a new value differs from it.
     */
    private boolean hasConnectivity;

    private List<NetworkChangeListener> networkChangeListeners;

    /**
     * Get MMA Application instance
     *
     * @return MMA Application instance.
     */
    public static MMAApplication getInstance() {
        return self;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize application state cache.
        applicationStateCache = ApplicationStateCache.getInstance(getBaseContext());

        // Initialize network connectivity
        hasConnectivity = ConnectionDetector.getConnectionDetector(getBaseContext()).isConnectingToInternet();

        // When network has connectivity again, trigger the PendingOfflineEventCreateService to create offline events
        // onto server side.
        registerNetworkChangeListener(new NetworkChangeListener() {
            @Override
            public void networkConnected() {
                // Runs on every change to connected, then broadcasts a state update with no event
                // id or action extras.
                PendingOfflineEventCreateService.sendWakefulWork(getBaseContext(), PendingOfflineEventCreateService.class);
                syncApplicationState(null, null);
            }

            @Override
            public void networkDisConnected() {

            }
        });
        // Set last, so anything called earlier in onCreate that uses getInstance gets null.
        self = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationStateCache = null;
    }

    /**
     * Register the network connectivity changing listener.
     *
     * @param listener The network connectivity changing listener.
     */
    public void registerNetworkChangeListener(NetworkChangeListener listener) {
        // The list is created on first registration; unregister and notify treat a null list as
        // having no listeners.
        if (networkChangeListeners == null) {
            networkChangeListeners = new ArrayList<>();
        }
        synchronized (networkChangeListeners) {
            networkChangeListeners.add(listener);
        }
    }

    /**
     * Unregister the network connectivity changing listener.
     *
     * @param listener The network connectivity changing listener.
     */
    public void unregisterNetworkChangeListener(NetworkChangeListener listener) {
        if (networkChangeListeners != null) {
            synchronized (networkChangeListeners) {
                networkChangeListeners.remove(listener);
            }
        }
    }

    /**
     * Notify the network change listeners.
     *
     * @param connection The network connectivity state.
     */
    public void notifyNetworkChange(boolean connection) {
        // Repeated reports are dropped, so listeners see only changes. Example: starting from
        // true, calls with true, false, false, true fire networkDisConnected once, then
        // networkConnected once.
        if (this.hasConnectivity != connection) {
            this.hasConnectivity = connection;
            if (networkChangeListeners != null) {
                // Listeners run while holding the list lock. A listener must not register or
                // unregister from its own callback: the lock is reentrant, and changing the list
                // during the loop throws ConcurrentModificationException.
                synchronized (networkChangeListeners) {
                    for (NetworkChangeListener networkChangeListener : networkChangeListeners) {
                        if (hasConnectivity) {
                            // Network connected.
                            networkChangeListener.networkConnected();
                        } else {
                            // Network disconnected.
                            networkChangeListener.networkDisConnected();
                        }
                    }
                }
            }
        }
    }

    /**
     * Send out a broadcast to update application state.
     *
     * @param eventId The event id.
     * @param add     add or remove message
     */
    public void syncApplicationState(Integer eventId, Boolean add) {
        // Extras are added only for non-null arguments; add true marks a new message, false a
        // removal, and null leaves the action out.
        Intent intent = new Intent("com.teltetra.meetmeat.broadcast.APPLICATION_STATE_NEED_TO_UPDATE_ACTION");
        if (eventId != null) {
            intent.putExtra("ARGUMENTS_CHAT_MESSAGE_EVENT_ID", eventId);
        }
        if (add != null) {
            if (add) {
                intent.putExtra("ARGUMENTS_CHAT_MESSAGE_ACTION", "ARGUMENTS_CHAT_MESSAGE_ACTION_NEW");
            } else {
                intent.putExtra("ARGUMENTS_CHAT_MESSAGE_ACTION", "ARGUMENTS_CHAT_MESSAGE_ACTION_REMOVE");
            }
        }
        getBaseContext().sendBroadcast(intent);
    }

    /**
     * The Network Connectivity changing listener.
     */
    public interface NetworkChangeListener {
        void networkConnected();

        void networkDisConnected();
    }
}
