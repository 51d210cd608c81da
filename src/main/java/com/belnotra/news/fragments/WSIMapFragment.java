/*
 * Hosts a WSI weather map that shows a radar raster layer with traffic flow and incident overlays,
 * with the camera and a marker placed at the device location. onAttach fills START_POS and picks
 * the map type, and onCreateView sets the SDK key, inflates the layout and wires the map view to
 * this fragment. onMapReady then runs initWSIMap, setupUIWidgets, syncUI and changeLayerAndOverlay
 * on the UI thread, in that order. Zoom, map type, active raster layer and switched-on overlays
 * are written to the "Demob" preferences on stop and on save, and read back on start; MAP_ZOOM and
 * START_POS are static, so every instance in the process shares them. Tapping the map opens a
 * callout in calloutHolder; its details are fetched in the background and detailsUpdated rebuilds
 * the callout when they arrive.
 */
package com.belnotra.news.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.common.LocationProvider;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.map_util.DLog;
import com.belnotra.news.map_util.LayerUtil;
import com.belnotra.news.map_util.Ui;
import com.belnotra.news.model.TrafficMap;
import com.belnotra.news.util.SharedPrefUtils;
import com.belnotra.news.util.Utils;
import com.weather.pangea.model.overlay.Icon;
import com.wsi.mapcalloutsbasic.WSIMapGeoCalloutView;
import com.wsi.mapsdk.map.OnWSIMapViewReadyCallback;
import com.wsi.mapsdk.map.WSIMap;
import com.wsi.mapsdk.map.WSIMapCalloutDetailProvider;
import com.wsi.mapsdk.map.WSIMapCalloutInfoList;
import com.wsi.mapsdk.map.WSIMapDelegate;
import com.wsi.mapsdk.map.WSIMapGeoOverlay;
import com.wsi.mapsdk.map.WSIMapRasterLayer;
import com.wsi.mapsdk.map.WSIMapRasterLayerDataDisplayMode;
import com.wsi.mapsdk.map.WSIMapRasterLayerTimeDisplayMode;
import com.wsi.mapsdk.map.WSIMapType;
import com.wsi.mapsdk.map.WSIMapView;
import com.wsi.mapsdk.map.WSIMapViewDelegate;
import com.wsi.mapsdk.map.WSIRasterLayerLoopTimes;
import com.wsi.mapsdk.markers.WSIMarkerViewOptions;
import com.wsi.mapsdk.utils.DrawUtils;
import com.wsi.mapsdk.utils.WCameraPosition;
import com.wsi.mapsdk.utils.WLatLng;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Receives map events, callout open and dismiss requests, location updates, the map-ready callback
 * and callout detail updates; most raster, data and overlay event callbacks below are left empty.
 */
public class WSIMapFragment extends Fragment implements WSIMapDelegate,
        WSIMapViewDelegate, LocationListener,
        OnWSIMapViewReadyCallback,
        WSIMapCalloutDetailProvider.ChangeListener {

    private static final String TAG = "WSIMapFragment";
    /**
     * On tablets, removeListenersIfRequired removes the layout listener only once
     * treeObserverRequestCounter is greater than this value.
     */
    private static final int MAX_REQUEST_COUNT = 10;
    private final NewsReaderConfiguration newsReaderConfiguration = NewsReaderConfiguration.getInstance();
    private static final String TRAFFIC_MAP = "traffic_map";
    private static final LatLng ZERO_POS = new LatLng(0, 0);
    /**
     * Static, so the most recent onAttach sets it for every instance; it is the marker position,
     * the lightning location and the camera target in restoreMapViewState.
     */
    private static WLatLng START_POS;
    private static final String START_NAME = "Andover MA";
    /**
     * Zoom applied only when the application's map-reset flag is set, in restoreMapViewState.
     */
    private static final float START_ZOOM = 10.5f;
    private static final double RADIUS = 80.56;
    private static final float MIN_DISTANCE = 1000;
    private static WLatLng LAST_POS;
    /**
     * Cleared by mOnGlobalLayoutListener when a layout pass runs while the fragment is not hidden.
     */
    private boolean isHidden = false;
    /**
     * Static flag set true in onCreateView and false in onDestroyView.
     */
    public static boolean isVisibleToUser;

    /**
     * Bundle keys for the time and legend flags, written in onSaveInstanceState and read in
     * onRestoreInstanceState.
     */
    private static final String KEY_IS_CURRENT_LAYER_TIME_VISIBLE = "current_layer_time_visible";
    private static final String KEY_IS_CURRENT_LAYER_LEGEND_VISIBLE = "current_layer_legend_visible";
    /**
     * The "Demob" preferences, assigned in onCreateView; restoreMapViewState and saveMapViewState
     * use it, so they must not run before onCreateView.
     */
    private SharedPreferences pref;
    /**
     * Holds the WSIMapType constant name; onAttach reads it back with valueOf.
     */
    private static final String PREF_MAP_TYPE = "mapType";
    /**
     * Camera centre and zoom, written as floats by saveMapViewState.
     */
    private static final String PREF_CAMERA_LAT = "cameraLat";
    private static final String PREF_CAMERA_LNG = "cameraLng";
    private static final String PREF_CAMERA_ZOOM = "cameraZoom";
    private static final String PREF_UNITS = "units";
    /**
     * Layer identifier of the active raster layer; an empty string is written when no layer is
     * active.
     */
    private static final String PREF_RASTER_LAYER_ID = "rasterLayer";
    /**
     * String set of names of the geo overlays that were switched on at the last save.
     */
    private static final String PREF_OVERLAYS_ON = "overlaysOn";
    private static final String PREF_TIME_VISIBLE = "time_visible";
    private static final String PREF_LEGEND_VISIBLE = "legend_visible";
    /**
     * Static zoom shared across instances; saveMapViewState overwrites it with the camera zoom, so
     * zooming to 12.3 and stopping makes the next start reopen at zoom 12.3 around START_POS.
     */
    public static double MAP_ZOOM = 10.5D;
    /**
     * Null after onDestroyView; the lifecycle methods check for null before forwarding to it.
     */
    private WSIMapView mMapView;
    /**
     * Static; set by newInstance and switched back to full-screen touch mode in onDetach.
     */
    private static SlidingMenu mSlidingMenu;
    private Context context;
    /**
     * The list from the last opened callout and the time zone used with it; detailsUpdated needs
     * both to rebuild the callout.
     */
    private WSIMapCalloutInfoList calloutInfoList;
    private WSIMapCalloutDetailProvider detailProvider;
    private TimeZone timeZone;
    private RelativeLayout mapLoopLayout;
    private LinearLayout legendLayout;
    private TextView header;
    NewsReaderAppApplication newsReaderAppApplication;

    /**
     * Starts at a fixed coordinate and is replaced by the device location in onAttach and by the
     * last known fused location in onActivityResult and onLocationChanged.
     */
    private com.google.android.gms.maps.model.LatLng DEFAULT_LAT_LONG = new com.google.android.gms.maps.model.LatLng(29.422, -98.497);

    /**
     * Chosen in onAttach and applied to the map in initWSIMapView, initWSIMap and
     * restoreMapViewState.
     */
    private WSIMapType wsiMapType;
    private TrafficMap trafficMap = new TrafficMap();
    private int treeObserverRequestCounter = 0;
    private WSIMapGeoCalloutView calloutView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException when the fragment has no arguments, so it must be built
        // through newInstance; the field ends up null if the bundle has no TRAFFIC_MAP entry.
        trafficMap = (TrafficMap) Objects.requireNonNull(getArguments()).getSerializable(TRAFFIC_MAP);
        // The client behind the last-location reads of onActivityResult and onLocationChanged;
        // it is connected while the fragment is started.
        googleApiClient = new GoogleApiClient.Builder(requireContext()).addApi(LocationServices.API).build();
    }

    /**
     * Looked up by getUiComponents during syncUI; while it is null, onOpenGeoCalloutView shows
     * nothing and detailsUpdated skips its rebuild.
     */
    private FrameLayout calloutHolder = null;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // One device location feeds both DEFAULT_LAT_LONG and START_POS, so the marker and the
        // camera start at the same point.
        Location deviceLocation = LocationProvider.getDeviceLocation();
        DEFAULT_LAT_LONG = new com.google.android.gms.maps.model.LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        START_POS = new WLatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        newsReaderAppApplication = NewsReaderAppApplication.getInstance();
        // The map type saved on leaving (its WSIMapType name under "mapType") wins; otherwise the
        // stored "map_type" index picks an entry of mapTypeArray.
        String savedMapType = context.getSharedPreferences("Demob", Context.MODE_PRIVATE).getString(PREF_MAP_TYPE, null);
        // valueOf throws IllegalArgumentException if the stored name is not a WSIMapType constant,
        // and getWSIMapType returns null for a label it does not know.
        wsiMapType = savedMapType != null ? WSIMapType.valueOf(savedMapType) : getWSIMapType(NewsReaderConstants.mapTypeArray[new SharedPrefUtils(context).getInt("map_type")]);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Assigned here rather than in onAttach, so the save and restore helpers depend on the
        // view having been created.
        pref = context.getSharedPreferences("Demob", Context.MODE_PRIVATE);
        isVisibleToUser = true;

        // The API key and SDK initialisation are both set up before the layout holding the
        // WSIMapView is inflated.
        WSIMapView.setApiKey(context, context.getString(R.string.twc_sdk_api_key_1));
        WSIMapView.initBeforeCreate(context);

        View mapFragmentView = inflater.inflate(R.layout.fragment_map, container, false);
        // Detaches the view from any parent so it can be returned as this fragment's root; with
        // attachToRoot false it normally has none.
        if (mapFragmentView != null && mapFragmentView.getParent() != null) {
            ((ViewGroup) mapFragmentView.getParent()).removeView(mapFragmentView);
        }

        // Any exception from map setup or state restore is swallowed and the view is still
        // returned; when setup throws, the bundle flags are not restored.
        try {
            initWSIMapView(savedInstanceState, mapFragmentView);
            onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }

        return mapFragmentView;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // Connected here and disconnected in onStop, so last-location reads only have a connected
        // client between start and stop.
        googleApiClient.connect();
        if (mMapView != null) {
            mMapView.onStart();
            // Camera, map type, layers and overlays are reapplied from preferences on each start,
            // before syncUI picks a default layer and finds the callout holder.
            restoreMapViewState();
            syncUI();
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState");
        if (mMapView != null) {
            // The map view saves its own state in the bundle, while saveMapViewState writes
            // camera, type, layer and overlays to preferences.
            mMapView.onSaveInstanceState(outState);
        }
        saveMapViewState();
        outState.putBoolean(KEY_IS_CURRENT_LAYER_TIME_VISIBLE, isLayerTimeShown);
        outState.putBoolean(KEY_IS_CURRENT_LAYER_LEGEND_VISIBLE, isLayerLegendShown);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // State is captured first, while the map view has not yet been stopped and can still
        // report its camera and layers.
        saveMapViewState();
        Log.d(TAG, "onStop");
        super.onStop();
        googleApiClient.disconnect();

        if (mMapView != null) {
            mMapView.onStop();
        }

    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        isVisibleToUser = false;
        // getView is still non-null during onDestroyView; requireNonNull throws if it is not.
        Objects.requireNonNull(getView()).getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        super.onDestroyView();

        // Delegate and callout presentation are detached before the map is destroyed, and the
        // field is nulled so later lifecycle calls skip map work.
        if (mMapView != null) {
            mMapView.setDelegate(null);
            mMapView.setCalloutPresentation(null);
            mMapView.onDestroy();
            mMapView = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    /**
     * Missing keys read as false; restoreMapViewState in onStart later overwrites both flags from
     * preferences, default true.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isLayerTimeShown = savedInstanceState.getBoolean(KEY_IS_CURRENT_LAYER_TIME_VISIBLE);
            isLayerLegendShown = savedInstanceState.getBoolean(KEY_IS_CURRENT_LAYER_LEGEND_VISIBLE);
        }
    }

    /**
     * Resets isHidden once a layout pass happens while Fragment.isHidden() reports the fragment as
     * shown.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = () -> {
        if (!isHidden()) {
            if (isHidden) {
                isHidden = false;

            }
        }
    };

    /**
     * Phones remove the listener at once; tablets remove it only after the counter exceeds
     * MAX_REQUEST_COUNT, and the counter is then reset to zero.
     */
    private void removeListenersIfRequired(ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener) {
        if (mMapView != null) {
            if (Utils.isTablet(Objects.requireNonNull(getActivity()))) {
                if (treeObserverRequestCounter > MAX_REQUEST_COUNT) {
                    treeObserverRequestCounter = 0;
                    mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
                }
            } else {
                mMapView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }
    }

    /**
     * Returns at once on SUCCESS; any other code shows the Play services error dialog with request
     * code -1, and dismissing the dialog finishes the host activity.
     */
    private void handleGooglePlayServicesError(int result) {
        if (result == ConnectionResult.SUCCESS) {
            return;
        }
        Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), result, -1);
        dialog.setOnDismissListener(dialog1 -> Objects.requireNonNull(getActivity()).finish());
        dialog.show();
    }

    public WSIMapFragment() {
    }

    /**
     * The traffic map travels in the arguments bundle, so it survives recreation, while the
     * sliding menu is kept only in a static field.
     */
    public static WSIMapFragment newInstance(TrafficMap trafficMap, SlidingMenu smenu) {
        WSIMapFragment fragment = new WSIMapFragment();
        Bundle args = new Bundle();
        args.putSerializable(TRAFFIC_MAP, trafficMap);
        fragment.setArguments(args);

        mSlidingMenu = smenu;
        return fragment;
    }

    @Override
    public void onDetach() {
        // Gives the sliding menu full-screen swipes back once the map is gone; a failure, such as
        // a missing menu, is only logged.
        super.onDetach();
        try {
            mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } catch (Exception e) {
            Log.d(TAG, "Sliding menu could not be closed");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the location-settings request: when it is accepted and either
        // location permission is granted, DEFAULT_LAT_LONG takes the last known fused location, if
        // one exists.
        if (requestCode == NewsReaderConstants.REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                if (currentLocation != null) {
                    DEFAULT_LAT_LONG = new com.google.android.gms.maps.model.LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                }
            }
        }
    }

    private GoogleApiClient googleApiClient;


    private LocationRequest locationRequest;

    @Override
    public void onLocationChanged(Location location) {
        try {
            if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
            DEFAULT_LAT_LONG = new com.google.android.gms.maps.model.LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread from onMapReady, adding a current-position marker at START_POS and
     * then applying type, lightning location, saved state, attribution placement, delegate and
     * loop timing.
     */
    private void initWSIMap() {
        final WSIMap map = mMapView.getWSIMap();
        int drawableId = R.drawable.ic_maps_indicator_current_position_anim1;
        Icon icon = DrawUtils.getMarkerIconFromDrawableSized(context, drawableId, null);
        map.addMarker(new WSIMarkerViewOptions().position(START_POS).icon(icon).title("Andover MA"));


        setMapViewType(wsiMapType);

        WSIMapView.setLightningLocation(START_POS.getLatitude(), START_POS.getLongitude());

        restoreMapViewState();


        final float circleRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, getResources().getDisplayMetrics());
        final int logoOffset = Math.round(circleRadius);

        // Attribution goes bottom-left in portrait and top-right in landscape; any other
        // orientation value keeps the SDK default.
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                map.setAttributionGravityMargins(Gravity.BOTTOM | Gravity.LEFT, 0, 0, 0, 0);
                break;
            case Configuration.ORIENTATION_LANDSCAPE: {
                map.setAttributionGravityMargins(Gravity.TOP | Gravity.RIGHT, 0, 0, 0, 0);
                break;
            }
        }

        map.setDelegate(this);


        // In milliseconds the four arguments are 300000, 8000, 2000 and 2000.
        long rasterSmmoth = TimeUnit.MINUTES.toMillis(5L);
        long intervalDuration = TimeUnit.SECONDS.toMillis(8L);
        long firstStill = TimeUnit.SECONDS.toMillis(2L);
        long lastTillStill = TimeUnit.SECONDS.toMillis(2L);
        mMapView.getWSIMapViewController().setRasterLayerFrameLoopingSpeed(
                rasterSmmoth, intervalDuration, firstStill, lastTillStill);
    }

    @Override
    public void onMapReady(WSIMapView mapView) {

        // Nothing happens unless the view is ready and the SDK key is authorized; this callback
        // makes no second attempt.
        if (mapView.isReady() && WSIMapView.isAuthorized()) {
            // Map setup touches views, so it is posted to the UI thread; requireNonNull throws if
            // the fragment has already left its activity.
            Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Order matters: initWSIMap restores the saved layers, syncUI picks a default
                    // raster if none is active, then changeLayerAndOverlay clears everything and
                    // forces RadarSmooth with traffic overlays, so the saved choices do not last.
                    initWSIMap();
                    setupUIWidgets();
                    syncUI();
                    changeLayerAndOverlay();
                }
            });
        }
    }

    // Rebuilds the open callout once its details have been fetched
    @Override
    public void detailsUpdated() {
        try {
            // Built from the list and time zone stored by onOpenGeoCalloutView, so it reflects the
            // details now held for that list.
            WSIMapGeoCalloutView detailCalloutView = new WSIMapGeoCalloutView(mMapView, calloutInfoList, timeZone);
            // Only a callout with content replaces the shown one, and the swap is posted to the
            // holder so it runs on the UI thread.
            if (detailCalloutView != null && detailCalloutView.getChildCount() != 0 && calloutHolder != null) {
                calloutView = detailCalloutView;
                calloutHolder.post(new Runnable() {

                    @Override
                    public void run() {
                        calloutHolder.removeAllViews();
                        calloutHolder.addView(detailCalloutView);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupUIWidgets() {
        final WSIMap map = mMapView.getWSIMap();
        WSIMapRasterLayer initialRasterLayer = map.getActiveRasterLayer();
    }

    /**
     * Called from onStart and onMapReady; it needs mMapView set, because setDefaultRasterLayer
     * calls it without a null check.
     */
    private void syncUI() {
        setDefaultRasterLayer();
        getUiComponents(this.getView());
    }

    /**
     * When no raster layer is active and the map is ready, the fifth available layer (index 4)
     * becomes active; an empty list passes null to LayerUtil.
     */
    private void setDefaultRasterLayer() {
        if (mMapView.isReady()) {
            final WSIMap map = mMapView.getWSIMap();
            WSIMapRasterLayer initialRasterLayer = map.getActiveRasterLayer();
            if (initialRasterLayer == null) {
                final List<WSIMapRasterLayer> layers = map.getAvailableRasterLayers();
                initialRasterLayer = !layers.isEmpty() ? layers.get(4) : initialRasterLayer;
                LayerUtil.setActiveRasterLayer(getContext(), mMapView, initialRasterLayer);
            }
        }
    }


    /**
     * The camera always centres on START_POS, not the saved centre. START_ZOOM applies only when
     * the reset flag is set and MAP_ZOOM is at least 10.5, and the flag is cleared afterwards;
     * with MAP_ZOOM at 8 and the flag set, the else branch zooms to 8 and the flag stays set.
     */
    private void restoreMapViewState() {
        if (mMapView != null && mMapView.isReady()) {
            {
                WSIMap map = mMapView.getWSIMap();
                if (newsReaderAppApplication.isMapReset() && MAP_ZOOM >= 10.5D) {
                    map.moveCamera(WCameraPosition.newLatLngZoom(
                            START_POS,
                            START_ZOOM));
                    newsReaderAppApplication.setMapReset(false);
                } else {
                    map.moveCamera(WCameraPosition.newLatLngZoom(
                            START_POS,
                            MAP_ZOOM));
                }
            }

            setMapViewType(wsiMapType);

            // With no saved id the lookup runs with an empty string.
            LayerUtil.setActiveRasterLayer(
                    context,
                    mMapView,
                    LayerUtil.findRasterLayer(mMapView, pref.getString(PREF_RASTER_LAYER_ID, ""))
            );

            // Each saved overlay name is switched on in turn; nothing is switched off, so overlays
            // already on stay on.
            Set<String> overlayVals = pref.getStringSet(PREF_OVERLAYS_ON, null);
            if (overlayVals != null) {
                for (String overlayId : overlayVals) {
                    LayerUtil.setActiveOverlayByName(context, mMapView, overlayId);
                }
            }
        }
        // These two reads run even when the map is not ready, and they need pref to be set.
        isLayerLegendShown = pref.getBoolean(PREF_LEGEND_VISIBLE, true);
        isLayerTimeShown = pref.getBoolean(PREF_TIME_VISIBLE, true);
    }

    /**
     * Only runs when the map is ready; it updates MAP_ZOOM and LAST_POS and writes two separate
     * preference edits, and any exception is logged so a lifecycle call never fails here.
     */
    private void saveMapViewState() {
        try {
            if (mMapView != null && mMapView.isReady()) {
                final com.weather.pangea.geom.LatLng mapCenter = mMapView.getWSIMap().getCameraPosition().getTarget();
                final double mapZoom = mMapView.getWSIMap().getCameraPosition().getZoom();

                MAP_ZOOM = mMapView.getWSIMap().getCameraPosition().getZoom();
                LAST_POS = new WLatLng(mMapView.getWSIMap().getCameraPosition().getTarget().getLatitude(), mMapView.getWSIMap().getCameraPosition().getTarget().getLongitude());
                // An empty string stands for no active raster layer.
                String activeRasterId = "";
                if (mMapView.getWSIMap().getActiveRasterLayer() != null) {
                    activeRasterId = mMapView.getWSIMap().getActiveRasterLayer().getLayerIdentifier();
                }

                pref.edit()
                        .putFloat(PREF_CAMERA_LAT, (float) mapCenter.getLatitude())
                        .putFloat(PREF_CAMERA_LNG, (float) mapCenter.getLongitude())
                        .putFloat(PREF_CAMERA_ZOOM, (float) mapZoom)
                        .putString(PREF_MAP_TYPE, mMapView.getWSIMap().getMapType().name())

                        .putString(PREF_RASTER_LAYER_ID, activeRasterId)
                        .apply();

                // The whole set is replaced, so overlays switched off since the last save drop out
                // of it.
                List<WSIMapGeoOverlay> overlays = mMapView.getWSIMap().getAllGeoOverlays();
                Set<String> overlaySet = new HashSet<>();
                for (WSIMapGeoOverlay overlay : overlays) {
                    if (overlay.isTurnedOn(mMapView)) {
                        overlaySet.add(overlay.getName());
                    }
                }
                pref.edit()
                        .putStringSet(PREF_OVERLAYS_ON, overlaySet)
                        .apply();

            }
        } catch (Exception e) {
            Log.d(TAG, "saveMapViewState: Error while caching map state");
        }
    }


    /**
     * Maps the settings labels to map types, for example "Satellite (Dark)" to SATELLITE_DARK; any
     * other label returns null.
     */
    private WSIMapType getWSIMapType(String type) {
        switch (type) {
            case "Simple":
                return WSIMapType.LIGHT;
            case "Simple (Dark)":
                return WSIMapType.DARK;
            case "Satellite":
                return WSIMapType.SATELLITE_LIGHT;
            case "Satellite (Dark)":
                return WSIMapType.SATELLITE_DARK;
        }
        return null;
    }

    /**
     * The view's onCreate comes before the delegate, ready callback, radar layers and event-bus
     * registration; a failure in those steps is logged and setup goes on.
     */
    private void initWSIMapView(Bundle savedInstanceState,
                                View rootView) {
        mMapView = Ui.viewById(rootView, R.id.map_view);
        setMapViewType(wsiMapType);

        // Throws when the layout has no view with id map_view.
        if (mMapView == null) {
            throw new IllegalStateException("initWSIMapView null WSIMapView");
        }

        try {
            mMapView.onCreate(savedInstanceState);
            mMapView.setDelegate(this);
            mMapView.setOnMapReadyCallback(this);
            LayerUtil.addRadars(mMapView);
            mMapView.getWSIMap().getEventBus().register(this);
        } catch (Exception e) {
            DLog.e.tagMsg(this, "Demo startup ", e);
        }
    }


    private void setMapViewType(WSIMapType wsiMapType) {
        mMapView.getWSIMap().setMapType(wsiMapType);
    }

    /**
     * Order matters: everything is cleared first, then the RadarSmooth raster layer and the two
     * traffic overlays are switched on.
     */
    public void changeLayerAndOverlay() {
        resetMapConfiguration();
        setActiveLayers();
        setActiveOverlays();
    }

    /**
     * Clears raster and overlay layers, sets the active raster to the layer named "None" (null if
     * there is none), makes its display static and switches off every geo overlay; the first
     * exception is logged and stops the remaining steps.
     */
    private void resetMapConfiguration() {
        final WSIMap map = mMapView.getWSIMap();
        try {
            map.clearRasterLayers();
            map.clearOverlayLayers();
            map.setActiveRasterLayer(convertLayerNameToWSIRasterLayer("None"), mMapView);
            map.setActiveRasterLayerDataDisplayMode(WSIMapRasterLayerDataDisplayMode.STATIC);

            for (WSIMapGeoOverlay overlay :map.getAllGeoOverlays()) {
                overlay.turnOffOverlay(mMapView);
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * The RadarSmooth lookup is repeated only to log what was set.
     */
    private void setActiveLayers() {
        LayerUtil.setActiveRasterLayer(
                context,
                mMapView,
                LayerUtil.findRasterLayer(mMapView, "RadarSmooth")
        );
        Log.d(TAG, "changeLayerAndOverlay: drawing layer: " + LayerUtil.findRasterLayer(mMapView, "RadarSmooth"));
    }

    private void setActiveOverlays() {
        // Overlays are looked up by these exact names.
        LayerUtil.setActiveOverlayByName(context, mMapView, "TrafficFlows");
        LayerUtil.setActiveOverlayByName(context, mMapView, "TrafficIncidents");
    }

    /**
     * Returns the first available layer whose name matches ignoring case, so "none" matches
     * "None"; returns null when nothing matches or the list is empty.
     */
    private WSIMapRasterLayer convertLayerNameToWSIRasterLayer(String layerName) {
        WSIMapRasterLayer layer = null;
        final List<WSIMapRasterLayer> availableLayers = mMapView.getWSIMap().getAvailableRasterLayers();

        for (WSIMapRasterLayer temp : availableLayers) {
            if (temp.getName().equalsIgnoreCase(layerName)) {
                layer = temp;
                break;
            }
        }

        return layer;
    }

    @Override
    public void onDismissGeoCalloutView(View view,
                                        Object userData) { // Hide callout
        // The callout lives in the holder, so dismissing it just empties the holder.
        if (calloutHolder != null) {
            calloutHolder.removeAllViews();
        }
    }

    @Override
    public View onOpenGeoCalloutView(WSIMapView wsiMapView,
                                     WSIMapCalloutInfoList wsiMapCalloutInfoList,
                                     Object userData) {
// Show callout
        if (null == wsiMapCalloutInfoList || wsiMapCalloutInfoList.isEmpty()) {
            DLog.w.tagMsg(this, "No callout info");
            return null;
        }
        View result = null;
        if (calloutHolder != null) {
            this.calloutInfoList = wsiMapCalloutInfoList;

// Fetch callout details; detailsUpdated() is called when they arrive
            if (detailProvider != null)
                detailProvider.cancel();
            this.detailProvider = new WSIMapCalloutDetailProvider();
            this.detailProvider.fetchDetailsFor(this.calloutInfoList, this);

            // Stored so detailsUpdated rebuilds the callout with the same zone.
            timeZone = TimeZone.getDefault();
            calloutView = new WSIMapGeoCalloutView(mMapView,
                    wsiMapCalloutInfoList,
                    timeZone);

            // Only a callout with content is added; the field is cleared once the holder owns the
            // view, and null is returned because the holder shows it.
            if (calloutView.getChildCount() != 0) {
                if (calloutHolder != null) {
                    calloutHolder.addView(calloutView);
                    calloutView = null;
                } else {
                    result = calloutView;
                }
            }
        }
        return result;
    }

    /**
     * Saved to the bundle and to preferences and restored from both; preferences default to true
     * when nothing is stored.
     */
    private boolean isLayerTimeShown = true;
    private boolean isLayerLegendShown = true;

    /**
     * The delegate callbacks from here to onGeoOverlayUpdateFailed are empty, so layer, loop,
     * data, time and overlay events change nothing in this fragment.
     */
    @Override
    public void onActiveRasterLayerChanged(WSIMapRasterLayer wsiMapRasterLayer) {
    }

    @Override
    public void onActiveRasterLayerDataDisplayModeChanged(WSIMapRasterLayerDataDisplayMode wsiMapRasterLayerDataDisplayMode) {
    }

    @Override
    public void onActiveRasterLayerTimeDisplayModeChanged(WSIMapRasterLayerTimeDisplayMode wsiMapRasterLayerTimeDisplayMode) {
    }

    @Override
    public void onActiveRasterLayerTilesFrameChanged(int previousFrame,
                                                     int currentFrame,
                                                     long previousTime,
                                                     long currentTime,
                                                     WSIRasterLayerLoopTimes wsiRasterLayerLoopTimes) {
    }

    @Override
    public void onActiveRasterLayerTilesUpdateFailed(String errorMsg) {
    }

    @Override
    public void onActveRasterLayerLoopTimesChanged(WSIRasterLayerLoopTimes wsiRasterLayerLoopTimes) {
    }

    @Override
    public void onDataStartLoading() {
    }

    @Override
    public void onDataCompleted() {
    }

    @Override
    public void onDataFailed(String s) {
    }

    @Override
    public void onTimeChanged(String s,
                              long timeValue) {
    }

    @Override
    public void onGeoOverlayUpdated(WSIMapGeoOverlay wsiMapGeoOverlay) {

    }

    @Override
    public void onGeoOverlayUpdateFailed(WSIMapGeoOverlay wsiMapGeoOverlay) {

    }

//
// UI handlers
//

    private void showExceptionInDialog(Exception exception,
                                       View mapView) {
        // Logs the exception, greys the map view and adds a large red message to the callout
        // holder; tapping the message ends the process.
        String stackTrace = Log.getStackTraceString(exception);
        DLog.e.tagMsg("UncaughtException", exception.getLocalizedMessage(), stackTrace);
        mapView.setBackgroundColor(0xFF606060);
        final ViewGroup viewGroup = Ui.viewById(mapView, R.id.map_fragment_geo_callout_holder);
        final TextView t = new TextView(viewGroup.getContext());
        t.setText(exception.getLocalizedMessage() + "\n\nPress to exit app.");
        t.setTextSize(30);
        t.setTextColor(Color.RED);
        t.setBackgroundResource(R.drawable.geo_callout_content_background);
        viewGroup.addView(t);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Ends the whole process with status -1, not just the activity.
                System.exit(-1);
            }
        });
    }

    /**
     * Called from syncUI with the fragment's root view; the holder found here decides whether
     * callouts can be shown.
     */
    private void getUiComponents(View mapLayoutView) {
        calloutHolder = Ui.viewById(mapLayoutView, R.id.map_fragment_geo_callout_holder);
    }

}
