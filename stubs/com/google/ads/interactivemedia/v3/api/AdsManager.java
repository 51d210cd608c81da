/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): plays the client-side ads of a loaded ad request.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init(AdsRenderingSettings settings);

    void start();

    void pause();

    void resume();

    void destroy();
}
