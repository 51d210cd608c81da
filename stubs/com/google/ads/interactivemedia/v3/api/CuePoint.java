/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): an ad break of a stitched stream, in seconds of stream time.
 */
package com.google.ads.interactivemedia.v3.api;

public interface CuePoint {
    double getStartTime();

    double getEndTime();

    boolean isPlayed();
}
