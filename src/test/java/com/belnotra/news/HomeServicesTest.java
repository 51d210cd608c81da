/*
 * Robolectric tests for the home screen's work beyond the feed: the rating prompt, sharing from an
 * article and from a push action, the section's ad banner, and location from the settings dialog.
 * Tests set preferences or the shared configuration first, launch through AppStart, and act
 * through HomeScreen helpers. They then check started intents, shown dialogs, views, or statics
 * read by reflection. The stub server is started once for the class.
 */
package com.belnotra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.belnotra.appconfig.interfaces.PNSMobileLibsNotifier;
import com.belnotra.appconfig.main.AppConfiguration;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.activity.SplashActivity;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.model.ContentManager;
import com.belnotra.stubserver.NewsServer;
import com.fentetec.mobile.sdk.FentetecMobile;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** What the home screen does besides showing the news: rating prompt, sharing, ads, location. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeServicesTest {

    /**
     * One day in milliseconds. The trailing long literal makes the last multiplication run in long
     * arithmetic: 86400 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once before any test; all launches load from it.
        NewsServer.start();
    }

    @Test
    public void ratingPromptShowsOnceAfterEnoughLaunchesAndDaysAndRateOpensTheStore() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Four earlier launches, the first three days ago; MINIMUM_USAGE_FOR_RATING is 5.
        application.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 4).putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY).commit();

        // This launch is the fifth, and three days is past the wait, so the prompt appears.
        AppStart.launch();
        // Exactly one prompt must be shown.
        assertEquals(1, ratingDialogs().size());
        // Clears what the launch started so the next started activity is the store page.
        shadowOf(application).clearNextStartedActivities();
        ratingDialogs().get(0).findViewById(R.id.buttonRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + application.getPackageName(),
                shadowOf(application).getNextStartedActivity().getDataString());

        // A second home activity is built; since shown dialogs accumulate, a count still at 1
        // means this one showed no new prompt.
        Robolectric.buildActivity(NewsReaderHomeActivity.class).setup();
        assertEquals(1, ratingDialogs().size());
    }

    @Test
    public void ratingPromptWaitsTwoDaysAfterTheFirstLaunch() throws Exception {
        // Ten launches is well past the minimum, but one day since the first launch is too soon,
        // so only the day rule keeps the prompt away.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", 10).putLong("date_firstlaunch", System.currentTimeMillis() - DAY).commit();

        AppStart.launch();

        assertTrue(ratingDialogs().isEmpty());
    }

    @Test
    public void shareIconOpensAShareChooserWithTheStorysTitleAndLink() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.launch();
        HomeScreen.openHeadline(home, "Lakeview High wins state baseball title");
        // Clears earlier starts so the next started activity is the share chooser.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // The share icon is searched only inside the article fragment's view, and only among shown
        // views.
        HomeScreen.findView(home.getSupportFragmentManager().findFragmentByTag(NewsReaderConstants.ARTICLE_FRAGMENT).getView(), R.id.share_image).performClick();

        assertShared(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                "Lakeview High wins state baseball title", "https://news.test/sports/lakeview-title");
    }

    @Test
    public void pushShareActionOpensTheStoryAndSharesIt() throws Exception {
        AppStart.launch();
        Application application = RuntimeEnvironment.getApplication();
        // The notification's Share action: the content intent plus share_intent_value.
        Intent share = new Intent(application, SplashActivity.class)
                .putExtra("message-title", "Tornado warning issued for Orange County")
                .putExtra("message-id", "bn-1")
                .putExtra("push-notification-id", "n-1")
                .putExtra("source-of-navigation", "from-system-tray")
                .putExtra("share_intent_value", "share_intent_value");

        // Runs the splash and each activity it starts until a chooser waits next in line. peek
        // leaves it in the queue for the check below.
        HomeScreen.start(share, activity -> shadowOf(application).peekNextStartedActivity() != null
                && Intent.ACTION_CHOOSER.equals(shadowOf(application).peekNextStartedActivity().getAction()));

        // The subject is the story's headline, which differs from the push's message-title extra,
        // so the shared text comes from the opened story.
        assertShared(shadowOf(application).getNextStartedActivity(),
                "Tornado warning for Orange County until 4:15 PM", "https://news.test/news/tornado-warning");
    }

    @Test
    public void bannerRequestsTheSectionsAdUnitAndHidesWhenTheAdFails() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.launch();
        Application application = RuntimeEnvironment.getApplication();
        // A config with an ad tag for Top Stories arrives the way a config download hands it on.
        AppConfiguration configuration = AppConfiguration.getInstance(application);
        // Parsing the string gives an independent copy, so these edits do not touch the object the
        // configuration holds until setConfig.
        JSONObject config = new JSONObject(configuration.getCurrentConfigObject().toString());
        config.getJSONArray("MENU_LEFT").getJSONObject(0).put("AD_TAG", "/6499/example/top");
        configuration.setConfig(config);
        ((PNSMobileLibsNotifier) home).onJSONUpdate(config);
        HomeScreen.idle();

        HomeScreen.openMenuEntry(home, "Top Stories");
        ViewGroup adParent = home.findViewById(R.id.adLayout);
        // The banner is the first child of the ad container.
        PublisherAdView banner = (PublisherAdView) adParent.getChildAt(0);
        assertEquals("/6499/example/top", banner.getAdUnitId());
        // The ad SDK finds no Play services and no ad server, and reports the load as failed.
        long end = System.currentTimeMillis() + 60000;
        // Polls for up to 60 seconds of real time, since the ad SDK reports failure from its own
        // threads.
        while (adParent.getVisibility() == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            HomeScreen.idle();
        }
        // The container must be GONE, not merely INVISIBLE, so it takes no space.
        assertEquals(View.GONE, adParent.getVisibility());
    }

    @Test
    public void aSectionWithoutAnAdTagTakesTheServicesTagOfTheSameUpdate() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.launch();
        AppConfiguration configuration = AppConfiguration.getInstance(RuntimeEnvironment.getApplication());
        JSONObject config = new JSONObject(configuration.getCurrentConfigObject().toString());
        // Both the top-level and the section's ad tags are removed, leaving SERVICES.AD.TAG as the
        // only source.
        config.remove("AD_TAG");
        config.getJSONArray("MENU_LEFT").getJSONObject(0).remove("AD_TAG");
        config.getJSONObject("SERVICES").getJSONObject("AD").put("TAG", "/6499/example/default");
        configuration.setConfig(config);
        ((PNSMobileLibsNotifier) home).onJSONUpdate(config);
        HomeScreen.idle();

        HomeScreen.openMenuEntry(home, "Top Stories");
        ViewGroup adParent = home.findViewById(R.id.adLayout);
        assertEquals("/6499/example/default", ((PublisherAdView) adParent.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void acceptedLocationSettingsWithoutPlayServicesSendTheDefaultLocationAndRefreshTheWeather() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.launch();
        // Clears the static so the check reads what this callback sent, not a value left from
        // launch.
        ReflectionHelpers.setStaticField(FentetecMobile.class, "lastLocation", null);
        // Cleared so the loop waits for a weather result fetched after the callback.
        ContentManager.getInstance().setCurrentCondition(null);

        // The user accepts the location settings dialog; the fused provider has no Play services
        // and fails, so Home takes the location it holds: SERVICES.WEATHER.DEFAULT_LOCATION.
        shadowOf(home).callOnActivityResult(NewsReaderConstants.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null);
        // At most 100 rounds of a 100 ms sleep plus an idle, about 10 seconds of real time.
        for (int i = 0; i < 100 && ContentManager.getInstance().getCurrentCondition() == null; i++) {
            Thread.sleep(100);
            HomeScreen.idle();
        }

        Location sent = ReflectionHelpers.getStaticField(FentetecMobile.class, "lastLocation");
        // Compared within a millionth of a degree.
        assertEquals(28.54, sent.getLatitude(), 0.000001);
        assertEquals(-81.38, sent.getLongitude(), 0.000001);
        assertEquals("78", ContentManager.getInstance().getCurrentCondition().getTemperature());
    }

    private static void assertShared(Intent chooser, String title, String link) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(title + "\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A dialog counts as the rating prompt only if it holds the rate button, so other shown
     * dialogs are ignored.
     */
    private static List<Dialog> ratingDialogs() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(R.id.buttonRate) != null).collect(Collectors.toList());
    }
}
