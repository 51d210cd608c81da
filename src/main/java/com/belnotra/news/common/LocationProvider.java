/*
 * Fetches the device location through Google Play services' fused location client and hands each
 * fix to a HandleLocationCallback supplied by the caller. A caller builds an instance with a
 * context and callback. getLocationData then sends the last known location and registers low-power
 * updates that arrive only once the device has moved at least 1000 metres; disconnect removes
 * them. enableLocation first checks the device's location settings, asks an Activity to resolve
 * them where possible, and calls getLocationData on success. Coordinates written through
 * setLocation live in static fields shared by all instances and are read statically.
 */
package com.belnotra.news.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.util.Utils;

import java.util.Objects;

public class LocationProvider
        implements LocationListener,
                   GoogleApiClient.ConnectionCallbacks,
                   GoogleApiClient.OnConnectionFailedListener {

    private final String TAG = LocationProvider.class.getSimpleName();

    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
    private final Context mContext;
    /**
     * Smallest displacement between updates, in metres.
     */
    private static final float MIN_DISTANCE = 1000;
    private static LocationProvider instance = null;
    /**
     * One shared Location object, refilled by getDeviceLocation on each call. Every caller
     * receives the same instance and sees later overwrites.
     */
    private static final Location location = new Location("");
    /**
     * The stored coordinates start at 0 and change only through setLocation.
     */
    private static double latitude = 0;
    private static double longitude = 0;
    private static float accuracy = 0;

    private HandleLocationCallback      mLocationCallbackInstance;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest             mLocationRequest;
    LocationCallback                    mLocationCallback;
    private SettingsClient              mSettingsClient;
    private LocationSettingsRequest     mLocationSettingsRequest;

    /**
     * Only getInstance uses this constructor. The fused client, settings client, request and both
     * callbacks stay null in such an instance.
     */
    private LocationProvider( Context context ) {
        mContext = context;
    }

    public LocationProvider( Context context, HandleLocationCallback callback) {
        mContext = context;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient( context );
        mSettingsClient = LocationServices.getSettingsClient(context );
        mLocationCallbackInstance = callback;
        // The callback is created once and kept, because disconnect must remove the same object
        // that getLocationData registered.
        mLocationCallback = callbackMethod();
        mLocationRequest = LocationRequest.create()
                                          .setPriority(LocationRequest.PRIORITY_LOW_POWER)
                                          .setSmallestDisplacement(MIN_DISTANCE);
    }

    /**
     * Replaces only the fused client; the request and callback built in the constructor are
     * reused.
     */
    public void connect() {
        // Obtains a fresh fused location client.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient( mContext );

    }

    public void disconnect() {
        // Stops receiving location updates.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Lazily creates the singleton with the first context passed. Later calls return it and ignore
     * their context.
     */
    public static LocationProvider getInstance(Context context) {
        if ( instance == null ) {
            instance = new LocationProvider( context );
        }
        return instance;
    }

    /**
     * A null location is ignored. This instance method writes static fields, so any instance
     * updates the coordinates every reader sees.
     */
    public void setLocation( Location currentLocation ) {
        if ( currentLocation != null ) {
            latitude = currentLocation.getLatitude();
            longitude = currentLocation.getLongitude();
            accuracy = currentLocation.getAccuracy();
        }
    }

    /**
     * Copies the stored values into the shared Location and returns it. With no fix stored,
     * latitude, longitude and accuracy are all 0.
     */
    public static Location getDeviceLocation() {
        location.setLatitude( getLatitude() );
        location.setLongitude( getLongitude() );
        location.setAccuracy( getAccuracy() );
        return location;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

    private static float getAccuracy() {
        return accuracy;
    }

    @Override
    public void onLocationChanged( Location location ) {
        // Only raises the shared flag and forwards the fix without storing it. getLatitude and
        // getLongitude change only if the receiver calls setLocation.
        SharedNewsReaderResources.getInstance().setLocationUpdated( true );
        mLocationCallbackInstance.handleNewLocation( location );
    }

    public void getLocationData() {
        // Returns silently unless fine or coarse location permission is granted; either one lets
        // the request go ahead.
        if ( ActivityCompat.checkSelfPermission( mContext, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED
          && ActivityCompat.checkSelfPermission( mContext, Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED )
        {
            return;
        }
        mFusedLocationClient.getLastLocation()
                            .addOnSuccessListener(location -> {
                    // The last known location, when there is one, goes to the callback at once;
                    // updates follow only after the device moves.
                    if (location != null) {
                        onLocationChanged(location);
                    }
                    if (mLocationRequest != null) {
                        // Task listeners added without an executor run on the main thread, so
                        // updates are delivered on the main looper.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback,
                                Looper.myLooper());
                    }
            }).addOnFailureListener(e -> {
                    Log.d( "MapDemoActivity", "Error trying to get last GPS location");
                    e.printStackTrace();
                    // Inside this listener, location means the static shared Location. The
                    // callback gets its last contents, which are 0,0 if getDeviceLocation never
                    // ran.
                    mLocationCallbackInstance.handleNewLocation( location );
            });
    }

    @Override
    public void onConnected( Bundle bundle ) {
        Log.i(TAG, "Location services connected.");
        // With location services off, the default location from Utils is stored and the callback
        // is not invoked.
        if( Utils.isLocationEnabled( mContext ) ) {
            getLocationData();
        } else {
            setLocation( Utils.getDefaultLocation() );
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Google Play services can resolve some errors it detects.
        // If the error has a resolution, try sending an Intent to
        // start a Google Play services activity that can resolve
        // error.
        if ( connectionResult.hasResolution() ) {
            // Resolution has to start from an Activity. With any other context the code goes on to
            // log the error code.
            if ( mContext instanceof Activity ) {
                try {
                    // Start an Activity that tries to resolve the error
                    connectionResult.startResolutionForResult( (Activity) mContext, CONNECTION_FAILURE_RESOLUTION_REQUEST );
                    // Returning here skips the failure log below.
                    return;
                    /*
                     * Thrown if Google Play services canceled the original
                     * PendingIntent
                     */
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
        Log.i(TAG, "Location services connection failed with code " + connectionResult.getErrorCode());
    }

    public void enableLocation() {
        // mContext must be an Activity, because both listeners are bound to it and resolution
        // starts from it; any other context fails the casts with ClassCastException.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest( mLocationRequest );
        builder.setAlwaysShow( true );
        mLocationSettingsRequest = builder.build();
        try {
            mSettingsClient
                    .checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener((Activity) mContext, locationSettingsResponse -> {
                            //noinspection MissingPermission
                            getLocationData();
                    })
                    .addOnFailureListener((Activity) mContext, e -> {
                            // The failure is cast to ApiException to read its status code. Codes
                            // other than the three listed cases are ignored.
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade location settings ");
                                    try {
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        // The result comes back to the Activity under request code
                                        // REQUEST_CHECK_SETTINGS.
                                        rae.startResolutionForResult((Activity) mContext, NewsReaderConstants.REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException sie) {
                                        Log.i(TAG, "PendingIntent unable to execute request.");
                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                    Log.e(TAG, errorMessage);
                                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
                                    // falls through
                                case LocationSettingsStatusCodes.DEVELOPER_ERROR:
                                    Log.e(TAG, "DEVELOPER_ERROR");
                                    break;
                            }
                    });
        } catch ( SecurityException e ) {
            e.printStackTrace();
        }
    }

    private LocationCallback callbackMethod() {
        return new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                try {
                    // Permission is rechecked for every result, and without fine or coarse
                    // permission the result is dropped.
                    if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(mContext), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // Only the most recent location in the result is forwarded. Exceptions,
                    // including any from the receiving callback, are printed and swallowed.
                    Location location = locationResult.getLastLocation();
                    onLocationChanged(location);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    /**
     * Implemented by callers to receive each new location. It can also receive the shared static
     * Location when the last-location request fails.
     */
    public interface HandleLocationCallback {
        void handleNewLocation( Location location );
    }
}
