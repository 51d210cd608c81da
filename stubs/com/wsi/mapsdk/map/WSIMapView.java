/*
 * Stand-in for the WSI (TWC) map SDK (not served by any registry): the map view, used from layouts as
 * com.wsi.mapsdk.map.WSIMapView. It follows the host's lifecycle: ready shortly after onCreate
 * (the ready callback is told then), not ready while stopped, ready again on a restart. An API key
 * must have been set for isAuthorized().
 */
package com.wsi.mapsdk.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wsi.mapsdk.radar.SweepArmLength;
import com.wsi.mapsdk.radar.SweepArmSpeed;
import com.wsi.mapsdk.utils.WLatLng;

public class WSIMapView extends FrameLayout {
    private static String apiKey;
    private static WLatLng lightningLocation;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WSIMap wsiMap = new WSIMap();
    private final WSIMapViewController controller = new WSIMapViewController();
    private final DataManager dataManager = new DataManager();
    private WSIMapViewDelegate delegate;
    private View calloutPresentation;
    private OnWSIMapViewReadyCallback onMapReadyCallback;
    private boolean loaded;
    private boolean ready;

    /** Frame looping of the active raster layer; there are no frames here. */
    public static class WSIMapViewController {
        public void setRasterLayerFrameLoopingSpeed(long rasterDuration, long intervalDuration, long firstStill, long lastStill) {
        }

        public void setRasterLayerFrameLoopingLimit(int minFrames, int maxFrames) {
        }
    }

    public static class DataManager {
        public boolean isFastConnection;
    }

    public WSIMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setApiKey(Context context, String apiKey) {
        WSIMapView.apiKey = apiKey;
    }

    public static void initBeforeCreate(Context context) {
    }

    public static boolean isAuthorized() {
        return !TextUtils.isEmpty(apiKey);
    }

    public static void setLightningLocation(double latitude, double longitude) {
        lightningLocation = new WLatLng(latitude, longitude);
    }

    public void onCreate(Bundle savedInstanceState) {
        handler.post(() -> {
            loaded = true;
            ready = true;
            notifyReady();
        });
    }

    public void setOnMapReadyCallback(OnWSIMapViewReadyCallback callback) {
        onMapReadyCallback = callback;
        if (ready) {
            handler.post(this::notifyReady);
        }
    }

    private void notifyReady() {
        if (ready && onMapReadyCallback != null) {
            onMapReadyCallback.onMapReady(this);
        }
    }

    public void onStart() {
        ready = loaded;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
        ready = false;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
        onMapReadyCallback = null;
    }

    public boolean isReady() {
        return ready;
    }

    public void setDelegate(WSIMapViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setCalloutPresentation(View calloutPresentation) {
        this.calloutPresentation = calloutPresentation;
    }

    public WSIMap getWSIMap() {
        return wsiMap;
    }

    public WSIMapViewController getWSIMapViewController() {
        return controller;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    /** Adds a local radar to the available raster layers, under the radar id. */
    public void addLocalRadarLayer(String radarId, String name, WLatLng center, SweepArmLength sweepArmLength,
                                   SweepArmSpeed sweepArmSpeed, float opacity, int color) {
        wsiMap.addRasterLayer(new WSIMapRasterLayer(radarId, name));
    }
}
