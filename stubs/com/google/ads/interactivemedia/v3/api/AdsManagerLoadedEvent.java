/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): the manager a request loaded: an ads manager for ads, a stream manager for a stream.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();

    StreamManager getStreamManager();
}
