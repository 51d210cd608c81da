/*
 * Wraps one shared Google Analytics Tracker for screen views and events. getInstance builds the
 * tracker from R.xml.global_tracker and enables advertising-id collection on its first call, and
 * later calls ignore their context. Each logging method sets the screen name where it needs to and
 * sends a hit through that static tracker. Because the instance and the tracker live in static
 * fields, all callers share them.
 */
package com.belnotra.news.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belnotra.news.R;
import com.belnotra.news.model.Author;
import com.belnotra.news.model.DataFeed;

import java.util.ArrayList;
import java.util.List;

public class GoogleEventTracker {

  public static final String VIEW_CATEGORY = "View";

  private static GoogleEventTracker mEventTrackerInstance;

  /**
   * Created together with the instance in getInstance; every logging method uses it.
   */
  private static Tracker mTracker;
  private final String TAG = "GoogleEventTracker";

  private GoogleEventTracker() {

  }

  public static GoogleEventTracker getInstance(Context context) {
    // Only the first call's context is used to build the tracker.
    if (mEventTrackerInstance == null) {
      mTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
      mTracker.enableAdvertisingIdCollection(true);
      mEventTrackerInstance = new GoogleEventTracker();
    }
    return mEventTrackerInstance;
  }

  /**
   * send map of screen view to google analytics
   */
  public void logScreenWithCustomDimension(String screenName, HitBuilders.ScreenViewBuilder screenViewBuilder) {
    // A null name or a null builder sends nothing.
    if (screenName != null && screenViewBuilder != null) {
      Log.d(TAG, "logScreenWithCustomDimension() called with: screenName = [" + screenName + "], screenViewBuilder = [" + screenViewBuilder.toString() + "]");
      mTracker.setScreenName(screenName);
      mTracker.send(screenViewBuilder.build());
    }

  }

  /**
   * log the custom event with event category action label
   * @param category Event Category
   * @param action Event Action
   * @param label Event Label
   * @param value Event Value
   */
  public void logEvent(String category, String action, String label, Long value) {
    // A null value is sent as 0.
    if(value==null) {
      value = 0L;
    }
    Log.d(TAG, "logEvent() called with: category = [" + category + "], action = [" + action + "], label = [" + label + "], value = [" + value + "]");
    mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
  }

  public void logEvent(String category, String action, String label, int value) {
    // The cast reaches the Long overload through boxing, so null handling and logging stay in one
    // place.
    logEvent(category, action, label, (long) value);
  }

  /**
   * Sends a plain screen view with no custom dimensions.
   */
  public void logScreen(String screenName) {
    Log.d(TAG, "logScreen() called with: screenName = [" + screenName + "]");
    mTracker.setScreenName(screenName);
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  /**
   * send screen view with content type, section and author dimensions to google analytics
   */
  public void logScreenWithCustomDimension(final DataFeed dataFeed, final String mSection) {

    try {
      // A null item or a null section returns without sending a hit.
      if (dataFeed == null || mSection == null) {
        return;
      }
      Log.d(TAG, "logScreenWithCustomDimension() called with: dataFeed = [" + dataFeed.getTitle() + "], mSection = [" + mSection + "]");
      mTracker.setScreenName(dataFeed.getTitle());
      HitBuilders.ScreenViewBuilder mScreenBuilder = new HitBuilders.ScreenViewBuilder();
      // Custom dimension 1 is "Video" when DataFeedValueFetcher.getKalId returns a value, and
      // "Article" otherwise. Dimension 2 is the section, and dimension 3 is the first author's
      // name.
      if (DataFeedValueFetcher.getKalId(dataFeed) == null) {
        mScreenBuilder.setCustomDimension(1, "Article");
      } else {
        mScreenBuilder.setCustomDimension(1, "Video");
      }
      mScreenBuilder.setCustomDimension(2, mSection);

      List<Author> dataFeedAuthor = dataFeed.getAuthors();
      List<String> listAuthor = new ArrayList<>();
      // A null or empty author list leaves dimension 3 unset.
      if (dataFeedAuthor != null && dataFeedAuthor.size() > 0) {
        for (Author author : dataFeedAuthor) {
          listAuthor.add(author.getName());
        }
      }
      if(listAuthor.size() > 0) {
        mScreenBuilder.setCustomDimension(3, listAuthor.get(0));
      }
      mTracker.send(mScreenBuilder.build());
    } catch (Exception e) {
      e.printStackTrace();
      Log.d(TAG, "logScreenWithCustomDimension: Failed to log to GA");
    }
  }

}
