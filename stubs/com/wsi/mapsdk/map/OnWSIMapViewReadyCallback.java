/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): told once a map view is ready.
 */
package com.wsi.mapsdk.map;

public interface OnWSIMapViewReadyCallback {
    void onMapReady(WSIMapView mapView);
}
