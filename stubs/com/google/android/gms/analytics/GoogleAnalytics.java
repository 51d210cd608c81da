/*
 * Stand-in for Google Analytics (play-services-analytics). The only served versions either need
 * play-services-analytics-impl, which is not served, or (8.4.0) call Play services internals that
 * the basement the other Play services need no longer has (NoSuchMethodError at getInstance).
 * It hands out trackers that keep what the app sends; nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The tracker configuration resource is not read here.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
