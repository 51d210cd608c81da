/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): a failed ad or stream request.
 */
package com.google.ads.interactivemedia.v3.api;

public class AdErrorEvent {
    public interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }

    private final String message;

    AdErrorEvent(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdErrorEvent: " + message;
    }
}
