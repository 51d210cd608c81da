/*
 * Drives article reading on a phone-sized screen: opening a feed story, swiping to the next one,
 * checking that the article covers the feed, and opening a video story. It also drives arrival
 * through a notification or a deep link, both good and bad. Each test launches the app with
 * AppStart.launch into the home field, and open() follows the chain of activities an outside
 * intent starts until the home activity is reached. Article texts are read from the page
 * UserSteps.articlePage returns, and the HTML body from the WebView's last loadDataWithBaseURL
 * call. The @After method closes whatever the test stored in the two fields.
 */
package com.belnotra.news;

import static com.belnotra.news.UserSteps.articlePage;
import static com.belnotra.news.UserSteps.find;
import static com.belnotra.news.UserSteps.fragment;
import static com.belnotra.news.UserSteps.tap;
import static com.belnotra.news.UserSteps.texts;
import static com.belnotra.news.UserSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.activity.SplashActivity;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.common.VolleyHelper;
import com.belnotra.stubserver.NewsServer;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Article reading on a phone, and a pushed or deep-linked article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ArticleJobsTest {

    /**
     * The app launched by the test; closed after each test.
     */
    private Activity home;
    /**
     * The last activity built by open(); tests that never call it leave it null.
     */
    private Activity opened;

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @After
    public void close() {
        UserSteps.close(opened);
        UserSteps.close(home);
    }

    /**
     * False, not an exception, while no article page exists yet, so waits can poll it.
     */
    private static boolean shows(Activity activity, String text) {
        View page = articlePage(activity);
        return page != null && find(page, text) != null;
    }

    private static String body(View view) {
        // Takes the first shown WebView that has been handed data through loadDataWithBaseURL; a
        // WebView loaded only by URL does not count.
        View web = UserSteps.first(view, v -> v instanceof WebView && v.isShown() && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null);
        return web == null ? null : shadowOf((WebView) web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aTappedStoryOpensWithItsTextAndASwipeShowsTheNextStory() throws Exception {
        home = AppStart.launch();
        tap(home.getWindow().getDecorView(), "Lakeview High wins state baseball title");
        waitFor("the article", () -> shows(home, "By Chris Bell - Sports Reporter"));

        List<String> page = texts(articlePage(home));
        assertTrue(page.toString(), page.contains("Lakeview High wins state baseball title"));
        assertTrue(page.toString(), page.contains("A walk-off double in the ninth sealed it."));
        // The app shows the time in the device zone, so the expected text is built in the JVM's
        // default zone: in UTC this instant reads "May 31, 2024 11:00 PM", in a zone four hours
        // behind it reads "May 31, 2024 7:00 PM".
        String date = DateTimeFormatter.ofPattern("MMMM d, yyyy h:mm a", Locale.US)
                .format(Instant.parse("2024-05-31T23:00:00Z").atZone(ZoneId.systemDefault()));
        assertTrue(page.toString(), page.contains(date));
        // The next story has no thumbnail; the page is bound to its end all the same.
        assertTrue(page.toString(), page.contains("COPYRIGHT 2024 BELNOTRA NEWS"));
        // The body text lives in the WebView's HTML, not in any TextView, so it is checked through
        // body() instead of texts().
        assertTrue(body(articlePage(home)).contains("Lakeview High won its first state title since 1998."));

        // The finger drags the page three quarters of the way to the left.
        ViewPager pager = fragment(home, NewsReaderConstants.ARTICLE_FRAGMENT).getView().findViewById(R.id.pager);
        // Positions are fractions of the pager's width at half its height, so the drag is the same
        // share of any screen size.
        int width = pager.getWidth();
        float y = pager.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        // Fifteen moves of 0.05 width each, 50 ms apart, take the finger from 0.9 to 0.15 of the
        // width by 750 ms.
        for (int step = 1; step <= 15; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 50, MotionEvent.ACTION_MOVE, width * (0.9f - step * 0.05f), y, 0));
        }
        // Lifting at 1000 ms, at the last move's position, ends the drag after three quarters of
        // the width.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, width * 0.15f, y, 0));
        // Each frame the screen draws moves the page on until it settles.
        waitFor("the next story", () -> {
            // Calling computeScroll on each poll steps the pager's scroller, standing in for the
            // frames that would otherwise drive it.
            pager.computeScroll();
            return body(articlePage(home)).contains("The main library now opens Sundays");
        });
        assertTrue(texts(articlePage(home)).contains("Library extends weekend hours"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOpenedStoryCoversTheFeed() throws Exception {
        home = AppStart.launch();
        tap(home.getWindow().getDecorView(), "Lakeview High wins state baseball title");
        waitFor("the article", () -> shows(home, "By Chris Bell - Sports Reporter"));

        // What the content area under the action bar shows, with and without the feed below.
        View content = home.findViewById(R.id.contentLayout);
        // Drawn before the feed is hidden; if the article covers the content area completely,
        // hiding the feed changes no pixel.
        Bitmap seen = AppStart.draw(content);
        fragment(home, NewsReaderConstants.HOME_FRAGMENT).getView().setVisibility(View.INVISIBLE);
        assertTrue("the feed shows through the article", seen.sameAs(AppStart.draw(content)));
    }

    @Test
    public void aTappedVideoWithoutAVideoListOpensWithItsPlayButton() throws Exception {
        home = AppStart.launch();
        tap(home.getWindow().getDecorView(), "Watch: Storm damage from above");
        waitFor("the video's page", () -> shows(home, "Drone video of downed trees in Pine Hills."));

        // A video story without a video list shows its thumbnail view, which carries the play
        // button.
        assertTrue(articlePage(home).findViewById(R.id.ivVideoThumb).isShown());
    }

    /** The app is running; then the user opens a notification or a link. */
    private Activity open(Intent intent) throws Exception {
        // The app is already running when the outside intent arrives, as on a device.
        home = AppStart.launch();
        Intent next = intent;
        while (next != null) {
            // Each intent in the chain names its activity class, which is built and set up
            // directly.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            opened = Robolectric.buildActivity(type, next).setup().get();
            Activity started = opened;
            // Waits until the chain has reached the home activity or the current screen has
            // started another one; peek leaves that intent queued for the next line.
            waitFor("the next screen", () -> started instanceof NewsReaderHomeActivity
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            // getNextStartedActivity takes the queued intent off, so the next pass builds the
            // screen it names.
            next = started instanceof NewsReaderHomeActivity ? null : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return opened;
    }

    @Test
    public void aTappedNotificationOpensItsArticleAsBreakingNews() throws Exception {
        // The extras stand for a push opened from the system tray; the message id picks the
        // article.
        Activity activity = open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("message-title", "Tornado warning issued for Orange County")
                .putExtra("message-id", "bn-1")
                .putExtra("push-notification-id", "p-1")
                .putExtra("source-of-navigation", "from-system-tray"));
        waitFor("the pushed article", () -> shows(activity, "Tornado warning for Orange County until 4:15 PM"));
        // The red shadow view is what marks the page as breaking news.
        assertTrue(articlePage(activity).findViewById(R.id.red_shadow).isShown());
    }

    @Test
    public void aDeepLinkOpensItsArticle() throws Exception {
        Activity activity = open(new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), NewsReaderHomeActivity.class)
                .putExtra("_u", "https://news.test/news/storm-closes-schools"));
        waitFor("the linked article", () -> shows(activity, "Storm closes schools across the county"));
    }

    @Test
    public void aDeepLinkToAnotherHostIsNotFetched() throws Exception {
        // Requests may be reported from the queue's worker threads while the test thread reads the
        // list, so a copy-on-write list is used.
        List<String> fetched = new CopyOnWriteArrayList<>();
        // Registered before open(), so every request from the launch onward is recorded.
        VolleyHelper.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue()
                .addRequestEventListener((request, event) -> fetched.add(request.getUrl()));
        open(new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), NewsReaderHomeActivity.class)
                .putExtra("_u", "https://elsewhere.test/news/storm-closes-schools"));
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Passes when no recorded URL names the other host; the shown dialog above is what proves
        // the link was handled.
        assertTrue(fetched.toString(), fetched.stream().noneMatch(url -> url.contains("elsewhere.test")));
    }

    @Test
    public void aNotificationWhoseArticleIsGoneSaysSo() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("message-id", "bn-gone")
                .putExtra("push-notification-id", "p-2")
                .putExtra("source-of-navigation", "from-system-tray"));
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's text is read through its shadow, as the alert dialog has no public getter
        // for its message.
        assertEquals("This notification is no longer available", shadowOf(dialog).getMessage().toString());
    }
}
