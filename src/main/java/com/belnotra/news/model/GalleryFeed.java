/*
 * Adds a gallery's description and content text to the fields it inherits from DataFeed, whose
 * id-based equality and shallow clone apply unchanged.
 */
package com.belnotra.news.model;

/**
 * Photo gallery item (feed type "Gallery").
 */
public class GalleryFeed extends DataFeed {
    private String description;
    private String content;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
