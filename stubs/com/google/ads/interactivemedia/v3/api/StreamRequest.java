/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): a request for a stitched stream, live (asset
 * key) or on demand (content source and video id), with its ad tag parameters.
 */
package com.google.ads.interactivemedia.v3.api;

import java.util.Map;

public class StreamRequest {
    private final String assetKey;
    private final String contentSourceId;
    private final String videoId;
    private final String apiKey;
    private Map<String, String> adTagParameters;

    StreamRequest(String assetKey, String contentSourceId, String videoId, String apiKey) {
        this.assetKey = assetKey;
        this.contentSourceId = contentSourceId;
        this.videoId = videoId;
        this.apiKey = apiKey;
    }

    public void setAdTagParameters(Map<String, String> adTagParameters) {
        this.adTagParameters = adTagParameters;
    }
}
