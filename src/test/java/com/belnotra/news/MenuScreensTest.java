/*
 * Starts the shared stub server once and opens three kinds of menu entry through
 * HomeScreen.openMenuEntry. A webview entry is shown in the app as a WebFragment, and back presses
 * walk its history before leaving it. An external entry goes to the system browser as an
 * ACTION_VIEW intent. An app-link entry offers the store page while the partner app is missing and
 * launches it once Robolectric's package manager knows it. Before reading a tap's intent, the
 * queue of started activities is cleared, because getNextStartedActivity hands back the oldest
 * start not yet taken.
 */
package com.belnotra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.AppLinkFragment;
import com.belnotra.news.fragments.WebFragment;
import com.belnotra.stubserver.NewsServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The menu's special screens: in-app web page, system browser, partner app link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MenuScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @Test
    public void webviewEntryShowsItsPageAndBackWalksTheWebHistory() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.launch();

        HomeScreen.openMenuEntry(home, "Contests");

        // The fragment is found by the tag it was added under.
        Fragment web = home.getSupportFragmentManager().findFragmentByTag("WEBVIEW_FRAGMENT");
        assertTrue(web instanceof WebFragment && web.isVisible());
        WebView webView = web.getView().findViewById(R.id.webTraffic);
        // The shadow only records the URL handed to the WebView, so this checks the address
        // without any page load.
        assertEquals("https://news.test/pages/contests", shadowOf(webView).getLastLoadedUrl());
        // The page loads, then the user follows a link in it.
        shadowOf(webView).pushEntryToHistory("https://news.test/pages/contests");
        // Two history entries let the first back press go back inside the page rather than close
        // the screen.
        shadowOf(webView).pushEntryToHistory("https://news.test/pages/contests/rules");

        home.onBackPressed();
        HomeScreen.idle();
        assertEquals("https://news.test/pages/contests", webView.getUrl());
        assertTrue(web.isVisible());
        // With one history entry left, the second back press is expected to remove the fragment
        // and show home again.
        home.onBackPressed();
        HomeScreen.idle();
        assertTrue(!web.isAdded());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(NewsReaderConstants.HOME_FRAGMENT).isVisible());
    }

    @Test
    public void externalEntryOpensItsUrlInTheBrowser() throws Exception {
        Activity home = AppStart.launch();
        // Drops the starts made during launch, so the next start read is the browser intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        HomeScreen.openMenuEntry(home, "Our Website");

        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.test/", browser.getDataString());
    }

    @Test
    public void appLinkEntryAsksToInstallAMissingAppAndLaunchesAnInstalledOne() throws Exception {
        FragmentActivity home = (FragmentActivity) AppStart.launch();
        Application application = RuntimeEnvironment.getApplication();

        HomeScreen.openMenuEntry(home, "Weather App");
        FragmentManager fragments = home.getSupportFragmentManager();
        // The newest back stack entry must carry this name, so the app-link screen was pushed as
        // its own step.
        assertEquals("APPLINK_FRAGMENT", fragments.getBackStackEntryAt(fragments.getBackStackEntryCount() - 1).getName());
        Fragment appLink = fragments.findFragmentById(R.id.contentLayout);
        assertTrue(appLink instanceof AppLinkFragment && appLink.isVisible());
        assertTrue(AppStart.texts(appLink.getView()).toString().contains("Belnotra Weather"));
        shadowOf(application).clearNextStartedActivities();
        appLink.getView().findViewById(R.id.btn_download).performClick();
        // Reading this start takes it off the queue, so the later read sees only the launch that
        // follows.
        assertEquals("market://details?id=com.belnotra.weather", shadowOf(application).getNextStartedActivity().getDataString());

        home.onBackPressed();
        HomeScreen.idle();
        // Registering an activity with a MAIN/LAUNCHER filter makes the package manager report the
        // partner app as installed and launchable.
        ComponentName weatherApp = new ComponentName("com.belnotra.weather", "com.belnotra.weather.Main");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(weatherApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(weatherApp, launcher);
        HomeScreen.openMenuEntry(home, "Weather App");
        // Once the app is installed, the same entry starts its component instead of the store
        // page.
        assertEquals(weatherApp, shadowOf(application).getNextStartedActivity().getComponent());
    }
}
