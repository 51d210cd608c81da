/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): requests client-side ads and stitched
 * streams. No ad or stream server can be reached here, so every request is answered, on the main
 * thread, with an AdErrorEvent; the app then plays its own stream URL without ads.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> adErrorListeners = new ArrayList<>();

    AdsLoader() {
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        adErrorListeners.add(listener);
    }

    /** No ads manager is ever loaded here. */
    public void addAdsLoadedListener(AdsLoadedListener listener) {
    }

    /**
     * The request is never read, unlike IMA's loader, which sends it.
     */
    public void requestAds(AdsRequest request) {
        fail("The ad server cannot be reached");
    }

    public void requestStream(StreamRequest request) {
        fail("The stream server cannot be reached");
    }

    private void fail(String message) {
        final AdErrorEvent event = new AdErrorEvent(message);
        handler.post(() -> {
            for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(adErrorListeners)) {
                listener.onAdError(event);
            }
        });
    }
}
