/*
 * Extends DataFeed with video identifiers, teaser text and a list of Flavor entries. clone starts
 * from super.clone and then gives the copy its own Flavor list, so adding or removing flavors on
 * one object does not affect the other. The Flavor objects themselves stay shared.
 */
package com.belnotra.news.model;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoFeed Used for holding the dataFeed object information
 */
public class VideoFeed extends DataFeed implements  Cloneable{
    private String kalId;
    private String teasertext;
    private String youtubeId;
    private String hls;
    private List<Flavor> flavors;

    public String getKalId() {
        return kalId;
    }

    public String getTeasertext() {
        return teasertext;
    }

    public List<Flavor> getFlavors() {
        return flavors;
    }

    public void setKalId(String kalId) {
        this.kalId = kalId;
    }

    public void setTeasertext(String teasertext) {
        this.teasertext = teasertext;
    }

    public void setFlavors(List<Flavor> flavors) {
        this.flavors = flavors;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The string setters below reassign the same references to the copy; only the flavor list
        // copy changes what the two objects share.
        VideoFeed clone = (VideoFeed) super.clone();
        clone.setTeasertext(this.getTeasertext());
        clone.setKalId(this.getKalId());
        clone.setYoutubeId(this.getYoutubeId());
        clone.setHlsId(this.getHlsId());
        // copyFlavours reads flavors.size(), so it is only called for a non-null list; with null
        // flavors the copy keeps what super.clone left.
        if(flavors!=null) {
            clone.setFlavors(copyFlavours());
        }
        return clone;
    }

    /**
     * Builds a list sized to the current one holding the same Flavor references, a shallow copy.
     */
    private List<Flavor> copyFlavours() {
        List<Flavor> newList = new ArrayList<>(flavors.size());
        newList.addAll(flavors);
        return newList;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public void setHlsId(String hls){
     this.hls = hls;
    }

    public String getHlsId() {
        return hls;
    }
}
