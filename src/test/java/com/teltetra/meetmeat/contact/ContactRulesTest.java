/*
 * Checks contact and group rules against a fresh server in each test: only a group's owner may
 * change it, the contacts list cache is replaced whole on each load, an address already on the
 * list is not added again, and every add path stops at the no-connection prompt while offline.
 * Data is set up through ContactScreens' repository helpers as the logged-in party. Screens are
 * driven through its tab and list helpers, and results are read back from the server or the local
 * database.
 */
package com.teltetra.meetmeat.contact;

import static com.teltetra.meetmeat.contact.ContactScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.AddGroupActivity;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.GroupRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.storage.MMADatabaseHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The rules the contact jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ContactRulesTest {

    /**
     * The id signUp gives ann; it serves as a member id and as the owner key of the local contact
     * cache.
     */
    private int ann;

    @Before
    public void signUp() throws Exception {
        // Each test starts from an empty server, so ids and lists never carry over between tests.
        TestSupport.freshServer();
        TestSupport.register("Bob", "bob@example.com", "0400000002");
        // Ann is signed up after bob is registered, and every test starts acting as ann; bob
        // exists only as an account to add.
        ann = TestSupport.signUp("Ann", "ann@example.com", "0400000001");
    }

    @Test
    public void onlyTheOwnerChangesAGroup() throws Exception {
        ContactDto bob = addContact("bob@example.com");
        GroupAccountabilityDto climbers = addGroup("Climbers", bob);
        GroupRepository groups = new GroupRepository(TestSupport.app());
        // Adding the owner to her own group is refused with 400, a different code from the 403 a
        // non-owner gets below.
        assertEquals("400", groups.addMemberToGroup(climbers.getId(), List.of(ann)).getStatusCode());

        TestSupport.login("bob@example.com");
        // Bob is a member of Climbers yet sees no group, so the group list holds only groups the
        // party owns.
        assertEquals(List.of(), serverGroups());
        assertEquals("403", groups.addMemberToGroup(climbers.getId(), List.of(bob.getId())).getStatusCode());
        assertEquals("403", groups.deleteMemberInGroup(climbers.getId(), bob.getId()).getStatusCode());
        // A refused delete shows as false rather than as a status code.
        assertFalse(groups.deleteById(climbers.getId()));

        TestSupport.login("ann@example.com");
        // Back as ann, the group and its single member are unchanged, which shows the refused
        // calls above had no effect.
        assertEquals(List.of("Climbers"), serverGroups());
        assertEquals(List.of("Bob Tester"), serverMembers(climbers));
    }

    @Test
    public void theCacheIsReplacedWhole_aDeletedContactIsGoneOffline() {
        addContact("bob@example.com");
        ContactDto carol = addContact("carol@example.com");
        ActivityController<CategoryActivity> main = openContactsTab();
        // Carol has no account, so her row shows the bare address while bob's row shows a name.
        awaitShown(main.get(), "Bob Tester", "carol@example.com");

        // The delete goes straight to the server; the screen only learns of it when it reloads on
        // coming back.
        new ContactRepository(main.get()).deleteById(carol.getId());
        comeBack(main);
        awaitShown(main.get(), "Bob Tester");
        goOffline();
        comeBack(main);
        // The test takes a list with no item click listener to be the one built from the cache
        // while offline.
        TestSupport.await("the cached list", () -> list(main.get()).getOnItemClickListener() == null);
        assertEquals(List.of("Bob Tester"), shown(list(main.get())));
        // One row in the local store for ann means the earlier online reload replaced the cache; a
        // merge would have kept carol.
        assertEquals(1, new MMADatabaseHelper(main.get()).findAllContact(ann).size());
    }

    @Test
    public void anEmailAlreadyAContactIsNotAddedTwice() {
        addContact("bob@example.com");
        CategoryActivity main = openContactsTab().get();
        awaitShown(main, "Bob Tester");
        ListView before = list(main);
        // The address typed next differs from the stored one only in case, and the test expects no
        // second contact to be added.
        View tab = showTab(main, 0, TAB_EMAIL);
        ((EditText) tab.findViewById(R.id.contacts_email_tv)).setText("BOB@example.com");
        tab.findViewById(R.id.contacts_email_btn).performClick();

        // The groups tab's ListView is a new object once the tab is rebuilt after the click;
        // comparing identity with the earlier one waits for that.
        TestSupport.await("the groups tab anew", () -> list(main) != before);
        awaitShown(main, "Bob Tester");
        assertEquals(List.of("Bob Tester"), serverContacts());
    }

    @Test
    public void offline_addingContactsOrGroupsGivesTheWifiPrompt() {
        // The phone contact is installed before the activity opens, so the phone tab's query finds
        // one visible row.
        PhoneContactsProvider.install().add("Zoe Phone", "zoe@example.com", true);
        CategoryActivity main = openContactsTab().get();
        goOffline();

        View tab = showTab(main, 0, TAB_EMAIL);
        ((EditText) tab.findViewById(R.id.contacts_email_tv)).setText("dave@example.com");
        tab.findViewById(R.id.contacts_email_btn).performClick();
        assertWifiPrompt();

        tab = showTab(main, 1, TAB_PHONE);
        ListView rows = (ListView) tab.findViewById(R.id.contacts_phone_contact_list);
        // Ticks the only row, at position 0; no row view is needed for the click.
        rows.performItemClick(null, 0, 0);
        tab.findViewById(R.id.contacts_phone_save).performClick();
        assertWifiPrompt();

        AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_group_group_name_edt)).setText("Hikers");
        add.findViewById(R.id.add_group_save_btn).performClick();
        assertWifiPrompt();
        // The add-group screen stays open after the prompt rather than finishing.
        assertFalse(add.isFinishing());

        // The condition holds at once; the server lists below must still be empty, showing that
        // none of the three adds was sent.
        TestSupport.await("nothing sent", () -> true);
        assertEquals(List.of(), serverContacts());
        assertEquals(List.of(), serverGroups());
    }

    private static void assertWifiPrompt() {
        // Reads the dialog most recently shown anywhere in the app; if none was shown, the title
        // lookup fails the test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(TestSupport.app().getString(R.string.no_connection_title),
                org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        dialog.dismiss();
        // Dismissing and resetting clears the latest-dialog record, so the next check cannot pass
        // on this same dialog.
        ShadowAlertDialog.reset();
    }
}
