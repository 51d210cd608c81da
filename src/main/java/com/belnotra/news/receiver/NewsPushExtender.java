/*
 * Customizes an incoming push notification. It reads the payload from the builder's extras and
 * tries to fetch the linked article. When the payload has a message, it hands everything to
 * NewsReaderPushManager and copies that builder's views, intent, sound and actions onto the one
 * being extended. With no message, or on any failure, it falls back to the SDK's
 * NotificationExtender. Each shown message is also saved to a file of recent pushes capped at ten
 * entries.
 */
package com.belnotra.news.receiver;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.gson.GsonBuilder;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.common.Network;
import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.util.Utils;
import com.fentetec.mobile.sdk.NotificationExtender;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsPushExtender implements NotificationCompat.Extender {
    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        try {
            Bundle data = builder.getExtras();
            Context context = builder.mContext;
            String message, section, id, category, imageUrl, description, preTitle;
            ArticleFeed clickedPushFeed = null;
            boolean isSoundON;
            try {
                // The article is fetched on the calling thread using the "_u" extra; a missing
                // "_u", a failed fetch or an empty array is caught below, leaving clickedPushFeed
                // null while the notification still builds.
                String json = Network.getResponseAsString(Utils.getArcFeedURI(Objects.requireNonNull(data.getString("_u"))), 0);
                JSONArray array = new JSONArray(json);
                JSONObject jsonObject = (JSONObject) array.get(0);
                clickedPushFeed = new GsonBuilder().serializeNulls().create().fromJson(jsonObject.toString(), ArticleFeed.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            message = data.getString("alert");
            section = data.getString("openScreen");
            id = data.getString("notification_id");
            category = data.getString("category");
            isSoundON = isSoundAlertOn(data);
            imageUrl = data.getString("image_url");
            description = data.getString("description");
            preTitle = data.getString("pre_title");

            // With a pre-title but no image URL, the pre-title becomes the headline and the alert
            // text moves to the description: alert "A", pre_title "P", no image gives message "P"
            // and description "A".
            if (preTitle != null && imageUrl == null) {
                message = preTitle;
                description = data.getString("alert");
            }

            // Stored before the message check, so the category is recorded even when this push
            // falls back to the default extender.
            SharedNewsReaderResources.getInstance().setChannelCategory(category);
            if (message != null && !message.isEmpty()) {
                NewsReaderPushManager newsReaderPushManager = new NewsReaderPushManager();
                // Saved before the notification is built, so the alert is recorded even if
                // updateOrSendNotification then throws.
                savePushAlert(message, id, context);
                NotificationCompat.Builder notificationBuilder = newsReaderPushManager.updateOrSendNotification(context, message, section, id, isSoundON, category, imageUrl, description, preTitle, clickedPushFeed);
                // Only the content views, content intent and sound come from the manager's
                // builder; icon, style, grouping by package name and auto-cancel are set here.
                builder.setSmallIcon(R.drawable.icon)
                        .setCustomBigContentView(notificationBuilder.getBigContentView())
                        .setCustomContentView(notificationBuilder.getContentView())
                        .setContentIntent(notificationBuilder.build().contentIntent)
                        .setSound(notificationBuilder.build().sound)
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setGroup(context.getPackageName() + ".Group")
                        .setShowWhen(true)
                        .setAutoCancel(true);
                // Appended to any actions the incoming builder already had.
                builder.mActions.addAll(notificationBuilder.mActions);
            } else {
                builder.extend(new NotificationExtender());
            }
        } catch (Exception e) {
            // Settings applied to the builder before the failure stay in place under the fallback
            // extender.
            e.printStackTrace();
            builder.extend(new NotificationExtender());
        }
        return builder;
    }

    private boolean isSoundAlertOn(Bundle data) {
        // A "default" key wins even when its value is empty; otherwise "sound" is read with an
        // empty fallback. Only a non-empty string turns sound on, so default="" with sound="x"
        // gives false.
        String sound = data.containsKey("default") ? data.getString("default") :
                data.getString("sound", "");

        return sound != null && !sound.isEmpty();
    }

    /**
     * Keeps a rolling list of at most ten entries. A null list from Utils starts over with just
     * this one. With ten saved, index 0 (the oldest) is dropped and the new entry is appended,
     * leaving ten.
     */
    private void savePushAlert(String message, String notificationId, Context context) {
        try {
            ArrayList<String> savedNotifications = Utils.getLastTenPushAlerts(context);
            ArrayList<String> newNotifications = new ArrayList<>();
            String newNotification = "TITLE: " + message + ", , NOTIFICATION_ID: " + notificationId + "<br>";
            if (savedNotifications == null) {
                newNotifications.add(newNotification);
            } else if (savedNotifications.size() < 10) {
                savedNotifications.add(newNotification);
                newNotifications.addAll(savedNotifications);
            } else {
                savedNotifications.remove(0);
                savedNotifications.add(savedNotifications.size(), newNotification);
                newNotifications.addAll(savedNotifications.subList(0, savedNotifications.size()));
            }

            // Overwrites the private file as an int count followed by that many writeUTF strings,
            // so any reader must use the same layout.
            FileOutputStream fileout = context.openFileOutput("push_alerts.push", Context.MODE_PRIVATE);
            try (DataOutputStream dout = new DataOutputStream(fileout)) {
                dout.writeInt(newNotifications.size());
                for (String alert : newNotifications) {
                    dout.writeUTF(alert);
                }
                dout.flush();
            }
        } catch (IOException e) {
            // Only IOException is caught here; other exceptions reach extend's outer catch, which
            // switches to the default extender.
            e.printStackTrace();
        }
    }
}
