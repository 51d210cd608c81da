package com.belnotra.news.map_util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;

import com.wsi.mapsdk.log.MapConfigInfo;
import com.wsi.mapsdk.map.WSIMapGeoOverlay;
import com.wsi.mapsdk.map.WSIMapRasterLayer;
import com.wsi.mapsdk.map.WSIMapView;
import com.wsi.mapsdk.radar.SweepArmLength;
import com.wsi.mapsdk.radar.SweepArmSpeed;
import com.wsi.mapsdk.utils.WLatLng;
import com.wsi.mapsdk.utils.WTimeUnit;

/**
 * Common methods to manage WsiMapLayer collections.
 *
 */
public final class LayerUtil {
    private LayerUtil() {
    }

    /**
     * Find string by name given as parameter using default context locale. If it it not found
     * return the name itself.
     *
     * @param rawName exactly as in the server layer name
     * @return layer name in the current context locale, if available
     */
    public static String getLocalized(String prefix, final String rawName, final Context context) {
        // getIdentifier returns 0 when no resource matches prefix + rawName, which triggers the
        // fallback below.
        final int resourceId =
                context.getResources().getIdentifier(prefix + rawName, "string",
                        context.getPackageName());
        if (resourceId != 0) {
            return context.getString(resourceId);
        }
        DLog.w.tagMsg("MapDemo", "Missing localized tag for string ", rawName);
        return rawName;
    }

    /**
     * The version is a fixed literal; only the Debug or Release label follows
     * MapConfigInfo.isDebug.
     */
    public static String getAppTitle(Context context) {
        return String.format("TWC MapSDK v%s  %s", "5.2.1022",
                MapConfigInfo.isDebug ? "Debug" : "Release");
    }

    /**
     * Find proper WSIMapRasterLayer for given layer IdentifierName.
     *
     * @param map is the map that has the layer.
     * @param identifierName is the name of the layer.
     *
     * @return a WSIMapRasterLayer if the layer was find, null otherwise.
     */
    public static WSIMapRasterLayer findRasterLayer(WSIMapView map, String identifierName) {
        // Linear scan in the map's order; the first layer with an equal identifier wins.
        for (WSIMapRasterLayer l : map.getWSIMap().getAvailableRasterLayers()) {
            if (sameRasterLayer(l, identifierName)) {
                return l;
            }
        }
        return null;
    }

    /**
     * Set active layer.
     *
     * @param context Context.
     * @param wsiMapView View.
     * @param layer  layer to be active on the map. If it is already on, the call is ignored so that
     *               no other action was needed to keep the consistent layer state.
     */
    public static void setActiveRasterLayer(Context context, final WSIMapView wsiMapView,
                                            final WSIMapRasterLayer layer) {
        // Nothing happens for a null layer or when the layer is already active, so repeated calls
        // do not reset the frame loop.
        if (null != layer && !sameRasterLayer(layer, wsiMapView.getWSIMap().getActiveRasterLayer())) {

            // Check if the connection is fast to set the number of frame loop
            wsiMapView.getDataManager().isFastConnection = isWifi(context);

            // Set the layers
            wsiMapView.getWSIMap().setActiveRasterLayer(layer, wsiMapView);
            wsiMapView.getWSIMapViewController().setRasterLayerFrameLoopingLimit(0, 20);
        }
    }

    /**
     * Test for the same layer by logical identifier.
     *
     * @param layerA1,layerA2 two layers to compare. May be a null.
     * @return true, if both layers are not null and have the same identifier.
     */
    public static boolean sameRasterLayer(WSIMapRasterLayer layerA1, final WSIMapRasterLayer layerA2) {
        // Two null layers compare false, and so does one null layer; a layer with a null
        // identifier throws NullPointerException.
        return layerA1 != null && layerA2 != null && layerA1.getLayerIdentifier()
                .equals(layerA2.getLayerIdentifier());
    }

    private static boolean sameRasterLayer(WSIMapRasterLayer layer, String identifierName) {
        return layer != null && layer.getLayerIdentifier().equals(identifierName);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connectivityManager) {
            return false;
        }
        // getActiveNetwork needs API 23; on older versions the method always reports Wi-Fi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities( connectivityManager.getActiveNetwork() );
            // A null active network gives null capabilities, which counts as not Wi-Fi.
            return capabilities != null && capabilities.hasTransport( NetworkCapabilities.TRANSPORT_WIFI );
        }
        return true;
    }

    /**
     * Set active Overlay by a name.
     *
     * @param context Context.
     * @param overlayName is the name of the overlay.
     * @param wsiMapView View.
     */
    public static void setActiveOverlayByName(Context context, final WSIMapView wsiMapView,
                                              final String overlayName) {
        // Only the first overlay with an exactly equal name is turned on; a null overlayName
        // throws NullPointerException.
        for (WSIMapGeoOverlay overlay : wsiMapView.getWSIMap().getAllGeoOverlays()) {
            if (overlayName.equals(overlay.getName())) {
                overlay.turnOnOverlay(wsiMapView);
                break;
            }
        }
    }

    public static void addRadars(final WSIMapView wsiMapView) {
        try {
            final Context context = wsiMapView.getContext();
            int id = context.getResources()
                    .getIdentifier("local_radar_id", "string", context.getPackageName());
            // The radar is added only when the app defines a local_radar_id string; if it is
            // absent, id is 0 and nothing is added.
            if (id > 0) {
                wsiMapView.addLocalRadarLayer(context.getString(id), "LocalRadar",
                        new WLatLng(34.7658, -86.8683),
                        new SweepArmLength(240), new SweepArmSpeed(WTimeUnit.fromSeconds.toMillisLong(6)),
                        0.20f, Color.RED
                );
            }
        } catch (Resources.NotFoundException e) {
            DLog.e.tagMsg("addRadar", e);
        }
    }

    /**
     * shortName is not read; the name is always looked up under the wsi_Layer prefix.
     */
    public static String getLayerName(final WSIMapView wsiMapView, WSIMapRasterLayer mapLayer, boolean shortName) {
        return getLocalized("wsi_Layer", mapLayer.getName(),
                wsiMapView.getContext());
    }
}
