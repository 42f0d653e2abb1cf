/*
 * Helpers that reach the contacts screens the way a user does and read what they show.
 * openContactsTab builds CategoryActivity and clicks the contacts tab indicator. The contacts
 * fragment holds its own tab host, whose email, phone and groups tabs are fragments found by tag
 * in the activity's fragment manager; list, shown and awaitShown read the groups tab's list
 * through them. Lifecycle, result and connectivity helpers stand in for what Android would do, and
 * the server helpers act through the app's repositories as whichever party is logged in.
 */
package com.teltetra.meetmeat.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.repository.ContactRepository;
import com.teltetra.meetmeat.repository.GroupRepository;
import com.teltetra.meetmeat.repository.dto.ContactDto;
import com.teltetra.meetmeat.repository.dto.GroupAccountabilityDto;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The contacts screens as a user reaches them, and the data behind them, for the tests. */
final class ContactScreens {

    /** ContactFragment's own tab tags. */
    static final String TAB_EMAIL = "email tab";
    /**
     * These must equal the tags ContactFragment gives its tabs, since tabView finds each tab's
     * fragment by tag.
     */
    static final String TAB_PHONE = "phone contact tab";
    static final String TAB_GROUP = "add group tab";

    private ContactScreens() {
    }

    /** The main screen with its contacts tab chosen (its indicator clicked), the list loaded. */
    static ActivityController<CategoryActivity> openContactsTab() {
        // setup runs the activity through create, start and resume before any tab is touched.
        ActivityController<CategoryActivity> main = Robolectric.buildActivity(CategoryActivity.class).setup();
        TabHost tabs = (TabHost) main.get().findViewById(android.R.id.tabhost);
        // Index 4 is the fifth indicator of the main tab widget, which this helper treats as the
        // contacts tab; reordering the main tabs breaks it.
        tabs.getTabWidget().getChildAt(4).performClick();
        // Returns only once the groups tab has a list, so opening the contacts tab must show that
        // tab first.
        TestSupport.await("the contacts tab", () -> list(main.get()) != null);
        return main;
    }

    /** The contacts tab's own tab host (email, phone contacts, groups). */
    static TabHost contactTabs(FragmentActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(CategoryActivity.TAB_CONTACTS);
        // The contacts fragment has its own tabhost with the platform id, separate from the
        // activity's; a missing fragment throws here.
        return (TabHost) f.getView().findViewById(android.R.id.tabhost);
    }

    static View tabView(FragmentActivity main, String tag) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Null while the tab's fragment is not added yet, which lets callers poll with it.
        return f == null ? null : f.getView();
    }

    /** The contact/group list of the groups tab, or null before it is shown. */
    static ListView list(FragmentActivity main) {
        View v = tabView(main, TAB_GROUP);
        return v == null ? null : (ListView) v.findViewById(R.id.add_contacts_group_list);
    }

    /** The names a list shows (nothing while it is hidden). */
    static List<String> shown(ListView list) {
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list == null ? null : list.getAdapter();
        // A missing adapter or a list that is not VISIBLE both give an empty list, so awaitShown
        // can wait out a list that is loading or hidden.
        if (adapter != null && list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row is built anew from the adapter instead of read from the list's
                // children, so rows count even before layout or when scrolled off.
                View row = adapter.getView(i, null, list);
                TextView text = (TextView) row.findViewById(R.id.simple_text1);
                // Rows without the simple_text1 view fall back to the item's string form.
                names.add(String.valueOf(text != null ? text.getText() : adapter.getItem(i)));
            }
        }
        return names;
    }

    static void awaitShown(FragmentActivity main, String... names) {
        List<String> wanted = List.of(names);
        // Waits for an exact match, order included; extra or missing names keep it waiting.
        TestSupport.await("the list to show " + wanted, () -> shown(list(main)).equals(wanted));
    }

    /** Taps the row showing this name. */
    static void tap(ListView list, String name) {
        // indexOf gives -1 for a name that is not shown, and the getView call below then fails.
        int pos = shown(list).indexOf(name);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    /** Taps a row of a check list and waits for the list to be loaded again. */
    static void toggle(ListView list, String name) {
        ListAdapter before = list.getAdapter();
        tap(list, name);
        // Relies on a reload setting a new adapter object; a list refreshed in place would never
        // end the wait.
        TestSupport.await("the list reloaded", () -> list.getAdapter() != before);
    }

    /** Clicks the tab indicator of the contacts tab's own tab host and waits for its content. */
    static View showTab(FragmentActivity main, int index, String tag) {
        // The index is the indicator's place in the contacts tab's own widget; the tests use 0 for
        // email and 1 for phone contacts.
        contactTabs(main).getTabWidget().getChildAt(index).performClick();
        TestSupport.await(tag, () -> tabView(main, tag) != null);
        return tabView(main, tag);
    }

    /** Names the check list shows ticked, once it is drawn. */
    static List<String> ticked(ListView list) {
        // Lets 50 ms of main-looper work run first, so pending check changes are applied before
        // they are read.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(50));
        List<String> names = new ArrayList<String>();
        List<String> all = shown(list);
        for (int i = 0; i < all.size(); i++) {
            // Checked state is read by position, which matches the order in which shown builds the
            // names.
            if (list.isItemChecked(i)) {
                names.add(all.get(i));
            }
        }
        return names;
    }

    /** The activity the given one started last, built from its intent and shown. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        // peek leaves the intent queued, so a later call sees the same one.
        Intent started = shadowOf(from).peekNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Building from the started intent carries its extras into the new activity.
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Hands a finished child's result back to the activity that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        // This takes the request off the queue; it must be the one the parent made, or the result
        // goes to the wrong request code.
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        // The child's result code and data are delivered as they stand, even if the child never
        // set them.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** As after the user comes back to the screen: pause and resume. */
    static void comeBack(ActivityController<?> controller) {
        // Stopping and restarting runs onStop, onRestart and onStart as well as onPause and
        // onResume, so reloads tied to either start or resume happen.
        controller.pause().stop().restart().start().resume();
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only what the connectivity manager reports changes; no connectivity broadcast is sent,
        // so screens notice at their next check.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    // The data on the server, through the app's repositories, as the signed-in user.

    static ContactDto addContact(String email) {
        ContactDto c = new ContactDto();
        c.setEmail(email);
        // Only the address is set on the new contact.
        return new ContactRepository(TestSupport.app()).add(c, ContactDto.class);
    }

    static GroupAccountabilityDto addGroup(String name, ContactDto... members) {
        GroupAccountabilityDto g = new GroupAccountabilityDto();
        g.setName(name);
        GroupRepository repository = new GroupRepository(TestSupport.app());
        // The group is created first so that its server id exists for adding members.
        g = repository.add(g, GroupAccountabilityDto.class);
        for (ContactDto m : members) {
            // One call per member, each with a one-id list; the responses are not checked.
            repository.addMemberToGroup(g.getId(), Collections.singletonList(m.getId()));
        }
        return g;
    }

    static List<String> serverContacts() {
        List<String> names = new ArrayList<String>();
        for (ContactDto c : new ContactRepository(TestSupport.app()).findAll(ContactDto.class)) {
            // Contacts are compared by their toString text.
            names.add(c.toString());
        }
        return names;
    }

    static List<String> serverGroups() {
        List<String> names = new ArrayList<String>();
        for (GroupAccountabilityDto g : new GroupRepository(TestSupport.app()).findAll(GroupAccountabilityDto.class)) {
            names.add(g.getName());
        }
        return names;
    }

    static List<String> serverMembers(GroupAccountabilityDto group) {
        List<String> names = new ArrayList<String>();
        // Members are listed as the logged-in party sees them.
        for (ContactDto c : new GroupRepository(TestSupport.app()).findAllMembersInGroup(group.getId())) {
            names.add(c.toString());
        }
        return names;
    }
}
