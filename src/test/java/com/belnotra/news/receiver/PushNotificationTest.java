package com.belnotra.news.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.belnotra.news.R;
import com.belnotra.news.activity.DAIStreamPlayerActivity;
import com.belnotra.news.activity.SplashActivity;
import com.belnotra.news.util.Utils;
import com.belnotra.stubserver.NewsServer;
import com.fentetec.mobile.sdk.extensions.HttpBitmapKt;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A push reaches the app as the push SDK's broadcast; the app's NewsPushExtender shapes the
 * notification the SDK posts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * These links are sent as the push's _u value. The article link gets share and read actions,
     * while the live-stream link opens the player instead.
     */
    private static final String ARTICLE = "https://news.test/news/storm-closes-schools";
    private static final String LIVE_STREAM = "https://news.test/live/storm-coverage";

    @BeforeClass
    public static void startServer() throws Exception {
        NewsServer.start();
    }

    @Test
    public void articlePushShowsCustomViewsWithShareAndReadAndIsKeptAmongTheLastTen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Notification notification = null;
        // Eleven pushes with ids n1 to n11 post eleven notifications under different hashes. Only
        // the last is kept for the checks, and eleven is one more than the ten entries the history
        // is expected to keep.
        for (int i = 1; i <= 11; i++) {
            notification = push("Alert " + i, ARTICLE, "n" + i);
            // the share action's PendingIntent, made right after, leaves the tap's one in force
            assertFalse(shadowOf(notification.contentIntent).isCanceled());
        }

        assertEquals("Alert 11", title(notification.contentView));
        assertEquals("Alert 11", title(notification.bigContentView));
        // The article notification carries exactly two actions, share first and read second.
        assertEquals(2, notification.actions.length);
        assertEquals(app.getString(R.string.share), notification.actions[0].title.toString());
        assertEquals(app.getString(R.string.read), notification.actions[1].title.toString());
        // Tapping the notification opens SplashActivity with the push title passed as
        // message-title.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("Alert 11", opens.getStringExtra("message-title"));
        // After eleven pushes the history holds ten entries, oldest first. Alert 1 has been
        // dropped, so index 0 is Alert 2 and index 9 is Alert 11. Each entry has an empty field
        // between the title and the id.
        ArrayList<String> alerts = Utils.getLastTenPushAlerts(app);
        assertEquals(10, alerts.size());
        assertEquals("TITLE: Alert 2, , NOTIFICATION_ID: n2<br>", alerts.get(0));
        assertEquals("TITLE: Alert 11, , NOTIFICATION_ID: n11<br>", alerts.get(9));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapFetchOfAMissingImageFailsInsteadOfGivingNull() {
        // Native graphics mode lets Robolectric decode real bitmaps. For this image on the test
        // server, fetchBitmap is expected to throw IOException rather than return null.
        Request request = new Request.Builder().url("https://news.test/images/missing.jpg").build();

        // fetchBitmap is a suspend function, so it is called with the continuation that
        // runBlocking passes in; runBlocking rethrows the failure, which is what assertThrows
        // sees.
        assertThrows(IOException.class, () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> HttpBitmapKt.fetchBitmap(new OkHttpClient(), request, continuation)));
    }

    @Test
    public void liveStreamPushOpensThePlayerWithoutShareOrRead() throws Exception {
        Notification notification = push("Watch the storm live", LIVE_STREAM, "live1");

        assertEquals("Watch the storm live", title(notification.bigContentView));
        // The live push is expected to have no actions array at all, not an empty one.
        assertNull(notification.actions);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DAIStreamPlayerActivity.class.getName(), opens.getComponent().getClassName());
        // The asset key storm-asset is not part of the data that push() sends.
        assertEquals("storm-asset", opens.getStringExtra("asset_key"));
    }

    @Test
    public void pushWithoutAlertFallsBackToTheDefaultLookAndIsNotKept() throws Exception {
        // A null alert is put into the extras as a null string. The app's look is then expected to
        // be skipped: there are no custom views and no title. Nothing is written to the history
        // either, which reads back as null rather than an empty list.
        Notification notification = push(null, ARTICLE, "silent1");

        assertNull(notification.contentView);
        assertNull(notification.bigContentView);
        assertNull(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertNull(Utils.getLastTenPushAlerts(RuntimeEnvironment.getApplication()));
    }

    /** Sends the push as the SDK receives it and waits (20 s at most) for its notification. */
    private static Notification push(String alert, String link, String notificationId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        data.putString("alert", alert);
        data.putString("_u", link);
        data.putString("notification_id", notificationId);
        data.putString("category", "BreakingNews");
        // setPackage limits the broadcast to this app's receivers. The notification may be posted
        // only after sendBroadcast returns, which is why the loop below waits for it.
        app.sendBroadcast(new Intent("com.fentetec.mobile.sdk.PUSH").setPackage(app.getPackageName()).putExtras(data));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        long end = System.currentTimeMillis() + 20000;
        // The notification is looked up by the String hash of notification_id, the same key the
        // receiver passes to notify. Idling the main looper runs any work posted there, and each
        // 50 ms sleep gives other threads time to post before the deadline passes.
        while (shadowOf(manager).getNotification(notificationId.hashCode()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Notification notification = shadowOf(manager).getNotification(notificationId.hashCode());
        assertNotNull("no notification for " + notificationId, notification);
        return notification;
    }

    private static String title(RemoteViews views) {
        Application app = RuntimeEnvironment.getApplication();
        // The RemoteViews are inflated into a throwaway FrameLayout parent so that the TextView
        // with id notification_title can be found and read.
        return ((TextView) views.apply(app, new FrameLayout(app)).findViewById(R.id.notification_title)).getText().toString();
    }
}
