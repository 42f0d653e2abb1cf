/*
 * Drives the account flows end to end under Robolectric: registration, login, automatic login from
 * a stored session, re-login and retry after the server expires sessions, the connectivity
 * receiver starting services, and analytics session logging. Each test starts from the server that
 * setUp gets from TestSupport.freshServer(). It builds the real activities, types into their
 * fields and clicks, then uses TestSupport.await until the screen finishes or a dialog appears.
 * Only then does it check the StubServer's records and the user stored by SessionManager. The
 * small helpers read back the latest alert message and the stored user, so the assertions go by
 * what the user and the server see.
 */
package com.teltetra.meetmeat.account;

import static com.teltetra.meetmeat.TestSupport.app;
import static com.teltetra.meetmeat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.AboutActivity;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.activity.MainActivity;
import com.teltetra.meetmeat.activity.RegisterActivity;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.service.ApplicationStateSyncService;
import com.teltetra.meetmeat.service.PendingOfflineEventCreateService;
import com.teltetra.meetmeat.task.network.ContactFindAllFromNetworkTask;
import com.teltetra.meetmeat.utils.asyntask.NetworkTask;
import com.teltetra.meetmeat.utils.session.SessionManager;
import com.teltetra.meetmeat.utils.session.User;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import stubserver.StubServer;

/** The account jobs of the app, each run from its screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Replaced before every test, so the accounts and contacts read in assertions come only from
     * that test.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.freshServer();
    }

    /**
     * Sets the text directly without key events, so only behaviour driven by the text itself runs.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String latestMessage() {
        // Null until some alert dialog has been shown, which lets await conditions poll this
        // before any dialog exists.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static User session() {
        // Read again on every call, so a session id taken before a re-login can be compared with
        // one read after it.
        return SessionManager.getSessionManager(app()).getUserDetails();
    }

    @Test
    public void registerFromTheLoginScreenAndComeBackWithTheSuccessMessage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_register_btn).performClick();
        // The register button must start RegisterActivity for a result; the captured intent is
        // reused to build that screen and to deliver its result back.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(61405, started.requestCode);

        // Built from the captured intent so the register screen sees exactly the extras the login
        // screen sent.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        type(register, R.id.register_firstname_input, "Ann");
        type(register, R.id.register_lastname_input, "Lee");
        type(register, R.id.register_email_input, "ann@example.org");
        type(register, R.id.register_password_input, "pw1");
        type(register, R.id.register_repeat_password_input, "pw1");
        type(register, R.id.register_phone_number_input, "555 0101");
        register.findViewById(R.id.register_done_btn).performClick();
        // Registration runs in the background; the screen finishing is the sign that it completed.
        await("registration", register::isFinishing);

        assertEquals("555 0101", server.accounts.byEmail("ann@example.org").phone);
        assertEquals(61423, shadowOf(register).getResultCode());
        // Robolectric does not pass activity results between screens by itself, so the register
        // screen's result code and intent are handed to the login screen here, which then shows
        // the success dialog.
        shadowOf(main).receiveResult(started.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(main.getString(R.string.success_registered), latestMessage());
    }

    @Test
    public void registerFormRefusesBadInputAndTheServerRefusesADuplicate() throws Exception {
        // Creates the account whose email the form reuses, so the server must answer with a
        // conflict.
        TestSupport.register("Bob", "bob@example.org", "555 0202");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_firstname_input, "Ann");
        type(register, R.id.register_email_input, "bob@example.org");
        type(register, R.id.register_password_input, "pw1");
        type(register, R.id.register_repeat_password_input, "pw2");
        type(register, R.id.register_phone_number_input, "555 0303");
        // The last name is left empty and the two passwords differ, so the click must stop at
        // validation.
        register.findViewById(R.id.register_done_btn).performClick();
        EditText last = (EditText) register.findViewById(R.id.register_lastname_input);
        // The error shown for an empty last name is the field's own label string.
        assertEquals(register.getString(R.string.register_lastname), String.valueOf(last.getError()));
        assertEquals("does not match", String.valueOf(((EditText) register.findViewById(R.id.register_password_input)).getError()));
        // No dialog at all, not even a progress dialog, shows that validation stopped the request
        // from being sent.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());

        type(register, R.id.register_lastname_input, "Lee");
        type(register, R.id.register_repeat_password_input, "pw1");
        // The keyboard's Done on the phone field sends the form as the button does.
        ((EditText) register.findViewById(R.id.register_phone_number_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        String duplicate = register.getString(R.string.duplicate_email_or_phone_number);
        // The conflict is known only once the server answers, so the test waits for the dialog
        // instead of checking at once.
        await("duplicate dialog", () -> duplicate.equals(latestMessage()));
        assertFalse(register.isFinishing());
        // The existing account keeps its phone number, so the refused registration changed nothing
        // on the server.
        assertEquals("555 0202", server.accounts.byEmail("bob@example.org").phone);

        // The resource id is spelt as the layout declares it.
        register.findViewById(R.id.register_cancle_btn).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void logInWithTheFormOpensTheMainScreen() throws Exception {
        TestSupport.register("Ann", "ann@example.org", "555 0101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.main_username_input, "ann@example.org");
        type(main, R.id.main_password_input, "secret");
        main.findViewById(R.id.main_login_btn).performClick();
        await("login", main::isFinishing);

        assertEquals(CategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ann@example.org", session().getAccountName());
        // The stored party id is the server's numeric account id in string form.
        assertEquals(String.valueOf(server.accounts.byEmail("ann@example.org").id), session().getPartyId());
        assertNotNull(session().getSessionId());
    }

    @Test
    public void logInRefusesEmptyFieldsAndWrongCredentials() throws Exception {
        TestSupport.register("Ann", "ann@example.org", "555 0101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both fields are empty, so each one gets its own error and no request goes out.
        main.findViewById(R.id.main_login_btn).performClick();
        assertEquals(main.getString(R.string.input_your_email),
                String.valueOf(((EditText) main.findViewById(R.id.main_username_input)).getError()));
        assertEquals(main.getString(R.string.input_a_password),
                String.valueOf(((EditText) main.findViewById(R.id.main_password_input)).getError()));
        assertNull("nothing sent", ShadowDialog.getLatestDialog());

        type(main, R.id.main_username_input, "ann@example.org");
        type(main, R.id.main_password_input, "wrong");
        ((EditText) main.findViewById(R.id.main_password_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        String failed = main.getString(R.string.login_failed);
        await("login failed dialog", () -> failed.equals(latestMessage()));
        assertFalse(main.isFinishing());
        // A refused login stores no session.
        assertFalse(SessionManager.getSessionManager(app()).isLoggedIn());
    }

    @Test
    public void storedSessionLogsInAgainOnResume() throws Exception {
        // Unlike register, signUp also leaves a stored session, which the login screen finds on
        // resume.
        TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        String oldSession = session().getSessionId();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing is typed: the stored credentials log in by themselves when the screen resumes.
        await("auto-login", main::isFinishing);

        assertEquals(CategoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A new session id shows that a fresh login took place, not a reuse of the stored id.
        assertNotEquals(oldSession, session().getSessionId());
    }

    @Test
    public void repositoryCallAfterExpiryLogsInAgainAndRetries() throws Exception {
        int party = TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        String oldSession = session().getSessionId();
        // From here on the server refuses the session id that is stored.
        server.accounts.expireSessions();

        ContactDto friend = new ContactDto();
        friend.setEmail("friend@example.org");
        // This call blocks on the test thread. The first request is refused, the repository logs
        // in again, and then it repeats the add.
        ContactDto added = new ContactRepository(app()).add(friend, ContactDto.class);

        assertNotNull(added);
        assertTrue(server.contacts.has(party, added.getId()));
        // The stored session changed, so the contact was added under the re-login.
        assertNotEquals(oldSession, session().getSessionId());
    }

    @Test
    public void networkTaskAfterExpiryLogsInAgainAndRetries() throws Exception {
        TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        ContactDto friend = new ContactDto();
        friend.setEmail("friend@example.org");
        // The contact is added while the session is still valid, so the later list has a known
        // entry to check.
        assertNotNull(new ContactRepository(app()).add(friend, ContactDto.class));
        String oldSession = session().getSessionId();
        server.accounts.expireSessions();

        // The screen is only created, which is enough to serve as the task's activity.
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).create().get();
        AtomicReference<List<ContactDto>> found = new AtomicReference<>();
        ContactFindAllFromNetworkTask task = new ContactFindAllFromNetworkTask(screen);
        // The cast selects the listener's generic type; found::set stores the list the task
        // delivers.
        task.setOnCompleteListener((NetworkTask.OnCompleteListener<List<ContactDto>>) found::set);
        task.execute();
        await("contacts after re-login", () -> found.get() != null);

        assertEquals("friend@example.org", found.get().get(0).getEmail());
        assertNotEquals(oldSession, session().getSessionId());
    }

    @Test
    public void reconnectStartsTheOfflineQueueAndAStateSync() {
        // First the connection is lost, then it returns; across both broadcasts exactly two
        // services must have been started.
        for (boolean noConnectivity : new boolean[]{true, false}) {
            app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity));
            await("broadcast", () -> true);
        }
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        assertEquals(2, started.size());
        // The offline queue service is started before the state sync.
        Intent queue = started.get(0);
        assertEquals(PendingOfflineEventCreateService.class.getName(), queue.getComponent().getClassName());
        assertEquals(ApplicationStateSyncService.class.getName(), started.get(1).getComponent().getClassName());

        // The queue's work runs under the wake lock taken when it was sent, and lets it go.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // This runs the IntentService's work synchronously on the test thread with the intent it
        // was started with.
        Robolectric.buildIntentService(PendingOfflineEventCreateService.class, queue).create().handleIntent();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void screensOpenAndEndAFlurrySession() throws Exception {
        TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        // setup() brings the screen through start and resume, so the analytics session is already
        // open.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        assertTrue(flurryLogged("onStartSession " + AboutActivity.class.getName()));
        assertFalse(flurryLogged("onEndSession " + AboutActivity.class.getName()));
        // Stopping the screen is what ends the session.
        about.pause().stop();
        assertTrue(flurryLogged("onEndSession " + AboutActivity.class.getName()));
    }

    /**
     * Matches by prefix because the logged message may carry more after the class name.
     */
    private static boolean flurryLogged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
