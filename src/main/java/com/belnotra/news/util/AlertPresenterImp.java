/*
 * Singleton that asks an interactor for breaking news, for alerts with a notification, and for
 * live-stream items, then merges each answer into one sorted set and passes it on to the most
 * recently stored requester view. Each fetch call stores the requester and hands itself to the
 * interactor, which answers through one of the received callbacks or onError. Each callback first
 * drops the stale entries of its own kind from the set, then adds the new ones, then notifies the
 * requester. Breaking-news and live-stream feeds are tagged with their configured URL so the
 * comparator and invalidateOldData can tell them apart. getListOfAIRNotifications copies the set
 * into one reused list.
 */
package com.belnotra.news.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.common.WeatherDataHandler;
import com.belnotra.news.interfaces.AlertInteractor;
import com.belnotra.news.interfaces.AlertPresenter;
import com.belnotra.news.interfaces.OnAlertRetrievalFinished;
import com.belnotra.news.interfaces.RequesterView;
import com.belnotra.news.model.AIRNotification;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.Notification;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class AlertPresenterImp implements AlertPresenter, OnAlertRetrievalFinished {

    private static final String TAG = "AlertPresenter";
    private static AlertPresenterImp instance = null;
    private static Context mContext;
    private RequesterView mRequesterView;

    private final List<AIRNotification> mListOfAIRNotifications = new ArrayList<>();
    /**
     * Traced through the branches, the order puts data feeds first, then the notification, then
     * alerts. An Alert against a Notification gives 1 and a Notification against an Alert gives
     * -1, while a DataFeed against either gives -1. Among feeds, a live-stream feed sorts ahead of
     * other feeds. Two alerts always give -1, so every alert added stays in the set as its own
     * entry. The comparator reads mNewsReaderConfiguration, which is only valid once the
     * constructor has run.
     */
    private final Comparator<AIRNotification> mAIRNotificationComparator = new Comparator<AIRNotification>() {
        public int compare(AIRNotification objectOne, AIRNotification objectTwo) {
            if (objectTwo instanceof Notification && objectOne instanceof Alert) {
                //priority first
                return 1;
            } else if (objectTwo instanceof Notification && objectOne instanceof Notification) {
                //there can be only one notification therefore no point rearrange or sort it
                return (objectOne.equals(objectTwo)) ? 0 : -1;
            } else if (objectTwo instanceof Alert && !(objectOne instanceof Alert)) {
                //priority second
                return -1;
            } else if (objectTwo instanceof Alert) {
                //multiple alerts can be available
                return -1;
            } else if (objectTwo instanceof DataFeed && !(objectOne instanceof DataFeed)) {
                //priority third
                return 1;
            } else if (objectTwo instanceof DataFeed) {
                if (((DataFeed) objectTwo).getFeedUrl().equals(mNewsReaderConfiguration.getmLiveStreamUrl()) &&
                        ((DataFeed) objectOne).getFeedUrl().equals(mNewsReaderConfiguration.getmLiveStreamUrl())) {
                    //live
                    return 1;
                } else if (((DataFeed) objectTwo).getFeedUrl().equals(mNewsReaderConfiguration.getmLiveStreamUrl()) &&
                        !((DataFeed) objectOne).getFeedUrl().equals(mNewsReaderConfiguration.getmLiveStreamUrl())) {
                    //live second
                    return 1;
                } else if (((DataFeed) objectTwo).getFeedUrl().equals(mNewsReaderConfiguration.getmBreakingNewsUrl()) &&
                        ((DataFeed) objectOne).getFeedUrl().equals(mNewsReaderConfiguration.getmBreakingNewsUrl())) {
                    //breaking news items are not sorted among themselves
                    return (objectOne.equals(objectTwo)) ? 0 : -1;
                }
            }
            return -1;
        }
    };
    /**
     * Holds the merged entries in comparator order; invalidateOldData relies on that order when it
     * stops scanning at the first Notification or Alert.
     */
    private final TreeSet<AIRNotification> mTreeSetOfAIRNotifications = new TreeSet<>(mAIRNotificationComparator);
    private final AlertInteractor mAlertInteractor;
    private final WeatherDataHandler mWeatherDataHandler;
    private final NewsReaderConfiguration mNewsReaderConfiguration;

    /**
     * Selectors for invalidateOldData, one for each kind of entry that a callback replaces.
     */
    private interface AIRNotificationTypes {
        int NOTIFICATION_OBJECT = 1;
        int ALERT_OBJECT = 2;
        int LIVESTREAM_OBJECT = 3;
        int BREAKINGNEWS_OBJECT = 4;
    }

    /**
     * Each call replaces the static context and clears the home activity's newItemReceived flag,
     * even when the existing instance is returned. The interactor keeps the context from the first
     * call only.
     */
    public static AlertPresenterImp getInstance(Context context) {
        mContext = context;
        NewsReaderHomeActivity.newItemReceived = false;
        if (instance == null) {
            instance = new AlertPresenterImp(mContext);
            return instance;
        }
        return instance;
    }

    /**
     * Reads the static mContext, which getInstance assigns just before this runs, so both contexts
     * are the same object here.
     */
    private AlertPresenterImp(Context context) {
        mAlertInteractor = new AlertInteractorImp(mContext);
        mNewsReaderConfiguration = NewsReaderConfiguration.getInstance(context);
        mWeatherDataHandler = WeatherDataHandler.getInstance(context);
    }

    @Override
    public AlertPresenterImp fetchBreakingNewsAlert(RequesterView requesterView) {
        // Only one requester is held, so the callbacks that follow go to whichever view was stored
        // last.
        mRequesterView = requesterView;
        mAlertInteractor.getBreakingNewsAlert(this);
        return instance;
    }

    public AlertPresenterImp fetchWeatherAlert(RequesterView requesterView) {
        mRequesterView = requesterView;
        mAlertInteractor.getWeatherAlert(this);
        return instance;
    }

    @Override
    public void fetchLiveStreamAlert(RequesterView requesterView) {
        mRequesterView = requesterView;
        mAlertInteractor.getLiveStreamAlert(this);
    }

    @Override
    public void onBreakingNewsReceived(NewsFeed newsFeed) {
        Log.d(TAG, "breaking news received");
        // Removing the previous breaking-news feeds first leaves only the latest batch in the set.
        // The requester is still called when newsFeed is null or has no items.
        invalidateOldData(AIRNotificationTypes.BREAKINGNEWS_OBJECT);
        if (newsFeed != null) {
            if (newsFeed.getItems() != null && newsFeed.getItems().size() > 0) {
                for (DataFeed feedItem : newsFeed.getItems()) {
                    // This URL tag is what the comparator and invalidateOldData later use to
                    // recognise the item as breaking news.
                    feedItem.setFeedUrl(mNewsReaderConfiguration.getmBreakingNewsUrl());
                    mTreeSetOfAIRNotifications.add(feedItem);
                }
            }
        }
        //proceed caller callback function
        mRequesterView.onBreakingNews(newsFeed);
    }

    @Override
    public void onAlertAndNotificationReceived(List<Alert> alertList, Notification notification) {
        Log.d(TAG, "onAlertAndNotificationReceived");
        Log.d(TAG, "Alert received size = " + (alertList == null ? 0 : alertList.size()));
        // The notification and the alerts are cleared separately, so a null notification or an
        // empty list leaves that kind absent rather than stale.
        invalidateOldData(AIRNotificationTypes.NOTIFICATION_OBJECT);
        if (notification != null) {
            mTreeSetOfAIRNotifications.add(notification);
        }
        invalidateOldData(AIRNotificationTypes.ALERT_OBJECT);
        if (alertList != null && alertList.size() > 0) {
            mTreeSetOfAIRNotifications.addAll(alertList);
        }
        // After the weather update is requested, the weather alerts that ContentManager holds at
        // that moment are merged into the set as well.
        mWeatherDataHandler.sendUpdateRequest();
        if (ContentManager.getInstance().getWeatherAlertList() != null && ContentManager.getInstance().getWeatherAlertList().size() > 0) {
            mTreeSetOfAIRNotifications.addAll(ContentManager.getInstance().getWeatherAlertList());
        }
        //proceed caller callback function
        mRequesterView.onWeather(alertList, notification);
    }

    @Override
    public void onLiveStreamReceived(List<DataFeed> dataFeeds) {
        Log.d(TAG, "onLiveStreamReceived");
        // Same replace-then-add pattern as breaking news, with the live-stream URL as the tag.
        invalidateOldData(AIRNotificationTypes.LIVESTREAM_OBJECT);
        if (dataFeeds != null && dataFeeds.size() > 0) {
            for (DataFeed dataFeed : dataFeeds) {
                dataFeed.setFeedUrl(mNewsReaderConfiguration.getmLiveStreamUrl());
                mTreeSetOfAIRNotifications.add(dataFeed);
            }
        }
        //proceed caller callback function
        mRequesterView.onLiveStream(dataFeeds);
    }

    /**
     * Failures go to the last stored requester and leave the set as it was.
     */
    @Override
    public void onError(VolleyError volleyError) {
        mRequesterView.onError(volleyError);
    }

    @Override
    public List<AIRNotification> getListOfAIRNotifications() {
        // Refills and returns the same list object each time, so a list obtained earlier changes
        // on the next call.
        copyTreeSetDataToList();
        return mListOfAIRNotifications;
    }

    /**
     * Deletes through the iterator, which removes entries from a TreeSet during a scan without a
     * ConcurrentModificationException.
     */
    private void invalidateOldData(int type) {
        Log.d(TAG, "invalidateOldData");
        if (mTreeSetOfAIRNotifications.size() == 0) {
            return;
        }
        Iterator<AIRNotification> iterator = mTreeSetOfAIRNotifications.iterator();
        switch (type) {
            case AIRNotificationTypes.NOTIFICATION_OBJECT:
                while (iterator.hasNext()) {
                    AIRNotification dataObject = iterator.next();
                    if (dataObject instanceof Notification) {
                        iterator.remove();
                    }
                }
                break;
            case AIRNotificationTypes.ALERT_OBJECT:
                while (iterator.hasNext()) {
                    AIRNotification dataObject = iterator.next();
                    if (dataObject instanceof Alert) {
                        iterator.remove();
                    }
                }
                break;
            // For the two feed kinds, the scan stops at the first Notification or Alert, because
            // feeds sort ahead of them. Every entry seen before that point is cast to DataFeed and
            // matched on its tagged URL, ignoring case.
            case AIRNotificationTypes.LIVESTREAM_OBJECT:
                while (iterator.hasNext()) {
                    AIRNotification dataObject = iterator.next();
                    if (dataObject instanceof Notification || dataObject instanceof Alert) {
                        break;
                    }
                    if (((DataFeed) dataObject).getFeedUrl().equalsIgnoreCase(mNewsReaderConfiguration.getmLiveStreamUrl())) {
                        iterator.remove();
                    }
                }
                break;
            case AIRNotificationTypes.BREAKINGNEWS_OBJECT:
                while (iterator.hasNext()) {
                    AIRNotification dataObject = iterator.next();
                    if (dataObject instanceof Notification || dataObject instanceof Alert) {
                        break;
                    }
                    if (((DataFeed) dataObject).getFeedUrl().equalsIgnoreCase(mNewsReaderConfiguration.getmBreakingNewsUrl())) {
                        iterator.remove();
                    }
                }
                break;
            // Any other type value leaves the set unchanged.
            default:
                break;
        }
    }

    private void copyTreeSetDataToList() {
        mListOfAIRNotifications.clear();
        mListOfAIRNotifications.addAll(mTreeSetOfAIRNotifications);
    }
}
