/*
 * Opens Settings from the home menu and checks four things. The version label is built from the
 * package info. The Terms and Privacy rows start intents for the served pages. The fifth text-size
 * button stores a scaling factor in the WEATHER_REFRESH preferences. After going back, an opened
 * article's title is drawn at the scaled size.
 */
package com.belnotra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.NewsReaderSettingsFragment;
import com.belnotra.stubserver.NewsServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @Test
    public void settingsShowTheVersionScaleTheArticleTextAndOpenTheAboutLinks() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.launch();
        Application application = RuntimeEnvironment.getApplication();

        HomeScreen.openMenuEntry(home, "Settings");
        Fragment settings = home.getSupportFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        assertTrue(settings instanceof NewsReaderSettingsFragment && settings.isVisible());
        View view = settings.getView();
        PackageInfo app = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        // Format is "v", versionName, then versionCode in brackets; for example, name 1.2 and code
        // 34 give "v1.2 (34)".
        assertEquals("v" + app.versionName + " (" + app.versionCode + ")",
                ((TextView) view.findViewById(R.id.view_settings_version)).getText().toString());

        // Clears earlier starts, so each read below is the intent from the row just tapped.
        shadowOf(application).clearNextStartedActivities();
        view.findViewById(R.id.relativeTU).performClick();
        assertEquals("https://news.test/pages/terms", shadowOf(application).getNextStartedActivity().getDataString());
        view.findViewById(R.id.relativePP).performClick();
        assertEquals("https://news.test/pages/privacy", shadowOf(application).getNextStartedActivity().getDataString());

        view.findViewById(R.id.btn_five).performClick();
        SharedPreferences prefs = application.getSharedPreferences("WEATHER_REFRESH", Context.MODE_PRIVATE);
        // The fifth button is expected to give 0.85 + 100 × 0.0045 = 1.3, and the small delta
        // absorbs float rounding.
        assertEquals(0.85f + 100 * 0.0045f, prefs.getFloat("scalingFactor", 0), 0.0001f);

        // Going back to home first is needed because the headline is opened from the home list.
        home.onBackPressed();
        HomeScreen.idle();
        HomeScreen.openHeadline(home, "Lakeview High wins state baseball title");
        TextView title = HomeScreen.findText(home.getSupportFragmentManager().findFragmentByTag(NewsReaderConstants.ARTICLE_FRAGMENT).getView(), "Lakeview High wins state baseball title");
        // The test takes 30 dp as the title's base size, so 30 × 1.3 = 39 dp, turned into pixels
        // with the device metrics; the 0.5 px delta allows for rounding.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30 * 1.3f, application.getResources().getDisplayMetrics());
        assertEquals(expected, title.getTextSize(), 0.5f);
    }
}
