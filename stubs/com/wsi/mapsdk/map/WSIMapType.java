/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): the base map styles.
 */
package com.wsi.mapsdk.map;

public enum WSIMapType {
    LIGHT,
    DARK,
    SATELLITE_LIGHT,
    SATELLITE_DARK
}
