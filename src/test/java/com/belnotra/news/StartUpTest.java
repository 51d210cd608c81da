/*
 * Starts the stub server and checks three things. The launcher leads to the home activity, which
 * lists every headline from the stub home feed file. The config download threads end. Altered
 * copies of the bundled config.json, pushed through AppConfiguration into NewsReaderConfiguration,
 * still load the values that come after the altered part. load waits for the download threads to
 * end before setting the config, so the test's config is applied after the start's merge of the
 * served one.
 */
package com.belnotra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnotra.appconfig.main.AppConfiguration;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.stubserver.NewsServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class StartUpTest {

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @Test
    public void launcherLeadsToHomeListingTheHomeFeedsHeadlines() throws Exception {
        Activity activity = AppStart.launch();

        assertEquals(NewsReaderHomeActivity.class, activity.getClass());
        List<String> texts = AppStart.texts(activity.getWindow().getDecorView());
        // Reads the same file the stub server serves, by a path relative to the working directory.
        JSONArray items = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server-data/feeds/top.json")),
                StandardCharsets.UTF_8)).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // The teaser title wins when present. getString is evaluated in every case, so an item
            // with no title throws even if it has a teaser title.
            String headline = item.optString("teasertitle", item.getString("title"));
            assertTrue(headline + " not in " + texts, texts.contains(headline));
        }
    }

    @Test
    public void theConfigDownloadsThreadEnds() throws Exception {
        AppStart.launch();
        downloadsEnded();
    }

    private static void downloadsEnded() throws InterruptedException {
        // Polls every live thread until none is an AppConfiguration.LooperThread; waitFor fails
        // after 30 seconds.
        UserSteps.waitFor("the download threads' end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread instanceof AppConfiguration.LooperThread));
    }

    /**
     * The app's config, changed, loaded from the config library as the start loads it, once the
     * start's download has merged the served config into the library's.
     */
    private static NewsReaderConfiguration load(JSONObject config) throws InterruptedException {
        downloadsEnded();
        AppConfiguration configuration = AppConfiguration.getInstance(RuntimeEnvironment.getApplication());
        configuration.setConfig(config);
        // Reloads the singleton from the config just set, the same way the start fills it.
        NewsReaderConfiguration.getInstance().setUpConfigData(configuration);
        return NewsReaderConfiguration.getInstance();
    }

    private static JSONObject appConfig() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), StandardCharsets.UTF_8));
    }

    @Test
    public void aRevealServiceWithoutBeaconsLeavesTheLaterServicesRead() throws Exception {
        JSONObject config = appConfig();
        // Removing BEACONS under REVEAL checks that reading continues to CARNIVAL, whose key is
        // then expected back.
        config.getJSONObject("SERVICES").getJSONObject("REVEAL").remove("BEACONS");
        config.getJSONObject("SERVICES").getJSONObject("CARNIVAL").put("APP_KEY", "key-2");
        assertEquals("key-2", load(config).getCarnivalKey());
    }

    @Test
    public void theRatingsMinimumUsageMayComeFromTheServices() throws Exception {
        JSONObject config = appConfig();
        config.remove("MINIMUM_USAGE_FOR_RATING");
        // The top-level value is removed and given only under the services' rating block, as the
        // string "7".
        config.getJSONObject("SERVICES").getJSONObject("IOS_APP_STORE").getJSONObject("RATING").put("MINIMUM_USAGE_FOR_RATING", "7");
        assertEquals("7", load(config).getMinUsageForRating());
    }

    @Test
    public void aConfigWithoutServicesLoadsToItsEnd() throws Exception {
        JSONObject config = appConfig();
        config.remove("SERVICES");
        config.put("WIDGET_ARC_URL", "https://news.test/feeds/widget.json");
        // The widget URL is only read if loading gets past the missing SERVICES block.
        assertEquals("https://news.test/feeds/widget.json", load(config).getWidgetUrl());
    }
}
