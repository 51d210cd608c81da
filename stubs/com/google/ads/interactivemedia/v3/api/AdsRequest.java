/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): a request for the client-side ads of an ad tag.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdsRequest {
    private String adTagUrl;

    AdsRequest() {
    }

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }
}
