/*
 * Serializable bean for one encoding. height, width and bitrate are Strings, so any numeric use
 * needs parsing and a check for null or non-numeric text.
 */
package com.belnotra.news.model;

import java.io.Serializable;

/**
 * One encoding of a video or live stream.
 */
public class Flavor implements Serializable {
    private String height;
    private String width;
    private String bitrate;
    /**
     * Belongs to this encoding alone; it is a separate field from the feed item's type in
     * DataFeed.
     */
    private String type;
    private String url;

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
