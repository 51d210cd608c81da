/*
 * Checks the home-feed rows whose taps leave the feed: a gallery story whose image opens the image
 * viewer, and an external link that opens the in-app web view. tapRow clicks a feed row through
 * its ListView, and openGallery finds the ArticleFragment showing the gallery story among all
 * fragments, nested ones included, and clicks its image. Started intents are taken from the
 * application's shadow and built into activities by hand. The web test also follows the static
 * Utils.isWebPageClicked flag from the tap to the web view's destruction.
 */
package com.belnotra.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belnotra.news.activity.ImageDetailActivity;
import com.belnotra.news.activity.NewsReaderWebView;
import com.belnotra.news.fragments.ArticleFragment;
import com.belnotra.news.util.Utils;
import com.belnotra.stubserver.NewsServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The home feed's rows that leave the feed: a gallery's images and an external link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class FeedItemTapTest {

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @Test
    public void articlesImageOpensTheGalleryOfItsImages() throws Exception {
        // launch() returns a plain Activity; the fragment lookups below need the support fragment
        // manager.
        FragmentActivity home = (FragmentActivity) AppStart.launch();
        Intent gallery = openGallery(home);
        @SuppressWarnings("unchecked")
        ArrayList<String> urls = (ArrayList<String>) gallery.getSerializableExtra("ENCLOSURE_URLS");
        @SuppressWarnings("unchecked")
        ArrayList<String> captions = (ArrayList<String>) gallery.getSerializableExtra("GALLERY_DESCRIPTION");
        // A null entry would mean an image without a URL made it into the list.
        assertTrue(urls.toString(), urls.contains("https://news.test/images/stage.png") && !urls.contains(null));

        Activity activity = Robolectric.buildActivity(ImageDetailActivity.class, gallery).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = AppStart.texts(activity.getWindow().getDecorView());
        // The counter reads position over total, e.g. "1/3" for three URLs, next to the first
        // caption.
        assertTrue(texts.toString(), texts.contains("1/" + urls.size()) && texts.contains(captions.get(0)));

        // Shown once more, the story's gallery holds the same images.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(urls, openGallery(home).getSerializableExtra("ENCLOSURE_URLS"));
    }

    /** Opens the gallery story and taps its image; returns the gallery's intent. */
    private static Intent openGallery(FragmentActivity home) {
        String title = "Photos: Summer festival on the riverfront";
        tapRow(home, title);
        View image = null;
        // More than one ArticleFragment can be present, so the one whose title view shows this
        // story is chosen; if several match, the last in list order wins.
        for (Fragment fragment : allFragments(home)) {
            if (fragment instanceof ArticleFragment && fragment.getView() != null
                    && title.equals(((TextView) fragment.getView().findViewById(R.id.tvArticleTitle)).getText().toString())) {
                image = fragment.getView().findViewById(R.id.ivArticleImage);
            }
        }
        image.performClick();
        // Takes the intent the image click started off the queue.
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), gallery.getComponent().getClassName());
        return gallery;
    }

    @Test
    public void externalLinkOpensInTheWebViewWhichFreesTheNextLinkWhenClosed() throws Exception {
        Activity home = AppStart.launch();
        tapRow(home, "School closings list");

        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsReaderWebView.class.getName(), web.getComponent().getClassName());
        // The flag is raised by the link tap itself, before the web activity is even built.
        assertTrue(Utils.isWebPageClicked);
        ActivityController<NewsReaderWebView> controller = Robolectric.buildActivity(NewsReaderWebView.class, web).setup();
        // The web view is located by type, as the test does not use its id.
        WebView webView = (WebView) UserSteps.first(controller.get().getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals("https://news.test/pages/closings", shadowOf(webView).getLastLoadedUrl());

        // Back alone only marks the activity finishing; the flag is checked after the lifecycle
        // has run through to destroy.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // Cleared on close, so a later link tap can open the web view again.
        assertFalse(Utils.isWebPageClicked);
    }

    /** Taps the feed row that shows the text, as the user would. */
    private static void tapRow(Activity home, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on text that contains the given string; the
        // first match is used.
        home.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View view = found.get(0);
        // Climbs to the list's direct child, since performItemClick needs the row view and its
        // position.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        ListView list = (ListView) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        // Runs the work the click posted, such as a fragment transaction or activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Fragment> allFragments(FragmentActivity activity) {
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        // The list grows while it is walked, so children of children are also visited, to any
        // depth.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        return fragments;
    }
}
