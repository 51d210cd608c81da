/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): how an ads manager plays its ads.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdsRenderingSettings {
    private double playAdsAfterTime = -1;

    AdsRenderingSettings() {
    }

    public void setPlayAdsAfterTime(double playAdsAfterTime) {
        this.playAdsAfterTime = playAdsAfterTime;
    }
}
