/*
 * Drives the sliding menu through HomeScreen's helpers against the stub news server. Each test
 * launches the app and stores the activity in the shared field, and the @After step closes it.
 * Menu state is read from the SlidingMenu itself, while rows are found by their shown text, so a
 * row that is not on screen counts as absent.
 */
package com.belnotra.news.activity;

import static com.belnotra.news.activity.HomeScreen.menuList;
import static com.belnotra.news.activity.HomeScreen.menuRow;
import static com.belnotra.news.activity.HomeScreen.slidingMenu;
import static com.belnotra.news.activity.HomeScreen.tapHamburger;
import static com.belnotra.news.activity.HomeScreen.tapMenuRow;
import static com.belnotra.news.activity.HomeScreen.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import com.belnotra.news.AppStart;
import com.belnotra.news.UserSteps;
import com.belnotra.news.R;
import com.belnotra.stubserver.NewsServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sliding menu: the hamburger opens and closes it; a section opens its subsections, and one of them its feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeMenuTest {

    /**
     * Set by each test so closeApp can close the activity that test launched.
     */
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @After
    public void closeApp() {
        UserSteps.close(activity);
    }

    @Test
    public void hamburgerOpensAndClosesTheMenu() throws Exception {
        activity = AppStart.launch();
        // The menu starts closed after launch.
        assertFalse(slidingMenu(activity).isMenuShowing());

        tapHamburger(activity);
        assertTrue(slidingMenu(activity).isMenuShowing());
        // isShown also requires the menu view and its parents to be visible, not just the showing
        // flag.
        assertTrue(slidingMenu(activity).getMenu().isShown());

        tapHamburger(activity);
        assertFalse(slidingMenu(activity).isMenuShowing());
    }

    @Test
    public void sectionExpandsAndCollapsesAndItsSubsectionLoadsItsFeed() throws Exception {
        activity = AppStart.launch();
        tapHamburger(activity);
        // Politics is a subsection row, so it is absent until Local News is expanded.
        assertNull(menuRow(activity, "Politics"));
        ExpandableListView list = menuList(activity);
        // Turns the Local News row's flat list position into its group index, so expansion is
        // checked on that group whatever rows sit above it.
        int localNews = ExpandableListView.getPackedPositionGroup(
                list.getExpandableListPosition(list.getPositionForView(menuRow(activity, "Local News"))));

        tapMenuRow(activity, "Local News");
        assertTrue(list.isGroupExpanded(localNews));
        // Child rows appear only after the looper runs, hence waitFor rather than a direct check.
        assertTrue(waitFor(() -> menuRow(activity, "Politics") != null));

        tapMenuRow(activity, "Local News");
        assertFalse(list.isGroupExpanded(localNews));
        assertTrue(waitFor(() -> menuRow(activity, "Politics") == null));

        tapMenuRow(activity, "Local News");
        assertTrue(waitFor(() -> menuRow(activity, "Politics") != null));
        // After re-expanding, tapping the subsection must close the menu and load that feed into
        // contentLayout.
        tapMenuRow(activity, "Politics");
        assertFalse(slidingMenu(activity).isMenuShowing());
        assertTrue(waitFor(() -> AppStart.texts(activity.findViewById(R.id.contentLayout))
                .contains("County commission race heads to runoff")));
    }
}
