/*
 * Fetches three kinds of alert data over Volley and hands each parsed result to an
 * OnAlertRetrievalFinished callback: breaking news as a feed, weather alerts with an optional
 * notification, and live streams as a list of feed items. Each get method stores the callback in a
 * shared field and queues a request whose URL comes from NewsReaderConfiguration. The success
 * listeners parse the body with FeedParserJson, and one shared error listener forwards any
 * VolleyError. Weather alerts are filtered by date, level and type before delivery.
 */
package com.belnotra.news.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.common.FeedParserJson;
import com.belnotra.news.common.VolleyHelper;
import com.belnotra.news.interfaces.AlertInteractor;
import com.belnotra.news.interfaces.OnAlertRetrievalFinished;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AlertInteractorImp used for AlertInteractorImp Actions
 */

public class AlertInteractorImp implements AlertInteractor {

    private final Context mContext;
    private final NewsReaderConfiguration mNewsReaderConfiguration;
    /**
     * Shared by every listener and read only when a response arrives, so a response is delivered
     * to the callback stored by the most recent get call, even if another call came after its own
     * request.
     */
    private OnAlertRetrievalFinished mOnAlertRetrievalFinished;

    AlertInteractorImp(Context context) {
        this.mContext = context;
        mNewsReaderConfiguration = NewsReaderConfiguration.getInstance(context);
    }

    /**
     * Volley Response to capture success event.
     */
    private final Response.Listener<String> successListenerforBreakingNewsResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // A null body produces no callback at all, neither success nor error.
            if (response != null) {
                NewsFeed feed = FeedParserJson.parseFeedStream(response);
                Utils.ignoreSectionFeeds(feed);
                mOnAlertRetrievalFinished.onBreakingNewsReceived(feed);

            }
        }
    };

    private final Response.Listener<JSONObject> successListenerForWeatherResponse = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // Both keys are optional; a missing key leaves its value null, and a JSON error stops
            // reading the remaining keys.
            JSONArray alerts = null;
            JSONObject notification = null;
            try {
                if (response.has("alerts")) {
                    alerts = response.getJSONArray("alerts");
                }
                if (response.has("notification")) {
                    notification = response.getJSONObject("notification");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            List<Alert> alertList = null;

            if (alerts != null) {
                // The array is turned back into a string for the parser, then expired and unwanted
                // alerts are removed.
                alertList = FeedParserJson.parseAlertApiResponse(alerts.toString());
                alertList = filterAlerts(alertList);
            }
            Notification notification1 = null;
            if (notification != null) {
                notification1 = FeedParserJson.parseNotificationApiResponse(notification.toString());
            }
            // Either argument may be null when its key was absent from the response.
            mOnAlertRetrievalFinished.onAlertAndNotificationReceived(alertList, notification1);

        }
    };

    private final Response.Listener<String> successListenerForLiveStreamResponse = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            String strResponse = response;
            try {
                // Wraps a bare array in the feed envelope the parser expects: "[a,b]" becomes
                // {"result":1,"success":true,"items":[a,b]}.
                JSONArray jsonArray = new JSONArray(response);
                JSONObject jsonbject = new JSONObject();
                jsonbject.put("result",1);
                jsonbject.put("success",true);
                jsonbject.put("items",jsonArray);
                strResponse = jsonbject.toString();
            } catch (JSONException e) {
                // If the body is not a JSON array, the original string is parsed unchanged.
                Log.d("LiveStream Response","Failed to add values to JSONObject: " + e.toString());
            }
            NewsFeed newsFeed = FeedParserJson.parseFeedStream(strResponse);
            List<DataFeed> dataFeeds = null;
            if (newsFeed != null) {
                dataFeeds = newsFeed.getItems();
            }
            // A missing feed or an empty item list is reported as null rather than as an empty
            // list.
            if (dataFeeds != null && dataFeeds.size() > 0) {
                mOnAlertRetrievalFinished.onLiveStreamReceived(dataFeeds);
            } else {
                mOnAlertRetrievalFinished.onLiveStreamReceived(null);
            }

        }
    };

    /**
     * Volley Response to capture failure event.
     */
    private final Response.ErrorListener failureResListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mOnAlertRetrievalFinished.onError(error);
        }
    };

    /**
     * Function to get breaking news alerts
     */
    @Override
    public void getBreakingNewsAlert(OnAlertRetrievalFinished onAlertRetrievalFinished) {
        this.mOnAlertRetrievalFinished = onAlertRetrievalFinished;
        StringRequest stringRequest = new StringRequest(getBreakingNewsAlertUrl(),
                successListenerforBreakingNewsResponse, failureResListener);
        // Turning caching off and removing any entry cached under this URL makes each call fetch
        // fresh breaking news from the network.
        stringRequest.setShouldCache(false);
        RequestQueue requestQueue = VolleyHelper.getInstance(mContext).getRequestQueue();
        Cache cache = requestQueue.getCache();
        cache.remove(getBreakingNewsAlertUrl());
        requestQueue.add(stringRequest);
    }


    /**
     * Sending weather and talk backs alerts
     */
    @Override
    public void getWeatherAlert(OnAlertRetrievalFinished onAlertRetrievalFinished) {
        this.mOnAlertRetrievalFinished = onAlertRetrievalFinished;
        // A null request body makes this a GET request.
        final JsonObjectRequest jsObjRequest = new JsonObjectRequest(getWeatherAlertUrl(), null,
                successListenerForWeatherResponse, failureResListener);
        VolleyHelper.getInstance(mContext).getRequestQueue().add(jsObjRequest);
    }

    @Override
    public void getLiveStreamAlert(OnAlertRetrievalFinished onAlertRetrievalFinished) {
        this.mOnAlertRetrievalFinished = onAlertRetrievalFinished;
        final StringRequest stringRequest = new StringRequest(getLiveStreamAlertUrl(),
                successListenerForLiveStreamResponse, failureResListener);
        VolleyHelper.getInstance(mContext).getRequestQueue().add(stringRequest);
    }

    /**
     * To get breaking news alert url
     */
    private String getBreakingNewsAlertUrl() {
        return mNewsReaderConfiguration.getmBreakingNewsUrl();
    }

    /**
     * To get  alert url
     */
    private String getWeatherAlertUrl() {
        // The station code and ".json" are appended directly, so a base B and a station S give the
        // URL "BS.json".
        return mNewsReaderConfiguration.getWeatherNotificationUrl() + mNewsReaderConfiguration.getmStation() +".json";
    }

    private String getLiveStreamAlertUrl() {
        return mNewsReaderConfiguration.getmLiveStreamUrl();
    }


    /**
     * Filter Alerts by removing expired ones and unwanted types
     *
     * @param alertList list of alerts
     * @return List of alerts
     */

    private List<Alert> filterAlerts(List<Alert> alertList) {
        // Here we are checking whether the dates and the type are valid
        boolean isItStartDate = false;
        boolean isItExpired = false;
        List<Alert> list = new ArrayList<>();
        // A null or empty input yields an empty list. Start date passed and expiry passed: the
        // alert is dropped. Start passed and expiry in the future: it is kept if the type matches.
        // A missing start with a passed expiry leaves the start flag false, so the alert is kept
        // as well.
        if (alertList != null && alertList.size() > 0) {
            for (Alert obj : alertList) {
                // Each alert starts with both flags false; a missing or blank date leaves its flag
                // false.
                isItStartDate = false;
                isItExpired = false;
                if (obj.getStartUtc() != null && !obj.getStartUtc().trim().isEmpty()) {
                    isItStartDate = isTimePassed(obj.getStartUtc());
                }
                if (obj.getExpireUtc() != null && !obj.getExpireUtc().trim().isEmpty()) {
                    isItExpired = isTimePassed(obj.getExpireUtc());
                }
                if (isItStartDate && isItExpired ) {
                    // not to add to the list; the date flags start over for the next alert
                    isItStartDate = false;
                    isItExpired = false;
                } else if (!obj.getLevel().equalsIgnoreCase("Civic")) {
                    if (obj.getType().equalsIgnoreCase("warning")) {
                        list.add(obj);
                    } else if (obj.getType().equalsIgnoreCase("Watch")) {
                        list.add(obj);
                    } else if (obj.getType().equalsIgnoreCase("Advisory")) {
                        list.add(obj);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Checks whether time passed or equal to current time
     *
     * @param date time
     * @return boolean
     */
    private boolean isTimePassed(String date) {
        // Starts true, so a date that fails to parse counts as already passed.
        boolean isPassed = true;
        SimpleDateFormat dateFormat = new SimpleDateFormat(chooseDateFormat(date), Locale.US);
        // The formatter uses the application's time zone. When the pattern includes a zone field,
        // the zone parsed from the text takes precedence.
        dateFormat.setTimeZone(TimeZone.getTimeZone(NewsReaderAppApplication.getInstance().getTimeZone()));
        try {
            Date alertDate = dateFormat.parse(date);
            Date currentDate = new Date();
            // Only a date strictly after now counts as not passed; a date equal to now counts as
            // passed.
            if (alertDate.compareTo(currentDate) > 0) {
                isPassed = false;
            }
        } catch (ParseException e) {
            Log.e("NewsReaderAppApplication", e.getMessage(), e);
        }
        return isPassed;
    }

    private String chooseDateFormat(String alertdate) {
        // A string containing "GMT" gets a pattern with a trailing zone field; any other string is
        // read with no zone field, in the application's time zone.
        String dateFormat = "EEE, dd MMM yyyy HH:mm:ss";
        if (alertdate.contains("GMT")) {
            dateFormat = "EEE, dd MMM yyyy HH:mm:ss Z";
        }
        return dateFormat;
    }
}
