/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): whether the SDK is a debug build.
 */
package com.wsi.mapsdk.log;

public class MapConfigInfo {
    public static boolean isDebug = false;
}
