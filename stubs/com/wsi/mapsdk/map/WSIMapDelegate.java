/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): told of the map's layer, overlay and data changes.
 */
package com.wsi.mapsdk.map;

public interface WSIMapDelegate {
    void onActiveRasterLayerChanged(WSIMapRasterLayer wsiMapRasterLayer);

    void onActiveRasterLayerDataDisplayModeChanged(WSIMapRasterLayerDataDisplayMode wsiMapRasterLayerDataDisplayMode);

    void onActiveRasterLayerTimeDisplayModeChanged(WSIMapRasterLayerTimeDisplayMode wsiMapRasterLayerTimeDisplayMode);

    void onActiveRasterLayerTilesFrameChanged(int previousFrame, int currentFrame, long previousTime, long currentTime,
                                              WSIRasterLayerLoopTimes wsiRasterLayerLoopTimes);

    void onActiveRasterLayerTilesUpdateFailed(String errorMsg);

    void onActveRasterLayerLoopTimesChanged(WSIRasterLayerLoopTimes wsiRasterLayerLoopTimes);

    void onDataStartLoading();

    void onDataCompleted();

    void onDataFailed(String s);

    void onTimeChanged(String s, long timeValue);

    void onGeoOverlayUpdated(WSIMapGeoOverlay wsiMapGeoOverlay);

    void onGeoOverlayUpdateFailed(WSIMapGeoOverlay wsiMapGeoOverlay);
}
