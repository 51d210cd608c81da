/*
 * Stand-in for the Chartbeat Android SDK (not served by any registry): there is no analytics
 * server here, so the tracker keeps its account and site while it runs and sends nothing.
 */
package com.chartbeat.androidsdk;

import android.content.Context;

public class Tracker {
    private static String accountId;
    private static String siteId;

    public static void setupTracker(String accountId, String siteId, Context context) {
        Tracker.accountId = accountId;
        Tracker.siteId = siteId;
    }

    public static void stopTracker() {
        accountId = null;
        siteId = null;
    }

    public static void userInteracted() {
    }

    public static void trackView(Context context, String viewId, String viewTitle) {
    }
}
