/*
 * Turns a received push message into a notification builder without posting it.
 * updateOrSendNotification stores the message's description, channel, sound choice, image URL and
 * pre-headline in fields, and showSingleBigPictureNotification loads the configuration.
 * loadSplashActivity then picks the screen to open from the article feed type and wraps it in a
 * PendingIntent. buildNotificationObject assembles custom small and large views, downloading the
 * image if one is given, and reads those stored fields, so updateOrSendNotification must set them
 * first. doNotificationManagerNotify can create the channel and post a finished builder.
 */
package com.belnotra.news.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.activity.DAIStreamPlayerActivity;
import com.belnotra.news.activity.NewsReaderWebView;
import com.belnotra.news.activity.SplashActivity;
import com.belnotra.news.model.ArticleFeed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * NewsReader Push Manager used for push management
 */
class NewsReaderPushManager {

    private final String TAG;

    /**
     * Grows by one title on each updateOrSendNotification call; the shown code only adds to it and
     * reverses it, never clears it.
     */
    private final ArrayList<String> notificationList;

    /**
     * Set in showSingleBigPictureNotification before loadSplashActivity runs, because the live
     * stream branch there reads the fallback player URL from it.
     */
    private NewsReaderConfiguration mNewsreaderConfigObj;
    /**
     * Per-message state: each updateOrSendNotification call overwrites these fields, and the
     * builder methods read them instead of taking them as parameters.
     */
    private String description;
    private String channelCategory;
    private String notificationChannelId;
    private boolean isSoundAlertOn;
    private String imageUrl;
    private String preTitle;

    NewsReaderPushManager() {
        TAG = "NewsReaderPushManager";
        notificationList = new ArrayList<>();
    }

    /**
     * Builds the notification for a received push message.
     *
     * @param context             context of application.
     * @param contentText         message title, shown as content text.
     * @param messageId           message id.
     * @param pushId              push id.
     * @param isSoundAlertOnForPN whether the custom alert sound is used.
     * @param channelKey          channel category.
     * @param imageURL            imageURL for notification.
     * @param description         description of the article.
     * @param preHeadline         preHeadline of the article.
     * @param articleFeed         article feed deciding the screen to open.
     */
    NotificationCompat.Builder updateOrSendNotification(Context context, String contentText, String messageId,
                                                               String pushId, boolean isSoundAlertOnForPN, String channelKey,
                                                               String imageURL, String description, String preHeadline, ArticleFeed articleFeed) {
        this.description = description;
        this.channelCategory = channelKey;
        // The package name and key are joined with no separator, so a package "a.b" and a key
        // "news" give the channel id "a.bnews".
        notificationChannelId = context.getPackageName() + channelKey;
        this.isSoundAlertOn = isSoundAlertOnForPN;
        notificationList.add(contentText);
        // Reversing after every add does not keep newest-first order: adding A, B, C gives [A],
        // then [A,B] reversed to [B,A], then [B,A,C] reversed to [C,A,B].
        Collections.reverse(notificationList);
        this.imageUrl = imageURL;
        this.preTitle = preHeadline;
        // Only a builder comes back; the caller must build and post it, for example through
        // doNotificationManagerNotify.
        return showSingleBigPictureNotification(context, contentText, messageId, pushId, preHeadline, articleFeed);


    }

    /**
     * @param contentText    contentText of alert.
     * @param messageId      message id.
     * @param pushId         push id.
     * @param preHeadline    preHeadline of the article.
     * @param newsFeed       article feeds.
     */
    private NotificationCompat.Builder showSingleBigPictureNotification(Context context, String contentText, String messageId,
                                                                       String pushId, String preHeadline, ArticleFeed newsFeed) {
        // Must run before loadSplashActivity, which dereferences this configuration for live
        // stream feeds without an HLS URL.
        mNewsreaderConfigObj = NewsReaderConfiguration.getInstance(context);
        return loadSplashActivity(context, contentText, messageId, pushId, newsFeed, preHeadline);

    }

    /**
     * Builds the stream player intent; its "asset_key" extra is what buildNotificationObject later
     * checks to leave out the Share and Read actions.
     */
    private Intent getDAIStreamIntent(Context context, String assetKey, String streamUrl) {
        Intent intent = new Intent(context, DAIStreamPlayerActivity.class);
        intent.putExtra("asset_key", assetKey);
        intent.putExtra("stream_url", streamUrl);
        intent.putExtra("push_launch", "push_launch");

        // the second setFlags call replaces the flags set by the first one
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Opens the feed's URL in the in-app web view, tagged with an external web view source marker.
     */
    private Intent getWebViewIntent(Context context, String url) {
        Intent intent = new Intent(context, NewsReaderWebView.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("KWEB_SOURCE", "WEB_SOURCE_EXTERNAL_WEBVIEW");
        // the second setFlags call replaces the flags set by the first one
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Fallback screen: carries the message title, message id, push id and a system tray source
     * marker for the splash activity.
     */
    private Intent getSplashIntent(Context context, String contentText, String messageId, String pushId) {
        Intent intent = new Intent(context, SplashActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message-title", contentText);
        intent.putExtra("message-id", messageId);
        intent.putExtra("push-notification-id", pushId);
        intent.putExtra("source-of-navigation", "from-system-tray");

        return intent;
    }

    /**
     * @param contentText    contentText of alert.
     * @param messageId      message id.
     * @param pushId         push id.
     * @param newsFeed       articleFeed.
     * @param preHeadline    preHeadline of the article.
     */
    private NotificationCompat.Builder loadSplashActivity(Context context, String contentText, String messageId,
                                                          String pushId, ArticleFeed newsFeed, String preHeadline) {
        PendingIntent contentIntent;
        Intent intent;

        // A null feed, or any type other than the three named ones, falls back to the splash
        // screen.
        if (newsFeed != null) {
            switch (newsFeed.getType()) {
                case "ExternalLink":
                    intent = getWebViewIntent(context, newsFeed.getUrl());
                    break;
                case "LiveStream":
                case "DAILivestream":
                    // Uses the feed's HLS URL when it is non-empty; a null or empty one falls back
                    // to the configured player URL.
                    String url = TextUtils.isEmpty(newsFeed.getHlsURL()) ?
                            mNewsreaderConfigObj.getmAnvatoPlayerUrl() : newsFeed.getHlsURL();
                    intent = getDAIStreamIntent(context, newsFeed.getDaiAssetKey(), url);
                    break;
                default:
                    intent = getSplashIntent(context, contentText, messageId, pushId);
                    break;
            }
        } else {
            intent = getSplashIntent(context, contentText, messageId, pushId);
        }

        // The request code is the current time in milliseconds cast to int, so it keeps only the
        // low 32 bits. Notifications built in different milliseconds therefore get distinct
        // PendingIntents rather than replacing one another. FLAG_CANCEL_CURRENT cancels any
        // existing PendingIntent that matches before creating the new one.
        contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Both branches behave alike for a non-empty URL; an empty or null one is passed as null,
        // which buildNotificationObject treats the same as empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            return buildNotificationObject(context, contentIntent, contentText, intent, preHeadline, imageUrl);
        } else {
            return buildNotificationObject(context, contentIntent, contentText, intent, preHeadline, null);
        }

    }

    /**
     * @param context        context of application.
     * @param contentText    contentText of alert.
     * @param contentIntent  intent for notification.
     * @param preHeadline    preHeadline of the article.
     * @param intent         intent set
     * @param image          image link
     */
    private NotificationCompat.Builder buildNotificationObject(Context context, PendingIntent contentIntent,
                                                               String contentText, Intent intent, String preHeadline, String image) {
        NotificationCompat.Builder mBuilder;
        PendingIntent shareIntent;

        // The content PendingIntent was created before this extra was added, so only the share
        // PendingIntent carries it.
        intent.putExtra("share_intent_value", "share_intent_value");
        // This reuses the same Intent object after adding the share extra, so the share
        // PendingIntent carries every extra of the content intent plus "share_intent_value". Its
        // request code is one past the current time, so it never equals the content intent's,
        // which FLAG_CANCEL_CURRENT would cancel.
        shareIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis() + 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Resolved once and applied in both the image and text-only branches.
        Uri soundUri = getSoundFile(context);

        // Uses the channel id stored by updateOrSendNotification; on Android O and later a channel
        // with this id must exist for the notification to show, which doNotificationManagerNotify
        // ensures.
        mBuilder = new NotificationCompat.Builder(context, notificationChannelId);

        if (image != null && !TextUtils.isEmpty(image)) {
            // Blocks for up to 7 seconds; a null result hides the thumbnail in both views but
            // keeps the image layouts.
            Bitmap bitmap = fetchImageForMessage(image);
            RemoteViews smallNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_small);
            if (bitmap != null) {
                smallNotificationView.setViewVisibility(R.id.notification_thumbnail, View.VISIBLE);
                smallNotificationView.setImageViewBitmap(R.id.notification_thumbnail, bitmap);
            } else {
                smallNotificationView.setViewVisibility(R.id.notification_thumbnail, View.GONE);
            }
            // With a pre-headline, the collapsed view shows it as the title and the message text
            // below it. Without one, it shows the message text as the title and the article
            // description below. For example, pre-headline "Update" and text "Roads closed" give
            // title "Update" and description "Roads closed".
            if (preHeadline != null && !preHeadline.isEmpty()) {
                smallNotificationView.setTextViewText(R.id.notification_title, preHeadline);
                smallNotificationView.setTextViewText(R.id.notification_description, contentText != null ? contentText : "");
            } else {
                smallNotificationView.setTextViewText(R.id.notification_title, contentText);
                smallNotificationView.setTextViewText(R.id.notification_description, description != null ? description : "");
            }

            // The expanded view ignores the pre-headline and always shows the message text over
            // the description.
            RemoteViews bigNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_large);

            if (bitmap != null) {
                bigNotificationView.setViewVisibility(R.id.notification_thumbnail, View.VISIBLE);
                bigNotificationView.setImageViewBitmap(R.id.notification_thumbnail, bitmap);
            } else {
                bigNotificationView.setViewVisibility(R.id.notification_thumbnail, View.GONE);
            }

            bigNotificationView.setTextViewText(R.id.notification_title, contentText);
            bigNotificationView.setTextViewText(R.id.notification_description, description != null ? description : "");
            // Auto-cancel removes the notification when tapped, and the shared group key lets the
            // system bundle every notification from this app together.
            mBuilder.setSmallIcon(R.drawable.icon)
                    .setCustomContentView(smallNotificationView)
                    .setCustomBigContentView(bigNotificationView)
                    .setContentIntent(contentIntent)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setSound(soundUri)
                    .setAutoCancel(true)
                    .setGroup(context.getPackageName() + ".Group").setShowWhen(true);
        } else {
            // With no image, both views use text-only layouts, and the pre-headline is not shown.
            RemoteViews smallNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_small_text_only);
            smallNotificationView.setTextViewText(R.id.notification_title, contentText);
            smallNotificationView.setTextViewText(R.id.notification_description, description != null ? description : "");
            RemoteViews bigNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_text_only);
            bigNotificationView.setTextViewText(R.id.notification_title, contentText);
            bigNotificationView.setTextViewText(R.id.notification_description, description != null ? description : "");
            mBuilder.setSmallIcon(R.drawable.icon)
                    .setCustomContentView(smallNotificationView)
                    .setCustomBigContentView(bigNotificationView)
                    .setContentIntent(contentIntent)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                    .setSound(soundUri)
                    .setAutoCancel(true)
                    .setGroup(context.getPackageName() + ".Group").setShowWhen(true);
        }
        // A live stream's intent carries "asset_key" and gets no Share and Read actions.
        if (intent.getStringExtra("asset_key") == null) {
            // Read reuses the content intent, so it opens the same screen as tapping the
            // notification body; Share sends the copy carrying the share extra.
            mBuilder.addAction(R.drawable.ic_action_share, context.getString(R.string.share), shareIntent)
                    .addAction(android.R.drawable.ic_media_play, context.getString(R.string.read), contentIntent);
        }

        return mBuilder;

    }


    /**
     * @param context        context of application.
     *                       Returns the custom alert sound if enabled and present, else the default notification sound.
     */
    private Uri getSoundFile(Context context) {
        Uri soundUri;
        String packageName = context.getPackageName();
        // getIdentifier returns 0 when no raw resource with this name exists in the package.
        int resource = context.getResources().getIdentifier("alert_breakingnews", "raw", packageName);

        if (isSoundAlertOn && resource != 0) {
            soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + resource);
        } else {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
        return soundUri;
    }

    /*
    * Method to display the notification
    */
    @SuppressWarnings("unused")
    private void doNotificationManagerNotify(Context context, NotificationCompat.Builder mBuilder) {
        // Relies on notificationChannelId and channelCategory, so updateOrSendNotification must
        // run first for the same message.
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // The channel category is used as the channel's user-visible name. Re-creating a
            // channel whose id already exists does not change the importance the user or system
            // has set for it.
            NotificationChannel mChannel = new NotificationChannel(notificationChannelId, channelCategory, importance);
            // Configure the notification channel.
            mChannel.setDescription("Channel description");

            Objects.requireNonNull(mNotificationManager).createNotificationChannel(mChannel);

        }

        // Both branches post the same way; the newer branch only sets the group key again, which
        // the builder already carries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mBuilder.setGroup(context.getPackageName() + ".Group");
            // The notification id is derived from the current time, so each post adds a new entry
            // instead of updating an earlier one.
            Objects.requireNonNull(mNotificationManager).notify((int) System.currentTimeMillis(), mBuilder.build());
        } else {
            Objects.requireNonNull(mNotificationManager).notify((int) System.currentTimeMillis(), mBuilder.build());
        }

    }

    /**
     * Downloads the notification image, waiting at most 7 seconds.
     *
     * @param imageLink url of the image.
     */
    private Bitmap fetchImageForMessage(String imageLink) {
        Bitmap bitmap;
        // Downloads on a background thread, reading the captured imageLink rather than the varargs
        // passed to execute.
        AsyncTask<String, Void, Bitmap> bitmapTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... urls) {
                Bitmap bitmap;
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(imageLink);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    try (InputStream input = connection.getInputStream()) {
                        // decodeStream returns null when the bytes are not a decodable image, so
                        // an unreadable image also yields null.
                        bitmap = BitmapFactory.decodeStream(input);
                    }
                } catch (IOException e) {
                    return null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return bitmap;
            }
        }.execute(imageLink);

        try {
            // Waits at most 7 seconds. A timeout, an interruption or an exception inside the task
            // is logged and turns into null. A download that times out is not cancelled, but its
            // result is never read.
            bitmap = bitmapTask.get(7, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(TAG, "Failed to wait for Message Image in RichPushNotificationExtender: " + e.getMessage());
            return null;
        }
        return bitmap;
    }

}
