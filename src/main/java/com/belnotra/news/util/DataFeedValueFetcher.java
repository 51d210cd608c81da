/*
 * Reads a URL, body text, related stories and video ids out of a DataFeed by checking its concrete
 * type in instanceof chains. A type that a getter does not list falls through to a default: an
 * empty string for the URL and text getters, null for the others. The three video-id getters share
 * getVideos as a fallback and take the id from the first video it returns.
 */
package com.belnotra.news.util;

import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.DAILivestream;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.ExternalLink;
import com.belnotra.news.model.GalleryFeed;
import com.belnotra.news.model.LiveStreamFeed;
import com.belnotra.news.model.PromoFeed;
import com.belnotra.news.model.RelatedStories;
import com.belnotra.news.model.VideoFeed;

import java.util.List;

public class DataFeedValueFetcher {

    /**
     * A feed of any type other than the four listed gets "" rather than its own URL.
     */
    public static String getUrl(DataFeed feed) {
        if (feed instanceof ArticleFeed) {
            return feed.getUrl();
        } else if (feed instanceof GalleryFeed) {
            return feed.getUrl();
        } else if (feed instanceof PromoFeed) {
            return feed.getUrl();
        } else if (feed instanceof DAILivestream) {
            return feed.getUrl();
        }
        return "";
    }

    /**
     * For a VideoFeed the teaser text stands in for the content; any unlisted type gives "".
     */
    public static String getContent(DataFeed dataFeed) {
        if (dataFeed instanceof ArticleFeed) {
            return ((ArticleFeed) dataFeed).getContent();
        } else if (dataFeed instanceof GalleryFeed) {
            return ((GalleryFeed) dataFeed).getContent();
        } else if (dataFeed instanceof VideoFeed) {
            return ((VideoFeed) dataFeed).getTeasertext();
        } else if (dataFeed instanceof LiveStreamFeed) {
            return ((LiveStreamFeed) dataFeed).getContent();
        } else if (dataFeed instanceof PromoFeed) {
            return ((PromoFeed) dataFeed).getContent();
        } else if (dataFeed instanceof DAILivestream) {
            return ((DAILivestream) dataFeed).getContent();
        }
        return "";
    }


    /**
     * Only article feeds carry related stories; any other type, or a null feed, gives null.
     */
    public static List<RelatedStories> getRelatedStories(DataFeed dataFeed) {
        if (dataFeed instanceof ArticleFeed) {
            return ((ArticleFeed) dataFeed).getRelatedStories();
        }
        return null;
    }

    /**
     * Returns the feed's videos only for the four listed types and null for the rest, so the id
     * getters below find no fallback video for any other type.
     */
    private static List<VideoFeed> getVideos(DataFeed dataFeed) {
        if (dataFeed instanceof ArticleFeed) {
            return dataFeed.getVideos();
        } else if (dataFeed instanceof VideoFeed) {
            return dataFeed.getVideos();
        } else if (dataFeed instanceof GalleryFeed) {
            return dataFeed.getVideos();
        } else if (dataFeed instanceof PromoFeed) {
            return dataFeed.getVideos();
        }

        return null;
    }

    /**
     * A LiveStreamFeed supplies its own id, and DAILivestream and ExternalLink are set to null
     * before the fallback branch can run.
     */
    public static String getKalId(DataFeed dataFeed) {
        String videoId = null;

        if (dataFeed instanceof VideoFeed) {
            // always takes the first video; a null or empty list gives null
            List<VideoFeed> videos = dataFeed.getVideos();
            if (videos != null && videos.size() > 0) {
                videoId = videos.get(0).getKalId();
            }
        } else if (dataFeed instanceof LiveStreamFeed) {
            videoId = ((LiveStreamFeed) dataFeed).getKalId();
        } else if (dataFeed instanceof DAILivestream) {
            videoId = null;
        } else if (dataFeed instanceof ExternalLink) {
            videoId = null;
        } else {
            // The ternary turns a null list into size 0, so a null list and an empty list both
            // leave videoId null.
            List<VideoFeed> videos = getVideos(dataFeed);
            if ((videos != null ? videos.size() : 0) > 0) {
                videoId = videos.get(0).getKalId();
            }
        }
        return videoId;
    }

    public static String getYouTubeId(DataFeed dataFeed) {
        String videoId = null;
        // Unlike getKalId, this reads the VideoFeed's own id, not its first video's, and has no
        // special case for DAILivestream or ExternalLink.
        if (dataFeed instanceof VideoFeed) {
            videoId = ((VideoFeed) dataFeed).getYoutubeId();
        } else if (dataFeed instanceof LiveStreamFeed) {
            videoId = ((LiveStreamFeed) dataFeed).getYoutubeId();
        } else {
            List<VideoFeed> videos = getVideos(dataFeed);
            if (videos != null && videos.size() > 0) {
                videoId = videos.get(0).getYoutubeId();
            }
        }
        return videoId;
    }

    /**
     * Same dispatch as getYouTubeId, but for the HLS id: the feed's own id for video and
     * live-stream feeds, otherwise the first fallback video's id, or null.
     */
    public static String getHlsId(DataFeed dataFeed) {
        String videoId = null;
        if (dataFeed instanceof VideoFeed) {
            videoId = ((VideoFeed) dataFeed).getHlsId();
        } else if (dataFeed instanceof LiveStreamFeed) {
            videoId = ((LiveStreamFeed) dataFeed).getHlsId();
        } else {
            List<VideoFeed> videos = getVideos(dataFeed);
            if (videos != null && videos.size() > 0) {
                videoId = videos.get(0).getHlsId();
            }
        }
        return videoId;
    }

}
