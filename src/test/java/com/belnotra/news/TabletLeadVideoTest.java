/*
 * On a tablet-size screen, serves a copy of the stub data whose home feed starts with three video
 * stories without a subtitle. The first test taps the lead video's thumbnail and expects the
 * network-unavailable dialog. The second builds the grid's last row and expects it to hold the
 * feed's last story. Each test launches its own activity and closes it at the end.
 */
package com.belnotra.news;

import static com.belnotra.news.UserSteps.find;
import static com.belnotra.news.UserSteps.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A tablet home feed of ten stories that starts with videos without a subtitle, served from a copy
 * of the data (with the pages the feed loads on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w800dp-h1280dp")
public class TabletLeadVideoTest {

    private static final String TITLE = "Watch: Tall ships sail into the harbor";
    /**
     * Title the test expects on the feed's last story.
     */
    private static final String LAST = "Farmers market adds Sunday hours";

    @BeforeClass
    public static void startServer() throws Exception {
        Path data = AppStart.copyOfData();
        Path top = data.resolve("feeds/top.json");
        // Each copy ends in a comma because it is placed ahead of the items the feed already has,
        // so that list must not be empty.
        String video = "{\"id\":\"m-900\",\"type\":\"Video\",\"title\":\"" + TITLE + "\",\"category\":\"Local\","
                + "\"tags\":[\"Video\"],\"url\":\"https://news.test/video/tall-ships\",\"thumbUrl\":\"https://news.test/images/ferry.png\","
                + "\"publishedDate\":\"2025-03-03T10:00:00Z\",\"updatedDate\":\"2025-03-03T10:00:00Z\",\"videos\":[{\"kalId\":\"1_tallships\"}]},";
        String videos = video;
        // Adds copies with ids m-901 and m-902 and titles ending " 1" and " 2", for three videos
        // in all.
        for (int i = 1; i <= 2; i++) {
            videos += video.replace("m-900", "m-90" + i).replace(TITLE, TITLE + " " + i);
        }
        // $0 puts the matched "items":[ back, so the videos land at the head of the list.
        Files.write(top, new String(Files.readAllBytes(top), UTF_8).replaceFirst("\"items\":\\[", "$0" + videos).getBytes(UTF_8));
        AppStart.serve(data);
    }

    @Test
    public void theLeadVideosBadgeSaysTheNetworkIsUnavailable() throws Exception {
        Activity activity = AppStart.launch();
        View cell = find(activity.getWindow().getDecorView(), TITLE);
        // Climbs from the title text to the nearest ancestor that holds the thumbnail, which is
        // the video's cell.
        while (cell.findViewById(R.id.ivVideoThumb) == null) {
            cell = (View) cell.getParent();
        }
        cell.findViewById(R.id.ivVideoThumb).performClick();
        waitFor("the dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(activity.getString(R.string.network_unavailable), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        UserSteps.close(activity);
    }

    @Test
    public void theGridEndsWithARowThatHoldsTheLastStory() throws Exception {
        Activity activity = AppStart.launch();
        ListView grid = activity.findViewById(R.id.itemList);
        // The cast works only when the list has header or footer views, because only then does
        // ListView wrap its adapter; unwrapping makes positions count stories' rows only.
        ListAdapter rows = ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter();
        // The row is built fresh with no recycled view, so it exists even if it is off screen.
        View last = rows.getView(rows.getCount() - 1, null, grid);
        // first is used rather than find because a detached row is never shown, and find only
        // matches shown views.
        assertNotNull(UserSteps.first(last, v -> v instanceof TextView && LAST.contentEquals(((TextView) v).getText())));
        UserSteps.close(activity);
    }
}
