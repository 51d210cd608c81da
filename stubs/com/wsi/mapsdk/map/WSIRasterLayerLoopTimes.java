/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): the frame times of a looping raster layer.
 */
package com.wsi.mapsdk.map;

public class WSIRasterLayerLoopTimes {
}
