/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): the length of a local radar's sweep arm.
 */
package com.wsi.mapsdk.radar;

public class SweepArmLength {
    private final int length;

    public SweepArmLength(int length) {
        this.length = length;
    }
}
