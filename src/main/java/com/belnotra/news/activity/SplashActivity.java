/*
 * Shows a full-screen splash image sized to the display, records any push-notification or widget
 * details carried by the launching intent, then either refreshes remote configuration or moves
 * straight on. onCreate loads the image, copies the intent extras into fields and calls
 * downloadConfig last. The fields must be set first, because launchNextScreen forwards them
 * whether it is reached directly from downloadConfig or later from onJSONUpdate after a download.
 * launchNextScreen chooses the intro or home screen, starts it and finishes the splash, unless the
 * shared minimum-version check has failed.
 */
package com.belnotra.news.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belnotra.appconfig.interfaces.PNSMobileLibsNotifier;
import com.belnotra.appconfig.main.AppConfiguration;
import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the Splashscreen activity
 */
public class SplashActivity extends Activity implements PNSMobileLibsNotifier {

    /**
     * Holds the "source-of-navigation" extra; launchNextScreen forwards extras only when it equals
     * "from-system-tray" or "from-widget-app" (ignoring case), and null forwards none.
     */
    private String navigationSource = null;
    private String mReceivedPushId;
    private String pushNotificationId;
    private String mPushReceivedMessage;
    private String shareIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set the splash layout
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // Phones are locked to portrait; on tablets the orientation is left to the system.
        if (!Utils.isTablet(SplashActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // These window requests come before setContentView, because Android rejects feature
        // requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splashscreen);

        loadScaledBitmap();

        // Extras are read only when "source-of-navigation" is present; otherwise every field stays
        // null and the next screen gets no forwarded extras.
        if ((getIntent() != null) && (getIntent().getExtras() != null) && (getIntent().getExtras().getString("source-of-navigation") != null)) {
            // An intent relaunched from recents still carries its original extras, so they are
            // dropped here to keep an old notification from being handled a second time.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                navigationSource = null;
                mPushReceivedMessage = null;
                mReceivedPushId = null;
            } else {
                navigationSource = getIntent().getExtras().getString("source-of-navigation");
                // Read from "message-title" but forwarded as "message-info" in launchNextScreen.
                mPushReceivedMessage = getIntent().getExtras().getString("message-title");
                mReceivedPushId = getIntent().getExtras().getString("message-id");
                pushNotificationId = getIntent().getExtras().getString("push-notification-id");
                shareIntent = getIntent().getExtras().getString("share_intent_value");
            }
        } else {
            Log.d("Splash Activity", "onCreate: No intent");
        }
        // Runs after the fields are filled, because it may call launchNextScreen at once.
        downloadConfig();
    }

    /**
     * This method lods the default Bitmap for splashscreen
     */
    private void loadScaledBitmap() {
        ImageView imageViewSplash;
        Bitmap bitmap;
        imageViewSplash = (ImageView) findViewById(R.id.imageViewSplash);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // The display's pixel size is the target for downsampling, so the decoded bitmap is not
        // much larger than the screen.
        bitmap = decodeSampledBitmapFromResource(getResources(), width, height);
        imageViewSplash.setImageBitmap(bitmap);
    }

    /**
     * Launch next screen
     */
    private void launchNextScreen() {
        // Returns without starting anything, so the splash stays on screen.
        if (SharedNewsReaderResources.getInstance().isMinimumVersionCheckFailed()) {
            return;
        }
        Intent nextScreenIntent;
        // Until onboarding has been shown, the intro comes first.
        if (!Utils.isOnBoardingShown(getApplicationContext())) {
            // Before onboarding, home is chosen only when notifications are disabled and fine
            // location is already granted; every other case shows the intro.
            if (!Utils.isNotificationEnabled(getApplicationContext())) {
                if (Utils.checkIfPermissionGranted(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    nextScreenIntent = new Intent().setClass(SplashActivity.this, NewsReaderHomeActivity.class);
                } else {
                    nextScreenIntent = new Intent().setClass(SplashActivity.this, NewsReaderAppIntro.class);
                }
            } else {
                nextScreenIntent = new Intent().setClass(SplashActivity.this, NewsReaderAppIntro.class);
            }
        } else {
            nextScreenIntent = new Intent().setClass(SplashActivity.this, NewsReaderHomeActivity.class);
        }
        // setFlags replaces any earlier flags, leaving only CLEAR_TOP, which closes activities
        // above an existing instance of the target.
        nextScreenIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (navigationSource != null && navigationSource.equalsIgnoreCase("from-system-tray")) {
            nextScreenIntent.putExtra("source-of-navigation", "from-system-tray");
            nextScreenIntent.putExtra("message-info", mPushReceivedMessage);
            nextScreenIntent.putExtra("message-id", mReceivedPushId);
            nextScreenIntent.putExtra("push-notification-id", pushNotificationId);
            nextScreenIntent.putExtra("share_intent_value", shareIntent);
        } else if ((navigationSource != null && navigationSource.equalsIgnoreCase("from-widget-app"))) {
            nextScreenIntent.putExtra("source-of-navigation", "from-widget-app");
            // The widget's section value is copied only when the splash intent actually carries
            // it.
            if ((getIntent() != null) && (getIntent().getExtras() != null) && (getIntent().getExtras().getSerializable("from-widget-dont-use-section") != null)) {
                nextScreenIntent.putExtra("from-widget-dont-use-section", getIntent().getExtras().getSerializable("from-widget-dont-use-section"));
            }
        }
        startActivity(nextScreenIntent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    /**
     * API call to fetch configuration. It may or may not be called whenever splash appears. So check first if the time difference between the
     * download_time has 10 minutes of difference between the current_time
     */
    private void downloadConfig() {
        try {
            long lastDownloadTimeMillis = (NewsReaderAppApplication.getInstance().getSharedPreferences("config_download", MODE_PRIVATE)).getLong("config_download_time", 0);
            // 10*60*1000 is 600000 ms. A stored time of T with the splash opening at T+5 min
            // launches at once; at T+12 min it downloads. A stored value of 0 also launches at
            // once.
            if (lastDownloadTimeMillis != 0 && System.currentTimeMillis() >= (lastDownloadTimeMillis + 10*60*1000)) {
                NewsReaderConfiguration newsReaderConfiguration = NewsReaderConfiguration.getInstance(this);
                AppConfiguration appConfiguration = AppConfiguration.getInstance(getApplicationContext());
                // The observer is registered before download so onJSONUpdate reaches this
                // activity; the timestamp is stored right after the request, not when data
                // arrives.
                appConfiguration.setObserver(this);
                appConfiguration.download();
                newsReaderConfiguration.setDownloadedTimeStamp();
            } else {
                launchNextScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method decodes the splash drawable scaled down towards the requested size.
     *
     * @param res resources
     * @param reqW width
     * @param reqH height
     * @return scaled bitmap
     */

    private static Bitmap decodeSampledBitmapFromResource(Resources res, int reqW, int reqH) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, R.drawable.var_splash, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqW, reqH);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size.
        return BitmapFactory.decodeResource(res, R.drawable.var_splash, options);
    }

    /**
     * This method calculates the sample size. For example, inSampleSize == 4 returns an image that is 1/4 the width/height of the original,
     * and 1/16 the number of pixels.
     *
     * @param options bitmap options
     * @param reqWidth width
     * @param reqHeight height
     * @return sample size, at least 2
     */

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Starts at 2, so the result is never below 2, even for an image smaller than the screen.
        int inSampleSize = 2;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Double the power-of-2 inSampleSize while both halved dimensions stay at least the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    @Override
    public void onJSONUpdate(JSONObject jsonObject) {
        try {
            NewsReaderConfiguration.getInstance().setUpConfigData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The launch is posted to the UI thread whatever thread delivers the callback, and it runs
        // even when setUpConfigData threw.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                launchNextScreen();
            }
        });
    }

    @Override
    public void onMinimumVersionCheckFailure() {
    }
}
