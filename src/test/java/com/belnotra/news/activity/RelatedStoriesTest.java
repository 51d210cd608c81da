/*
 * Opens the council story from the home list, waits for its related story to show, taps it, and
 * checks the fragment opened under the related-article tag. Both fragments are looked up once
 * right after their tap and then polled through waitFor until their views hold the expected text.
 */
package com.belnotra.news.activity;

import static com.belnotra.news.activity.HomeScreen.fragment;
import static com.belnotra.news.activity.HomeScreen.tap;
import static com.belnotra.news.activity.HomeScreen.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.belnotra.news.AppStart;
import com.belnotra.news.UserSteps;
import com.belnotra.news.R;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.RelatedChildFragment;
import com.belnotra.stubserver.NewsServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a phone, an article with related stories lists them; a tap on one opens that story, fetched from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class RelatedStoriesTest {

    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before the test launches the app.
        NewsServer.start();
    }

    @After
    public void closeApp() {
        UserSteps.close(activity);
    }

    @Test
    public void relatedStoryOfAnArticleOpensWithItsFetchedContent() throws Exception {
        activity = AppStart.launch();

        tap(fragment(activity, NewsReaderConstants.HOME_FRAGMENT).requireView(), "Council approves downtown park");
        // Looked up right after the tap, so the fragment must already be added by then; only its
        // content is waited for.
        Fragment article = fragment(activity, NewsReaderConstants.ARTICLE_FRAGMENT);
        assertTrue(waitFor(() -> AppStart.texts(article.requireView()).contains("Rail yard cleanup finished")));

        tap(article.requireView(), "Rail yard cleanup finished");
        Fragment related = fragment(activity, NewsReaderConstants.RELATED_ARTICLE_PARENT_FRAGMENT);
        // instanceof also fails on null, so this checks that the fragment exists as well as its
        // type.
        assertTrue(related instanceof RelatedChildFragment);
        assertTrue(waitFor(() -> AppStart.texts(related.requireView()).contains("Rail yard cleanup finished")));
        WebView body = related.requireView().findViewById(R.id.tvArticleDescription);
        // The body is read from the last HTML the WebView was given through loadDataWithBaseURL,
        // which must hold the text served for this story.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Crews removed the last tracks on Monday."));
    }
}
