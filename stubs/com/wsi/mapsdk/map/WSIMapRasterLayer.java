/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): a raster layer (radar, satellite, ...) the map can show.
 */
package com.wsi.mapsdk.map;

public class WSIMapRasterLayer {
    private final String layerIdentifier;
    private final String name;

    WSIMapRasterLayer(String layerIdentifier, String name) {
        this.layerIdentifier = layerIdentifier;
        this.name = name;
    }

    public String getLayerIdentifier() {
        return layerIdentifier;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return layerIdentifier;
    }
}
