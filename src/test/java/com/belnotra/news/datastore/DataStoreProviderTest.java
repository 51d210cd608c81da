/*
 * Round-trips DataFeed lists through DataStoreProvider on Robolectric's SQLite: insertEntityList
 * writes a batch under a section name, and getEntityList reads back what is stored for that name.
 * Each test builds its own provider on the test application. The last test goes through the
 * ContentManager singleton instead, which parses and stores as AsyncTask work; a paused executor
 * holds that work so the test can change the section before it runs.
 */
package com.belnotra.news.datastore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.Author;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.ExternalLink;
import com.belnotra.news.model.Flavor;
import com.belnotra.news.model.GalleryFeed;
import com.belnotra.news.model.Image;
import com.belnotra.news.model.RelatedStories;
import com.belnotra.news.model.VideoFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Offline cache: the feeds of a section written to SQLite are read back for that section. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreProviderTest {

    @Test
    public void feedsWrittenForASectionComeBackForThatSection() {
        // The article carries nested tags, images and authors, so the checks below show that lists
        // inside an item survive being stored, not just its flat fields.
        ArticleFeed article = new ArticleFeed();
        article.setId("a1");
        article.setType("Article");
        article.setTitle("Council votes on the new bridge");
        article.setContent("<p>The council voted.</p>");
        article.setTags(Collections.singletonList("Live"));
        Image image = new Image();
        image.setUrl("https://news.test/images/bridge.jpg");
        image.setSize(640);
        article.setImages(Collections.singletonList(image));
        Author author = new Author();
        author.setName("Ann Lee");
        article.setAuthors(Collections.singletonList(author));
        GalleryFeed gallery = new GalleryFeed();
        gallery.setId("g1");
        gallery.setType("Gallery");
        VideoFeed video = new VideoFeed();
        video.setId("v1");
        video.setType("Video");
        Flavor flavor = new Flavor();
        flavor.setUrl("https://news.test/video/v1.mp4");
        video.setFlavors(Collections.singletonList(flavor));
        // The link gets only an id and no type. The assertions below expect three of the four
        // items back, and cast indexes 0 to 2 to article, gallery and video in the order written,
        // so the link is the one that does not come back.
        ExternalLink link = new ExternalLink();
        link.setId("e1");

        DataStoreProvider store = new DataStoreProvider(RuntimeEnvironment.getApplication());
        store.insertEntityList(Arrays.<DataFeed>asList(article, gallery, video, link), "topStories");
        List<DataFeed> cached = store.getEntityList("topStories");

        assertEquals(3, cached.size());
        ArticleFeed cachedArticle = (ArticleFeed) cached.get(0);
        assertEquals("Article", cachedArticle.getType());
        assertEquals("Council votes on the new bridge", cachedArticle.getTitle());
        assertEquals("<p>The council voted.</p>", cachedArticle.getContent());
        assertEquals("Live", cachedArticle.getTags().get(0));
        assertEquals(640, cachedArticle.getImages().get(0).getSize());
        assertEquals("Ann Lee", cachedArticle.getAuthors().get(0).getName());
        assertEquals("Gallery", ((GalleryFeed) cached.get(1)).getType());
        assertEquals("https://news.test/video/v1.mp4", ((VideoFeed) cached.get(2)).getFlavors().get(0).getUrl());
        // A section with nothing written reads back as an empty list, not null.
        assertTrue(store.getEntityList("weather").isEmpty());
    }

    @Test
    public void aStoryInTwoSectionsIsListedOnceInEach() {
        ArticleFeed article = new ArticleFeed();
        article.setId("a1");
        article.setType("Article");
        // One batch is written to topStories once and to local twice. Each section should still
        // list the story once, so writing it again to the same section must not add a second row,
        // and writing it to another section must not move it.
        List<DataFeed> batch = Collections.<DataFeed>singletonList(article);

        DataStoreProvider store = new DataStoreProvider(RuntimeEnvironment.getApplication());
        store.insertEntityList(batch, "topStories");
        store.insertEntityList(batch, "local");
        store.insertEntityList(batch, "local");

        assertEquals(1, store.getEntityList("topStories").size());
        assertEquals(1, store.getEntityList("local").size());
        assertEquals("a1", store.getEntityList("local").get(0).getId());
    }

    @Test
    public void aStoryWhoseRelatedStoryHasNoTagsIsStored() {
        // The related story gets a title, but its tags are never set, so storing must cope with a
        // related story whose tag list was left unset.
        RelatedStories related = new RelatedStories();
        related.setTitle("Bridge plans");
        ArticleFeed article = new ArticleFeed();
        article.setId("a1");
        article.setType("Article");
        article.setRelatedStories(Collections.singletonList(related));

        DataStoreProvider store = new DataStoreProvider(RuntimeEnvironment.getApplication());
        store.insertEntityList(Collections.<DataFeed>singletonList(article), "topStories");

        assertEquals("Bridge plans", ((ArticleFeed) store.getEntityList("topStories").get(0)).getRelatedStories().get(0).getTitle());
    }

    @Test
    public void aParsedFeedIsStoredUnderItsSectionThoughTheSectionChangesBeforeTheStore() {
        // AsyncTask work now waits in this executor until runAll, which lets the test change the
        // section after the store is scheduled and before it runs.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        DataStoreProvider store = new DataStoreProvider(RuntimeEnvironment.getApplication());
        // The singleton is given this store, so whatever it saves can be read back through store
        // below.
        ContentManager content = ContentManager.getInstance();
        content.setDataStoreProvider(store);

        content.setSection("local");
        content.setServerContent("{\"success\":true,\"result\":1,\"items\":[{\"type\":\"Article\",\"id\":\"a2\"}]}");
        // The section changes after setServerContent has queued its work and before that work
        // runs. The item must still land under local, so ContentManager has to take the section
        // when the content is set, not when the background work runs.
        content.setSection("politics");
        background.runAll();

        assertEquals("a2", store.getEntityList("local").get(0).getId());
    }
}
