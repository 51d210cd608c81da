/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): the time one turn of a local radar's sweep arm takes, in milliseconds.
 */
package com.wsi.mapsdk.radar;

public class SweepArmSpeed {
    private final long turnMillis;

    public SweepArmSpeed(long turnMillis) {
        this.turnMillis = turnMillis;
    }
}
