/*
 * Plain serializable bean for one author of a feed item. DataFeed holds a list of these, and every
 * field is a String that the parser or a setter fills and a getter hands back unchanged.
 */
package com.belnotra.news.model;

import java.io.Serializable;

/**
 * Author of a feed item.
 */
public class Author implements Serializable {
    /**
     * Every field stays null until a setter or the parser fills it, and nothing here checks or
     * trims values, so any screen showing author details must handle null for each one.
     */
    private String name;
    private String title;
    private String description;
    /**
     * With Gson's default field naming, this is filled only from a key spelled exactly "avtar", so
     * renaming the field changes which key is read.
     */
    private String avtar;
    private String twitter;
    private String facebook;
    private String google;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvtar() {
        return avtar;
    }

    public void setAvtar(String avtar) {
        this.avtar = avtar;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getGoogle() {
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
