/*
 * Holds one article item from a feed, adding teaser text, description, content, location, source,
 * related stories and an id to the fields of DataFeed. Its clone gives the copy its own list of
 * related stories, so that list can change without touching the original.
 */
package com.belnotra.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleFeed extends DataFeed implements Cloneable , Serializable {
    private String teasertext;
    private String description;
    private String content;
    private String location;
    private String source;
    private List<RelatedStories> relatedstories;
    private String kalId;


    public String getKalId() {
        return kalId;
    }

    public void setKalId(String kalId) {
        this.kalId = kalId;
    }

    public String getTeasertext() {
        return teasertext;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public List<RelatedStories> getRelatedStories() {
        return relatedstories;
    }

    public String getLocation() {
        return location;
    }

    public String getSource() {
        return source;
    }
    public void setTeasertext(String teasertext) {
        this.teasertext = teasertext;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRelatedStories(List<RelatedStories> relatedStories) {
        this.relatedstories = relatedStories;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The setter calls below write the same String references back; strings cannot change, so
        // the copy and the original can share them.
        ArticleFeed dataFeed = (ArticleFeed) super.clone();
        dataFeed.setTeasertext(getTeasertext());
        dataFeed.setDescription(getDescription());
        dataFeed.setContent(getContent());
        dataFeed.setSource(getSource());
        dataFeed.setLocation(getLocation());
        // When the list is null, nothing is copied and the clone keeps whatever super.clone left
        // in it.
        if (relatedstories != null) {
            dataFeed.setRelatedStories(copyRelatedItems());
        }
        return dataFeed;
    }

    /**
     * Builds a new list with the same RelatedStories objects in the same order. Adding or removing
     * items in one list leaves the other unchanged, but a change to a shared story object shows in
     * both.
     */
    private List<RelatedStories> copyRelatedItems() {
        List<RelatedStories> stories = new ArrayList<>(relatedstories.size());
        stories.addAll(relatedstories);
        return stories;
    }
}
