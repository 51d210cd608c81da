/*
 * Robolectric tests that follow events across the home screen's parts: the app going to the
 * background, a weather refresh, the no-data alarm, a touch in an article's WebView, and the
 * connectivity and alert broadcasts. Each test launches through AppStart against the stub server,
 * triggers the event, and then polls with idleUntil. idleUntil advances the main looper and gives
 * the app's threads real time. The LocationProvider singleton is reset around every test. A shadow
 * stands in for the renderer so that a touched image reaches the gallery.
 */
package com.belnotra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnotra.news.activity.ImageDetailActivity;
import com.belnotra.news.common.LocationProvider;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.common.WeatherDataHandler;
import com.belnotra.stubserver.NewsServer;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home screen's joins: weather after a trip to the background and in the feed's weather cell,
 * the no-data alarm, a tap on an article image, the connectivity and alert refresh broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeJoinsTest {

    /** stubs/server-data/weather/v3/wx/observations/current/40.71,-74.01.json: 41 degrees there, 78 at the default location. */
    private static final double[] ELSEWHERE = {40.71, -74.01};

    /**
     * Started once for the class; every test reads feeds, weather and configuration from it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    /**
     * Runs before and after each test, since the singleton provider outlives a test and a moved
     * location would otherwise leak into the next one.
     */
    @Before
    @After
    public void deviceAtTheDefaultLocation() {
        moveTo(0, 0);
    }

    @Test
    public void weatherReachesTheMenuHeaderAfterATripToTheBackground() throws Exception {
        Activity home = AppStart.launch();
        TextView temperature = home.findViewById(R.id.temperatue_text);
        // 78 degrees is the stub temperature for the starting location.
        idleUntil(() -> "78\u00B0".contentEquals(temperature.getText()));

        // The activity's own controller is taken from the shadow's private field, so this same
        // instance is paused, stopped and restarted instead of being replaced by a new launch.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(home), "controller");
        controller.pause().stop();
        // The location changes only while the activity is stopped, so the new 41 degrees can only
        // come from what happens on the return to the foreground.
        moveTo(ELSEWHERE[0], ELSEWHERE[1]);
        controller.restart().resume();

        idleUntil(() -> "41\u00B0".contentEquals(temperature.getText()));
        assertEquals("41\u00B0", temperature.getText().toString());
    }

    @Test
    public void weatherRefreshRedrawsTheFeedsWeatherCell() throws Exception {
        Activity home = AppStart.launch();
        idleUntil(() -> "78\u00B0".equals(weatherCellText(home)));

        moveTo(ELSEWHERE[0], ELSEWHERE[1]);
        // No relaunch happens here, so a new value in the cell shows that the forced weather
        // update itself redraws the feed's weather cell.
        WeatherDataHandler.getInstance(home).doForceUpdate();

        idleUntil(() -> "41\u00B0".equals(weatherCellText(home)));
        assertEquals("41\u00B0", weatherCellText(home));
    }

    @Test
    public void sectionWhoseFeedHasNotArrivedWhenTheAlarmFiresShowsNoData() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.launch();
        // Taken just before the tap, so the alarm's delay is measured from the click.
        long clickTime = System.currentTimeMillis();
        tap(text(home.findViewById(R.id.left_expandable_list), "Top Stories"));

        // The main thread has not run since the click, so the feed has not reached the screen.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        // The section switch must have scheduled the no-data alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The trigger must fall 10 to 11 seconds after the click; for example, a click at T and a
        // trigger at T+10200 pass.
        assertTrue(alarm.getTriggerAtMs() - clickTime >= 10000 && alarm.getTriggerAtMs() - clickTime < 11000);
        // Fired before the looper runs, so the alarm wins over a feed that has not yet been
        // delivered.
        alarms.fireAlarm(alarm);

        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("NO_DATA_AVAILABLE_FRAGMENT") != null);
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("NO_DATA_AVAILABLE_FRAGMENT"));
    }

    @Test
    @Config(shadows = ShadowTouchedImageWebView.class)
    public void tapOnAnImageInAnArticleOpensTheGallery() throws Exception {
        Activity home = AppStart.launch();
        tap(text(home.getWindow().getDecorView(), "Lakeview High wins state baseball title"));

        View screen = home.getWindow().getDecorView();
        // Selects the shown WebView whose last loaded HTML holds the story's image, so hidden or
        // other web views are skipped.
        Predicate<View> articleBody = v -> v instanceof WebView && v.isShown() && body((WebView) v).contains("lakeview-title.png");
        idleUntil(() -> UserSteps.first(screen, articleBody) != null);
        WebView description = (WebView) UserSteps.first(screen, articleBody);
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 80 ms apart, moved by only 2 and 1 pixels, count as a tap rather than a
        // drag.
        description.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
        description.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 42, 61, 0));

        // A one-element array lets the lambda pass the found intent out of the wait.
        Intent[] gallery = new Intent[1];
        idleUntil(() -> (gallery[0] = nextStarted(ImageDetailActivity.class)) != null);
        assertNotNull(gallery[0]);
        // The gallery receives the image address that the shadow took from the body.
        assertEquals(List.of("https://news.test/images/lakeview-title.png"), gallery[0].getSerializableExtra("ENCLOSURE_URLS"));
        // No second gallery start remains, so the single tap opened it exactly once.
        assertNull(nextStarted(ImageDetailActivity.class));
    }

    @Test
    public void regainedConnectionDownloadsTheConfigurationAgain() throws Exception {
        Activity home = AppStart.launch();
        // A thread-safe list, since the cache's get can be called on the app's network threads
        // while the test thread reads it.
        List<URI> requested = new CopyOnWriteArrayList<>();
        // HttpURLConnection asks the default ResponseCache about every cached-capable request.
        // Returning null from get and put records the URI while leaving loading and storing
        // unchanged.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                requested.add(uri);
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        try {
            // Sent on the application context, where a connectivity receiver registered for the
            // whole app would hear it.
            home.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idleUntil(() -> requested.contains(URI.create("https://news.test/config.json")));
            assertTrue("requested: " + requested, requested.contains(URI.create("https://news.test/config.json")));
        } finally {
            // The recording cache is removed even on failure so later tests do not record through
            // it.
            ResponseCache.setDefault(null);
        }
    }

    @Test
    public void alertRefreshBroadcastRefetchesTheBreakingNewsHeader() throws Exception {
        Activity home = AppStart.launch();
        ListView breakingNews = home.findViewById(R.id.listViewBreakingNews);
        idleUntil(() -> breakingNews.getAdapter() != null);
        // The shown adapter is kept, so a new adapter instance proves that the header was fetched
        // and drawn again.
        ListAdapter shown = breakingNews.getAdapter();

        home.getApplicationContext().sendBroadcast(new Intent("com.belnotra.news.action.REFRESH_ALERTS"));

        idleUntil(() -> breakingNews.getAdapter() != shown);
        assertTrue(breakingNews.getAdapter() != shown);
        // The arrow suffix is part of the header text the refreshed list shows.
        assertTrue(AppStart.texts(breakingNews).contains("Tornado warning issued for Orange County >"));
    }

    @Test
    public void locationSettingsAnswerReachesTheTrafficMapWithoutACrash() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.launch();
        tap(text(home.findViewById(R.id.left_expandable_list), "Traffic"));
        idleUntil(() -> trafficMapShown(home));

        // The location settings dialog's answer, which Home hands on to the map.
        shadowOf(home).callOnActivityResult(NewsReaderConstants.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null);
        // Runs whatever Home posts while handing the result on, so a crash there would happen
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(trafficMapShown(home));
        assertFalse(home.isFinishing());
    }

    /**
     * The map counts as shown only once its fragment is resumed, not merely added.
     */
    private static boolean trafficMapShown(FragmentActivity home) {
        Fragment map = home.getSupportFragmentManager().findFragmentByTag("TRAFFIC_FRAGMENT");
        return map != null && map.isResumed();
    }

    private static void moveTo(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationProvider.getInstance(RuntimeEnvironment.getApplication()).setLocation(location);
    }

    private static String weatherCellText(Activity home) {
        TextView cell = home.findViewById(R.id.weatherTemp);
        // Null while the feed has no weather cell yet, so the polls keep waiting instead of
        // throwing.
        return cell == null ? null : cell.getText().toString();
    }

    /**
     * Drains the started-activity queue until it finds an intent for the given type. Intents of
     * other types are discarded, and null is returned once the queue is empty.
     */
    private static Intent nextStarted(Class<? extends Activity> type) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * The last HTML loaded through loadDataWithBaseURL, or an empty string if none, so contains
     * checks on an unloaded view are simply false.
     */
    private static String body(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    private static View text(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text shown by a
        // TextView still matches.
        return UserSteps.first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** A tap on the view: the nearest clickable view around it, else the list row holding it. */
    private static void tap(View view) {
        // Walks up from the view toward the root. The loop ends when a parent is not a View, and
        // the method then does nothing.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // The nearest ancestor with a click listener gets the click, just as a finger on it
            // would.
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            // A row of a list has no listener of its own, so the list's item click is fired with
            // the row's position and id instead.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** Runs the main looper and lets the app's threads work until the condition holds (20 s at most). */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the main looper's clock by 100 ms and sleeps 100 ms of real time so
        // the app's threads can deliver. A timeout returns silently, so callers assert afterwards.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /**
     * The renderer's part of WebView.requestImageRef, which Robolectric leaves out: the message
     * goes to its target with the touched image's address under "url" and "src"; the touched
     * image is taken to be the body's first image.
     */
    @Implements(WebView.class)
    public static class ShadowTouchedImageWebView extends ShadowWebView {
        @Implementation
        protected void requestImageRef(Message message) {
            // Group 1 is the quoted src of the first img tag in the last loaded body.
            Matcher image = Pattern.compile("<img[^>]*src=\"([^\"]+)\"").matcher(getLastLoadDataWithBaseURL().data);
            // Without an image, no address is added, but the message is still sent so the target
            // always gets an answer.
            if (image.find()) {
                message.getData().putString("url", image.group(1));
                message.getData().putString("src", image.group(1));
            }
            // Delivers the message to its handler, where the app reads the address.
            message.sendToTarget();
        }
    }
}
