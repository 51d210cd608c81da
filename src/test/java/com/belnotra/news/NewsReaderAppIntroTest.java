/*
 * Drives the onboarding activity directly. The first test builds the intro from the intent the
 * launcher forwards to on a fresh start. It checks that every PUSH_ALERTS channel text from the
 * app config is on screen and that the location permissions were requested, then grants them and
 * taps Enable, and expects the intro to finish and start home. The second test creates the intro
 * with no network, restores the network and sends a connectivity broadcast, and expects exactly
 * one restart of the intro. The start helper resolves the launcher activity from the package
 * manager and checks which screen it forwards to.
 */
package com.belnotra.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.belnotra.appconfig.main.AppConfiguration;
import com.belnotra.news.activity.NewsReaderAppIntro;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.common.NewsReaderConstants;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewsReaderAppIntroTest {

    @Test
    public void firstStartShowsTheIntroWhichAsksForChannelsAndLocationThenGoesHome() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Before the intro is built, start checks that the launcher forwards a fresh install to
        // the intro, and the intro then gets that forwarded intent.
        Activity intro = Robolectric.buildActivity(NewsReaderAppIntro.class, start(NewsReaderAppIntro.class)).setup().get();

        List<String> texts = AppStart.texts(intro.getWindow().getDecorView());
        // Channel names come from the same config the app reads, so the check follows config
        // edits.
        JSONArray channels = (JSONArray) AppConfiguration.getInstance(application).get("PUSH_ALERTS");
        for (int i = 0; i < channels.length(); i++) {
            String channel = channels.getJSONObject(i).getString("text");
            assertTrue(channel + " not in " + texts, texts.contains(channel));
        }
        // The intro requests the permissions during setup, so the last request already holds them.
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(NewsReaderConstants.LOCATION_REQUEST_CODE, request.requestCode);
        assertArrayEquals(NewsReaderConstants.PERMISSIONS, request.requestedPermissions);

        // The user allows the location in the system's dialog, then taps Enable.
        shadowOf(application).grantPermissions(request.requestedPermissions);
        // Makes one grant result per requested permission, keeping the two arrays the same length
        // as the callback expects.
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric shows no system dialog, so the result callback is called by hand.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        intro.findViewById(R.id.buttonEnable).performClick();
        // Runs the posted work that finishes the intro and starts home.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(intro.isFinishing());
        assertEquals(NewsReaderHomeActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        // Onboarding is done: the next start goes straight home.
        start(NewsReaderHomeActivity.class);
    }

    @Test
    public void theNetworkComingBackUnderTheErrorScreenStartsTheIntroOnce() {
        Application application = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline while the intro is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity intro = Robolectric.buildActivity(NewsReaderAppIntro.class).setup().get();

        // The saved network is restored before the broadcast, so whatever handles it finds a
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        intro.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(intro.isFinishing());
        assertEquals(NewsReaderAppIntro.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows the broadcast caused only one start.
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    /** Starts the launcher activity and returns the intent of the screen it leads to, which must be of the given type. */
    private static Intent start(Class<? extends Activity> expected) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // The class is loaded from the manifest's launcher component, so the launcher class is not
        // fixed in the test.
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // If the launcher starts nothing, this is null and the next line throws.
        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}
