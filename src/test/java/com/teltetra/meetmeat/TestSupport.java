/*
 * Static helpers the tests share. freshServer empties StubServer and resets static singletons by
 * reflection, so no state passes from one test to the next. register and login go through
 * AccountRepository to that server, and login stores the session the way the app does, so later
 * code sees a logged-in user. await pumps the Robolectric main looper while polling a condition.
 * freshServer must come first, because the other helpers talk to the server it starts.
 */
package com.teltetra.meetmeat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.teltetra.meetmeat.repository.AccountRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.LoginDto;
import com.teltetra.meetmeat.repository.dto.LoginSuccessDto;
import com.teltetra.meetmeat.service.WakefulIntentService;
import com.teltetra.meetmeat.utils.ApplicationStateCache;
import com.teltetra.meetmeat.utils.http.HttpRequestUtils;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** What the tests share: a fresh stand-in server, accounts made through the app, waiting. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The stand-in server, emptied, and the app's singletons forgotten: each test runs in a new
     * application, as after a fresh install.
     */
    public static StubServer freshServer() {
        // start gives the server and reset then empties it; the reset runs on every call, so data
        // from an earlier test is gone.
        StubServer server = StubServer.start();
        StubServer.reset();
        // Each pair names a class and one of its static fields; setting the field to null makes
        // the next getter build a new object. A renamed field makes getDeclaredField throw, and
        // the test fails at once with IllegalStateException.
        Object[][] singletons = {{SessionManager.class, "self"}, {ApplicationStateCache.class, "self"},
                {HttpRequestUtils.class, "self"}, {WakefulIntentService.class, "lockStatic"}};
        for (Object[] singleton : singletons) {
            try {
                Field self = ((Class<?>) singleton[0]).getDeclaredField((String) singleton[1]);
                self.setAccessible(true);
                // For a static field the receiver argument is null, so this clears the class-wide
                // value.
                self.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers an account through the app's repository; the password is "secret". */
    public static void register(String firstName, String email, String phone) {
        ContactDto contact = new ContactDto();
        contact.setFirstName(firstName);
        contact.setLastName("Tester");
        contact.setEmail(email);
        contact.setPhone(phone);
        contact.setPassword("secret");
        if (!new AccountRepository(app()).register(contact).isSuccessful()) {
            fail("registration of " + email + " refused");
        }
    }

    /**
     * Logs in through the app's repository and stores the session as LoginTask does; gives the
     * party id.
     */
    public static int login(String email) throws Exception {
        LoginDto dto = new LoginDto();
        dto.setUsername(email);
        dto.setPasswordToken("secret");
        // The typed password goes with the hashed flag false, matching the "secret" set in
        // register.
        dto.setHashedPassword(false);
        LoginSuccessDto ok = new AccountRepository(app()).login(dto);
        assertNotNull("login of " + email, ok);
        // The session stores the password token and authorization token the server returned, not
        // the typed password, so later requests authenticate as after a real login; the boxed
        // party id becomes text here and is unboxed on return.
        SessionManager.getSessionManager(app()).createLoginSession(ok.getUsername(), ok.getPasswordToken(),
                ok.getPartyId().toString(), ok.getAuthorizationToken());
        return ok.getPartyId();
    }

    /** Registers and logs in; gives the party id. */
    public static int signUp(String firstName, String email, String phone) throws Exception {
        register(firstName, email, phone);
        return login(email);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void await(String what, BooleanSupplier condition) {
        // Twenty seconds of wall time, checked before each pump, so a condition that never holds
        // fails the test instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idle runs every main-looper task due now; background threads may post more, hence
            // the loop.
            ShadowLooper.shadowMainLooper().idle();
            if (!condition.getAsBoolean()) {
                try {
                    // The short sleep gives background threads time between pumps; an interrupt is
                    // restored rather than swallowed.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // A last idle runs callbacks that were posted just as the condition became true.
        ShadowLooper.shadowMainLooper().idle();
    }

}
