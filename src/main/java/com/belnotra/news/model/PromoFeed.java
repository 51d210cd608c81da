package com.belnotra.news.model;

/**
 * Promoted story (feed type "Promo"). Not an ArticleFeed, though the cache stores it in the
 * article table.
 */
public class PromoFeed extends DataFeed {
    /**
     * These have getters only, so they are set only by field name from the feed. teasertext is
     * separate from DataFeed's teasertitle.
     */
    private String teasertext;
    private String description;
    private String content;
    private String location;
    private String source;

    public String getTeasertext() {
        return teasertext;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getLocation() {
        return location;
    }

    public String getSource() {
        return source;
    }
}
