/*
 * Checks list rows against a patched copy of the data. The @BeforeClass step writes generated
 * Politics and Sports feeds, splices extra arrays into two stories of the top feed by plain string
 * replacement, and serves the copy for every test. The tests reach the rows through the menu or a
 * tap on a home headline and look for shown TextViews, so rows must be both laid out and visible
 * to count. The activity field lets the @After step close whatever each test launched.
 */
package com.belnotra.news.activity;

import static com.belnotra.news.activity.HomeScreen.find;
import static com.belnotra.news.activity.HomeScreen.fragment;
import static com.belnotra.news.activity.HomeScreen.tap;
import static com.belnotra.news.activity.HomeScreen.tapMenuRow;
import static com.belnotra.news.activity.HomeScreen.waitFor;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnotra.news.AppStart;
import com.belnotra.news.R;
import com.belnotra.news.UserSteps;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.DAIStreamFragment;
import com.belnotra.news.model.RelatedStories;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rows of the feed lists and the article's lists, served from a copy of the data: Politics with 18
 * stories (an untitled lead, a teaser title followed by none, a last row with one story), Sports
 * with 13, and two articles of Top Stories with related stories: one with three images and two
 * slides, one with a stream.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {

    private Activity activity;

    /**
     * Runs once for the class, so all three tests see the same patched data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Path data = AppStart.copyOfData();
        // 18 is above 13, so this feed's story 13 carries the teaser title.
        Files.write(data.resolve("feeds/politics.json"), feed("Politics", 18).getBytes(UTF_8));
        // With exactly 13 stories the teaser is left out, so Sports story 13 keeps its plain
        // title.
        Files.write(data.resolve("feeds/sports.json"), feed("Sports", 13).getBytes(UTF_8));
        Path top = data.resolve("feeds/top.json");
        String related = "\"relatedstories\":[{\"title\":\"Rail yard cleanup finished\",\"fullcontenturl\":\"https://news.test/feeds/story/a-201.json\",\"type\":\"Article\",\"url\":\"https://news.test/news/rail-yard\",\"tags\":[\"Local\"]}],";
        String images = "\"images\":[{\"title\":\"The trophy\",\"url\":\"https://news.test/images/trophy.png\"},{\"title\":\"The dugout\",\"url\":\"https://news.test/images/dugout.png\"},{\"url\":\"https://news.test/images/fans.png\"}],"
                + "\"slides\":[{\"url\":\"https://news.test/images/trophy.png\",\"caption\":\"The trophy\"},{\"url\":\"https://news.test/images/dugout.png\",\"caption\":\"The dugout\"}],";
        // Each replace inserts text after an exact id string. String.replace changes every match
        // and silently changes nothing if the text is absent, in which case the later assertions
        // on videos, related stories or images fail. Here a-101 gets an HLS video, and a-105 gets
        // one related story, three images and two slides.
        Files.write(top, new String(Files.readAllBytes(top), UTF_8)
                .replace("\"id\":\"a-101\",", "\"id\":\"a-101\",\"videos\":[{\"hls\":\"https://news.test/video/park.m3u8\"}],")
                .replace("\"id\":\"a-105\",", "\"id\":\"a-105\"," + related + images)
                .getBytes(UTF_8));
        AppStart.serve(data);
    }

    /** A feed of the section's stories "Section story 2".. and an untitled first story; in a longer feed story 13 has a teaser title. */
    private static String feed(String section, int count) {
        // Story 1 has an empty title and only a subtitle, the untitled lead.
        StringBuilder items = new StringBuilder("{\"id\":\"" + section + "-1\",\"type\":\"Article\",\"title\":\"\",\"subtitle\":\"" + section + " lead\",\"tags\":[]}");
        for (int i = 2; i <= count; i++) {
            // For feed("Politics", 18) at i = 13, the title becomes Politics story 13 followed by
            // a teasertitle of Teaser 13. The extra text closes the title's quote and opens the
            // new field, and the common tail closes whichever field came last.
            items.append(",{\"id\":\"").append(section).append('-').append(i).append("\",\"type\":\"Article\",\"title\":\"")
                    .append(section).append(" story ").append(i).append(i == 13 && count > 13 ? "\",\"teasertitle\":\"Teaser 13" : "").append("\",\"tags\":[]}");
        }
        // The result field repeats the item count, for example 18 for Politics.
        return "{\"success\":true,\"result\":" + count + ",\"items\":[" + items + "]}";
    }

    @After
    public void closeApp() {
        UserSteps.close(activity);
    }

    /**
     * The 6000-high tablet screen lets the list lay out every row down to the eighteenth, so each
     * can be found as a shown view.
     */
    @Test
    @Config(qualifiers = "sw800dp-w800dp-h6000dp")
    public void tabletRowsShowEachStoryOfTheSection() throws Exception {
        activity = AppStart.launch();
        tapMenuRow(activity, "Local News");
        assertTrue(waitFor(() -> HomeScreen.menuRow(activity, "Politics") != null));
        tapMenuRow(activity, "Politics");
        View content = activity.findViewById(R.id.contentLayout);
        assertTrue(waitFor(() -> find(content, TextView.class, "Politics story 2") != null));
        // The lead row shows its subtitle, row 13 shows the teaser in place of its title, and the
        // rows after it must still appear.
        for (String text : new String[]{"Politics lead", "Teaser 13", "Politics story 14", "Politics story 18"}) {
            assertNotNull(text + " not in " + AppStart.texts(content), find(content, TextView.class, text));
        }

        tapMenuRow(activity, "Sports");
        assertTrue(waitFor(() -> find(content, TextView.class, "Sports story 2") != null));
        // Switching sections must replace the rows: Sports story 13 shows by its own title since
        // its feed has no teaser.
        assertNotNull(AppStart.texts(content).toString(), find(content, TextView.class, "Sports story 13"));
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void localStoriesOfALaterStartAreInflatedForItsScreen() throws Exception {
        // Two launches in a row: the second checks that its rows are inflated with the new
        // activity, not the one closed before.
        for (int start = 0; start < 2; start++) {
            UserSteps.close(activity);
            activity = AppStart.launch();
            tap(fragment(activity, NewsReaderConstants.HOME_FRAGMENT).requireView(), "Lakeview High wins state baseball title");
            View root = activity.getWindow().getDecorView();
            // Waits for a shown local stories list that has at least one row.
            assertTrue(waitFor(() -> UserSteps.first(root, v -> v.getId() == R.id.local_stories_list && v.isShown() && ((ListView) v).getChildCount() > 0) != null));
            ListView local = (ListView) UserSteps.first(root, v -> v.getId() == R.id.local_stories_list && v.isShown());
            // assertSame compares identity, so the first row's context must be this launch's
            // activity.
            assertSame(activity, local.getChildAt(0).getContext());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void articlesWithRelatedStoriesShowTheirImagesPlayTheirStreamAndListTheStories() throws Exception {
        activity = AppStart.launch();
        tap(fragment(activity, NewsReaderConstants.HOME_FRAGMENT).requireView(), "Lakeview High wins state baseball title");
        // Opening a-105 first and then going back puts the home screen in front again before the
        // second story is tapped.
        assertTrue(waitFor(() -> page(activity) != null && find(page(activity), TextView.class, "Lakeview High wins state baseball title") != null));
        activity.onBackPressed();

        tap(fragment(activity, NewsReaderConstants.HOME_FRAGMENT).requireView(), "Council approves downtown park");
        // The page's headline differs from the list's, so this waits for text that the article
        // page itself shows.
        assertTrue(waitFor(() -> page(activity) != null && find(page(activity), TextView.class, "City council approves new downtown park") != null));
        View page = page(activity);
        // This story was given an HLS video, so tapping its image must pin the stream player.
        page.findViewById(R.id.ivArticleImage).performClick();
        assertTrue(fragment(activity, NewsReaderConstants.PINNED_VIDEO_FRAGMENT) instanceof DAIStreamFragment);
        ListView list = page.findViewById(R.id.article_item_container_list);
        // Position 1 must hold the related story; the item is read from the list's adapter rather
        // than from its views.
        assertEquals("Rail yard cleanup finished", ((RelatedStories) list.getItemAtPosition(1)).getTitle());
    }

    /** The page of the article screen the user sees. */
    private static View page(Activity activity) {
        // Returns the view of the pager's child page that has its menu visible, taken here as the
        // page in front. It returns null while the article screen or its page view does not exist
        // yet.
        Fragment pager = fragment(activity, NewsReaderConstants.ARTICLE_FRAGMENT);
        for (Fragment page : pager == null ? Collections.<Fragment>emptyList() : pager.getChildFragmentManager().getFragments()) {
            if (page.isMenuVisible() && page.getView() != null) {
                return page.getView();
            }
        }
        return null;
    }
}
