/*
 * A section entry in a feed, extending DataFeed with teaser text, description and location, all
 * reached only through private accessors. clone copies these three strings onto the object
 * super.clone returns.
 */
package com.belnotra.news.model;

public class SectionFeed extends DataFeed implements Cloneable {

    private String teasertext;
    private String description;
    private String location;
    private String getTeasertext() {
        return teasertext;
    }

    private String getDescription() {
        return description;
    }
    private String getLocation() {
        return location;
    }


    private void setTeasertext(String teasertext) {
        this.teasertext = teasertext;
    }

    private void setDescription(String description) {
        this.description = description;
    }
    private void setLocation(String location) {
        this.location = location;
    }
    protected Object clone() throws CloneNotSupportedException
    {
        // The strings are immutable, so the clone may share them with the original.
        SectionFeed sf = (SectionFeed)super.clone();
        sf.setTeasertext(getTeasertext());
        sf.setDescription(getDescription());
        sf.setLocation(getLocation());
        return sf;
    }


}
