package com.teltetra.meetmeat.account;

import static com.teltetra.meetmeat.TestSupport.app;
import static com.teltetra.meetmeat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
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

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The rules the account jobs rest on: re-login and its one retry, response status handling, the date form. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /** Reaches BaseRepository's own request methods with any URL. */
    private static final class Probe extends BaseRepository<ContactDto> {
        Probe() {
            super(app());
        }

        ServerResponseDto get(String url) {
            return executeGetRequest(url, null);
        }

        String json(Object o) {
            return getGsonUtil().toJson(o);
        }

        <T> T read(String json, Class<T> type) {
            return getGsonUtil().fromJson(json, type);
        }

        @Override
        protected String getAddURL(int partyId) {
            return null;
        }

        @Override
        protected String getFindAllURL(int partyId) {
            return null;
        }

        @Override
        protected String getFindByIdURL(int partyId, int id) {
            return null;
        }

        @Override
        protected String getDeleteURL(int partyId, int id) {
            return null;
        }

        @Override
        protected TypeToken getFindAllCollectionsTypeToken() {
            return null;
        }
    }

    @Before
    public void setUp() {
        TestSupport.freshServer();
    }

    @Test
    public void failedReLoginDoesNotStartAnotherReLogin() {
        AtomicReference<Exception> failure = new AtomicReference<>();
        LoginAfterExpirationTask relogin = new LoginAfterExpirationTask(app());
        relogin.setOnGenericExceptionListener(failure::set);
        relogin.execute();
        await("re-login refused", () -> failure.get() != null);

        assertTrue(failure.get() instanceof UnAuthorizedException);
        assertEquals(0, logged("Session expires"));
    }

    @Test
    public void retryAfterReLoginRunsOnce() throws Exception {
        TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        LoginDto wrong = new LoginDto();
        wrong.setUsername("ann@example.org");
        wrong.setPasswordToken("wrong");
        wrong.setHashedPassword(false);
        new LoginTask(app()).execute(wrong);
        await("the retry", () -> logged("re execute last command") == 1);
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            Thread.sleep(20);
        }

        assertEquals(1, logged("Session expires"));
    }

    private static long logged(String prefix) {
        return ShadowLog.getLogsForTag(DefaultNetworkTask.class.getCanonicalName()).stream()
                .filter(item -> item.msg.startsWith(prefix)).count();
    }

    @Test
    public void responseStatusesReachTheCaller() throws Exception {
        int party = TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        String contacts = "https://server.example:443/secure/rest/1.0/party/" + party + "/contact/MEET_ME_AT";
        ServerResponseDto ok = new Probe().get(contacts);
        assertEquals("200", ok.getStatusCode());
        assertEquals("[]", ok.getResponseString());

        // A stored session whose re-login is refused: no status, not successful.
        SessionManager session = SessionManager.getSessionManager(app());
        session.createLoginSession("ann@example.org", "not the token", String.valueOf(party), "stale");
        ServerResponseDto refused = new Probe().get(contacts);
        assertNull(refused.getStatusCode());
        assertFalse(refused.isSuccessful());

        session.logoutUser();
        ServerResponseDto noSession = new Probe().get(contacts);
        assertEquals("401", noSession.getStatusCode());
        assertEquals("not logged in", noSession.getResponseString());

        ContactDto again = new ContactDto();
        again.setFirstName("Ann");
        again.setEmail("ann@example.org");
        again.setPassword("other");
        ServerResponseDto duplicate = new AccountRepository(app()).register(again);
        assertEquals("409", duplicate.getStatusCode());
        assertEquals("duplicate email or phone number", duplicate.getResponseString());

        ServerResponseDto down = new Probe().get("https://server.example:1/public/rest/1.0/login");
        assertEquals(BaseRepository.STATUS_CODE_NETWORK_FAILURE, down.getStatusCode());
        assertNotNull(down.getResponseString());
    }

    @Test
    public void datesTravelAsEpochMillisBothWays() {
        Probe app = new Probe();
        Date start = new Date(631152000123L);
        DateOptionDto option = new DateOptionDto(1, start, null, null);
        String json = app.json(option);
        assertTrue(json, json.contains("\"startDate\":631152000123"));
        assertEquals(start, StubServer.GSON.fromJson(json, DateOptionDto.class).getStartDate());
        assertEquals(start, app.read(StubServer.GSON.toJson(option), DateOptionDto.class).getStartDate());
        try {
            app.read("{\"startDate\":\"1990-01-01\"}", DateOptionDto.class);
            fail("a date in another form is refused");
        } catch (JsonParseException expected) {
        }
    }
}
