/*
 * A section of content with screen name, title, URLs, subsections, ad tag, asset key and stream
 * URLs, plus optional TrafficMap, Election and Link objects. Most fields use plain setters; those
 * three objects are set from a JSONObject that is turned to text and parsed by Gson into the
 * target class.
 */
package com.belnotra.news.model;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class Section {
    private String mScreen;
    private String mTitle;
    private String mUrl;
    private List<SubSection> mSubSections;
    /**
     * Stored apart from mSubSections; setting one does not update the other.
     */
    private int mNumSubSections;
    private String mSecondaryUrl;
    private String mAdTag;
    private String assetKey;

    /**
     * Defaults to "NA" rather than null, so a read before setArcURL returns "NA".
     */
    private String arcURL = "NA";

    private TrafficMap trafficMap;
    private Election election;
    private Link mLink;

    private String hlsURL;

    public String getmAdTag() {
        return mAdTag;
    }

    public void setmAdTag(String mAdTag) {
        this.mAdTag = mAdTag;
    }

    public String getSecondaryUrl() {
        return mSecondaryUrl;
    }

    public void setSecondaryUrl(String mSecondaryUrl) {
        this.mSecondaryUrl = mSecondaryUrl;
    }

    public String getScreen() {
        return mScreen;
    }

    public void setScreen(String mScreen) {
        this.mScreen = mScreen;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getNumSubSections() {
        return mNumSubSections;
    }

    public void setNumSubSections(int mNumSubSections) {
        this.mNumSubSections = mNumSubSections;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public List<SubSection> getSubSections() {
        return mSubSections;
    }

    public void setSubSections(List<SubSection> mSubSections) {
        this.mSubSections = mSubSections;
    }

    public TrafficMap getTrafficMap() {
        return trafficMap;
    }

    /**
     * Round trip through text: a null json throws, and keys are matched to TrafficMap fields by
     * name, with absent keys leaving defaults.
     */
    public void setTrafficMap(JSONObject json) {
        Gson gson = new Gson();
        this.trafficMap = gson.fromJson(json.toString(), TrafficMap.class);
    }

    public Election getElection() {
        return election;
    }

    /**
     * Same JSON-to-object pattern as setTrafficMap, for Election.
     */
    public void setElection(JSONObject json) {
        Gson gson = new Gson();
        this.election = gson.fromJson(json.toString(), Election.class);
    }

    public Link getLink() {
        return mLink;
    }

    /**
     * Same pattern again, for Link.
     */
    public void setLink(JSONObject json) {
        Gson gson = new Gson();
        this.mLink = gson.fromJson(json.toString(), Link.class);
    }

    public String getAssetKey() {
        return assetKey;
    }

    public void setAssetKey(String assetKey) {
        this.assetKey = assetKey;
    }

    public String getHlsURL() {
        return hlsURL;
    }

    public void setHlsURL(String hlsURL) {
        this.hlsURL = hlsURL;
    }

    public String getArcURL() {
        return arcURL;
    }

    public void setArcURL(String arcURL) {
        this.arcURL = arcURL;
    }
}
