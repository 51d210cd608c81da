/*
 * Sets up process-wide services when the app process starts, in an order the calls depend on. It
 * records itself as the static instance and initializes Fresco. It then builds the news
 * configuration and registers it as observer of the app configuration before that configuration is
 * initialized and downloaded. Values from it are fed to comScore, Volley, the shared resource
 * singleton, the foreground listener and the push engine, while foreground callbacks mirror the
 * app's visibility into SharedNewsReaderResources. When no text scale is stored yet, the system
 * font scale is turned into a progress value and saved.
 */
package com.belnotra.news;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.belnotra.appconfig.main.AppConfiguration;
import com.belnotra.news.common.VolleyHelper;
import com.belnotra.news.model.ComScore;
import com.belnotra.news.receiver.NewsPushExtender;
import com.belnotra.news.util.Foreground;
import com.belnotra.news.util.Utils;
import com.fentetec.mobile.sdk.NotificationConfig;
import com.fentetec.mobile.sdk.FentetecMobile;

import java.util.TimeZone;

/**
 * <p>
 * @brief Application class for the Application.
 * </P>
 * <p>
 * Main Application class that runs when the application is launched.
 * </P>
 */

public class NewsReaderAppApplication extends Application implements Foreground.Listener {

    /**
     * Holds the string form of the default TimeZone object taken in onCreate; stays null if that
     * call throws an AssertionError, and setTimeZone later overwrites it with "GMT".
     */
    private String timeZone;
    private Object metAlert;
    private boolean isMapReset;
    private boolean alreadyRunning = false;
    private boolean isAllNotiViewed = false;
    /**
     * Assigned at the start of onCreate, so getInstance returns null if called before the
     * application object has been created.
     */
    private static NewsReaderAppApplication instance;
    private NewsReaderConfiguration mNewsReaderConfigurationInstance;

    public static NewsReaderAppApplication getInstance() {
        return instance;
    }

    public boolean isAllNotiViewed() {
        return isAllNotiViewed;
    }

    public void setAllNotiViewed(boolean allNotiViewed) {
        isAllNotiViewed = allNotiViewed;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load
        // when onCreate and later code reach them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other startup step so code reached from the rest of onCreate can already
        // call getInstance.
        instance = this;

        try {
            timeZone = TimeZone.getDefault() + "";
        } catch (AssertionError e) {
            e.printStackTrace();
        }

        // Initialize the Fresco.
        Fresco.initialize(this);

        // Fetch current NewsReaderConfiguration instance from NewsReaderConfiguration class.
        mNewsReaderConfigurationInstance = NewsReaderConfiguration.getInstance(this);

        // Fetch current AppConfiguration instance from AppConfiguration class.
        AppConfiguration configuration = AppConfiguration.getInstance(getApplicationContext());
        // Set the NewsReaderConfiguration as observer to AppConfiguration to receive the updates.
        configuration.setObserver(mNewsReaderConfigurationInstance);
        // Initialize AppConfiguration class.
        configuration.initialize();
        // Call for data from server.
        configuration.download();

        // Copies values from the app configuration into the news configuration right after the
        // download call; later updates reach the news configuration through the observer
        // registered above.
        mNewsReaderConfigurationInstance.setUpConfigData(configuration);

        mNewsReaderConfigurationInstance.setDownloadedTimeStamp();

        // Reads the comScore values from the news configuration that was filled in by the steps
        // above.
        setupComScoreSDK(mNewsReaderConfigurationInstance.getComScore());

        SharedNewsReaderResources.getInstance().setLazyLoadThroughFooterEnabled(false);
        SharedNewsReaderResources.getInstance().setAppContext(getApplicationContext());

        //initialize the Volley
        VolleyHelper.getInstance(getApplicationContext());

        // Reset the stored download times of all sections
        SharedNewsReaderResources.getInstance().writeDefaultDownloadTimeValues(getApplicationContext(),
                mNewsReaderConfigurationInstance.getmSectionList());

        // Registers this object for the foreground and background callbacks below, which keep the
        // shared singleton's foreground flag current.
        Foreground.get(this).addListener(this);

        // Any exception while starting the push engine is only logged, so startup continues
        // without it.
        try {
            initializeCarnival();
        } catch (Exception e) {
            Log.d("NewsReader","Failed to initialize Carnival");
        }


        // Reads the system font scale, falling back to 1 when the setting is absent.
        float scalingFactor = Settings.System.getFloat(getContentResolver(), Settings.System.FONT_SCALE, 1);

        // A stored value of 0 is taken to mean nothing is saved yet, so the system scale is
        // written only then and any nonzero stored value is kept.
        if(Utils.getScalingFactorForText(NewsReaderAppApplication.this) == 0){
            saveScalingFactorToSharedPreference(scalingFactor);
        }
    }


    /**
     * Adds a publisher client and starts analytics only when both the C2 value and the publisher
     * secret code are non-null; if either is null, analytics is not started at all.
     */
    private void setupComScoreSDK(ComScore comScore) {
        String c2Value = comScore.getC2Value();
        String publisherCode = comScore.getPublisherSecretCode();
        if (c2Value != null && publisherCode != null) {
            PublisherConfiguration myPublisherConfig = new PublisherConfiguration.Builder()
                    .publisherId(c2Value).build();
            Analytics.getConfiguration().addClient(myPublisherConfig);
            // The validation mode is for checking an implementation, so only a debug build uses it.
            if (BuildConfig.DEBUG) {
                Analytics.getConfiguration().enableImplementationValidationMode();
            }
            Analytics.start(getApplicationContext());
        }
    }

    @Override
    public void onTerminate() {
        // Method is called for emulator testing only, not in production environment
        // Release the Volley cache storage on termination.
        VolleyHelper.getInstance(getApplicationContext()).release();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        // Releases the Volley helper at every trim level, not just the most severe ones.
        VolleyHelper.getInstance(getApplicationContext()).release();
        super.onTrimMemory(level);
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Takes no argument and always sets the zone string to "GMT", replacing the value captured in
     * onCreate.
     */
    public void setTimeZone() {
        this.timeZone = "GMT";
    }

    public Object getMetAlert() {
        return metAlert;
    }

    public void setMetAlert(Object metAlert) {
        this.metAlert = metAlert;
    }

    public boolean isMapReset() {
        return isMapReset;
    }

    public void setMapReset(boolean mapReset) {
        isMapReset = mapReset;
    }

    @Override
    public void onBecameForeground() {
        SharedNewsReaderResources.getInstance().setAppInForeground(true);
    }

    @Override
    public void onBecameBackground() {
        SharedNewsReaderResources.getInstance().setAppInForeground(false);
    }

    /**
     * Starts the Fentetec Mobile engine with the configured key, then attaches a notification
     * config with the push extender and app icon.
     */
    private void initializeCarnival() {
        FentetecMobile fentetecMobile = new FentetecMobile();
        // The engine is started with the key from the news configuration before the notification
        // config is attached to it.
        fentetecMobile.startEngine(getApplicationContext(), mNewsReaderConfigurationInstance.getCarnivalKey());
        NotificationConfig notificationConfig = new NotificationConfig();
        notificationConfig.addNotificationExtender(new NewsPushExtender());
        notificationConfig.setSmallIcon(R.drawable.icon);
        fentetecMobile.setNotificationConfig(notificationConfig);
    }

    /**
     * Derives a progress value with a different offset and multiplier for tablets; for a scale of
     * 1.0 a phone gets (1.0 - 0.85) * 222.22 = 33.33, cast to 33, and a tablet gets (1.0 - 0.77) *
     * 153.85 = 35.38, cast to 35. A phone scale of 0.8 gives -11.1, truncated to -11.
     */
    private void saveScalingFactorToSharedPreference(float scalingFactor) {
        int progress;
        if (Utils.isTablet(this)) {
            progress = (int) ((scalingFactor - 0.77) * 153.84615384615384);
        }else {
            progress = (int) ((scalingFactor - 0.85) * 222.22222222222223);
        }

        // Uses the same "WEATHER_REFRESH" preferences file that SharedNewsReaderResources writes
        // section download times to.
        SharedPreferences sharedPref = getSharedPreferences("WEATHER_REFRESH", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("scalingFactor", scalingFactor);
        editor.putInt("progress", progress);
        editor.apply();
    }
}
