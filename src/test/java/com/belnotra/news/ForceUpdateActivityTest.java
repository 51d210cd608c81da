/*
 * Tests that a cached configuration demanding a newer app version sends the user to the update
 * screen. It also checks that the launcher's splash then starts nothing more and that the update
 * button opens the store page named in the configuration. @Before rebinds AppConfiguration to this
 * test's application. @After removes the cached configuration and resets the failed-check flag, so
 * later tests in the JVM start clean.
 */
package com.belnotra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.belnotra.appconfig.main.AppConfiguration;
import com.belnotra.news.activity.ForceUpdateActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest {

    @Before
    public void readThisApplicationsPreferences() {
        // The configuration's statics keep the context of the first test in this JVM; a process
        // has one application, so it is given this test's one, as a new process would.
        new AppConfiguration(RuntimeEnvironment.getApplication());
    }

    @After
    public void startClearNextTime() {
        // The singletons outlive this test's application, which a new process would not.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("cached_local_config").commit();
        // Reset to false so the next test's launch is not held by this test's failed version
        // check.
        SharedNewsReaderResources.getInstance().setMinimumVersionCheckFailed(false);
    }

    @Test
    public void configForcingANewerVersionShowsTheUpdateScreenLeadingToTheStoreAndTheAppGoesNoFurther() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JSONObject config;
        // The asset is the app's bundled configuration, used as the base so only the forced
        // version differs.
        try (InputStream in = application.getAssets().open("config.json")) {
            // With the start-of-input delimiter, the Scanner returns the whole stream as one
            // token; an empty asset would throw instead.
            config = new JSONObject(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next());
        }
        // The config downloaded last time (cached for the next start) forces a version above 1000025.
        config.put("ANDROID_FORCE_VERSION", "1000026");
        // commit writes synchronously, so the cached value is in place before initialize reads it.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("cached_local_config", config.toString()).commit();
        // initialize reads the cached configuration and, finding the forced version too high,
        // starts the update screen.
        AppConfiguration.getInstance(application).initialize();

        // The update screen must be the first activity started.
        Intent update = shadowOf(application).getNextStartedActivity();
        assertEquals(ForceUpdateActivity.class.getName(), update.getComponent().getClassName());
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // Builds the launcher activity the manifest names, as a tap on the app icon would, to
        // check that it stops instead of continuing.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Runs posted work so any delayed navigation from the splash would have happened by now.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing else is started after the update screen, and the splash stays open rather than
        // finishing into the app.
        assertNull(shadowOf(application).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Builds the update screen from the intent that initialize started, so it sees the same
        // extras.
        Activity activity = Robolectric.buildActivity(ForceUpdateActivity.class, update).setup().get();
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText can also return non-button views showing that text, so only Buttons
        // are clicked below.
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(R.string.force_update_button), View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
        // The store intent must be a VIEW of VAR_PLAYSTORE_URL from the same configuration, ending
        // in this package's id.
        Intent store = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(config.getString("VAR_PLAYSTORE_URL"), store.getDataString());
        assertTrue(store.getDataString().endsWith("id=" + application.getPackageName()));
    }
}
