/*
 * Checks the signed-in main screen, CategoryActivity. Each of its five tabs must show its root
 * fragment in its own container with one back stack entry, and Back must leave the screen. The
 * options menu must open About, log out, and open the tutorial, whose pages move with the arrows
 * and Back. setUp signs a user up on a fresh server before building the screen, so it opens
 * already logged in. choose fills a fresh menu as the action bar would, selects an item and
 * returns the intent that the selection started.
 */
package com.teltetra.meetmeat.account;

import static com.teltetra.meetmeat.TestSupport.app;
import static com.teltetra.meetmeat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.TestSupport;
import com.teltetra.meetmeat.activity.AboutActivity;
import com.teltetra.meetmeat.activity.CategoryActivity;
import com.teltetra.meetmeat.activity.MainActivity;
import com.teltetra.meetmeat.activity.TutorialActivity;
import com.teltetra.meetmeat.fragment.CommittedEventFragment;
import com.teltetra.meetmeat.fragment.ContactFragment;
import com.teltetra.meetmeat.fragment.InvitationFragment;
import com.teltetra.meetmeat.fragment.LocationFragment;
import com.teltetra.meetmeat.fragment.VotingFragment;
import com.teltetra.meetmeat.utils.session.SessionManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen: its five tabs, Back, its menu and the tutorial it opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private CategoryActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshServer();
        TestSupport.signUp("Ann", "ann@example.org", "555 0101");
        // setup() runs the screen to resume with the signed-up user's session.
        main = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        await("main screen", () -> true);
    }

    private Intent choose(int itemId) {
        // Robolectric shows no action bar menu, so the activity fills this MenuBuilder itself and
        // the item is selected by calling onOptionsItemSelected directly.
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(itemId));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachTabShowsItsRootFragmentAndBackLeaves() {
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        String[] tags = {CategoryActivity.TAB_COMMITTED, CategoryActivity.TAB_MY_EVENTS,
                CategoryActivity.TAB_INVITATION, CategoryActivity.TAB_PLACES, CategoryActivity.TAB_CONTACTS};
        Class<?>[] roots = {CommittedEventFragment.class, VotingFragment.class, InvitationFragment.class,
                LocationFragment.class, ContactFragment.class};
        int[] places = {R.id.category_tab1, R.id.category_tab2, R.id.category_tab3, R.id.category_tab4, R.id.category_tab5};
        // Visits every tab and then the first one again, so reselecting a tab already seen must
        // still show its root fragment.
        for (int i : new int[]{0, 1, 2, 3, 4, 0}) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            await("tab " + tags[i], () -> true);
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertSame(roots[i], shown.getClass());
            assertTrue(shown.isResumed());
            assertEquals(places[i], shown.getId());
            // Stays at one entry however many tabs have been visited, which is why a single Back
            // leaves the screen.
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        }
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuOpensAboutAndLogOutReturnsToTheLoginScreen() {
        assertEquals(AboutActivity.class.getName(), choose(R.id.about).getComponent().getClassName());
        // Opening About leaves the main screen running; logging out finishes it.
        assertFalse(main.isFinishing());

        Intent login = choose(R.id.logout);
        assertEquals(MainActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(SessionManager.getSessionManager(app()).isLoggedIn());
    }

    @Test
    public void tutorialFromTheMenuPagesWithArrowsAndBack() {
        Intent intent = choose(R.id.tutorial);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_viewpager);
        // The tutorial has eight pages, indexed 0 to 7.
        assertEquals(8, pager.getAdapter().getCount());

        // Seven clicks move from page 0 to the last page, index 7.
        for (int i = 0; i < 7; i++) {
            tutorial.findViewById(R.id.tutorial_right_arrow).performClick();
        }
        // Robolectric draws no frames: after the scroll's time has passed, step it as a frame would.
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        assertEquals(7, pager.getCurrentItem());
        ImageView pin8 = (ImageView) tutorial.findViewById(R.id.tutorial_pin8);
        // The eighth page's pin shows the teal drawable once that page is current.
        assertEquals(R.drawable.ic_tutorial_pin_teal, shadowOf(pin8.getDrawable()).getCreatedFromResId());

        tutorial.onBackPressed();
        // Back steps back one page while not on the first page.
        assertEquals(6, pager.getCurrentItem());
        tutorial.findViewById(R.id.tutorial_left_arrow).performClick();
        assertEquals(5, pager.getCurrentItem());
        assertFalse(tutorial.isFinishing());
        // On the first page, Back closes the tutorial instead of paging.
        pager.setCurrentItem(0);
        tutorial.onBackPressed();
        assertTrue(tutorial.isFinishing());

        // On the last page the right arrow closes the tutorial.
        TutorialActivity again = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        // Seven clicks reach the last page and the eighth click closes the tutorial.
        for (int i = 0; i < 8; i++) {
            again.findViewById(R.id.tutorial_right_arrow).performClick();
        }
        assertTrue(again.isFinishing());
    }
}
