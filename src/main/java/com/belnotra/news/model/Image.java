/*
 * Serializable bean for one image of a feed item; every field except size is a String held exactly
 * as given.
 */
package com.belnotra.news.model;

import java.io.Serializable;

/**
 * Image of a feed item.
 */
public class Image implements Serializable {
    private String title;
    private String imagePublicationDate;
    private String type;
    private String url;
    /**
     * An int, so it reads 0 when the feed leaves it out, the same as a real zero.
     * imagePublicationDate stays unparsed text.
     */
    private int size;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePublicationDate() {
        return imagePublicationDate;
    }

    public void setImagePublicationDate(String imagePublicationDate) {
        this.imagePublicationDate = imagePublicationDate;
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
