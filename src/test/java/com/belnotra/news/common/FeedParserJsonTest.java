/*
 * Checks that FeedParserJson's static parsers turn server JSON into model objects. Section feeds
 * in two shapes become typed DataFeed items, items of an unknown or missing type are dropped, and
 * alert responses with missing or empty content give empty results instead of failing. Each test
 * parses one literal string and asserts on the returned objects, so the tests share no state and
 * can run in any order.
 */
package com.belnotra.news.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belnotra.news.model.Alert;
import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.ExternalLink;
import com.belnotra.news.model.GalleryFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.VideoFeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Feed parsing: a section feed in each shape the server sends becomes typed items. */
@RunWith(RobolectricTestRunner.class)
public class FeedParserJsonTest {

    @Test
    public void typedFeedParsesIntoItemsOfEachTypeKeepingTheType() {
        // The object shape: the type field of each item picks its class, so four items of four
        // types should come back as ArticleFeed, GalleryFeed, VideoFeed and ExternalLink, in the
        // order sent.
        NewsFeed feed = FeedParserJson.parseFeedStream("{\"success\":true,\"result\":4,\"items\":["
                + "{\"type\":\"Article\",\"id\":\"a1\",\"title\":\"Council votes\",\"content\":\"<p>Body</p>\","
                + "\"tags\":[\"Live\"],\"images\":[{\"url\":\"https://news.test/i/1.jpg\",\"size\":640}],"
                + "\"authors\":[{\"name\":\"Ann Lee\"}]},"
                + "{\"type\":\"Gallery\",\"id\":\"g1\",\"slides\":[{\"url\":\"https://news.test/i/2.jpg\",\"caption\":\"Crowd\"}]},"
                + "{\"type\":\"Video\",\"id\":\"v1\",\"hls\":\"https://news.test/v/1.m3u8\"},"
                + "{\"type\":\"ExternalLink\",\"id\":\"e1\",\"url\":\"https://news.test/page\"}]}");

        List<DataFeed> items = feed.getHomePageItems();
        assertEquals(4, items.size());
        ArticleFeed article = (ArticleFeed) items.get(0);
        assertEquals("Article", article.getType());
        assertEquals("<p>Body</p>", article.getContent());
        assertEquals(640, article.getImages().get(0).getSize());
        assertEquals("Ann Lee", article.getAuthors().get(0).getName());
        assertEquals("Crowd", ((GalleryFeed) items.get(1)).getSlides().get(0).getCaption());
        // A video's hls value is read back through getHlsId.
        assertEquals("https://news.test/v/1.m3u8", ((VideoFeed) items.get(2)).getHlsId());
        assertTrue(items.get(3) instanceof ExternalLink);
        assertEquals("ExternalLink", items.get(3).getType());
        // getItems is expected to hold three of the four items while getHomePageItems holds all
        // four; the test fixes only that count, not which item is left out.
        assertEquals(3, feed.getItems().size());
    }

    @Test
    public void arcFeedParsesIntoArticles() {
        // The other shape is an array of arrays of stories with no success or result fields; its
        // items are still typed by their type field.
        NewsFeed feed = FeedParserJson.parseFeedStream("[[{\"id\":\"arc1\",\"type\":\"Article\",\"title\":\"Storm moves east\","
                + "\"contentUrl\":\"https://news.test/feeds/article/arc1.json\",\"url\":\"https://news.test/story/arc1\","
                + "\"keywords\":[\"weather\"],\"authors\":[{\"name\":\"Ann Lee\",\"email\":\"ann@news.test\"}],"
                + "\"videos\":[{\"hls\":\"https://news.test/v/2.m3u8\"}]}]]");

        ArticleFeed article = (ArticleFeed) feed.getHomePageItems().get(0);
        // No result field is sent, yet a result of 1 is expected for the single story.
        assertEquals(1, feed.getResult().intValue());
        assertEquals("Article", article.getType());
        // In this shape contentUrl becomes the article's url, url becomes its share URI and
        // isArcUrl is set; keywords become tags.
        assertEquals("https://news.test/feeds/article/arc1.json", article.getUrl());
        assertEquals("https://news.test/story/arc1", article.getShareURI());
        assertTrue(article.isArcUrl());
        assertEquals("weather", article.getTags().get(0));
        assertEquals("ann@news.test", article.getAuthors().get(0).getEmail());
        assertEquals("https://news.test/v/2.m3u8", article.getVideos().get(0).getHlsId());
    }

    @Test
    public void itemOfUnknownTypeIsSkippedNotFatal() {
        // Of the three items, Podcast has no known type and n1 has no type at all, so only a1
        // should survive. The result value of 3 sent by the server is not checked against that
        // count.
        NewsFeed feed = FeedParserJson.parseFeedStream("{\"success\":true,\"result\":3,\"items\":["
                + "{\"type\":\"Podcast\",\"id\":\"p1\"},{\"id\":\"n1\"},{\"type\":\"Article\",\"id\":\"a1\"}]}");

        assertEquals(1, feed.getHomePageItems().size());
        assertEquals("a1", feed.getHomePageItems().get(0).getId());
    }

    @Test
    public void alertDetailWithoutTextsParsesToAnEmptyText() {
        Alert alert = FeedParserJson.parseAlertDetails("{\"alertDetail\":{\"detailKey\":\"twc-2\"}}");

        // The alert's id comes from detailKey, and with no text fields the formatted text is an
        // empty string rather than null.
        assertEquals("twc-2", alert.getmId());
        assertEquals("", alert.getFormattedText());
    }

    @Test
    public void emptyAlertResponseParsesToNoAlerts() {
        // An empty body gives an empty collection, not null or an exception.
        assertTrue(FeedParserJson.parseAlertApiResponse("").isEmpty());
    }
}
