/*
 * A related story with title, description, URLs, thumbnail, date, type and tag list, set and read
 * through plain accessors. It is Serializable, and clone gives the copy its own tag list.
 */
package com.belnotra.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelatedStories implements Cloneable,Serializable{
    private String publishedDate;

    private String title;

    private String description;

    private String fullcontenturl;

    private String thumbUrl;

    private String type;
    private List<String> tags;

    private String url;

    public List<String> getTags() {
        return tags;
    }
    public String getTitle() {
        return title;
    }

    public String getFullcontenturl() {
        return fullcontenturl;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Reads the thumbUrl field; the accessor name's spelling differs from the field's.
     */
    public String getThumburl() {
        return thumbUrl;
    }


    public String getPublishedDate() {
        return publishedDate;
    }


    public String getType() {
        return type;
    }


    public String getUrl() {
        return url;
    }
    public void setTags(List<String> tags) {
        this.tags=tags;
    }
    public void setTitle(String title) {
        this.title=title;
    }

    public void setFullcontenturl(String fullcontenturl) {
        this.fullcontenturl=fullcontenturl;
    }

    public void setDescription(String description) {
        this.description=description;
    }

    public void setThumburl(String thumbUrl) {
        this.thumbUrl=thumbUrl;
    }


    public void setPublishedDate(String publishedDate) {
        this.publishedDate=publishedDate;
    }


    public void setType(String type) {
        this.type= type;
    }


    public void setUrl(String url) {
        this.url= url;
    }
    protected Object clone() throws CloneNotSupportedException
    {
        // super.clone shares every field by reference; the strings are immutable, so only the tag
        // list needs its own copy.
        RelatedStories rslc = (RelatedStories) super.clone();
        // With tags null the clone keeps null.
        if(tags!=null) {
           List<String> list =new ArrayList<String>(tags.size());
            list.addAll(tags);
            // The clone gets a new list of the same strings, so adding a tag to it leaves the
            // original unchanged.
            rslc.setTags(list);
        }
        return rslc;
    }
}
