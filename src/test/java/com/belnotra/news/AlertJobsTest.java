/*
 * Robolectric tests that launch the app against a stub news server and drive it through the
 * UserSteps helpers: the breaking-news and live headers on Top Stories, the alerts centre with its
 * list and detail fragments, and the weather in the menu header. Each test keeps its launched
 * activity in a field so the shared teardown can close it. The weather tests first clear the
 * WeatherDataHandler singleton so it binds to the new activity. They then move the weather service
 * to another version by handing the activity a changed config, and force or request refreshes
 * while watching the header's visibility and the current condition in ContentManager.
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
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belnotra.appconfig.interfaces.PNSMobileLibsNotifier;
import com.belnotra.appconfig.main.AppConfiguration;
import com.belnotra.news.common.WeatherDataHandler;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.CurrentCondition;
import com.belnotra.stubserver.NewsServer;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** Breaking-news and live headers, the alerts centre, the weather in the menu header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AlertJobsTest {

    /**
     * Set by each test from AppStart.launch and handed to UserSteps.close after the test.
     */
    private Activity activity;

    /**
     * The stub server is started once for the whole class, before any activity is launched.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @After
    public void close() {
        UserSteps.close(activity);
    }

    @Test
    public void topStoriesHeadsTheFeedWithBreakingNewsAndTheLiveStreamAndTheBreakingRowOpensItsArticle() throws Exception {
        activity = AppStart.launch();
        View root = activity.getWindow().getDecorView();
        // Both rows must be on screen before the tap, and the trailing " >" is part of each row's
        // text as searched.
        waitFor("the headers", () -> find(root, "Tornado warning issued for Orange County >") != null
                && find(root, "Live: Evening News at 6 >") != null);

        tap(root, "Tornado warning issued for Orange County >");
        waitFor("the breaking article", () -> articlePage(activity) != null
                && find(articlePage(activity), "Tornado warning for Orange County until 4:15 PM") != null);
    }

    /**
     * Gives false, rather than throwing, while the fragment is absent or its view not yet made, so
     * it can be polled inside waitFor.
     */
    private static boolean shows(Fragment fragment, String text) {
        return fragment != null && fragment.getView() != null && texts(fragment.getView()).contains(text);
    }

    @Test
    public void theAlertIconListsTheAlertsByGroupAndOpensEachAlertsDetail() throws Exception {
        activity = AppStart.launch();
        View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.alert_icon).performClick();
        // The fragment tagged ALERT_DETAIL_FRAGMENT holds the grouped alert list, and
        // ALERT_DISPLAY_FRAGMENT holds one alert's detail.
        waitFor("the alert list", () -> shows(fragment(activity, "ALERT_DETAIL_FRAGMENT"), "Flood Watch until 8 PM for Orange County in effect"));
        List<String> list = texts(fragment(activity, "ALERT_DETAIL_FRAGMENT").getView());
        // Each of the four group headers must be among the list's texts, and the failure message
        // prints the whole list.
        for (String header : new String[] {"WEATHER ALERTS", "METEOROLOGIST UPDATE", "VIDEO", "BREAKING NEWS"}) {
            assertTrue(list.toString(), list.contains(header));
        }

        tap(root, "Flood Watch until 8 PM for Orange County in effect");
        waitFor("the alert's detail", () -> shows(fragment(activity, "ALERT_DISPLAY_FRAGMENT"),
                "Heavy rain may cause flooding of low-lying and poorly drained areas until 8 PM."));

        // Back leaves the alert's detail and returns to the list, where the meteorologist's row
        // can be tapped next.
        activity.onBackPressed();
        waitFor("the alert list again", () -> find(root, "Storms likely after 3 PM") != null);
        tap(root, "Storms likely after 3 PM");
        waitFor("the meteorologist's update", () -> shows(fragment(activity, "ALERT_DISPLAY_FRAGMENT"), "Chief Meteorologist Sam Ortiz"));
        List<String> update = texts(fragment(activity, "ALERT_DISPLAY_FRAGMENT").getView());
        // The posted time is relative, so the test only checks its form, for example "POSTED 5
        // MINUTES AGO".
        assertTrue(update.toString(), update.stream().anyMatch(text -> text.matches("POSTED \\d+ \\w+ AGO")));
    }

    /** A geocoder that knows Orlando only; at 0,0 (no place) it knows no city, like a real one. */
    @Implements(Geocoder.class)
    public static class OrlandoGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A location of exactly 0,0 yields no address, so the header can show no city for it.
            if (latitude == 0 && longitude == 0) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.US);
            address.setLocality("Orlando");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OrlandoGeocoder.class)
    public void theMenuHeaderShowsTheCurrentTemperatureAndCity() throws Exception {
        activity = AppStart.launch();

        // The weather header is looked up only after the menu has been opened.
        activity.findViewById(R.id.menu_icon_layout).performClick();
        View header = activity.findViewById(R.id.weather_data);
        waitFor("the weather", () -> find(header, "78°") != null);
        assertTrue(texts(header).toString(), texts(header).contains("Orlando"));
    }

    /** The start's weather has arrived and its request has ended; returns the menu's weather header. */
    private View startWithWeather() throws Exception {
        // As in a new process, the weather handler is made by this start and uses its context.
        ReflectionHelpers.setStaticField(WeatherDataHandler.class, "sWeatherDataHelper", null);
        activity = AppStart.launch();
        View header = activity.findViewById(R.id.weather_data);
        // Both conditions are needed: the header shown, and a condition stored in ContentManager.
        waitFor("the weather", () -> header.getVisibility() == View.VISIBLE && ContentManager.getInstance().getCurrentCondition() != null);
        return header;
    }

    /** A config download that moves the weather service to another version. */
    private void weatherVersion(String version) throws Exception {
        // Building a new JSONObject from the string leaves the configuration's own object
        // unchanged, so only the copy gets the new version.
        JSONObject config = new JSONObject(AppConfiguration.getInstance(activity).getCurrentConfigObject().toString());
        config.getJSONObject("SERVICES").getJSONObject("WEATHER").put("VERSION", version);
        ((PNSMobileLibsNotifier) activity).onJSONUpdate(config);
    }

    @Test
    public void afterAFailedWeatherRequestTheNextCheckFetchesTheWeather() throws Exception {
        View header = startWithWeather();
        // The weather server has no v9: the refresh a start makes fails.
        weatherVersion("v9");
        WeatherDataHandler.getInstance(activity).doForceUpdate();
        // Right after the forced refresh the header is hidden, and it only reappears once the
        // failed request has ended.
        assertEquals(View.GONE, header.getVisibility());
        waitFor("the failure", () -> header.getVisibility() == View.VISIBLE);

        weatherVersion("v3");
        // The comparison below is by identity, so the wait ends only once a new CurrentCondition
        // object has been stored.
        CurrentCondition before = ContentManager.getInstance().getCurrentCondition();
        // Twenty minutes after the last weather, the periodic check runs.
        activity.getSharedPreferences("WEATHER_REFRESH", Context.MODE_PRIVATE).edit().clear().commit();
        WeatherDataHandler.getInstance(activity).sendUpdateRequest();
        waitFor("the next weather", () -> ContentManager.getInstance().getCurrentCondition() != before);
    }

    @Test
    public void offlineTheMenuKeepsItsWeatherWhenAStartRefreshesIt() throws Exception {
        View header = startWithWeather();
        // A null active network is what the app sees as offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        WeatherDataHandler.getInstance(activity).doForceUpdate();

        // Unlike the online refresh above, which hides the header at once, the offline refresh
        // leaves it visible.
        assertEquals(View.VISIBLE, header.getVisibility());
    }
}
