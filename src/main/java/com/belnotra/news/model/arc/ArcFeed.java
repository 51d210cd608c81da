/*
 * Flat Gson model whose @SerializedName keys equal the field names, and every field is @Expose, so
 * it reads the same whether or not Gson is limited to exposed fields. It has getters only, so
 * reflective parsing is the only way its values are set.
 */
package com.belnotra.news.model.arc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one ARC feed item; FeedParserJson turns it into an ArticleFeed. contentUrl is the
 * item's app feed, url its web page (the share link).
 */
public class ArcFeed {

    /**
     * Not checked here and may be null when the key is absent.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("teasertitle")
    @Expose
    private String teasertitle;

    @SerializedName("subtitle")
    @Expose
    private String subtitle;

    @SerializedName("category")
    @Expose
    private String category;

    @SerializedName("thumbUrl")
    @Expose
    private String thumbUrl;

    @SerializedName("contentUrl")
    @Expose
    private String contentUrl;

    @SerializedName("url")
    @Expose
    private String url;

    /**
     * Both dates stay as raw strings; nothing in this class parses them.
     */
    @SerializedName("publishedDate")
    @Expose
    private String publishedDate;

    @SerializedName("updatedDate")
    @Expose
    private String updatedDate;

    @SerializedName("copyright")
    @Expose
    private String copyright;

    /**
     * Null, not empty, when the key is missing from the item.
     */
    @SerializedName("keywords")
    @Expose
    private List<String> keywords;

    /**
     * Author here resolves to the arc package's own Author, not the feed model's, so only name and
     * email are read from each entry.
     */
    @SerializedName("authors")
    @Expose
    private List<Author> authors;

    @SerializedName("videos")
    @Expose
    private List<Video> videos;


    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTeasertitle() {
        return teasertitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCategory() {
        return category;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getCopyright() {
        return copyright;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<Author> getAuthors() {
        return authors;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
