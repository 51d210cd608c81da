/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): the view and player client-side ads show in.
 */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainer {
    private final ViewGroup adContainer;
    private final VideoAdPlayer player;

    AdDisplayContainer(ViewGroup adContainer, VideoAdPlayer player) {
        this.adContainer = adContainer;
        this.player = player;
    }
}
