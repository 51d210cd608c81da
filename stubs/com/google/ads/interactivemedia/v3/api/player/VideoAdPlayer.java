/*
 * Stand-in for the IMA SDK (the only served IMA lacks the API the app calls): a player of client-side ads.
 */
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
}
