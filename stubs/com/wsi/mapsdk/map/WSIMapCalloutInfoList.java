/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): the map features under a tap, for a callout.
 */
package com.wsi.mapsdk.map;

import java.util.ArrayList;

public class WSIMapCalloutInfoList extends ArrayList<String> {
}
