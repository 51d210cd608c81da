/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): where the map camera looks (its target) and its zoom.
 */
package com.wsi.mapsdk.utils;

import com.weather.pangea.geom.LatLng;

public class WCameraPosition {
    private final LatLng target;
    private final double zoom;

    private WCameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static WCameraPosition newLatLngZoom(WLatLng target, double zoom) {
        return new WCameraPosition(new LatLng(target.getLatitude(), target.getLongitude()), zoom);
    }

    public LatLng getTarget() {
        return target;
    }

    public double getZoom() {
        return zoom;
    }
}
