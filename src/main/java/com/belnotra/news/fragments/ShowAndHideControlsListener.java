package com.belnotra.news.fragments;

/**
 * Lets DAIAdsWrapper show the player's controls while a pre-roll ad plays and hide them when
 * content plays.
 */
public interface ShowAndHideControlsListener {
    void showControls();

    void hideControls();
}
