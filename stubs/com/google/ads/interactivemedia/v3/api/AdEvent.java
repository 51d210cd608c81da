/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): an event of an ads manager or stream manager.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }

    enum AdEventType {
        LOADED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        AD_PROGRESS,
        CLICKED,
        COMPLETED,
        AD_BREAK_ENDED,
        ALL_ADS_COMPLETED
    }

    AdEventType getType();
}
