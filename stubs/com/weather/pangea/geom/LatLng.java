/*
 * Stand-in for TWC's Pangea map library (not served by any registry): a latitude and longitude.
 */
package com.weather.pangea.geom;

public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
