/*
 * Checks that channel choices reach both the push SDK's "subscriptions" device attribute and the
 * channel list the app stores, once from the first-start intro and once from Settings. The intro
 * test repeats the launch loop of AppStart.launch but stops at the intro's channel list, before
 * anything is enabled. The Settings test starts from a normal launch, opens the side menu, picks
 * Settings and toggles one channel. subscriptions() and row() are shared helpers: one reads the
 * SDK attribute, the other finds a list row by its text.
 */
package com.belnotra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belnotra.news.util.Utils;
import com.belnotra.stubserver.NewsServer;
import com.fentetec.mobile.sdk.FentetecMobile;

import java.time.Duration;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The push channels ticked in the intro or toggled in Settings go to the push SDK as the
 * "subscriptions" attribute and stay in the app's channel list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ChannelSubscriptionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @Test
    public void channelsTickedInTheIntroAreSubscribed() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Activity activity = null;
        ListView channels = null;
        long end = System.currentTimeMillis() + 60000;
        // Stops once the intro list has laid out at least two rows, or after 60 s; a null list
        // fails the assertion below.
        while ((channels == null || channels.getChildCount() < 2) && System.currentTimeMillis() < end) {
            if (intent != null && intent.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, intent).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Looked up again each pass, since a newly started activity replaces the previous one.
            channels = activity == null ? null : activity.findViewById(R.id.listViewChannel);
            // Null when nothing new was started, so the next pass keeps the current activity.
            intent = shadowOf(application).getNextStartedActivity();
        }
        assertNotNull("no intro channel list", channels);

        // The assertions expect only BreakingNews afterwards, so this click is taken to clear
        // Weather Alerts from the intro's ticked channels.
        row(channels, "Weather Alerts").findViewById(R.id.checkBoxChannel).performClick();
        // Granted before Enable, as in AppStart.launch, so the intro can proceed past the location
        // request.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.findViewById(R.id.buttonEnable).performClick();
        // Runs the main-thread work Enable posted before the stored channels are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Both stores must agree: the SDK attribute and the app's own list.
        assertEquals(Collections.singletonList("BreakingNews"), subscriptions());
        assertEquals(Collections.singletonList("BreakingNews"), Utils.getChannelsList(application));
    }

    @Test
    public void channelToggledOffInSettingsIsUnsubscribed() throws Exception {
        Activity home = AppStart.launch();
        home.findViewById(R.id.menu_icon_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = home.findViewById(R.id.left_expandable_list);
        // performItemClick with the row's position and id goes through the list's item listener as
        // a real tap would.
        View settingsEntry = row(menu, "Settings");
        int position = menu.getPositionForView(settingsEntry);
        menu.performItemClick(settingsEntry, position, menu.getItemIdAtPosition(position));
        // Lets main-thread work posted for up to half a second run, so the Settings list exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ListView settings = home.findViewById(R.id.settings_list);
        row(settings, "Breaking News").findViewById(R.id.view_settings_push_alerts_togglebtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After Breaking News is switched off, Weather is expected to be the only channel left in
        // both stores.
        assertEquals(Collections.singletonList("Weather"), subscriptions());
        assertEquals(Collections.singletonList("Weather"), Utils.getChannelsList(home));
    }

    private static Object subscriptions() {
        return FentetecMobile.getDeviceAttributes().getAttributes().get("subscriptions").getValue();
    }

    /** The list's row showing the text. */
    private static View row(ListView list, String text) {
        // Only laid-out rows are searched, so an item scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure lists every visible text in the list, to show what was there instead.
        throw new AssertionError(text + " not in " + AppStart.texts(list));
    }
}
