/*
 * Stand-in for the Fentetec push SDK (not served by any registry): the engine that the app starts,
 * its notification config, the attributes it keeps on the device and the last location.
 */
package com.fentetec.mobile.sdk;

import android.content.Context;
import android.location.Location;

import com.fentetec.mobile.sdk.model.AttributeMap;

public class FentetecMobile {
    private static Context context;
    private static String appKey;
    private static NotificationConfig notificationConfig = new NotificationConfig();
    private static final AttributeMap deviceAttributes = new AttributeMap();
    private static Location lastLocation;

    public interface AttributesHandler {
        void onSuccess();

        void onFailure(Error error);
    }

    public void startEngine(Context context, String appKey) {
        FentetecMobile.context = context.getApplicationContext();
        FentetecMobile.appKey = appKey;
    }

    public void setNotificationConfig(NotificationConfig notificationConfig) {
        FentetecMobile.notificationConfig = notificationConfig;
    }

    public void setAttributes(AttributeMap attributes, AttributesHandler handler) {
        if (context == null) {
            handler.onFailure(new Error("The engine was not started"));
            return;
        }
        deviceAttributes.getAttributes().putAll(attributes.getAttributes());
        handler.onSuccess();
    }

    public void updateLocation(Location location) {
        lastLocation = location;
    }

    static Context getContext() {
        return context;
    }

    static NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static AttributeMap getDeviceAttributes() {
        return deviceAttributes;
    }

    public static Location getLastLocation() {
        return lastLocation;
    }

    public static String getAppKey() {
        return appKey;
    }
}
