/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): the app's player of a stitched stream, which
 * the SDK hands the stream URL and tells of ad breaks and periods.
 */
package com.google.ads.interactivemedia.v3.api.player;

import java.util.HashMap;
import java.util.List;

public interface VideoStreamPlayer {
    /** The SDK's listener of the player. */
    interface VideoStreamPlayerCallback {
    }

    void loadUrl(String url, List<HashMap<String, String>> subtitles);

    VideoProgressUpdate getContentProgress();

    void addCallback(VideoStreamPlayerCallback videoStreamPlayerCallback);

    void removeCallback(VideoStreamPlayerCallback videoStreamPlayerCallback);

    void onAdBreakStarted();

    void onAdBreakEnded();

    void onAdPeriodStarted();

    void onAdPeriodEnded();

    void seek(long timeMs);

    void pause();

    void resume();

    int getVolume();
}
