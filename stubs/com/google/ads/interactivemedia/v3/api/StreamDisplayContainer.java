/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): the view a stitched stream shows in and the app's player that plays it.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

public class StreamDisplayContainer {
    private final ViewGroup adContainer;
    private final VideoStreamPlayer videoStreamPlayer;

    StreamDisplayContainer(ViewGroup adContainer, VideoStreamPlayer videoStreamPlayer) {
        this.adContainer = adContainer;
        this.videoStreamPlayer = videoStreamPlayer;
    }
}
