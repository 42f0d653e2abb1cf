/*
 * Pins down the lower-level rules the account flows depend on. A failed re-login reports
 * UnAuthorizedException without starting another one, and a refused call is retried only once
 * after re-login. Statuses and network failures reach the caller as ServerResponseDto fields, an
 * aborted task dismisses its progress dialog, and dates are sent as epoch milliseconds. Probe
 * subclasses AccountRepository so the tests can call its protected request and Gson helpers with
 * any URL. The logged helper counts DefaultNetworkTask log lines by prefix, which is how the tests
 * observe re-logins and retries.
 */
package com.teltetra.meetmeat.account;

import static com.teltetra.meetmeat.TestSupport.app;
import static com.teltetra.meetmeat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.os.AsyncTask;

import com.google.gson.JsonParseException;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.repository.AccountRepository;
import com.teltetra.meetmeat.repository.BaseRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.DateOptionDto;
import com.teltetra.meetmeat.repository.dto.LoginDto;
import com.teltetra.meetmeat.repository.exception.UnAuthorizedException;
import com.teltetra.meetmeat.task.network.LoginAfterExpirationTask;
import com.teltetra.meetmeat.task.network.LoginTask;
import com.teltetra.meetmeat.utils.asyntask.DefaultNetworkTask;
import com.teltetra.meetmeat.utils.http.ServerResponseDto;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The rules the account jobs rest on: re-login and its one retry, response status handling, a
 * reply that breaks off, an aborted task, the date form.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /** Reaches BaseRepository's own request methods with any URL. */
    private static final class Probe extends AccountRepository {
        Probe() {
            super(app());
        }

        ServerResponseDto get(String url) {
            // Calls the inherited GET helper directly, passing null as its second argument.
            return executeGetRequest(url, null);
        }

        String json(Object o) {
            // Uses the repository's own Gson setup, so the test checks the app's date handling and
            // not a default Gson.
            return getGsonUtil().toJson(o);
        }

        <T> T read(String json, Class<T> type) {
            return getGsonUtil().fromJson(json, type);
        }
    }

    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
    }

    /**
     * Builds a login whose password token is the plain password, with the hashed flag off.
     */
    private static LoginDto loginOf(String email, String password) {
        LoginDto dto = new LoginDto();
        dto.setUsername(email);
        dto.setPasswordToken(password);
        dto.setHashedPassword(false);
        return dto;
    }

    @Test
    public void failedReLoginDoesNotStartAnotherReLogin() {
        AtomicReference<Exception> failure = new AtomicReference<>();
        // The server is fresh and nobody is signed up, so this re-login has no valid credentials
        // and must fail.
        LoginAfterExpirationTask relogin = new LoginAfterExpirationTask(app());
        relogin.setOnGenericExceptionListener(failure::set);
        relogin.execute();
        await("re-login refused", () -> failure.get() != null);

        assertTrue(failure.get() instanceof UnAuthorizedException);
        // No "Session expires" line shows that the failure did not start another re-login.
        assertEquals(0, logged("Session expires"));
    }

    @Test
    public void retryAfterReLoginRunsOnce() throws Exception {
        TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        // The wrong password is refused, which leads to one re-login from the stored session and
        // one retry of the login.
        new LoginTask(app()).execute(loginOf("ann@example.org", "wrong"));
        await("the retry", () -> logged("re execute last command") == 1);
        // The main looper keeps running for 1.5 seconds in 20 ms steps, so a second retry, if one
        // were started, would have time to log.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(20);
        }

        // The count is still one after that wait.
        assertEquals(1, logged("Session expires"));
    }

    @Test
    public void aCallStillRefusedAfterReLoginIsNotRetriedAgain() throws Exception {
        int party = TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        // Another party's contacts: refused whatever session comes, while re-login succeeds.
        String others = contactsOf(party + 1);
        AtomicReference<ServerResponseDto> refused = new AtomicReference<>();
        // Runs on its own thread because the call blocks; if it looped, it would otherwise hang
        // the test.
        Thread call = new Thread(() -> refused.set(new Probe().get(others)));
        call.start();
        // Waits up to five seconds, then records whether the call has ended before the server is
        // reset.
        call.join(5000);
        boolean ended = !call.isAlive();
        StubServer.reset(); // re-login fails from here on, so a call still looping ends
        // After the reset, re-login fails as well, so this wait without a limit returns whether or
        // not the call was looping.
        call.join();

        assertTrue("the call ended after one retry", ended);
        // A call still refused after its one retry comes back with no status code.
        assertNull(refused.get().getStatusCode());
    }

    @Test
    public void anAbortedTaskTakesItsProgressDialogAway() {
        LoginTask task = new LoginTask(app());
        task.execute(loginOf("ann@example.org", "secret"));
        // LoginTask shows its progress dialog as soon as it is executed, before any reply arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        task.abort();
        await("the aborted task's end", () -> task.getStatus() == AsyncTask.Status.FINISHED);

        assertFalse(progress.isShowing());
    }

    @Test
    public void aReplyThatBreaksOffIsANetworkFailure() throws Exception {
        int party = TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        // The next two replies are cut off: one for the login and one for the contacts request, in
        // whatever order they reach the server.
        server.breakOffNextReplies(2);
        AtomicReference<Object> login = new AtomicReference<>();
        LoginTask task = new LoginTask(app());
        // On completion a string is stored and on failure the exception itself, so the instanceof
        // check tells the two apart and the message shows which one happened.
        task.setOnCompleteListener(ok -> login.set("logged in: " + ok));
        task.setOnGenericExceptionListener(login::set);
        task.execute(loginOf("ann@example.org", "secret"));
        // Runs on the test thread while the login runs in the background.
        ServerResponseDto contacts = new Probe().get(contactsOf(party));
        await("the login's end", () -> login.get() != null);

        assertEquals(BaseRepository.STATUS_CODE_NETWORK_FAILURE, contacts.getStatusCode());
        assertTrue(String.valueOf(login.get()), login.get() instanceof IOException);
    }

    /** The URL of a party's contacts. */
    private static String contactsOf(int party) {
        // Builds a party's contact list URL for the test server, with the MEET_ME_AT suffix.
        return "https://server.example:443/secure/rest/1.0/party/" + party + "/contact/MEET_ME_AT";
    }

    private static long logged(String prefix) {
        // DefaultNetworkTask logs under its canonical class name, so that name is the tag to
        // search.
        return ShadowLog.getLogsForTag(DefaultNetworkTask.class.getCanonicalName()).stream()
                .filter(item -> item.msg.startsWith(prefix)).count();
    }

    @Test
    public void responseStatusesReachTheCaller() throws Exception {
        int party = TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        String contacts = contactsOf(party);
        ServerResponseDto ok = new Probe().get(contacts);
        assertEquals("200", ok.getStatusCode());
        // The newly signed-up user has no contacts yet, so the body is an empty JSON array.
        assertEquals("[]", ok.getResponseString());

        // A stored session whose re-login is refused: no status, not successful.
        SessionManager session = SessionManager.getSessionManager(app());
        // The stored token is wrong, so the stale session is refused and so is the re-login it
        // leads to.
        session.createLoginSession("ann@example.org", "not the token", String.valueOf(party), "stale");
        ServerResponseDto refused = new Probe().get(contacts);
        assertNull(refused.getStatusCode());
        assertFalse(refused.isSuccessful());

        // With no stored session there is nothing to re-login with, so the server's 401 passes
        // through unchanged.
        session.logoutUser();
        ServerResponseDto noSession = new Probe().get(contacts);
        assertEquals("401", noSession.getStatusCode());
        assertEquals("not logged in", noSession.getResponseString());

        ContactDto again = new ContactDto();
        again.setFirstName("Ann");
        again.setEmail("ann@example.org");
        again.setPassword("other");
        // Registering an email that already exists is answered with 409 and the server's message.
        ServerResponseDto duplicate = new AccountRepository(app()).register(again);
        assertEquals("409", duplicate.getStatusCode());
        assertEquals("duplicate email or phone number", duplicate.getResponseString());

        // The test server does not serve this port, so the request fails to connect and is
        // reported with the network-failure status and a non-null message.
        ServerResponseDto down = new Probe().get("https://server.example:1/public/rest/1.0/login");
        assertEquals(BaseRepository.STATUS_CODE_NETWORK_FAILURE, down.getStatusCode());
        assertNotNull(down.getResponseString());
    }

    @Test
    public void datesTravelAsEpochMillisBothWays() {
        Probe app = new Probe();
        // The value has a non-zero millisecond part, so any loss of precision would fail the
        // comparison.
        Date start = new Date(631152000123L);
        DateOptionDto option = new DateOptionDto(1, start, null, null);
        String json = app.json(option);
        // The app's Gson writes the date as a bare number of milliseconds.
        assertTrue(json, json.contains("\"startDate\":631152000123"));
        // The server's Gson reads the app's JSON, and below the app reads the server's JSON, so
        // both directions agree.
        assertEquals(start, StubServer.GSON.fromJson(json, DateOptionDto.class).getStartDate());
        assertEquals(start, app.read(StubServer.GSON.toJson(option), DateOptionDto.class).getStartDate());
        try {
            // A date given as a string instead of milliseconds must raise JsonParseException.
            app.read("{\"startDate\":\"1990-01-01\"}", DateOptionDto.class);
            fail("a date in another form is refused");
        } catch (JsonParseException expected) {
        }
    }
}
