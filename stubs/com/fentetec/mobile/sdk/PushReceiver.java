/*
 * Stand-in for the Fentetec push SDK: the receiving side. A push arrives as an Intent whose extras
 * are its data; the notification is built with those extras, every extender of the current
 * NotificationConfig runs on it, and it is posted on the default channel.
 */
package com.fentetec.mobile.sdk;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        final Context appContext = context.getApplicationContext();
        final PendingResult pending = goAsync();
        // extenders may fetch over the network, so they run off the main thread
        new Thread(() -> {
            try {
                post(appContext, data);
            } finally {
                pending.finish();
            }
        }).start();
    }

    static void post(Context context, Bundle data) {
        NotificationConfig config = FentetecMobile.getNotificationConfig();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(config.getDefaultNotificationChannel());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, config.getDefaultNotificationChannel().getId())
                .setSmallIcon(config.getSmallIcon())
                .addExtras(data);
        for (NotificationCompat.Extender extender : config.getExtenders()) {
            builder.extend(extender);
        }
        manager.notify(data.getString("notification_id", "0").hashCode(), builder.build());
    }
}
