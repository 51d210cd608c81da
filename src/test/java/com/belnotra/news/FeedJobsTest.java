/*
 * Robolectric tests that drive the home feed against a stub news server, which is started once for
 * the class. Most tests launch through launchWithPages, which waits until the app has asked for
 * the follow-on page by itself. They log requests through UserSteps.Requests and poll the screen
 * with waitFor until the expected stories, banners or fragments appear. The phone size comes from
 * the class qualifiers; the footer test shortens the screen and the tablet test switches
 * qualifiers before launching. Each test stores its launched activity in the activity field so
 * that close() can shut it afterwards.
 */
package com.belnotra.news;

import static com.belnotra.news.UserSteps.find;
import static com.belnotra.news.UserSteps.fragment;
import static com.belnotra.news.UserSteps.tap;
import static com.belnotra.news.UserSteps.texts;
import static com.belnotra.news.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnotra.news.activity.NewsReaderWebView;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.ArticleFragment;
import com.belnotra.news.fragments.MainGridViewFragment;
import com.belnotra.news.fragments.NoDataAvailableFragment;
import com.belnotra.stubserver.NewsServer;

import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The phone feed, the tablet grid and the no-data screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FeedJobsTest {

    /**
     * A headline from a later page. The pull test expects it exactly once, so a refresh that
     * appended a page a second time instead of replacing the list would fail.
     */
    private static final String SECOND_PAGE = "Farmers market adds Sunday hours";

    /**
     * Set by launchWithPages and by the tests that launch directly, so close() reaches whichever
     * activity the test started.
     */
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test in the class; every test reads its feeds from this server.
        NewsServer.start();
    }

    @After
    public void close() {
        // Runs after every test, pass or fail, so one test's activity does not linger into the
        // next.
        UserSteps.close(activity);
    }

    /** The home feed with the two pages the app loads after it on its own. */
    private Activity launchWithPages(UserSteps.Requests requests) throws Exception {
        activity = AppStart.launch();
        // The app asks for the start_10 page on its own once the feed arrives, so this request
        // shows the initial load has moved past the first page.
        waitFor("the pages after the feed", () -> requests.asked("/feeds/top.start_10.count_10.json"));
        // Gives the responses time to reach the screen before the caller acts on the list.
        UserSteps.settle(1500);
        return activity;
    }

    @Test
    public void pullToRefreshFetchesTheSectionAgainAndListsEachStoryOnce() throws Exception {
        try (UserSteps.Requests requests = new UserSteps.Requests()) {
            Activity activity = launchWithPages(requests);
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
            // Drops the launch's requests so the checks below see only what the refresh asked for.
            requests.urls.clear();

            // What the layout does when the user pulls the list down.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) fragment(activity, NewsReaderConstants.HOME_FRAGMENT)).onRefresh();

            // All three conditions must hold: the first page and the next page were fetched again,
            // and the spinner has stopped, which marks the refresh as finished.
            waitFor("the pulled feed and its pages", () -> requests.asked("/feeds/top.json")
                    && requests.asked("/feeds/top.start_10.count_10.json") && !swipe.isRefreshing());
            UserSteps.settle(1000);
            // Each title must occur exactly once in the activity's texts. For example, a count of
            // 2 for a first-page title would mean the refreshed items were added beside the old
            // ones.
            for (String title : new String[] {"Lakeview High wins state baseball title", "Library extends weekend hours", SECOND_PAGE}) {
                assertEquals(title, 1, Collections.frequency(texts(activity), title));
            }
        }
    }

    /**
     * The shorter 640dp screen cannot show every row at once, so the last rows are reached only by
     * scrolling to the footer.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingToTheFooterMergesTheNextPage() throws Exception {
        try (UserSteps.Requests requests = new UserSteps.Requests()) {
            ListView list = launchWithPages(requests).findViewById(R.id.listView);

            // A finger on the last row shown, then the list scrolled to its end.
            float y = list.getChildAt(list.getChildCount() - 1).getTop() + 5;
            // A DOWN and then a CANCEL 10 ms later at the same point touch the list without making
            // a tap, so no row opens before the selection jumps to the end.
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_CANCEL, 100, y, 0));
            list.setSelection(list.getCount() - 1);

            // The footer's request is the third page, start_20, which follows the start_10 page
            // fetched at launch.
            waitFor("the footer's page", () -> requests.asked("/feeds/top.start_20.count_10.json"));
            // The list grows when the page merges in, so each poll selects the new last position
            // again to bring the added rows into view.
            waitFor("the merged story", () -> {
                list.setSelection(list.getCount() - 1);
                return find(list, "Bridge repairs close one lane") != null;
            });
        }
    }

    /**
     * Offline, reopening the section must build a new home fragment from cached data, keep the
     * offline banner up and send no feed request.
     */
    @Test
    public void offlineTheSectionComesFromTheCacheUnderTheOfflineBanner() throws Exception {
        try (UserSteps.Requests requests = new UserSteps.Requests()) {
            Activity activity = launchWithPages(requests);
            View root = activity.getWindow().getDecorView();
            // Offline is set only after the pages have loaded, so the cache already holds the
            // section.
            goOffline(activity);
            View banner = activity.findViewById(R.id.network_error_container);
            waitFor("the offline banner", banner::isShown);

            // Clears the launch requests so the final check sees only those made while offline.
            requests.urls.clear();
            // The old fragment is kept so the wait can tell that the section was really opened
            // again, through a new instance.
            Fragment before = fragment(activity, NewsReaderConstants.HOME_FRAGMENT);
            activity.findViewById(R.id.menu_icon_layout).performClick();
            tap(root, "Top Stories");
            waitFor("the cached feed", () -> fragment(activity, NewsReaderConstants.HOME_FRAGMENT) != before
                    && find(root, "Lakeview High wins state baseball title") != null);
            assertTrue(banner.isShown());
            // The message lists every URL asked, so a failure shows which request slipped through.
            assertFalse(requests.urls.toString(), requests.asked("/feeds/top"));
        }
    }

    /**
     * Clearing the shadow's active network changes only the state. The broadcast is what makes the
     * app's connectivity listeners look at it again.
     */
    private static void goOffline(Activity activity) {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * With no network, a pull must end the spinner by itself instead of waiting on a request that
     * is never made.
     */
    @Test
    public void pullingWhileOfflineStopsTheSpinnerWithoutAsking() throws Exception {
        try (UserSteps.Requests requests = new UserSteps.Requests()) {
            Activity activity = launchWithPages(requests);
            goOffline(activity);
            SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
            requests.urls.clear();

            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) fragment(activity, NewsReaderConstants.HOME_FRAGMENT)).onRefresh();
            // A fixed wait, since success here is the absence of a request and there is no event
            // to wait for.
            UserSteps.settle(1000);
            assertFalse(swipe.isRefreshing());
            assertFalse(requests.urls.toString(), requests.asked("/feeds/top"));
        }
    }

    @Test
    public void onATabletTheFeedIsAGridAndAStoryOpensInTheArticlePane() throws Exception {
        // Qualifiers are set before launch so the sw800dp resources are chosen and the home
        // fragment is the grid.
        RuntimeEnvironment.setQualifiers("sw800dp-w800dp-h1280dp");
        activity = AppStart.launch();
        assertTrue(fragment(activity, NewsReaderConstants.HOME_FRAGMENT) instanceof MainGridViewFragment);

        // A cell whose item is no article and has no subtitle takes a tap too.
        tap(activity.getWindow().getDecorView(), "School closings list");
        // The cell without an article starts the web-view activity as a separate screen.
        assertEquals(NewsReaderWebView.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // An article cell, unlike the web cell, fills the article pane inside the same activity.
        // The wait looks for its byline in the pane's view.
        tap(activity.getWindow().getDecorView(), "Lakeview High wins state baseball title");
        waitFor("the article pane", () -> {
            Fragment article = fragment(activity, NewsReaderConstants.ARTICLE_FRAGMENT);
            return article instanceof ArticleFragment && article.getView() != null
                    && texts(article.getView()).contains("By Chris Bell - Sports Reporter");
        });
    }

    /**
     * Local News is opened first and given a moment, so Sports is reached by switching from
     * another section and its failing feed leads to the no-data fragment.
     */
    @Test
    public void aSectionWhoseFeedFailsShowsNoData() throws Exception {
        activity = AppStart.launch();
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.menu_icon_layout).performClick();
        tap(root, "Local News");
        UserSteps.settle(500);
        tap(root, "Sports");
        waitFor("the no-data screen", () -> fragment(activity, "NO_DATA_AVAILABLE_FRAGMENT") instanceof NoDataAvailableFragment
                && texts(activity).contains("No data available"));
    }
}
