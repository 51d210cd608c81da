/*
 * Common model for every feed item: the parser fills its strings and lists, and subclasses such as
 * GalleryFeed add type-specific fields. equals and hashCode let id alone decide identity in lists,
 * sets and maps, so two objects with the same id match.
 */
package com.belnotra.news.model;

import java.io.Serializable;
import java.util.List;

/**
 * Base of every feed item (article, video, gallery, live stream, promo, section, external link).
 * Gson fills the fields by name from a typed feed item; the "type" value is kept so the screens can
 * switch on getType(). feedUrl and arcUrl are set by the app, not by the feed.
 * Two feeds are equal when they have the same id; a feed without an id is equal only to itself.
 */
public class DataFeed implements AIRNotification, Serializable, Cloneable {
    private String id;
    /**
     * Still set after parsing: FeedTypeAdapterFactory reads its label from the JSON tree but
     * leaves the key in place, so when that factory is keyed on "type" this field holds the label
     * that picked the subclass.
     */
    private String type;
    private String url;
    private String title;
    private String teasertitle;
    private String subtitle;
    private String category;
    private String thumbUrl;
    private String publishedDate;
    private String updatedDate;
    private String copyright;
    /**
     * Each list stays null when the feed leaves its key out, so check for null before iterating.
     * Getters and setters pass the same list object, so changes made through a getter show in this
     * feed.
     */
    private List<String> tags;
    private List<String> keywords;
    private List<Image> images;
    private List<Author> authors;
    private List<VideoFeed> videos;
    /**
     * slides, daiAssetKey and hlsURL have no setters, so only reflective filling such as Gson's
     * gives them a value.
     */
    private List<Slides> slides;
    private List<String> sectionName;
    private String daiAssetKey;
    private String hlsURL;
    /**
     * Utils.getContentToShare puts this in the share text when it is not null and falls back to
     * url otherwise.
     */
    private String shareURI;
    private String feedUrl;
    /**
     * Defaults to false. When Utils.loadHtmlDataOntoWebView gets this flag as true with an empty
     * HTML body, it loads the page at the URL instead of wrapping the HTML.
     */
    private boolean arcUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeasertitle() {
        return teasertitle;
    }

    public void setTeasertitle(String teasertitle) {
        this.teasertitle = teasertitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    public void setPublishedDate(String publishedDate) {
        this.publishedDate = publishedDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Author> getAuthors() {
        return authors;
    }

    public void setAuthors(List<Author> authors) {
        this.authors = authors;
    }

    public List<VideoFeed> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoFeed> videos) {
        this.videos = videos;
    }

    public List<Slides> getSlides() {
        return slides;
    }

    public List<String> getSectionName() {
        return sectionName;
    }

    public void setSectionName(List<String> sectionName) {
        this.sectionName = sectionName;
    }

    public String getDaiAssetKey() {
        return daiAssetKey;
    }

    public String getHlsURL() {
        return hlsURL;
    }

    public String getShareURI() {
        return shareURI;
    }

    public void setShareURI(String shareURI) {
        this.shareURI = shareURI;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public boolean isArcUrl() {
        return arcUrl;
    }

    public void setArcUrl(boolean arcUrl) {
        this.arcUrl = arcUrl;
    }

    /**
     * Shallow copy: the lists are shared with this feed.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Object.clone copies every field of the runtime class, so a subclass's own fields come
        // along too; the exception cannot arise because DataFeed is Cloneable.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets subclasses match: a GalleryFeed and a DataFeed that both have id "42"
        // are equal. A feed whose id is null is equal only to itself, which the reference check
        // above catches.
        if (id == null || !(o instanceof DataFeed)) {
            return false;
        }
        return id.equals(((DataFeed) o).getId());
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and a feed with no id uses its identity
        // hash. Change id only while the feed is in no hash set or map, since its hash follows the
        // id.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
