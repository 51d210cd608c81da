/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): the SDK settings of a loader.
 */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private String playerType;

    ImaSdkSettings() {
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }
}
