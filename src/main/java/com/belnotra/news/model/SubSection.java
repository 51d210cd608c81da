/*
 * Holds one sub-section entry as plain string fields with accessors, plus three nested objects
 * (traffic map, election, link). Each nested object is built from a JSONObject by turning it into
 * text and having a new Gson instance bind it to the target class. A nested object replaces any
 * earlier one entirely. Until a setter runs, every field reads as null except arcURL.
 */
package com.belnotra.news.model;

import com.google.gson.Gson;

import org.json.JSONObject;

public class SubSection {
    private String mSecondaryUrl;
    private String mTitle;
    private String mUrl;
    private String mScreen;
    private String mAdTag;
    private TrafficMap trafficMap;
    private String assetKey;
    private String hlsURL;
    private Election election;
    /**
     * Starts as "NA" rather than null, so getArcURL returns "NA" until setArcURL is called;
     * setArcURL stores any value it is given, null included.
     */
    private String arcURL="NA";
    private Link mLink;

    public String getSecondaryUrl() {
        return mSecondaryUrl;
    }

    public void setSecondaryUrl(String mSecondaryUrl) {
        this.mSecondaryUrl = mSecondaryUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getScreen() {
        return mScreen;
    }

    public void setScreen(String mScreen) {
        this.mScreen = mScreen;
    }

    public String getAdTag() {
        return mAdTag;
    }

    public void setAdTag(String mAdTag) {
        this.mAdTag = mAdTag;
    }

    public TrafficMap getTrafficMap() {
        return trafficMap;
    }

    /**
     * Gson fills TrafficMap fields directly instead of through its setters, so the non-empty
     * checks and the overlay default in those setters do not run here; a null argument throws
     * NullPointerException at toString.
     */
    public void setTrafficMap(JSONObject trafficMap) {
        this.trafficMap = new Gson().fromJson(trafficMap.toString(),TrafficMap.class);
    }

    public Election getElection() {
        return election;
    }

    public void setElection(JSONObject data) {
        this.election = new Gson().fromJson(data.toString(), Election.class);
    }

    public Link getLink() {
        return mLink;
    }

    public void setLink(JSONObject data) {
        this.mLink = new Gson().fromJson(data.toString(), Link.class);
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
