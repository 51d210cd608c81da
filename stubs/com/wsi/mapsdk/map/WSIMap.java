/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): the map of a WSIMapView, holding its raster layers
 * and geo overlays, the active raster layer, the camera, the base map type and the markers. Nothing
 * is drawn or fetched; the delegate is told when the active layer or its display mode changes.
 */
package com.wsi.mapsdk.map;

import com.wsi.mapsdk.markers.WSIMarkerViewOptions;
import com.wsi.mapsdk.utils.WCameraPosition;
import com.wsi.mapsdk.utils.WLatLng;

import java.util.ArrayList;
import java.util.List;

public class WSIMap {
    private final List<WSIMapRasterLayer> availableRasterLayers = new ArrayList<>();
    private final List<WSIMapGeoOverlay> geoOverlays = new ArrayList<>();
    private final List<WSIMarkerViewOptions> markers = new ArrayList<>();
    private final EventBus eventBus = new EventBus();
    private WSIMapRasterLayer activeRasterLayer;
    private WSIMapRasterLayerDataDisplayMode activeRasterLayerDataDisplayMode = WSIMapRasterLayerDataDisplayMode.LOOPING;
    private WSIMapType mapType = WSIMapType.LIGHT;
    private WCameraPosition cameraPosition = WCameraPosition.newLatLngZoom(new WLatLng(0, 0), 0);
    private WSIMapDelegate delegate;

    /** Subscribers of the map's events; this map posts none. */
    public static class EventBus {
        public void register(Object subscriber) {
        }
    }

    WSIMap() {
        for (String layer : new String[]{"None", "Radar", "RadarSmooth", "Satellite", "RadarSatellite", "Temperature"}) {
            availableRasterLayers.add(new WSIMapRasterLayer(layer, layer));
        }
        geoOverlays.add(new WSIMapGeoOverlay("TrafficFlows"));
        geoOverlays.add(new WSIMapGeoOverlay("TrafficIncidents"));
    }

    void addRasterLayer(WSIMapRasterLayer layer) {
        availableRasterLayers.add(layer);
    }

    public void setDelegate(WSIMapDelegate delegate) {
        this.delegate = delegate;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public List<WSIMapRasterLayer> getAvailableRasterLayers() {
        return availableRasterLayers;
    }

    public List<WSIMapGeoOverlay> getAllGeoOverlays() {
        return geoOverlays;
    }

    public WSIMapRasterLayer getActiveRasterLayer() {
        return activeRasterLayer;
    }

    public void setActiveRasterLayer(WSIMapRasterLayer layer, WSIMapView wsiMapView) {
        activeRasterLayer = layer;
        if (delegate != null) {
            delegate.onActiveRasterLayerChanged(layer);
        }
    }

    public void setActiveRasterLayerDataDisplayMode(WSIMapRasterLayerDataDisplayMode mode) {
        activeRasterLayerDataDisplayMode = mode;
        if (delegate != null) {
            delegate.onActiveRasterLayerDataDisplayModeChanged(mode);
        }
    }

    /** Takes the shown raster layer off the map; the available layers stay. */
    public void clearRasterLayers() {
        activeRasterLayer = null;
    }

    /** Turns every geo overlay off. */
    public void clearOverlayLayers() {
        for (WSIMapGeoOverlay overlay : geoOverlays) {
            overlay.turnOffOverlay(null);
        }
    }

    public WSIMapType getMapType() {
        return mapType;
    }

    public void setMapType(WSIMapType mapType) {
        this.mapType = mapType;
    }

    public void moveCamera(WCameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public WCameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void addMarker(WSIMarkerViewOptions options) {
        markers.add(options);
    }

    /** No attribution is drawn here. */
    public void setAttributionGravityMargins(int gravity, int left, int top, int right, int bottom) {
    }
}
