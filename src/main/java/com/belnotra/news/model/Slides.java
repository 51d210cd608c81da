package com.belnotra.news.model;

import java.io.Serializable;

/**
 * Gallery slide of a feed item, filled by Gson.
 */
public class Slides implements Serializable {
    /**
     * There are no setters, and a key missing from the feed leaves its field null.
     */
    private String url;
    private String caption;

    public String getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }
}
