/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): the stitched stream of a stream request, with
 * its ad breaks (cue points) and the mapping between stream time and content time, in seconds.
 */
package com.google.ads.interactivemedia.v3.api;

public interface StreamManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init();

    void destroy();

    String getStreamId();

    CuePoint getPreviousCuePointForStreamTime(double streamTime);

    double getStreamTimeForContentTime(double contentTime);

    double getContentTimeForStreamTime(double streamTime);
}
