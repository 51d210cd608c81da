/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): which times of the active raster layer are shown.
 */
package com.wsi.mapsdk.map;

public enum WSIMapRasterLayerTimeDisplayMode {
    PAST
}
