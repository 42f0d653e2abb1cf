/*
 * Runs the Facebook login screen as the login screen would start it for a result. The test taps
 * the login button inside its fragment and checks what it returns: a numeric user id, the active
 * session's access token and the origin extra passed through unchanged. The active Facebook
 * session is cleared before and after, so the test neither reuses a session nor leaves one behind.
 */
package com.teltetra.meetmeat.account;

import static com.teltetra.meetmeat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.facebook.Session;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.FacebookLoginActivity;
import com.teltetra.meetmeat.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The Facebook login screen hands the user id and token back to the screen that started it. */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginActivityTest {

    @Test
    public void logInThroughTheFragmentReturnsUserIdAndToken() {
        TestSupport.freshServer();
        Session.setActiveSession(null);
        MainActivity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The origin extra is sent so the test can check that it comes back in the result.
        caller.startActivityForResult(new Intent(caller, FacebookLoginActivity.class).putExtra("origin", "login screen"), 61422);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();

        FacebookLoginActivity facebook = Robolectric.buildActivity(FacebookLoginActivity.class, started.intent).setup().get();
        // The first child of the fragment's container is taken to be its login button.
        Button logIn = (Button) ((android.view.ViewGroup) facebook.findViewById(R.id.test_facebook_loginfragment)).getChildAt(0);
        logIn.performClick();
        await("facebook result", facebook::isFinishing);

        assertEquals(61355, shadowOf(facebook).getResultCode());
        Intent result = shadowOf(facebook).getResultIntent();
        assertTrue(result.getStringExtra(FacebookLoginActivity.USER_ID).matches("\\d+"));
        // The returned token must be the one held by the active session.
        assertEquals(Session.getActiveSession().getAccessToken(), result.getStringExtra(FacebookLoginActivity.ACCESS_TOKEN));
        assertNotNull(result.getStringExtra(FacebookLoginActivity.ACCESS_TOKEN));
        assertEquals("login screen", result.getStringExtra("origin"));
        Session.setActiveSession(null);
    }
}
