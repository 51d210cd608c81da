package com.belnotra.news.model;

/**
 * Section "header" from the configuration: the page shown in a web view above the feed.
 */
public class Election {
    /**
     * There is no setter; the field is only filled from the configuration, by field name.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
