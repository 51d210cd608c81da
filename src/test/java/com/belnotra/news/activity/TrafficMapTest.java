/*
 * Opens the Traffic menu entry against the stub news server and inspects the map SDK's WSIMap
 * through openTrafficMap. That helper taps the entry, finds the fragment by its literal tag and
 * waits until the map is ready with a raster layer. One test checks the layers; the other leaves
 * the map, reopens it and compares map types.
 */
package com.belnotra.news.activity;

import static com.belnotra.news.activity.HomeScreen.fragment;
import static com.belnotra.news.activity.HomeScreen.idle;
import static com.belnotra.news.activity.HomeScreen.tapMenuRow;
import static com.belnotra.news.activity.HomeScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnotra.news.AppStart;
import com.belnotra.news.UserSteps;
import com.belnotra.news.fragments.WSIMapFragment;
import com.belnotra.stubserver.NewsServer;
import com.wsi.mapsdk.map.WSIMap;
import com.wsi.mapsdk.map.WSIMapGeoOverlay;
import com.wsi.mapsdk.map.WSIMapType;
import com.wsi.mapsdk.map.WSIMapView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu's Traffic entry: the traffic map with radar and traffic overlays, in the map type the user left it in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TrafficMapTest {

    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @After
    public void closeApp() {
        UserSteps.close(activity);
    }

    @Test
    public void trafficEntryShowsTheReadyMapWithRadarAndTrafficOverlays() throws Exception {
        activity = AppStart.launch();

        WSIMap map = openTrafficMap(activity);

        // The active raster layer must be the one identified as RadarSmooth.
        assertEquals("RadarSmooth", map.getActiveRasterLayer().getLayerIdentifier());
        for (WSIMapGeoOverlay overlay : map.getAllGeoOverlays()) {
            // Every geo overlay must be on; the overlay's name is the failure message.
            assertTrue(overlay.getName(), overlay.isTurnedOn(null));
        }
    }

    @Test
    public void mapOpensAgainInTheMapTypeItWasLeftIn() throws Exception {
        activity = AppStart.launch();
        WSIMap map = openTrafficMap(activity);
        // Picks whichever of DARK and LIGHT is not current, so the change is real whatever type
        // the map opened in.
        WSIMapType other = map.getMapType() == WSIMapType.DARK ? WSIMapType.LIGHT : WSIMapType.DARK;
        map.setMapType(other);

        // Back, followed by an idle so the removal runs, must leave no fragment under the traffic
        // tag, so the reopened map is a new one.
        activity.onBackPressed();
        idle(100);
        assertNull(fragment(activity, "TRAFFIC_FRAGMENT"));

        // The new map must open in the type set before leaving.
        assertEquals(other, openTrafficMap(activity).getMapType());
    }

    /** Taps Traffic in the menu and waits for the map to become ready with its radar layer on. */
    private static WSIMap openTrafficMap(Activity activity) throws Exception {
        tapMenuRow(activity, "Traffic");
        // The cast fails if something else holds the tag, and requireView fails if the fragment
        // has no view yet.
        WSIMapFragment mapFragment = (WSIMapFragment) fragment(activity, "TRAFFIC_FRAGMENT");
        WSIMapView mapView = mapFragment.requireView().findViewById(com.belnotra.news.R.id.map_view);
        // Both conditions are needed because the layer is read only once the map reports ready;
        // waitFor gives up after its 20 s.
        assertTrue(waitFor(() -> mapView.isReady() && mapView.getWSIMap().getActiveRasterLayer() != null));
        return mapView.getWSIMap();
    }
}
