/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry), basic callouts: a callout listing the map features
 * under a tap, one line each.
 */
package com.wsi.mapcalloutsbasic;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.wsi.mapsdk.map.WSIMapCalloutInfoList;
import com.wsi.mapsdk.map.WSIMapView;

import java.util.TimeZone;

public class WSIMapGeoCalloutView extends LinearLayout {
    public WSIMapGeoCalloutView(WSIMapView mapView, WSIMapCalloutInfoList calloutInfoList, TimeZone timeZone) {
        super(mapView.getContext());
        setOrientation(VERTICAL);
        for (String info : calloutInfoList) {
            TextView line = new TextView(getContext());
            line.setText(info);
            addView(line);
        }
    }
}
