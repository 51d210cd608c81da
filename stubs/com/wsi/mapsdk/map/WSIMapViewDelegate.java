/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): asked by the map view to open and dismiss the callout of a tapped map feature.
 */
package com.wsi.mapsdk.map;

import android.view.View;

public interface WSIMapViewDelegate {
    View onOpenGeoCalloutView(WSIMapView wsiMapView, WSIMapCalloutInfoList wsiMapCalloutInfoList, Object userData);

    void onDismissGeoCalloutView(View view, Object userData);
}
