/*
 * Stand-in for the Fentetec push SDK: how the SDK builds notifications (channel, icon, extenders,
 * content intent).
 */
package com.fentetec.mobile.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import java.util.HashSet;

public class NotificationConfig {
    private final NotificationChannel defaultNotificationChannel =
            new NotificationChannel("default", "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
    private final HashSet<NotificationCompat.Extender> extenders = new HashSet<>();
    private Intent rawContentIntent;
    private int smallIcon = android.R.drawable.stat_notify_chat;

    public void addNotificationExtender(NotificationCompat.Extender extender) {
        extenders.add(extender);
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public NotificationChannel getDefaultNotificationChannel() {
        return defaultNotificationChannel;
    }

    public Intent getRawContentIntent() {
        return rawContentIntent;
    }

    public void setRawContentIntent(Intent rawContentIntent) {
        this.rawContentIntent = rawContentIntent;
    }

    public HashSet<NotificationCompat.Extender> getExtenders() {
        return extenders;
    }
}
