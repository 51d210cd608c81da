/*
 * Keeps one process-wide object with UI and session state that screens read and write through
 * plain getters and setters: alert and fragment flags, the active and article-detail fragments,
 * location, ad tag and height, feed type and identity strings. The instance is created on first
 * use and lives as long as the process. No method here resets fields as a group, so a value set by
 * one screen stays visible to every other until someone overwrites it. Two methods also write to
 * SharedPreferences: setBreakingNewsSubscribed persists the subscription flag, and
 * writeDefaultDownloadTimeValues stores a download time of 0 for every section key, which the
 * application class calls at startup.
 */
package com.belnotra.news;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.belnotra.news.model.Section;
import com.belnotra.news.model.SubSection;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *
 * @file SharedNewsReaderResources.java
 * </p>
 * <p>
 * @brief singleton instance for sharing resources among classes.
 * </P>
 * <p>
 * All the common values used across all activities will be stored here
 * </P>
 */

public class SharedNewsReaderResources {

    /**
     * Defaults to "Article" until a caller sets another feed type.
     */
    private String feedType = "Article";
    private int parentWidth;
    private double lattitude;
    private double longitude;

    /**
     * Null until setAppContext is called, which the application's onCreate does with the
     * application context.
     */
    private Context appContext;

    private boolean alertAppeared;
    private boolean isAlertDetailFragmentAlive = false;
    private boolean isAlertDisplayFragmentAlive = false;
    /**
     * Starts true, unlike the other alert flags, which start false.
     */
    private boolean isBackPressedOnAlertFragment = true;
    private boolean isLazyLoadThroughFooterEnabled;
    private boolean bDataLoadedWithError;
    private boolean mLazyloaded;
    private boolean isFragmentVisibe = false;
    private boolean animationRan = false;
    private boolean slidDownRan = false;
    private boolean notificationReceived = false;
    private boolean isMinimumVersionCheckFailed = false;
    private boolean isBackFromArticle = false;
    private boolean isAppInForeground;
    private boolean isLocationUpdated;
    private boolean interstitialAdShown;
    private boolean isBackFromShareIntent;

    private Fragment articleDetailFragment;
    private Fragment activeFragment = null;
    private String currentAdTag;

    /**
     * Created on the first getInstance call and returned unchanged by every later call.
     */
    private static SharedNewsReaderResources instance = null;
    private boolean shouldShowPushNotificationScreen = false;
    private String headlineTitle;
    private String channelCategory;
    /**
     * Breaking news subscription enabled/disabled status.
     */
    private boolean isBreakingNewsSubscribed = false;
    /**
     * Starts at 0 until a caller sets a height.
     */
    private int AdViewHeight;
    /**
     * Both identity strings start empty rather than null, so readers that run before they are set
     * get an empty string instead of null.
     */
    private  String identityId = "";

    private boolean navigatedFromActivity;
    private String cognitoRegisteredLocationInfo="";

    /**
     * Lazily creates the single instance; every caller after the first gets the same object and
     * therefore sees every field value set by others.
     */
    public static SharedNewsReaderResources getInstance() {

        if (instance == null) {
            instance = new SharedNewsReaderResources();
        }
        return instance;
    }



    /**
     * Writes to a preferences file named after the package, under the key
     * "BreakingNewsSubscribed"; apply() updates the in-memory preferences at once and writes to
     * disk in the background.
     */
    private void writeSubscribtionStatusToSharedPreference(Context context, boolean status) {

        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("BreakingNewsSubscribed", status);
        editor.apply();
    }

    /**
     * Stores 0 as the download time for every key built from the section list; an empty list
     * writes nothing, and a null list throws NullPointerException inside createAppendedList.
     */
    public void writeDefaultDownloadTimeValues(Context context, List<Section> sectionList) {
        List<String> nameList = createAppendedList(sectionList);
        for (String name : nameList) {
            saveDefaultToPreference(context, name);
        }
    }

    /**
     * Builds one key per leaf: a section whose subsection list is null gives its screen name,
     * while a section with subsections gives screen name plus subsection title with no separator
     * and no key for the section itself. Screen "news" with subsections "Local" and "Sports" gives
     * "newsLocal" and "newsSports". An empty, non-null subsection list gives no key for that
     * section, and duplicate keys are simply written twice with the same 0.
     */
    private List<String> createAppendedList(List<Section> sectionList) {
        List<String> nameList = new ArrayList<>();

        for (Section section : sectionList) {

            if (section.getSubSections() == null) {
                nameList.add(section.getScreen());
            } else {

                for (SubSection subsection : section.getSubSections()) {
                    nameList.add(section.getScreen() + subsection.getTitle());
                }
            }

        }
        return nameList;
    }


    /**
     * Each key gets its own edit and apply in the "WEATHER_REFRESH" file, where the application
     * class also keeps its font scaling values; 0 is stored as a long.
     */
    private void saveDefaultToPreference(final Context context, final String name) {
        SharedPreferences sharedPref = context.getSharedPreferences("WEATHER_REFRESH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(name, 0);
        editor.apply();
    }

    public String getHeadlineTitle() {
        return this.headlineTitle;

    }

    public void setHeadlineTitle(String headlineTitle) {
        this.headlineTitle = headlineTitle;
    }

    public boolean isBreakingNewsSubscribed() {
        return isBreakingNewsSubscribed;
    }

    /**
     * Updates the in-memory flag first; with a null context nothing is persisted and the stored
     * preference keeps its previous value.
     */
    public void setBreakingNewsSubscribed(Context context, boolean isBreakingNewsSubscribed) {
        this.isBreakingNewsSubscribed = isBreakingNewsSubscribed;
        if (context != null) {
            writeSubscribtionStatusToSharedPreference(context, isBreakingNewsSubscribed);
        }
    }

    public boolean isBackPressedOnAlertFragment() {
        return isBackPressedOnAlertFragment;
    }

    public void setBackPressedOnAlertFragment(boolean backPressedOnAlertFragment) {
        isBackPressedOnAlertFragment = backPressedOnAlertFragment;
    }

    public boolean isAlertDetailFragmentAlive() {
        return isAlertDetailFragmentAlive;
    }

    public void setAlertDetailFragmentAlive(boolean alertDetailFragmentAlive) {
        isAlertDetailFragmentAlive = alertDetailFragmentAlive;
    }

    public boolean isAlertDisplayFragmentAlive() {
        return isAlertDisplayFragmentAlive;
    }

    public void setAlertDisplayFragmentAlive(boolean alertDisplayFragmentAlive) {
        isAlertDisplayFragmentAlive = alertDisplayFragmentAlive;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public boolean isLazyLoadThroughFooterEnabled() {
        return isLazyLoadThroughFooterEnabled;
    }

    public void setLazyLoadThroughFooterEnabled(boolean lazyLoadThroughFooterEnabled) {
        isLazyLoadThroughFooterEnabled = lazyLoadThroughFooterEnabled;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        this.appContext = appContext;
    }

    public boolean isbDataLoadedWithError() {
        return bDataLoadedWithError;
    }

    public void setbDataLoadedWithError(boolean bDataLoadedWithError) {
        this.bDataLoadedWithError = bDataLoadedWithError;
    }

    public boolean isSlidDownRan() {
        return slidDownRan;
    }

    public void setSlidDownRan(boolean slidDownRan) {
        this.slidDownRan = slidDownRan;
    }

    public boolean isAnimationRan() {
        return animationRan;
    }

    public void setAnimationRan(boolean animationRan) {
        this.animationRan = animationRan;
    }

    public boolean isFragmentVisibe() {
        return isFragmentVisibe;
    }

    public void setFragmentVisibe(boolean fragmentVisibe) {
        isFragmentVisibe = fragmentVisibe;
    }

    public Fragment getActiveFragment() {
        return activeFragment;
    }

    public void setActiveFragment(Fragment activeFragment) {
        this.activeFragment = activeFragment;
    }

    public int getAdViewHeight() {
        return AdViewHeight;
    }

    public void setAdViewHeight(int adViewHeight) {
        AdViewHeight = adViewHeight;
    }

    public Fragment getArticleDetailFragment() {
        return articleDetailFragment;
    }

    public void setArticleDetailFragment(Fragment articleDetailFragment) {
        this.articleDetailFragment = articleDetailFragment;
    }

    public boolean isNotificationReceived() {
        return notificationReceived;
    }

    public void setNotificationReceived(boolean notificationReceived) {
        this.notificationReceived = notificationReceived;
    }

    public int getParentWidth() {
        return parentWidth;
    }

    public void setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
    }

    /**
     * Latitude and longitude default to 0.0 until set; these setters do not touch
     * isLocationUpdated, which callers must set separately.
     */
    public double getLattitude() {
        return lattitude;
    }

    public void setLattitude(double lattitude) {
        this.lattitude = lattitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isAlertAppeared() {
        return alertAppeared;
    }

    public void setAlertAppeared(boolean alertAppeared) {
        this.alertAppeared = alertAppeared;
    }

    public boolean isMinimumVersionCheckFailed() {
        return isMinimumVersionCheckFailed;
    }

    public void setMinimumVersionCheckFailed(boolean minimumVersionCheckFailed) {
        isMinimumVersionCheckFailed = minimumVersionCheckFailed;
    }

    public boolean isLazyloaded() {
        return mLazyloaded;
    }

    public void setLazyloaded(boolean mLazyloaded) {
        this.mLazyloaded = mLazyloaded;
    }

    /**
     * Null until a caller sets an ad tag.
     */
    public String getCurrentAdTag() {
        return currentAdTag;
    }

    public void setCurrentAdTag(String currentAdTag) {
        this.currentAdTag = currentAdTag;
    }

    public boolean isNavigatedFromActivity() {
        return navigatedFromActivity;
    }

    public void setNavigatedFromActivity(boolean navigatedFromActivity) {
        this.navigatedFromActivity = navigatedFromActivity;
    }

    public boolean isShouldShowPushNotificationScreen() {
        return shouldShowPushNotificationScreen;
    }

    public void setShouldShowPushNotificationScreen(boolean shouldShowPushNotificationScreen) {
        this.shouldShowPushNotificationScreen = shouldShowPushNotificationScreen;
    }

    public boolean isBackFromArticle() {
        return isBackFromArticle;
    }

    public void setBackFromArticle(boolean backFromArticle) {
        isBackFromArticle = backFromArticle;
    }

    public boolean isAppInForeground() {
        return isAppInForeground;
    }

    /**
     * Called from the application's foreground and background callbacks, so the flag follows the
     * app's visibility once the listener is registered at startup.
     */
    public void setAppInForeground(boolean appInForeground) {
        isAppInForeground = appInForeground;
    }

    public boolean isLocationUpdated() {
        return isLocationUpdated;
    }

    public void setLocationUpdated(boolean locationUpdated) {
        isLocationUpdated = locationUpdated;
    }

    public String getChannelCategory() {
        return channelCategory;
    }

    public void setChannelCategory(String channelCategory) {
        this.channelCategory = channelCategory;
    }

    public boolean isInterstitialAdShown() {
        return interstitialAdShown;
    }

    public void setInterstitialAdShown(boolean interstitialAdShown) {
        this.interstitialAdShown = interstitialAdShown;
    }

    public boolean isBackFromShareIntent() {
        return isBackFromShareIntent;
    }

    public void setBackFromShareIntent(boolean backFromShareIntent) {
        isBackFromShareIntent = backFromShareIntent;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    /**
     * Starts as an empty string and is replaced wholesale by the setter below; no part of it is
     * parsed here.
     */
    public String getCognitoRegisteredLocationInfo() {
        return cognitoRegisteredLocationInfo;
    }

    public void setCognitoRegisteredLocationInfo(String cognitoRegisteredLocationInfo) {
        this.cognitoRegisteredLocationInfo = cognitoRegisteredLocationInfo;
    }
}
