/*
 * Holds a livestream feed item with teaser text, description and content on top of DataFeed; its
 * private setters are called only from clone.
 */
package com.belnotra.news.model;

public class DAILivestream extends DataFeed implements Cloneable {
    private String teasertext;
    private String description;
    private String content;

    private String getTeasertext() {
        return teasertext;
    }
    private void setTeasertext(String teasertext) {
        this.teasertext = teasertext;
    }
    public String getDescription() {
        return description;
    }
    private void setDescription(String description) {
        this.description = description;
    }
    public String getContent() {
        return content;
    }
    private void setContent(String content) {
        this.content = content;
    }
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Starts from the copy that DataFeed's clone returns and writes the three string
        // references back. Strings cannot change, so the copy shares them with the original.
        DAILivestream dailiveFeed = (DAILivestream) super.clone();
        dailiveFeed.setTeasertext(getTeasertext());
        dailiveFeed.setDescription(getDescription());
        dailiveFeed.setContent(getContent());
        return dailiveFeed;
    }
}
