/*
 * Stand-in for the Fentetec push SDK: its default notification look, the push's alert as title
 * and text.
 */
package com.fentetec.mobile.sdk;

import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class NotificationExtender implements NotificationCompat.Extender {
    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        Bundle data = builder.getExtras();
        String alert = data.getString("alert");
        return builder.setContentTitle(alert)
                .setContentText(alert)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alert))
                .setAutoCancel(true);
    }
}
