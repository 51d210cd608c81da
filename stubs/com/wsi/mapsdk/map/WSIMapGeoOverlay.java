/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): a geo overlay (traffic flows, traffic incidents) that can be turned on and off.
 */
package com.wsi.mapsdk.map;

public class WSIMapGeoOverlay {
    private final String name;
    private boolean turnedOn;

    WSIMapGeoOverlay(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isTurnedOn(WSIMapView wsiMapView) {
        return turnedOn;
    }

    public void turnOnOverlay(WSIMapView wsiMapView) {
        turnedOn = true;
    }

    public void turnOffOverlay(WSIMapView wsiMapView) {
        turnedOn = false;
    }
}
