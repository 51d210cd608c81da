package com.belnotra.news.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the application as a whole comes to the foreground (its first activity
 * starts) and goes to the background (its last started activity stops). An activity stopped only
 * to be recreated for a configuration change does not count as going to the background.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static Foreground sInstance;
    private final Application mApplication;
    /**
     * Copy-on-write, so a listener may add another listener while being notified without a
     * ConcurrentModificationException.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Activities started minus activities stopped. Lifecycle callbacks arrive on the main thread,
     * which is why this count has no locking.
     */
    private int mStartedActivities;
    private boolean mForeground;

    private Foreground(Application application) {
        mApplication = application;
    }

    /**
     * The first call for an application registers the lifecycle callbacks; later calls return the
     * same instance.
     */
    public static synchronized Foreground get(Application application) {
        // A different Application gets a new instance registered on it. The old instance stays
        // registered on its own application.
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new Foreground(application);
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedActivities++;
        // Only the change from no started activity to one notifies listeners; starting a second
        // activity notifies no one.
        if (!mForeground) {
            mForeground = true;
            for (Listener listener : mListeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedActivities--;
        // On rotation the count briefly reaches 0 before the new activity starts, and
        // isChangingConfigurations keeps that from reporting background. mForeground then stays
        // true, so the restart does not report foreground either.
        if (mStartedActivities == 0 && mForeground && !activity.isChangingConfigurations()) {
            mForeground = false;
            for (Listener listener : mListeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
