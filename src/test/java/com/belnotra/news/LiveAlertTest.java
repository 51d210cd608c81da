/*
 * Serves a copy of the stub data in which breaking news, station alerts and weather headlines are
 * all empty and the live feed gets a DAI asset key, so the live stream is the only alert left. The
 * test then taps the alert icon and expects a DAIStreamFragment in the pinned video slot, with no
 * article parent fragment added.
 */
package com.belnotra.news;

import static com.belnotra.news.UserSteps.fragment;
import static com.belnotra.news.UserSteps.waitFor;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.DAIStreamFragment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The only alert is a DAI live stream with an asset key, served from a copy of the data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LiveAlertTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = AppStart.copyOfData();
        // Empty item and alert lists leave no other alert source beside the live feed.
        write(data, "feeds/breaking.json", "{\"success\":true,\"result\":0,\"items\":[]}");
        write(data, "alerts/station.json", "{\"alerts\":[]}");
        write(data, "weather/v3/alerts/headlines.json", "{\"alerts\":[]}");
        Path live = data.resolve("feeds/live.json");
        // String.replace returns the text unchanged when there is no exact match, so a live.json
        // without an empty daiAssetKey is written back with no key set.
        write(data, "feeds/live.json", new String(Files.readAllBytes(live), StandardCharsets.UTF_8)
                .replace("\"daiAssetKey\":\"\"", "\"daiAssetKey\":\"dai-key-1\""));
        // Serving comes after every write, so the app sees only the edited files.
        AppStart.serve(data);
    }

    private static void write(Path data, String file, String text) throws Exception {
        Files.write(data.resolve(file), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theAlertIconPlaysTheLiveStreamWithoutOpeningAnArticle() throws Exception {
        Activity activity = AppStart.launch();
        waitFor("the alert icon", () -> activity.findViewById(R.id.alert_icon).isShown());
        activity.findViewById(R.id.alert_icon).performClick();
        waitFor("the player", () -> fragment(activity, NewsReaderConstants.PINNED_VIDEO_FRAGMENT) instanceof DAIStreamFragment);
        // Lets queued work run, so an article opened late by the tap would still be caught by the
        // null check.
        HomeScreen.idle();
        assertNull(fragment(activity, NewsReaderConstants.ARTICLE_PARENT_FRAGMENT));
        UserSteps.close(activity);
    }
}
