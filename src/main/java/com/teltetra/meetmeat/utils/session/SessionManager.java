/*
 * Holds the login session in one private SharedPreferences file. createLoginSession stores the
 * credentials and sets the logged-in flag, getUserDetails and the boolean checks read them back,
 * and logoutUser wipes the file. A single instance is shared through getSessionManager. The first
 * Context it receives fixes the preferences and editor, and later calls only swap the Context that
 * checkLogin and loginUser use to start activities.
 */
package com.teltetra.meetmeat.utils.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.teltetra.meetmeat.activity.MainActivity;

// this class will be instantiated only once
public class SessionManager {

    /**
     * Created on the first getSessionManager call and reused from then on for the life of the
     * process.
     */
    private static SessionManager self;

    private static final String TAG = SessionManager.class.getCanonicalName();

    private static final String SHARED_PREFERENCE_ACCOUNT_NAME = "account_name";

    private static final String SHARED_PREFERENCE_SESSION_ID = "user_session_id";

    private static final String SHARED_PREFERENCE_PASSWORD = "account_password";

    private static final String SHARED_PREFERENCE_PARTYID = "party_id";

    private static final String IS_LOGIN = "IsLoggedIn";

    private static final String IS_FACEBOOK_ACCOUNT = "facebook_account";

    private static final String PASSWORD_HASHED = "hashed_password";
    // Context
    Context _context;
    // Shared pref mode
    int PRIVATE_MODE = 0;
    // Sharedpref file name
    private static final String PREF_NAME = "meet.me.at.preference";

    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // SharedPreferences
    SharedPreferences pref;

    // Constructor
    private SessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is kept and reused by every write below, so each method's puts are persisted
        // by that method's commit.
        editor = pref.edit();
    }

    public static SessionManager getSessionManager(Context context) {
        if (self == null) {
            self = new SessionManager(context);
        } else {
            // Only the Context used to launch activities changes here. pref and editor stay bound
            // to the Context from the first call.
            self._context = context;
        }
        return self;
    }

    /**
     * Create login session
     */
    public void createLoginSession(String name, String password, String partyId, String userSessionId) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        editor.putString(SHARED_PREFERENCE_ACCOUNT_NAME, name);

        editor.putString(SHARED_PREFERENCE_SESSION_ID, userSessionId);

        editor.putString(SHARED_PREFERENCE_PASSWORD, password);

        // All five values go through the shared editor and are persisted together by the commit
        // below. A null argument leaves its key absent, and getUserDetails reads that back as
        // null.
        editor.putString(SHARED_PREFERENCE_PARTYID, partyId);

        // commit changes
        editor.commit();
    }

    /**
     * Check login method will check user login status If false it will redirect user to login page Else won't do anything
     */
    public void checkLogin() {
        // Check login status
        if (!this.isLoggedIn()) {
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, MainActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Add new Flag to start new Activity setting Intent
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Staring Login Activity
            _context.startActivity(i);
        }
    }

    /**
     * Starts the given welcome screen activity as a new task.
     *
     * @param welcomeScreenClazz the activity class to start
     */
    public void loginUser(Class welcomeScreenClazz) {
        // FLAG_ACTIVITY_NEW_TASK is required when _context is not an Activity. CLEAR_TOP removes
        // any activities above an existing instance of the target.
        Intent i = new Intent(_context, welcomeScreenClazz);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity setting Intent
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring welcome screen Activity
        _context.startActivity(i);
    }

    /**
     * Get stored session data
     */
    public User getUserDetails() {
        // Missing keys come back as null and the Facebook flag as false. createLoginSession does
        // not write IS_FACEBOOK_ACCOUNT.
        return new User(pref.getString(SHARED_PREFERENCE_ACCOUNT_NAME, null), pref.getString(SHARED_PREFERENCE_PASSWORD, null), pref
                .getString(SHARED_PREFERENCE_PARTYID, null), pref.getString(SHARED_PREFERENCE_SESSION_ID, null), pref.getBoolean(IS_FACEBOOK_ACCOUNT,
                false));
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear removes every key in the file, including the login flag, so isLoggedIn returns
        // false afterwards.
        editor.commit();
    }

    /**
     * Quick check for login
     */
    // Get Login State
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public boolean isFacebookAccount() {
        return pref.getBoolean(IS_FACEBOOK_ACCOUNT, false);
    }

}
