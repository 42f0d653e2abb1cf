/*
 * Exercises the contacts tab of CategoryActivity and the screens it opens. The tests cover listing
 * contacts and groups, adding contacts by email or from the phone's contacts, creating groups,
 * editing memberships from either side, deleting, working offline, and surviving recreation. Each
 * test registers one account and signs up a second, whose session drives the screens. Helpers from
 * ContactScreens create the fixtures, open the tab, follow started activities, hand results back,
 * and read what the lists show and what the server holds. Results are checked on screen and on the
 * server, and the cache is read through MMADatabaseHelper.
 */
package com.teltetra.meetmeat.contact;

import static com.teltetra.meetmeat.contact.ContactScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.AddGroupActivity;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.activity.ManageContactsAndGroups;
import com.teltetra.meetmeat.repository.GroupRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;
import com.teltetra.meetmeat.storage.MMADatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The jobs of the contacts tab, from the main screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    private int ann;

    @Before
    public void signUp() throws Exception {
        TestSupport.freshServer();
        // The first account is only registered, so an added email can link to an existing account.
        // The second is signed up, and its id is kept for cache lookups.
        TestSupport.register("Bob", "bob@example.com", "0400000002");
        ann = TestSupport.signUp("Ann", "ann@example.com", "0400000001");
    }

    @Test
    public void browseContactsAndGroups_showsBothListsAndCachesThem() {
        ContactDto bob = addContact("bob@example.com");
        addContact("carol@example.com");
        addGroup("Climbers", bob);
        CategoryActivity main = openContactsTab().get();

        // A contact linked to an account shows that account's name, while an unlinked one shows
        // its email. Online, the list has an item-click listener.
        awaitShown(main, "Bob Tester", "carol@example.com");
        assertNotNull(list(main).getOnItemClickListener());
        // The group tab switches its one list between contacts and groups with these buttons.
        tabView(main, TAB_GROUP).findViewById(R.id.contacts_group_groups).performClick();
        awaitShown(main, "Climbers");

        MMADatabaseHelper cache = new MMADatabaseHelper(main);
        // Both lists were stored in the cache under the signed-up party while they were shown.
        assertEquals(2, cache.findAllContact(ann).size());
        assertEquals("Climbers", cache.findAllGroups(ann).get(0).getName());
    }

    @Test
    public void addContactByEmail_linksAnAccountOrKeepsTheEmail() {
        CategoryActivity main = openContactsTab().get();
        View tab = showTab(main, 0, TAB_EMAIL);
        ((EditText) tab.findViewById(R.id.contacts_email_tv)).setText("bob@example.com");
        tab.findViewById(R.id.contacts_email_btn).performClick();
        awaitShown(main, "Bob Tester");
        // After a successful add, the tab host returns to the group tab, which holds the list.
        assertEquals(TAB_GROUP, contactTabs(main).getCurrentTabTag());

        EditText email = (EditText) showTab(main, 0, TAB_EMAIL).findViewById(R.id.contacts_email_tv);
        email.setText("dave@example.com");
        // The keyboard's done action adds the contact just as the button does. An email with no
        // account stays listed as the email itself.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitShown(main, "Bob Tester", "dave@example.com");
        assertEquals(List.of("Bob Tester", "dave@example.com"), serverContacts());
    }

    @Test
    public void importPhoneContacts_savesTheCheckedRowsWithAnEmail() {
        PhoneContactsProvider phone = PhoneContactsProvider.install();
        phone.add("Zoe Phone", "zoe@example.com", true);
        phone.add("Bob Phone", "bob@example.com", true);
        phone.add("Hidden Phone", "hidden@example.com", false);
        // The hidden row and the row without an email must not be offered.
        phone.add("No Mail", null, true);
        phone.add("Eve Phone", "eve@example.com", true);
        CategoryActivity main = openContactsTab().get();
        View tab = showTab(main, 1, TAB_PHONE);
        ListView rows = (ListView) tab.findViewById(R.id.contacts_phone_contact_list);

        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            names.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        // Only the three visible rows with an email are listed, sorted by name. Positions 0 and 2
        // below therefore tick the first and last of them, and saving stores just those two.
        assertEquals(List.of("Bob Phone", "Eve Phone", "Zoe Phone"), names);
        rows.performItemClick(null, 0, 0);
        rows.performItemClick(null, 2, 2);
        tab.findViewById(R.id.contacts_phone_save).performClick();

        // The saved email that matches an account shows that account's name; the other shows its
        // email.
        awaitShown(main, "Bob Tester", "zoe@example.com");
        assertEquals(List.of("Bob Tester", "zoe@example.com"), serverContacts());
    }

    @Test
    public void createGroup_fromTheGroupTabClickedAgain() {
        ActivityController<CategoryActivity> main = openContactsTab();
        // The third tab widget child is the group tab, and clicking it while it is current starts
        // AddGroupActivity.
        contactTabs(main.get()).getTabWidget().getChildAt(2).performClick();
        AddGroupActivity add = follow(main.get(), AddGroupActivity.class).get();

        ((EditText) add.findViewById(R.id.add_group_group_name_edt)).setText("Hikers");
        add.findViewById(R.id.add_group_save_btn).performClick();
        TestSupport.await("the group saved", add::isFinishing);
        // The finished screen's result is handed back to the main screen, which then rebuilds the
        // group tab.
        returnResult(main.get(), add);
        // Waits for a list to exist again before clicking inside the rebuilt tab.
        TestSupport.await("the group tab rebuilt", () -> list(main.get()) != null);
        tabView(main.get(), TAB_GROUP).findViewById(R.id.contacts_group_groups).performClick();

        awaitShown(main.get(), "Hikers");
        assertEquals(List.of("Hikers"), serverGroups());
    }

    @Test
    public void createGroup_fromAContactsScreenAddsTheContact() {
        addContact("bob@example.com");
        CategoryActivity main = openContactsTab().get();
        awaitShown(main, "Bob Tester");
        tap(list(main), "Bob Tester");
        ManageContactsAndGroups manage = follow(main, ManageContactsAndGroups.class).get();
        ListView groups = (ListView) manage.findViewById(R.id.manage_contactc_groups_list);
        TestSupport.await("the groups", () -> groups.getAdapter() != null);

        Button addGroup = (Button) manage.findViewById(R.id.manage_contacts_groups_add_group);
        // Opened from a contact, the screen offers adding a group; opened from a group, that
        // button is gone.
        assertEquals(View.VISIBLE, addGroup.getVisibility());
        addGroup.performClick();
        AddGroupActivity add = follow(manage, AddGroupActivity.class).get();
        ((EditText) add.findViewById(R.id.add_group_group_name_edt)).setText("Family");
        add.findViewById(R.id.add_group_save_btn).performClick();
        TestSupport.await("the group saved", add::isFinishing);
        returnResult(manage, add);

        // The new group comes back already ticked, which shows the contact was added to it on
        // creation.
        TestSupport.await("Family ticked", () -> ticked(groups).equals(List.of("Family")));
        GroupAccountabilityDto family = new GroupRepository(manage)
                .findAll(GroupAccountabilityDto.class).get(0);
        assertEquals(List.of("Bob Tester"), serverMembers(family));
    }

    @Test
    public void manageAContactsGroups_tapsAddAndRemove() {
        ContactDto bob = addContact("bob@example.com");
        GroupAccountabilityDto climbers = addGroup("Climbers", bob);
        GroupAccountabilityDto choir = addGroup("Choir");
        CategoryActivity main = openContactsTab().get();
        awaitShown(main, "Bob Tester");
        tap(list(main), "Bob Tester");
        ManageContactsAndGroups manage = follow(main, ManageContactsAndGroups.class).get();
        ListView groups = (ListView) manage.findViewById(R.id.manage_contactc_groups_list);

        TestSupport.await("the groups", () -> shown(groups).size() == 2);
        assertEquals("Bob Tester", ((TextView) manage.findViewById(R.id.manage_contacts_groups_title_tv)).getText().toString());
        assertEquals(List.of("Climbers"), ticked(groups));
        // Each toggle is saved at once: the server shows the change right after the tap, with no
        // save button involved.
        toggle(groups, "Choir");
        assertEquals(List.of("Climbers", "Choir"), ticked(groups));
        assertEquals(List.of("Bob Tester"), serverMembers(choir));
        toggle(groups, "Climbers");
        assertEquals(List.of("Choir"), ticked(groups));
        assertEquals(List.of(), serverMembers(climbers));

        manage.findViewById(R.id.manage_contacts_groups_back_btn).performClick();
        // The back button finishes the screen without a further save.
        assertTrue(manage.isFinishing());
    }

    @Test
    public void manageAGroupsMembers_tapsAddAndRemove() {
        ContactDto bob = addContact("bob@example.com");
        addContact("carol@example.com");
        GroupAccountabilityDto climbers = addGroup("Climbers", bob);
        CategoryActivity main = openContactsTab().get();
        tabView(main, TAB_GROUP).findViewById(R.id.contacts_group_groups).performClick();
        awaitShown(main, "Climbers");
        tap(list(main), "Climbers");
        ManageContactsAndGroups manage = follow(main, ManageContactsAndGroups.class).get();
        ListView members = (ListView) manage.findViewById(R.id.manage_contactc_groups_list);

        TestSupport.await("the contacts", () -> shown(members).size() == 2);
        // Opened from a group, the list shows contacts to tick, and the add-group button is gone.
        assertEquals(View.GONE, manage.findViewById(R.id.manage_contacts_groups_add_group).getVisibility());
        assertEquals(List.of("Bob Tester"), ticked(members));
        toggle(members, "carol@example.com");
        assertEquals(List.of("Bob Tester", "carol@example.com"), ticked(members));
        toggle(members, "Bob Tester");
        assertEquals(List.of("carol@example.com"), ticked(members));
        // Membership edits made from the group side reach the server as well.
        assertEquals(List.of("carol@example.com"), serverMembers(climbers));
    }

    @Test
    public void deleteAContactAndAGroup_backToTheListWithoutThem() {
        ContactDto carol = addContact("carol@example.com");
        addContact("bob@example.com");
        GroupAccountabilityDto climbers = addGroup("Climbers", carol);
        ActivityController<CategoryActivity> main = openContactsTab();
        awaitShown(main.get(), "carol@example.com", "Bob Tester");

        tap(list(main.get()), "carol@example.com");
        ManageContactsAndGroups manage = follow(main.get(), ManageContactsAndGroups.class).get();
        manage.findViewById(R.id.manage_contacts_groups_delete_btn).performClick();
        TestSupport.await("the contact deleted", manage::isFinishing);
        // Back on the main screen, the list reloads without the deleted contact.
        comeBack(main);
        awaitShown(main.get(), "Bob Tester");
        // Deleting a contact also removes it from its groups on the server.
        assertEquals(List.of(), serverMembers(climbers));

        tabView(main.get(), TAB_GROUP).findViewById(R.id.contacts_group_groups).performClick();
        awaitShown(main.get(), "Climbers");
        tap(list(main.get()), "Climbers");
        manage = follow(main.get(), ManageContactsAndGroups.class).get();
        manage.findViewById(R.id.manage_contacts_groups_delete_btn).performClick();
        TestSupport.await("the group deleted", manage::isFinishing);
        comeBack(main);
        // Called with no names, awaitShown waits for the group list to be empty.
        awaitShown(main.get());
        // An empty group list shows the default text instead of rows.
        assertEquals(View.VISIBLE, tabView(main.get(), TAB_GROUP).findViewById(R.id.add_contacts_group_list_default_tv).getVisibility());
        assertEquals(List.of(), serverGroups());
    }

    @Test
    public void offline_theCachedListsShowNotClickableWithTheMark() {
        addGroup("Climbers", addContact("bob@example.com"));
        ActivityController<CategoryActivity> main = openContactsTab();
        awaitShown(main.get(), "Bob Tester");
        View groupTab = tabView(main.get(), TAB_GROUP);
        groupTab.findViewById(R.id.contacts_group_groups).performClick();
        awaitShown(main.get(), "Climbers");

        // Once offline, the reload falls back to the cache: the list loses its item-click listener
        // and the network-failure mark appears.
        goOffline();
        comeBack(main);
        TestSupport.await("the cached list", () -> list(main.get()).getOnItemClickListener() == null);
        assertEquals(List.of("Climbers"), shown(list(main.get())));
        assertEquals(View.VISIBLE, groupTab.findViewById(R.id.network_failure).getVisibility());
        // A non-null animation shows that the mark is animating.
        assertNotNull(groupTab.findViewById(R.id.network_failure).getAnimation());
        groupTab.findViewById(R.id.contacts_group_contacts).performClick();
        awaitShown(main.get(), "Bob Tester");
        // The cached contacts list is not clickable either.
        assertNull(list(main.get()).getOnItemClickListener());
    }

    @Test
    public void rotated_thePhoneTabClosesItsCursorAndBothTabsComeBack() {
        PhoneContactsProvider.install();
        ActivityController<CategoryActivity> main = openContactsTab();
        ListView rows = (ListView) showTab(main.get(), 1, TAB_PHONE).findViewById(R.id.contacts_phone_contact_list);
        // The cursor is kept so the test can check that it is closed after recreation.
        Cursor phone = ((CursorAdapter) rows.getAdapter()).getCursor();
        showTab(main.get(), 0, TAB_EMAIL);
        main.recreate();
        // Recreating destroys the old instance, and the phone tab's cursor must be closed along
        // with it.
        assertTrue(phone.isClosed());

        // Both tabs come back, and adding by email still works on the new instance.
        TestSupport.await("the contacts tab again", () -> list(main.get()) != null);
        View tab = showTab(main.get(), 0, TAB_EMAIL);
        ((EditText) tab.findViewById(R.id.contacts_email_tv)).setText("dave@example.com");
        tab.findViewById(R.id.contacts_email_btn).performClick();
        awaitShown(main.get(), "dave@example.com");
    }
}
