/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): converts a count of time units to milliseconds.
 */
package com.wsi.mapsdk.utils;

public enum WTimeUnit {
    fromSeconds(1000L);

    private final long millis;

    WTimeUnit(long millis) {
        this.millis = millis;
    }

    public long toMillisLong(long count) {
        return count * millis;
    }
}
