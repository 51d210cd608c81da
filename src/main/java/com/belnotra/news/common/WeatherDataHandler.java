/*
 * Keeps current weather data fresh by fetching it with Volley on a repeating schedule that a
 * Handler drives, and tells registered listeners when a fetch starts and when it ends. The single
 * instance comes from getInstance. Its constructor posts a first check, and each handled check
 * message posts the next one after the refresh interval. A check sends a request only when the
 * last successful fetch, stored in SharedPreferences, is old enough and the isRequestInProgress
 * flag is clear. The response listeners clear that flag, store the parsed conditions and then
 * alerts in ContentManager, and notify listeners.
 */
package com.belnotra.news.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.CurrentCondition;
import com.belnotra.news.util.Utils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WeatherDataHandler {

    /**
     * What code NewsHandler acts on; the failure path also uses it with removeMessages to drop the
     * pending check.
     */
    private static final int UPDATE_WEATHER = 1;
    private final Context mContext;
    private final Handler mHandler;
    /**
     * Created once inside the synchronized getInstance and keeps the Context from that first call.
     */
    private static WeatherDataHandler sWeatherDataHelper;
    /**
     * Set when a weather request is queued and cleared by both response listeners; while it is
     * set, scheduled checks send nothing.
     */
    private boolean isRequestInProgress;
    /**
     * The copy-on-write set ignores duplicate registrations, and notification loops iterate over a
     * snapshot, so a listener may unregister from inside its own callback.
     */
    private final Set<OnWeatherDatatRefreshListener> mWeatherListeners = new CopyOnWriteArraySet<OnWeatherDatatRefreshListener>();
    private final Response.ErrorListener failureResListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            VolleyLog.e(WeatherDataHandler.this + "Error: ", error
                    .getMessage());
            // The request has ended, so the next check may fetch again. Listeners are notified on
            // failure too, so they can leave their refresh-started state. If the network is up,
            // the next check is moved to 20 minutes from now; the pending one is dropped, so the
            // checks stay a single chain.
            isRequestInProgress = false;
            notifyListenersForDataUpdate();
            if (Network.isNetworkAvailable(mContext)) {
                mHandler.removeMessages(UPDATE_WEATHER);
                mHandler.sendEmptyMessageDelayed(UPDATE_WEATHER, NewsReaderConstants.WEATHER_DATA_REFERSH_TIME);
            }

        }
    };
    /**
     * After storing the conditions, this fires a second request for alerts but notifies listeners
     * without waiting for it, so listeners can see new conditions before the alerts arrive.
     */
    private final Response.Listener<String> successResListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {
                if (response != null) {
                    CurrentCondition currentCondition = FeedParserJson.parseWeatherData(response);
                    ContentManager.getInstance().setCurrentCondition(currentCondition);
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, getAlertsUrl(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            List<Alert> list = FeedParserJson.getWeatherAlerts(response);
                            ContentManager.getInstance().setWeatherAlertList(list);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                    VolleyHelper.getInstance(mContext).getRequestQueue().add(stringRequest);
                }
                // Runs even for a null response, so the refresh time is recorded without new data;
                // a parse exception skips it, leaving the data stale for the next check.
                updateWeatherRefreshTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The request has ended even when handling the response threw.
            isRequestInProgress = false;
            notifyListenersForDataUpdate();
        }
    };


    /**
     * The no-argument Handler binds to the calling thread's Looper, so the first getInstance call
     * must come from a thread that has one.
     */
    private WeatherDataHandler(Context context) {
        mContext = context;
        mHandler = new NewsHandler(this);
        sendUpdateRequest();
    }


    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public synchronized static WeatherDataHandler getInstance(Context context) {
        if (sWeatherDataHelper == null) {
            sWeatherDataHelper = new WeatherDataHandler(context);
        }
        return sWeatherDataHelper;
    }

    /**
     * Writes the key that checkIfRefreshIsRequired reads, and only the success path calls it.
     */
    private void updateWeatherRefreshTime() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("WEATHER_REFRESH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("WEATHER_REFRESH_DATA_TIME", System.currentTimeMillis());
        editor.apply();
    }

    private void checkIfRefreshIsRequired() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("WEATHER_REFRESH", Context.MODE_PRIVATE);
        long timeDiff = 0;

        long latestUpdateTime = sharedPreferences.getLong("WEATHER_REFRESH_DATA_TIME", 0);
        long timeNow = System.currentTimeMillis();

        // Example: with a last fetch at time T and a check at T plus the interval minus 1 ms, the
        // difference falls short, so nothing is sent until the next scheduled check.
        timeDiff = timeNow - latestUpdateTime;

        // A refresh happens only when the last successful fetch is at least 20 minutes old and no
        // request is pending. With no stored time the default 0 makes the difference huge, so the
        // first check always fetches.
        // Listeners hear of a start only when a request goes out, as only its end tells them.
        if ((timeDiff >= NewsReaderConstants.WEATHER_DATA_REFERSH_TIME) && ! isRequestInProgress) {
            // When offline, no request is sent and listeners get no start callback; the next
            // scheduled check tries again.
            if (Network.isNetworkAvailable(mContext)) {
                notifyListenersForProgressUpdate();
                VolleyHelper.getInstance(mContext).getRequestQueue().add(setUpWeatherRequest(Utils.getWeatherRequestURL(mContext)));
                isRequestInProgress = true;
            }
        }
    }

    public void registerWeatherDataNotificationListener(OnWeatherDatatRefreshListener listener) {
        mWeatherListeners.add(listener);
    }

    public void unregisterWeatherDataNotificationListener(OnWeatherDatatRefreshListener listener) {
        mWeatherListeners.remove(listener);
    }

    private void notifyListenersForProgressUpdate() {
        for (OnWeatherDatatRefreshListener listener : mWeatherListeners) {
            listener.onDataRefreshStart();
        }
    }

    private void notifyListenersForDataUpdate() {
        for (OnWeatherDatatRefreshListener listener : mWeatherListeners) {
            listener.onWeatherDataRefresh();
        }
    }
    /**
     * A latitude of exactly 0 counts as no fix and is replaced by the default location; for
     * latitude 12.5 and longitude -3.25, the URL gets "12.5,-3.25" ahead of the fixed query
     * parameters.
     */
    private String getAlertsUrl() {
        Location location = LocationProvider.getDeviceLocation();
        if(location.getLatitude() == 0){
            location = Utils.getDefaultLocation();
        }
        NewsReaderConfiguration newsReaderConfiguration = NewsReaderConfiguration.getInstance(mContext);
        String latLonString = String.valueOf(location.getLatitude()) + "," + location.getLongitude();
        return String.format(newsReaderConfiguration.getWeather_base_url(), newsReaderConfiguration.getVersion()) + mContext.getString(R.string.weather_wsi_alert_api_path) + latLonString+"&format=json&language=en-US&apiKey="+newsReaderConfiguration.getWsi_v3_api_key();
    }
    /**
     * Posts a check with no delay; the check still applies the age and in-progress tests.
     */
    public void sendUpdateRequest() {
        mHandler.sendEmptyMessage(UPDATE_WEATHER);
    }

    /**
     * Skips both the age test and the in-progress flag, so it sends a request whenever the network
     * is available.
     */
    public void doForceUpdate(){
        if (Network.isNetworkAvailable(mContext)) {
            notifyListenersForProgressUpdate();
            VolleyHelper.getInstance(mContext).getRequestQueue().add(setUpWeatherRequest(Utils.getWeatherRequestURL(mContext)));
            isRequestInProgress = true;
        }
    }
    /**
     * The URL-only StringRequest constructor uses GET; the policy gives a 10000 ms timeout, 5
     * retries and a backoff multiplier of 1.0, so every attempt waits the same 10 seconds.
     */
    private StringRequest setUpWeatherRequest(String url) {
        StringRequest stringRequest = null;
        try {
            stringRequest = new StringRequest(url,
                    successResListener, failureResListener);
            if (Network.isNetworkAvailable(mContext)) {
                stringRequest
                        .setRetryPolicy(new DefaultRetryPolicy(10000, 5,
                                1.0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringRequest;
    }

    /**
     * Static nested class holding the outer instance through an explicit field rather than an
     * implicit reference.
     */
    private static class NewsHandler extends Handler {
        private final WeatherDataHandler mWeatherDatahandler;

        NewsHandler(WeatherDataHandler weatherDataHandler) {
            mWeatherDatahandler = weatherDataHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_WEATHER) {
                mWeatherDatahandler.checkIfRefreshIsRequired();
                // Reposting from inside the handler keeps the periodic loop going after each
                // check, whether or not that check sent a request.
                sendEmptyMessageDelayed(UPDATE_WEATHER, NewsReaderConstants.WEATHER_DATA_REFERSH_TIME);
            }
        }
    }



    /**
     * onDataRefreshStart fires when a weather request is queued, and onWeatherDataRefresh fires
     * when that request succeeds or fails.
     */
    public interface OnWeatherDatatRefreshListener {
        void onWeatherDataRefresh();

        void onDataRefreshStart();
    }


}
