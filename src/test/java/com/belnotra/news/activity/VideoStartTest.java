/*
 * Taps the menu's video entries and checks what ends up under the pinned video fragment tag. For
 * the live stream it checks the ExoPlayer inside a DAIStreamFragment and the window's
 * keep-screen-on flag. For YouTube it checks the player fragment and the analytics events it
 * sends. Expected stream URLs and labels are taken from the app's configured sections, found by
 * title, rather than written into the test.
 */
package com.belnotra.news.activity;

import static com.belnotra.news.activity.HomeScreen.analyticsHits;
import static com.belnotra.news.activity.HomeScreen.fragment;
import static com.belnotra.news.activity.HomeScreen.tapMenuRow;
import static com.belnotra.news.activity.HomeScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.belnotra.news.AppStart;
import com.belnotra.news.UserSteps;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.DAIStreamFragment;
import com.belnotra.news.model.Section;
import com.belnotra.stubserver.NewsServer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu's video entries start their player pinned above the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class VideoStartTest {

    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @After
    public void closeApp() {
        UserSteps.close(activity);
    }

    @Test
    public void liveStreamEntryHandsItsStreamUrlToThePinnedPlayer() throws Exception {
        activity = AppStart.launch();

        tapMenuRow(activity, "Watch Live");

        // The cast fails if a different player fragment was pinned.
        DAIStreamFragment player = (DAIStreamFragment) fragment(activity, NewsReaderConstants.PINNED_VIDEO_FRAGMENT);
        PlayerView playerView = player.requireView().findViewById(R.id.videoView);
        // The test waits for the player's media item before reading its URI.
        assertTrue(waitFor(() -> playerView.getPlayer().getCurrentMediaItem() != null));
        Player exoPlayer = playerView.getPlayer();
        // The media item's URI must equal the HLS URL configured for the Watch Live section.
        assertEquals(section("Watch Live").getHlsURL(), exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        // playWhenReady being true means playback starts as soon as the player is ready.
        assertTrue(exoPlayer.getPlayWhenReady());
    }

    @Test
    public void closingTheLiveStreamLetsTheScreenSleepAgain() throws Exception {
        activity = AppStart.launch();
        tapMenuRow(activity, "Watch Live");
        DAIStreamFragment player = (DAIStreamFragment) fragment(activity, NewsReaderConstants.PINNED_VIDEO_FRAGMENT);
        // Checked right after the tap: showing the live stream keeps the screen on.
        assertTrue(keepsScreenOn());

        player.requireView().findViewById(R.id.closeBtnLive).performClick();

        // The close button must remove the pinned fragment; only once it is gone is the flag
        // expected to be cleared.
        assertTrue(waitFor(() -> fragment(activity, NewsReaderConstants.PINNED_VIDEO_FRAGMENT) == null));
        assertFalse(keepsScreenOn());
    }

    private boolean keepsScreenOn() {
        // Masks the window's flags with FLAG_KEEP_SCREEN_ON; a nonzero result means the flag is
        // set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void youTubeEntryLoadsItsVideoInThePinnedPlayer() throws Exception {
        activity = AppStart.launch();
        List<Map<String, String>> hits = analyticsHits(activity);
        // Hits already sent by start-up are counted, so the checks below look only at hits sent
        // after the tap; the sublist is recomputed on each poll as the list grows.
        int before = hits.size();

        tapMenuRow(activity, "Watch on YouTube");

        assertTrue(fragment(activity, NewsReaderConstants.PINNED_VIDEO_FRAGMENT) instanceof YouTubePlayerSupportFragmentX);
        assertTrue(fragment(activity, NewsReaderConstants.PINNED_VIDEO_FRAGMENT).requireView().isShown());
        // The event label for this entry is its asset key followed by ||Watch YouTube Video.
        String label = section("Watch on YouTube").getAssetKey() + "||Watch YouTube Video";
        assertTrue(waitFor(() -> youTubeActions(hits.subList(before, hits.size()), label).contains("Play")));
        // After Play shows up, the full list of actions for the label must be exactly Loaded then
        // Play, so a duplicate or extra event fails.
        assertEquals(Arrays.asList("Loaded", "Play"), youTubeActions(hits.subList(before, hits.size()), label));
    }

    /**
     * Finds the configured section with this exact title; a missing entry fails with an
     * AssertionError naming it.
     */
    private static Section section(String title) {
        for (Section section : NewsReaderConfiguration.getInstance().getmSectionList()) {
            if (title.equals(section.getTitle())) {
                return section;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private static List<String> youTubeActions(List<Map<String, String>> hits, String label) {
        List<String> actions = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            // &ec, &el and &ea are the Google Analytics hit parameters for event category, label
            // and action; only YouTube Video events with this label are kept, in send order.
            if ("YouTube Video".equals(hit.get("&ec")) && label.equals(hit.get("&el"))) {
                actions.add(hit.get("&ea"));
            }
        }
        return actions;
    }
}
