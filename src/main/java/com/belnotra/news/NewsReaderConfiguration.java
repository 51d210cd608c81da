/*
 * Holds the app's remote configuration in one shared instance and fills it through two
 * setUpConfigData overloads, one taking an AppConfiguration and one a raw JSONObject, which run
 * nearly the same sequence of parsers. SERVICES is read first and kept in mServiceObject, because
 * several setters fall back to it when their top-level key is absent. The default ad tag is set
 * before the sections are parsed, since a section without its own tag takes the default. The
 * parsed sections then give the screen-to-URL map, the home screen and, through PUSH_ALERTS, the
 * channel list and its topic array. As a PNSMobileLibsNotifier it reloads itself in onJSONUpdate
 * and opens a force-update screen in onMinimumVersionCheckFailure, and setDownloadedTimeStamp
 * keeps the last download time in shared preferences.
 */
package com.belnotra.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belnotra.appconfig.interfaces.PNSMobileLibsNotifier;
import com.belnotra.appconfig.main.AppConfiguration;
import com.belnotra.news.activity.ForceUpdateActivity;
import com.belnotra.news.model.About;
import com.belnotra.news.model.AwsPush;
import com.belnotra.news.model.ChartBeat;
import com.belnotra.news.model.ComScore;
import com.belnotra.news.model.MaxMap;
import com.belnotra.news.model.OutBrain;
import com.belnotra.news.model.Section;
import com.belnotra.news.model.SubSection;
import com.belnotra.news.model.YouTube;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data model for app config
 */
public class NewsReaderConfiguration implements PNSMobileLibsNotifier {
    /**
     * The shared instance, created by whichever getInstance overload runs first; every later call
     * to either overload returns this same object.
     */
    private static NewsReaderConfiguration mNewsReaderConfiguration = null;
    private String mWeatherAppLink;
    private String mWebURL;
    private List<Section> mSectionList;
    /**
     * Maps a screen key to its list of URLs; rebuilt by createUrlMap from the section list during
     * each setup.
     */
    private HashMap<String, List<String>> mUrlMap;
    /**
     * SERVICES object from the last setup. The fallback parsers read it, so parseServicesItems
     * must run before any of them; when SERVICES came back null, every fallback leaves its field
     * unchanged.
     */
    private JSONObject mServiceObject;
    private String mDefaultAdTag;
    private String mWeatherNotificationUrl;
    /**
     * Public and static, so one value is shared by the whole process; it is written only when
     * WX_ICONS.BASE_URL is present and is not cleared when a later configuration lacks it.
     */
    public static String WEATHERICONBASEURL;
    private String weather_base_url;
    private String version;
    private String secret_key;
    private MaxMap maxMap;
    private OutBrain outBrain;
    private ChartBeat chartBeat;
    private AwsPush awsPush;
    private About about;
    private YouTube youTube;
    /**
     * Filled from SERVICES.WEATHER.DEFAULT_LOCATION as text, entry 0 here and entry 1 in
     * mDefaultLon; both stay null until that array has been read.
     */
    private String mDefaultLat;
    private String mDefaultLon;
    private String revealKey;
    private String carnivalKey;
    private String preRollAdURL;


    /**
     * Kept as text; comes from the top-level MINIMUM_USAGE_FOR_RATING or, when that is missing,
     * from SERVICES.IOS_APP_STORE.RATING (see setMinUsageForRating).
     */
    private String minUsageForRating;


    private String mPlayStoreUrl;

    private String mAnvatoPlayerUrl;

    private String mBreakingNewsUrl;

    private String mLiveStreamUrl;

    private String mBaseUrl;

    /**
     * Push alert channel objects; replaced as a whole each time a PUSH_ALERTS array is parsed, and
     * arnTopicArray is rebuilt from it at the same moment.
     */
    private List<JSONObject> mChannelList;

    /**
     * Screen of the first parsed section, set during each setup.
     */
    private String mHomeScreen;

    private String mStation;


    public String getWsi_v3_api_key() {
        return wsi_v3_api_key;
    }

    public void setWsi_v3_api_key(String wsi_v3_api_key) {
        this.wsi_v3_api_key = wsi_v3_api_key;
    }

    /**
     * Filled from SERVICES.WEATHER.API_KEY; keeps its earlier value when that key is missing.
     */
    private String wsi_v3_api_key;



    /**
     * False until a setup reads SHOW_INTERSTITIAL_AD at the top level or
     * SERVICES.AD.SHOW_INTERSTITIAL as the fallback.
     */
    private boolean mShowInterstitialAds;





    /**
     * One topic per channel, in the same order as mChannelList; null until the first channel list
     * is set.
     */
    private String[] arnTopicArray = null;

    /**
     * Name of the private preferences file that setDownloadedTimeStamp writes;
     * CONFIG_DOWNLOAD_TIME is the key of the stored time in that file.
     */
    public static final String CONFIG_DOWNLOAD = "config_download";
    public static final String CONFIG_DOWNLOAD_TIME = "config_download_time";



    /**
     * Leaves mSectionList and mUrlMap null, so their getters return null until a setup runs.
     */
    private NewsReaderConfiguration() {

    }

    /**
     * Starts with an empty section list and URL map, so their getters return empty collections
     * instead of null before any setup.
     */
    private NewsReaderConfiguration(Context context) {
        mSectionList = new ArrayList<>();
        mUrlMap = new HashMap<>();
    }

    public JSONObject getBeacons() {
        return Beacons;
    }

    /**
     * REVEAL.BEACONS object from the last SERVICES that had REVEAL; null when REVEAL held no
     * BEACONS object.
     */
    private JSONObject Beacons;

    public String getWeatherAppLink() {
        return mWeatherAppLink;
    }

    public String getWebURL() {
        return mWebURL;
    }

    public String getWeather_base_url() {
        return weather_base_url;
    }

    public String getVersion() {
        return version;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public  String getWeatherNotificationUrl() {
        return mWeatherNotificationUrl;
    }

    public String getmPlayStoreUrl() {
        return mPlayStoreUrl;
    }

    /**
     * Takes the text form of the top-level value: any text other than "null", in any letter case,
     * is stored; "null" reads SERVICES.IOS_APP_STORE.RATING instead. The argument must be
     * non-null, which String.valueOf in both callers ensures. Any exception from the fallback is
     * printed and swallowed, so the earlier URL stays.
     */
    private void setmPlayStoreUrl(String mPlayStoreUrl) {
        if (!mPlayStoreUrl.equalsIgnoreCase("null"))
            this.mPlayStoreUrl = mPlayStoreUrl;
        else {

            try {
                parseServiceForPlayStoreUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides the play store URL this also sets minUsageForRating when RATING holds it.
     * setUpConfigData calls setMinUsageForRating later, which overwrites that value when the
     * top-level key is present. Example: top-level MINIMUM_USAGE_FOR_RATING "5" and RATING's "3"
     * gives "3" here, then "5" after the later setter.
     */
    private void parseServiceForPlayStoreUrl() {
        if (mServiceObject != null) {
            if (mServiceObject.has("IOS_APP_STORE")) {
                JSONObject mPlaystore = mServiceObject.optJSONObject("IOS_APP_STORE");
                // optJSONObject returns null when IOS_APP_STORE is not an object; the
                // NullPointerException that follows is caught in setmPlayStoreUrl.
                if (mPlaystore.has("RATING")) {
                    JSONObject mRating = mPlaystore.optJSONObject("RATING");
                    if (mRating.has("PLAYSTORE_URL"))
                        mPlayStoreUrl = mRating.optString("PLAYSTORE_URL");
                    if (mRating.has("MINIMUM_USAGE_FOR_RATING"))
                        minUsageForRating = mRating.optString("MINIMUM_USAGE_FOR_RATING");
                }
            }
        }
    }

    public String getmAnvatoPlayerUrl() {
        return mAnvatoPlayerUrl;
    }

    /**
     * Same rule as the play store URL: the text "null" reads SERVICES.ANVATO.URL, any other text
     * is stored. Here an exception from the fallback is not caught and reaches setUpConfigData.
     */
    private void setmAnvatoPlayerUrl(String mAnvatoPlayerUrl) {
        if (!mAnvatoPlayerUrl.equalsIgnoreCase("null"))
            this.mAnvatoPlayerUrl = mAnvatoPlayerUrl;
        else {
            parseserviceForAnvatoUrl();
        }
    }

    /**
     * Leaves mAnvatoPlayerUrl unchanged when SERVICES, ANVATO or its URL is missing.
     */
    private void parseserviceForAnvatoUrl() {
        if (mServiceObject != null) {
            if (mServiceObject.has("ANVATO")) {
                JSONObject mAnvatoObject = mServiceObject.optJSONObject("ANVATO");
                if (mAnvatoObject.has("URL"))
                    mAnvatoPlayerUrl = mAnvatoObject.optString("URL");
            }
        }
    }

    public String getmLiveStreamUrl() {
        return mLiveStreamUrl;
    }

    /**
     * Reads LIVESTREAM_ARC_URL from the configuration; a failed lookup or a non-string value is
     * swallowed and the earlier URL stays.
     */
    private void setmLiveStreamUrl(AppConfiguration appConfigurationObject, String mLiveStreamUrl) {
        try {
            this.mLiveStreamUrl = (String) appConfigurationObject.get("LIVESTREAM_ARC_URL");
        } catch (Exception ignored) {
        }
    }

    /**
     * optString gives "" when LIVESTREAM_ARC_URL is missing, so this overload stores an empty
     * string rather than keeping the earlier value.
     */
    private void setmLiveStreamUrl(JSONObject jsonAppConfiguration, String mLiveStreamUrl) {
        try {
            this.mLiveStreamUrl = jsonAppConfiguration.optString("LIVESTREAM_ARC_URL");
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns ad tag from this we will decide weather we have to show the ad or not
     */
    public String getmDefaultAdTag() {
        return mDefaultAdTag;
    }

    /**
     * Sets ad tag
     */
    private void setmDefaultAdTag(String mDefaultAdTag) {
        // The text "null", in any letter case, means take SERVICES.AD.TAG; when that is missing
        // too the earlier tag stays, which is null on the first setup. The argument must be
        // non-null; both callers pass String.valueOf output.
        if (!mDefaultAdTag.equalsIgnoreCase("null"))
            this.mDefaultAdTag = mDefaultAdTag;
        else {
            parseServiceForAdTag();
        }
    }

    private void parseServiceForAdTag() {
        if (mServiceObject != null) {
            // Missing SERVICES, AD or TAG each leave mDefaultAdTag as it was.
            if (mServiceObject.has("AD")) {
                JSONObject mAdServiceObject = mServiceObject.optJSONObject("AD");
                if (mAdServiceObject.has("TAG")) {
                    mDefaultAdTag = mAdServiceObject.optString("TAG");
                }
            }
        }
    }



    public String getmBreakingNewsUrl() {
        return mBreakingNewsUrl;
    }

    /**
     * A failed lookup or a non-string value is swallowed and keeps the previous breaking news URL.
     */
    private void parseBreakingNewsUrl(AppConfiguration appConfigurationObject) {
        try {
            mBreakingNewsUrl = (String) appConfigurationObject.get("BREAKINGNEWS_ARC_URL");
        } catch (Exception ignored) {

        }
    }
    /**
     * optString stores "" for a missing BREAKINGNEWS_ARC_URL, so the JSON path clears the URL
     * instead of keeping the previous one.
     */
    private void parseBreakingNewsUrl(JSONObject jsonAppConfiguration) throws JSONException {
        try {
            mBreakingNewsUrl = jsonAppConfiguration.optString("BREAKINGNEWS_ARC_URL");
        } catch (Exception ignored) {

        }
    }



    /**
     * Return BASE URL for api call
     */
    public String getmBaseUrl() {

        return mBaseUrl;
    }

    /**
     * Sets base url to variable
     */
    private void setmBaseUrl(String mBaseUrl) {
        // Same "null" rule as the ad tag: any other text is stored, otherwise
        // SERVICES.API.BASE_URL is used; with neither present the base URL from the previous setup
        // stays.
        if (!mBaseUrl.equalsIgnoreCase("null"))
            this.mBaseUrl = mBaseUrl;
        else {
            parseServiceForBaseUrl();
        }
    }

    private void parseServiceForBaseUrl() {
        if (mServiceObject != null) {
            if (mServiceObject.has("API")) {
                JSONObject mApiServiceObject = mServiceObject.optJSONObject("API");
                if (mApiServiceObject.has("BASE_URL"))
                    mBaseUrl = mApiServiceObject.optString("BASE_URL");
            }
        }
    }


    /**
     * Null until the first PUSH_ALERTS array is parsed; returns the stored list itself.
     */
    public List<JSONObject> getmChannelList() {
        return mChannelList;
    }

    private void setArnTopicArray() {
        // Rebuilt whole from mChannelList, so entry i is the aws_channel of channel i, or "" when
        // that channel has none. Example: channels [{aws_channel: "a"}, {}] give the array ["a",
        // ""].
        arnTopicArray = new String[mChannelList.size()];
        for (int i = 0; i < mChannelList.size(); i++) {
            String topic = mChannelList.get(i).optString("aws_channel");
            arnTopicArray[i] = topic;
        }
    }

    /**
     * Returns the internal array, null before any channel list has been set.
     */
    public String[] getArnTopicArray() {
        return arnTopicArray;
    }

    /**
     * Sets channel list
     */
    private void setmChannelList(List<JSONObject> mChannelList) {
        // The topic array is rebuilt right after the assignment, so the list and the array always
        // have the same length.
        this.mChannelList = mChannelList;
        setArnTopicArray();
    }


    public String getmHomeScreen() {
        return mHomeScreen;
    }

    private void setmHomeScreen(String mHomeScreen) {
        this.mHomeScreen = mHomeScreen;
    }

    /**
     * Null until SERVICES.WEATHER.DEFAULT_LOCATION has been read.
     */
    public String getmDefaultLat() {
        return mDefaultLat;
    }

    public String getmDefaultLon() {
        return mDefaultLon;
    }


    /**
     * get Station
     *
     * @return station
     */
    public String getmStation() {
        return mStation;
    }

    /**
     * Null or empty input becomes "", so after a setup the station is never null.
     */
    private void setmStation(String mStation) {
        if (!TextUtils.isEmpty(mStation))
            this.mStation = mStation;
        else
            this.mStation = "";
    }


    /**
     * Returns the stored list itself; the URL map built from it is only rebuilt during setup, not
     * when the list is changed through this reference.
     */
    public List<Section> getmSectionList() {
        return mSectionList;
    }

    private void setmSectionList(List<Section> mSectionList) {
        this.mSectionList = mSectionList;
    }

    /**
     * Keys are section screens, or a section screen directly followed by a sub-section title; see
     * createUrlMap for the layout of the values.
     */
    public HashMap<String, List<String>> getmUrlMap() {
        return mUrlMap;
    }

    private void setmUrlMap(HashMap<String, List<String>> mUrlMap) {
        this.mUrlMap = mUrlMap;
    }

    /**
     * Double-checked creation under the class lock. The no-arg constructor is used only when no
     * instance exists yet; if it wins, the section list and URL map stay null until a setup.
     */
    public static NewsReaderConfiguration getInstance() {
        if (mNewsReaderConfiguration == null) {
            synchronized (NewsReaderConfiguration.class) {
                if (mNewsReaderConfiguration == null) {
                    mNewsReaderConfiguration = new NewsReaderConfiguration();
                }
            }
        }
        return mNewsReaderConfiguration;
    }

    /**
     * Same as getInstance() but builds with the constructor that prepares an empty section list
     * and URL map; once an instance exists, the context passed makes no difference to the result.
     */
    public static NewsReaderConfiguration getInstance(Context context) {
        if (mNewsReaderConfiguration == null) {
            synchronized (NewsReaderConfiguration.class) {
                if (mNewsReaderConfiguration == null) {
                    mNewsReaderConfiguration = new NewsReaderConfiguration(context);
                }
            }
        }
        return mNewsReaderConfiguration;
    }

    /**
     * Package-private entry for an AppConfiguration. Each parser writes only its own fields, and
     * most lookups here catch their own exceptions, so a missing key usually leaves the value from
     * an earlier setup in place.
     */
    void setUpConfigData(AppConfiguration appConfigurationObject) {
        parseServicesItems(appConfigurationObject);
        // String.valueOf turns a missing key into the text "null", which the setter takes as the
        // cue to read SERVICES instead. Set before the sections, which take it as their default.
        setmDefaultAdTag(String.valueOf(appConfigurationObject.get("AD_TAG")));
        // The section parser may also replace the channel list from a section's PUSH_ALERTS; the
        // top-level parseChannels call further down replaces it again when the configuration has
        // its own PUSH_ALERTS.
        List<Section> sectionList = parseSectionList(appConfigurationObject);
        setmSectionList(sectionList);
        setmUrlMap(createUrlMap());

        // The home screen is the first section: the election entry when ELECTION is published with
        // a non-empty webpage, otherwise the first MENU_LEFT entry. An empty list makes get(0)
        // throw IndexOutOfBoundsException, which ends the rest of the setup.
        setmHomeScreen(sectionList.get(0).getScreen());
        setmAnvatoPlayerUrl(String.valueOf(appConfigurationObject.get("ANVATO_PLAYER_URL")));

        // Runs before setMinUsageForRating, whose value takes precedence when the top-level
        // MINIMUM_USAGE_FOR_RATING is present.
        setmPlayStoreUrl(String.valueOf(appConfigurationObject.get("VAR_PLAYSTORE_URL")));

        // A missing STATION reaches setmStation as the text "null" produced by String.valueOf.
        setmStation(String.valueOf(appConfigurationObject.get("STATION")));

        setmBaseUrl(String.valueOf(appConfigurationObject.get("BASE_URL")));

        setmLiveStreamUrl(appConfigurationObject, String.valueOf(appConfigurationObject.get("LIVESTREAM_URL")));

        parseBreakingNewsUrl(appConfigurationObject);

        // Top-level PUSH_ALERTS; when its lookup gives null the channel list from the sections, if
        // any, stays.
        parseChannels(appConfigurationObject);
        parseWeatherLink(appConfigurationObject);
        parseWebURL(appConfigurationObject);

        // A top-level flag wins; without it the SERVICES.AD fallback decides.
        parseInterstitialAds(appConfigurationObject);


        // A missing key gives the text "null", on which the setter reads SERVICES, as the play
        // store fallback does.
        setMinUsageForRating(String.valueOf(appConfigurationObject.get("MINIMUM_USAGE_FOR_RATING")));
        parseMaxMap(appConfigurationObject);
        parseOutBrain(appConfigurationObject);
        parseYouTube(appConfigurationObject);
        parseChartBeat(appConfigurationObject);
        parseAWS(appConfigurationObject);
        parseAbout(appConfigurationObject);

        // A direct cast: a non-string value throws ClassCastException out of the setup, and a null
        // from get is stored as null.
        setLiveStreamAdTag((String) appConfigurationObject.get("LIVESTREAM_AD_TAG"));
        setWidgetUrl(appConfigurationObject);
        setPreRollAdURL((String) appConfigurationObject.get("PREROLL_AD_BASE"));
    }


    /**
     * Records the current time in milliseconds since the epoch in the private config_download
     * file; apply writes to disk in the background, while reads through these preferences see the
     * value at once.
     */
    public void setDownloadedTimeStamp()
    {
        // Uses the application singleton, so it works without a context from the caller.
        NewsReaderAppApplication app = NewsReaderAppApplication.getInstance();
        SharedPreferences pref = app.getSharedPreferences(CONFIG_DOWNLOAD, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(CONFIG_DOWNLOAD_TIME, System.currentTimeMillis()); // Storing download time
        editor.apply();
    }

    private void setWidgetUrl(AppConfiguration appConfigurationObject) {

        // A direct cast, so a non-string WIDGET_ARC_URL throws ClassCastException out of
        // setUpConfigData.
        widgetUrl = (String) appConfigurationObject.get("WIDGET_ARC_URL");
    }


    private void parseMaxMap(AppConfiguration appConfigurationObject) {
        // Null when the config has no SERVICES; then this and the parsers below keep their
        // earlier values.
        JSONObject jsonObject = (JSONObject) appConfigurationObject.get("SERVICES");
        try {
            // JSONObject.get throws for a missing MAX_MAP instead of returning null; the catch
            // below takes that case, and the earlier MaxMap stays.
            if (jsonObject != null && jsonObject.get("MAX_MAP") != null) {
                maxMap = new MaxMap(jsonObject.getJSONObject("MAX_MAP"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as parseMaxMap for OUTBRAIN, including the missing key going through the catch
     * and keeping the earlier object.
     */
    private void parseOutBrain(AppConfiguration appConfigurationObject) {
        JSONObject jsonObject = (JSONObject) appConfigurationObject.get("SERVICES");
        try {
            if (jsonObject != null && jsonObject.get("OUTBRAIN") != null) {
                outBrain = new OutBrain(jsonObject.getJSONObject("OUTBRAIN"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for YOUTUBE: a fresh YouTube replaces the old one only when the key is present
     * and holds an object.
     */
    private void parseYouTube(AppConfiguration appConfigurationObject) {
        JSONObject jsonObject = (JSONObject) appConfigurationObject.get("SERVICES");
        try {
            if (jsonObject != null && jsonObject.get("YOUTUBE") != null) {
                youTube = new YouTube(jsonObject.getJSONObject("YOUTUBE"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for CHARTBEAT_SDK.
     */
    private void parseChartBeat(AppConfiguration appConfigurationObject) {
        JSONObject jsonObject = (JSONObject) appConfigurationObject.get("SERVICES");
        try {
            if (jsonObject != null && jsonObject.get("CHARTBEAT_SDK") != null) {
                chartBeat = new ChartBeat(jsonObject.getJSONObject("CHARTBEAT_SDK"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for AWS; the result is kept as awsPush and returned by getAWS.
     */
    private void parseAWS(AppConfiguration appConfigurationObject) {
        JSONObject jsonObject = (JSONObject) appConfigurationObject.get("SERVICES");
        try {
            if (jsonObject != null && jsonObject.get("AWS") != null) {
                awsPush = new AwsPush(jsonObject.getJSONObject("AWS"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh About on each call, so terms or policy absent from this configuration are
     * not carried over from an earlier setup.
     */
    private void parseAbout(AppConfiguration appConfigurationObject) {
        about = new About();
        if (appConfigurationObject.get("TERMS_OF_USE") != null) {
            about.setTermsOfUse(String.valueOf(appConfigurationObject.get("TERMS_OF_USE")));
        }
        if (appConfigurationObject.get("PRIVACY_POLICY") != null) {
            about.setPrivacyPolicy(String.valueOf(appConfigurationObject.get("PRIVACY_POLICY")));
        }
    }

    /**
     * A top-level SHOW_INTERSTITIAL_AD wins, and a non-Boolean value throws ClassCastException out
     * of the setup. Without it the SERVICES.AD.SHOW_INTERSTITIAL value is used, and a
     * JSONException from that lookup is printed here.
     */
    private void parseInterstitialAds(AppConfiguration appConfigurationObject) {
        if (appConfigurationObject.get("SHOW_INTERSTITIAL_AD") != null) {
            mShowInterstitialAds = (Boolean) appConfigurationObject.get("SHOW_INTERSTITIAL_AD");
        } else {
            try {
                parseInterstitialAd();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * JSONObject.get throws JSONException for a missing SHOW_INTERSTITIAL rather than returning
     * null, so the flag then keeps its earlier value and the exception goes to the caller.
     */
    private void parseInterstitialAd() throws JSONException {
        if (mServiceObject != null) {
            if (mServiceObject.has("AD")) {
                JSONObject mAdServiceObject = mServiceObject.optJSONObject("AD");
                if (mAdServiceObject.get("SHOW_INTERSTITIAL") != null) {
                    mShowInterstitialAds = (Boolean) mAdServiceObject.get("SHOW_INTERSTITIAL");
                }
            }
        }
    }

    /**
     * Unlike the AppConfiguration overload, JSONObject.get throws for a missing SERVICES,
     * MENU_LEFT, PUSH_ALERTS, WEATHER or WEB, and that JSONException ends the setup at that step.
     * Fields already written keep their new values; the rest keep their old ones.
     */
    public void setUpConfigData(JSONObject jsonAppConfiguration) throws JSONException {
        parseServicesItems(jsonAppConfiguration);
        // opt gives null for a missing key, which String.valueOf turns into the text "null", the
        // setters' cue to read SERVICES. Set before the sections, which take it as their default.
        setmDefaultAdTag(String.valueOf(jsonAppConfiguration.opt("AD_TAG")));
        List<Section> sectionList = parseSectionList(jsonAppConfiguration);
        setmSectionList(sectionList);
        // Here the home screen is set before the URL map; neither reads the other, so this differs
        // from the other overload's order without effect.
        setmHomeScreen(sectionList.get(0).getScreen());
        setmUrlMap(createUrlMap());

        setmAnvatoPlayerUrl(String.valueOf(jsonAppConfiguration.opt("ANVATO_PLAYER_URL")));

        setmPlayStoreUrl(String.valueOf(jsonAppConfiguration.opt("VAR_PLAYSTORE_URL")));

        setmStation(String.valueOf(jsonAppConfiguration.opt("STATION")));

        setmBaseUrl(String.valueOf(jsonAppConfiguration.opt("BASE_URL")));

        // Reads LIVESTREAM_ARC_URL, giving "" when it is missing.
        setmLiveStreamUrl(jsonAppConfiguration, jsonAppConfiguration.optString("LIVESTREAM_URL"));

        parseBreakingNewsUrl(jsonAppConfiguration);

        // This top-level call replaces any channel list set by a section, and throws when the
        // configuration has no PUSH_ALERTS.
        parseChannels(jsonAppConfiguration);
        parseWeatherLink(jsonAppConfiguration);
        parseWebURL(jsonAppConfiguration);
        parseInterstitialAds(jsonAppConfiguration);



        // As in the other overload, a missing key takes the value SERVICES gives.
        setMinUsageForRating(String.valueOf(jsonAppConfiguration.opt("MINIMUM_USAGE_FOR_RATING")));
        // These resolve to the Object overloads, since a JSONObject cannot be passed as an
        // AppConfiguration; each reads SERVICES again with get.
        parseMaxMap(jsonAppConfiguration);
        parseOutBrain(jsonAppConfiguration);
        parseYouTube(jsonAppConfiguration);
        parseChartBeat(jsonAppConfiguration);
        parseAWS(jsonAppConfiguration);
        parseAbout(jsonAppConfiguration);
        // optString turns a missing key into "" here, where the other overload stores whatever get
        // returns.
        setLiveStreamAdTag(jsonAppConfiguration.optString("LIVESTREAM_AD_TAG"));
        setWidgetUrl(jsonAppConfiguration);
        setPreRollAdURL(jsonAppConfiguration.optString("PREROLL_AD_BASE"));
    }

    /**
     * Stores "" when WIDGET_ARC_URL is missing.
     */
    private void setWidgetUrl(JSONObject jsonAppConfiguration) {

        widgetUrl = jsonAppConfiguration.optString("WIDGET_ARC_URL");
    }

    /**
     * Takes Object so the JSONObject overload of setUpConfigData reaches it; the cast to
     * JSONObject throws ClassCastException for any other type. has guards the key, so a missing
     * MAX_MAP leaves the earlier value.
     */
    private void parseMaxMap(Object appConfigurationObject) throws JSONException {
        JSONObject jsonObject = (JSONObject) ((JSONObject) appConfigurationObject).get("SERVICES");
        if (jsonObject.has("MAX_MAP")) {
            maxMap = new MaxMap(jsonObject.getJSONObject("MAX_MAP"));
        }
    }

    /**
     * Same shape as the JSONObject path of parseMaxMap, for OUTBRAIN.
     */
    private void parseOutBrain(Object appConfigurationObject) throws JSONException {
        JSONObject jsonObject = (JSONObject) ((JSONObject) appConfigurationObject).get("SERVICES");
        if (jsonObject.has("OUTBRAIN")) {
            outBrain = new OutBrain(jsonObject.getJSONObject("OUTBRAIN"));
        }
    }

    /**
     * Same shape for YOUTUBE.
     */
    private void parseYouTube(Object appConfigurationObject) throws JSONException {
        JSONObject jsonObject = (JSONObject) ((JSONObject) appConfigurationObject).get("SERVICES");
        if (jsonObject.has("YOUTUBE")) {
            youTube = new YouTube(jsonObject.getJSONObject("YOUTUBE"));
        }
    }

    /**
     * Same shape for CHARTBEAT_SDK.
     */
    private void parseChartBeat(Object appConfigurationObject) throws JSONException {
        JSONObject jsonObject = (JSONObject) ((JSONObject) appConfigurationObject).get("SERVICES");
        if (jsonObject.has("CHARTBEAT_SDK")) {
            chartBeat = new ChartBeat(jsonObject.getJSONObject("CHARTBEAT_SDK"));
        }
    }

    /**
     * Same shape for AWS.
     */
    private void parseAWS(Object appConfigurationObject) throws JSONException {
        JSONObject jsonObject = (JSONObject) ((JSONObject) appConfigurationObject).get("SERVICES");
        if (jsonObject.has("AWS")) {
            awsPush = new AwsPush(jsonObject.getJSONObject("AWS"));
        }
    }

    /**
     * Also builds a fresh About; has decides presence, and String.valueOf turns a JSON null value
     * into the text "null".
     */
    private void parseAbout(JSONObject appConfigurationObject) throws JSONException {
        about = new About();
        if (appConfigurationObject.has("TERMS_OF_USE")) {
            about.setTermsOfUse(String.valueOf(appConfigurationObject.get("TERMS_OF_USE")));
        }
        if (appConfigurationObject.has("PRIVACY_POLICY")) {
            about.setPrivacyPolicy(String.valueOf(appConfigurationObject.get("PRIVACY_POLICY")));
        }
    }

    /**
     * has decides: present means a Boolean cast, absent means the SERVICES.AD fallback, whose
     * JSONException propagates to setUpConfigData.
     */
    private void parseInterstitialAds(JSONObject appConfigurationObject) throws JSONException {
        if (appConfigurationObject.has("SHOW_INTERSTITIAL_AD")) {
            mShowInterstitialAds = (Boolean) appConfigurationObject.get("SHOW_INTERSTITIAL_AD");
        } else
            parseInterstitialAd();
    }

    /**
     * Each section maps its screen to [primary URL, secondary URL, ad tag]; each sub-section maps
     * the section screen directly followed by its own title to [primary URL, secondary URL],
     * without an ad tag. The primary URL is the ARC URL unless that is "NA", then the plain url.
     * Example: screen "news", arc_url "NA", url "u1" gives news → ["u1", secondary, tag], and its
     * sub-section titled "Local" gives the key "newsLocal".
     */
    private HashMap<String, List<String>> createUrlMap() {
        HashMap<String, List<String>> urlMap = new HashMap<>();
        // Needs the section list set first; after the no-arg constructor and before any setup it
        // is null.
        List<Section> sectionList = getmSectionList();

        for (Section section : sectionList) {
            List<String> urlList = new ArrayList<String>(2);
            // For MENU_LEFT sections parseSectionList always sets an ARC URL, "NA" when it was
            // missing or blank, so this test selects the plain url for those.
            if (section.getArcURL().equalsIgnoreCase("NA")) {
                urlList.add(section.getUrl());
            } else {
                urlList.add(section.getArcURL());
            }

            urlList.add(section.getSecondaryUrl());
            urlList.add(section.getmAdTag());

            // A later section with the same screen overwrites this entry, and so does a
            // sub-section whose combined key happens to match.
            urlMap.put(section.getScreen(), urlList);

            List<SubSection> subSectionList = section.getSubSections();
            if (subSectionList != null && subSectionList.size() > 0) {
                for (SubSection subSection : subSectionList) {
                    List<String> subSectionUrlLsit = new ArrayList<String>(2);

                    if (subSection.getArcURL().equalsIgnoreCase("NA")) {
                        subSectionUrlLsit.add(subSection.getUrl());
                    } else {
                        subSectionUrlLsit.add(subSection.getArcURL());
                    }
                    subSectionUrlLsit.add(subSection.getSecondaryUrl());

                    urlMap.put(section.getScreen() + subSection.getTitle(), subSectionUrlLsit);
                }
            }
        }
        return urlMap;
    }

    /**
     * From app configuration we get left menu array
     */
    private List<Section> parseSectionList(AppConfiguration appConfigurationObject) {
        // Builds sections in display order: an optional election entry first, then one per
        // MENU_LEFT object. A JSONException in one entry, including in any of its sub-sections,
        // drops that whole entry and the loop goes on with the next.
        JSONArray sectionJSONArray = (JSONArray) appConfigurationObject.get("MENU_LEFT");
        List<Section> mSectionList = new ArrayList<>();

        try {
            // Any failure reading ELECTION is printed and the entry skipped; the entry is added
            // only when publish is true and webpage is non-empty, with the fixed screen
            // "elections_home".
            JSONObject mElection = (JSONObject) appConfigurationObject.get("ELECTION");
            if (mElection != null) {
                if (mElection.optBoolean("publish")) {

                    Section electionSection = new Section();
                    electionSection.setUrl(mElection.optString("webpage"));
                    electionSection.setTitle(mElection.optString("title"));
                    electionSection.setScreen("elections_home");

                    if (!TextUtils.isEmpty(electionSection.getUrl()))
                        mSectionList.add(electionSection);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (sectionJSONArray != null && sectionJSONArray.length() > 0) {
            for (int i = 0; i < sectionJSONArray.length(); i++) {
                try {
                    JSONObject sectionObject = sectionJSONArray.getJSONObject(i);
                    Section section = new Section();
                    if (sectionObject.has("screen"))
                        section.setScreen(sectionObject.getString("screen"));
                    // Sections prefer title over subtitle; sub-sections below prefer subtitle over
                    // title.
                    if (sectionObject.has("title")) {
                        section.setTitle(sectionObject.getString("title"));
                    } else if (sectionObject.has("subtitle"))
                        section.setTitle(sectionObject.getString("subtitle"));

                    if (sectionObject.has("url"))
                        section.setUrl(sectionObject.getString("url"));

                    if (sectionObject.has("secondaryUrl"))
                        section.setSecondaryUrl(sectionObject.getString("secondaryUrl"));

                    // A blank arc_url counts as missing: whitespace-only text becomes "NA", while
                    // non-blank text is stored untrimmed, so " abc " stays " abc ".
                    if (sectionObject.has("arc_url")) {
                        if (sectionObject.getString("arc_url").trim().length() > 0)
                            section.setArcURL(sectionObject.getString("arc_url"));
                        else
                            section.setArcURL("NA");
                    } else {
                        section.setArcURL("NA");
                    }

                    if (sectionObject.has("AD_TAG")) {
                        section.setmAdTag(sectionObject.getString("AD_TAG"));
                    } else {
                        // Sections without their own tag take the current default, which the
                        // caller sets before this method.
                        section.setmAdTag(getmDefaultAdTag());
                    }

                    // Replaces the whole channel list from this section's PUSH_ALERTS, so with
                    // several such sections only the last one's channels remain, unless the
                    // top-level list replaces them later.
                    if (sectionObject.has("PUSH_ALERTS")) {
                        parseChannels(sectionObject);
                    }

                    // A non-object map, header or link value throws ClassCastException, which the
                    // JSONException catch does not take, so it ends the whole setup.
                    if (sectionObject.has("map")) {
                        section.setTrafficMap((JSONObject) sectionObject.get("map"));
                    }

                    if (sectionObject.has("header")) {
                        section.setElection((JSONObject) sectionObject.get("header"));
                    }

                    if (sectionObject.has("link")) {
                        section.setLink((JSONObject) sectionObject.get("link"));
                    }

                    if (sectionObject.has("assetKey")) {
                        section.setAssetKey(sectionObject.optString("assetKey"));
                    }

                    if (sectionObject.has("hlsURL")) {
                        section.setHlsURL(sectionObject.optString("hlsURL"));
                    }
                    JSONArray subSectionArray = null;
                    if (sectionObject.has("section")) {
                        subSectionArray = sectionObject.getJSONArray("section");
                    }

                    // An absent or empty section array means setSubSections is not called for this
                    // section.
                    if (subSectionArray != null && subSectionArray.length() > 0) {
                        List<SubSection> subSectionList = new ArrayList<>();
                        for (int j = 0; j < subSectionArray.length(); j++) {
                            JSONObject subSectionObject = subSectionArray.getJSONObject(j);
                            SubSection subSection = new SubSection();
                            if (subSectionObject.has("screen"))
                                subSection.setScreen(subSectionObject.getString("screen"));
                            if (subSectionObject.has("subtitle"))
                                subSection.setTitle(subSectionObject.getString("subtitle"));
                            else if (subSectionObject.has("title")) {
                                subSection.setTitle(subSectionObject.getString("title"));
                            }

                            // Sub-sections get a tag only from their own AD_TAG; there is no
                            // default as for sections, and createUrlMap does not put it in the
                            // map.
                            if (subSectionObject.has("AD_TAG")) {
                                subSection.setAdTag(subSectionObject.getString("AD_TAG"));
                            }

                            if (subSectionObject.has("url"))
                                subSection.setUrl(subSectionObject.getString("url"));

                            if (subSectionObject.has("secondaryUrl"))
                                subSection.setSecondaryUrl(subSectionObject.getString("secondaryUrl"));

                            if (subSectionObject.has("arc_url")) {
                                if (subSectionObject.getString("arc_url").trim().length() > 0)
                                    subSection.setArcURL(subSectionObject.getString("arc_url"));
                                else
                                    subSection.setArcURL("NA");
                            } else {
                                subSection.setArcURL("NA");
                            }

                            if (subSectionObject.has("map")) {
                                subSection.setTrafficMap((JSONObject) subSectionObject.get("map"));
                            }

                            if (subSectionObject.has("header")) {
                                subSection.setElection((JSONObject) subSectionObject.get("header"));
                            }

                            if (subSectionObject.has("link")) {
                                subSection.setLink((JSONObject) subSectionObject.get("link"));
                            }

                            if (subSectionObject.has("assetKey")) {
                                subSection.setAssetKey(subSectionObject.optString("assetKey"));
                            }

                            if (subSectionObject.has("hlsURL")) {
                                subSection.setHlsURL(subSectionObject.optString("hlsURL"));
                            }

                            subSectionList.add(subSection);
                        }
                        section.setSubSections(subSectionList);
                    }
                    mSectionList.add(section);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mSectionList;
    }

    /**
     * Same parsing as the AppConfiguration overload, except that a missing MENU_LEFT makes get
     * throw outside any try, so the exception leaves this method; a missing ELECTION is caught by
     * the try below.
     */
    private List<Section> parseSectionList(JSONObject appConfigurationObject) throws JSONException {
        JSONArray sectionJSONArray = (JSONArray) appConfigurationObject.get("MENU_LEFT");
        List<Section> mSectionList = new ArrayList<>();

        try {
            JSONObject mElection = (JSONObject) appConfigurationObject.get("ELECTION");
            if (mElection != null) {
                if (mElection.optBoolean("publish")) {

                    Section electionSection = new Section();
                    electionSection.setUrl(mElection.optString("webpage"));
                    electionSection.setTitle(mElection.optString("title"));
                    electionSection.setScreen("elections_home");

                    if (!TextUtils.isEmpty(electionSection.getUrl()))
                        mSectionList.add(electionSection);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sectionJSONArray != null && sectionJSONArray.length() > 0) {
            for (int i = 0; i < sectionJSONArray.length(); i++) {
                try {
                    JSONObject sectionObject = sectionJSONArray.getJSONObject(i);
                    Section section = new Section();
                    if (sectionObject.has("screen"))
                        section.setScreen(sectionObject.getString("screen"));
                    if (sectionObject.has("title")) {
                        section.setTitle(sectionObject.getString("title"));
                    } else if (sectionObject.has("subtitle"))
                        section.setTitle(sectionObject.getString("subtitle"));

                    if (sectionObject.has("url"))
                        section.setUrl(sectionObject.getString("url"));

                    if (sectionObject.has("secondaryUrl"))
                        section.setSecondaryUrl(sectionObject.getString("secondaryUrl"));

                    if (sectionObject.has("arc_url")) {
                        if (sectionObject.getString("arc_url").trim().length() > 0)
                            section.setArcURL(sectionObject.getString("arc_url"));
                        else
                            section.setArcURL("NA");
                    } else {
                        section.setArcURL("NA");
                    }

                    if (sectionObject.has("AD_TAG")) {
                        section.setmAdTag(sectionObject.getString("AD_TAG"));
                    } else {
                        // As in the other overload, this depends on setmDefaultAdTag having run
                        // before the sections are parsed.
                        section.setmAdTag(getmDefaultAdTag());
                    }

                    if (sectionObject.has("PUSH_ALERTS")) {
                        parseChannels(sectionObject);
                    }

                    if (sectionObject.has("map")) {
                        section.setTrafficMap((JSONObject) sectionObject.get("map"));
                    }

                    if (sectionObject.has("header")) {
                        section.setElection((JSONObject) sectionObject.get("header"));
                    }

                    if (sectionObject.has("link")) {
                        section.setLink((JSONObject) sectionObject.get("link"));
                    }

                    if (sectionObject.has("assetKey")) {
                        section.setAssetKey(sectionObject.optString("assetKey"));
                    }

                    if (sectionObject.has("hlsURL")) {
                        section.setHlsURL(sectionObject.optString("hlsURL"));
                    }
                    JSONArray subSectionArray = null;
                    if (sectionObject.has("section")) {
                        subSectionArray = sectionObject.getJSONArray("section");
                    }

                    if (subSectionArray != null && subSectionArray.length() > 0) {
                        List<SubSection> subSectionList = new ArrayList<>();
                        for (int j = 0; j < subSectionArray.length(); j++) {
                            JSONObject subSectionObject = subSectionArray.getJSONObject(j);
                            SubSection subSection = new SubSection();
                            if (subSectionObject.has("screen"))
                                subSection.setScreen(subSectionObject.getString("screen"));
                            if (subSectionObject.has("subtitle"))
                                subSection.setTitle(subSectionObject.getString("subtitle"));
                            else if (subSectionObject.has("title")) {
                                subSection.setTitle(subSectionObject.getString("title"));
                            }

                            if (subSectionObject.has("AD_TAG")) {
                                subSection.setAdTag(subSectionObject.getString("AD_TAG"));
                            }

                            if (subSectionObject.has("url"))
                                subSection.setUrl(subSectionObject.getString("url"));

                            if (subSectionObject.has("secondaryUrl"))
                                subSection.setSecondaryUrl(subSectionObject.getString("secondaryUrl"));

                            if (subSectionObject.has("arc_url")) {
                                if (subSectionObject.getString("arc_url").trim().length() > 0)
                                    subSection.setArcURL(subSectionObject.getString("arc_url"));
                                else
                                    subSection.setArcURL("NA");
                            } else {
                                subSection.setArcURL("NA");
                            }

                            if (subSectionObject.has("map")) {
                                subSection.setTrafficMap((JSONObject) subSectionObject.get("map"));
                            }

                            if (subSectionObject.has("header")) {
                                subSection.setElection((JSONObject) subSectionObject.get("header"));
                            }

                            if (subSectionObject.has("link")) {
                                subSection.setLink((JSONObject) subSectionObject.get("link"));
                            }

                            if (subSectionObject.has("assetKey")) {
                                subSection.setAssetKey(subSectionObject.optString("assetKey"));
                            }

                            if (subSectionObject.has("hlsURL")) {
                                subSection.setHlsURL(subSectionObject.optString("hlsURL"));
                            }
                            subSectionList.add(subSection);
                        }
                        section.setSubSections(subSectionList);
                    }
                    mSectionList.add(section);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return mSectionList;
    }

    /**
     * Collects every object entry of PUSH_ALERTS; an entry that is not an object is printed and
     * skipped, so channel positions can differ from array positions. The list replaces the old one
     * only when PUSH_ALERTS is non-null; otherwise the earlier list, possibly from a section,
     * stays.
     */
    private void parseChannels(AppConfiguration appConfigurationObject) {
        List<JSONObject> mChannelList = new ArrayList<>();
        JSONArray pushNotificationArray = (JSONArray) appConfigurationObject.get("PUSH_ALERTS");
        if (pushNotificationArray != null) {
            int len = pushNotificationArray.length();
            for (int i = 0; i < len; i++) {
                try {
                    mChannelList.add(pushNotificationArray.getJSONObject(i));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setmChannelList(mChannelList);
        }
    }

    /**
     * JSONObject.get throws for a missing PUSH_ALERTS, so the top-level call from setUpConfigData
     * stops the setup there; parseSectionList calls it only after has confirms the key.
     */
    private void parseChannels(JSONObject appConfigurationObject) throws JSONException {
        List<JSONObject> mChannelList = new ArrayList<>();
        JSONArray pushNotificationArray = (JSONArray) appConfigurationObject.get("PUSH_ALERTS");
        if (pushNotificationArray != null) {
            int len = pushNotificationArray.length();
            for (int i = 0; i < len; i++) {
                try {
                    mChannelList.add(pushNotificationArray.getJSONObject(i));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            setmChannelList(mChannelList);
        }
    }

    /**
     * Re-runs the whole JSON setup on the shared instance; a JSONException stops it part way and
     * is printed here, so fields parsed before the failure hold new values and the rest keep old
     * ones.
     */
    @Override
    public void onJSONUpdate(JSONObject jsonAppConfiguration) {
        try {
            setUpConfigData(jsonAppConfiguration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the failure in SharedNewsReaderResources before launching ForceUpdateActivity, so the
     * flag is already set when the activity starts.
     */
    @Override
    public void onMinimumVersionCheckFailure() {
        SharedNewsReaderResources.getInstance().setMinimumVersionCheckFailed(true);
        Intent intent= new Intent(NewsReaderAppApplication.getInstance().getApplicationContext(), ForceUpdateActivity.class);
        // The launch uses the application context, and Android only allows starting an activity
        // from outside an activity with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NewsReaderAppApplication.getInstance().startActivity(intent);
    }

    /**
     * Stores WEB.URL when WEB is an object holding URL; otherwise the earlier link stays. A
     * non-object WEB throws ClassCastException from the cast, which sits outside the try.
     */
    private void parseWebURL(AppConfiguration appConfigurationObject) {
        JSONObject jsonObject = (JSONObject) appConfigurationObject.get("WEB");
        if (jsonObject != null) {
            try {
                if (jsonObject.has("URL")) {
                    this.mWebURL = jsonObject.optString("URL");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get throws JSONException when WEB is missing, which ends the JSON setup at this step.
     */
    private void parseWebURL(JSONObject appConfigurationObject) throws JSONException {
        JSONObject web = (JSONObject) appConfigurationObject.get("WEB");
        if (web != null) {
            if (web.has("URL")) {
                this.mWebURL = web.optString("URL");
            }
        }
    }

    /**
     * Stores WEATHER.LINK_ANDROID when present; a missing WEATHER or key keeps the earlier link,
     * and the cast sits outside the try.
     */
    private void parseWeatherLink(AppConfiguration appConfigurationObject) {
        JSONObject jsonObject = (JSONObject) appConfigurationObject.get("WEATHER");
        if (jsonObject != null) {
            try {
                if (jsonObject.has("LINK_ANDROID")) {
                    this.mWeatherAppLink = jsonObject.optString("LINK_ANDROID");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get throws JSONException when WEATHER is missing, which ends the JSON setup at this step.
     */
    private void parseWeatherLink(JSONObject appConfigurationObject) throws JSONException {
        JSONObject weather = (JSONObject) appConfigurationObject.get("WEATHER");
        if (weather != null) {
            if (weather.has("LINK_ANDROID")) {
                this.mWeatherAppLink = weather.optString("LINK_ANDROID");
            }
        }
    }

    /**
     * Reads SERVICES blocks in a fixed order: WEATHER, WX_ICONS, NOTIFICATION, REVEAL, COMSCORE,
     * CARNIVAL. All share one try, so a JSONException in one block, such as a DEFAULT_LOCATION
     * with fewer than two entries, skips every later block while earlier fields keep their new
     * values. Missing keys leave their fields as before.
     */
    private void parseServicesItems(AppConfiguration jsonAppConfiguration) {

        // Assigned before the null check, so SERVICES coming back null also clears the object the
        // fallbacks read.
        mServiceObject = (JSONObject) jsonAppConfiguration.get("SERVICES");
        if (mServiceObject != null) {
            try {
                if (mServiceObject.has("WEATHER")) {
                    JSONObject weatherServiceObject = mServiceObject.optJSONObject("WEATHER");

                    if (weatherServiceObject.has("BASE_URL")) {
                        weather_base_url = weatherServiceObject.optString("BASE_URL");
                    }
                    if (weatherServiceObject.has("VERSION"))
                        version = weatherServiceObject.optString("VERSION");

                    if (weatherServiceObject.has("SECRET_KEY"))
                        secret_key = weatherServiceObject.optString("SECRET_KEY");

                    if (weatherServiceObject.has("API_KEY"))
                        wsi_v3_api_key = weatherServiceObject.optString("API_KEY");

                    if (weatherServiceObject.has("DEFAULT_LOCATION")) {
                        // Entry 0 goes to the latitude and entry 1 to the longitude, each as text:
                        // [40.5, -3.25] gives "40.5" and "-3.25". With fewer than two entries get
                        // throws and the rest of SERVICES is skipped.
                        JSONArray mArray = weatherServiceObject.getJSONArray("DEFAULT_LOCATION");
                        mDefaultLat = String.valueOf(mArray.get(0));
                        mDefaultLon = String.valueOf(mArray.get(1));
                    }

                }
                if (mServiceObject.has("WX_ICONS")) {
                    JSONObject mWeatherIconObject = mServiceObject.getJSONObject("WX_ICONS");
                    if (mWeatherIconObject.has("BASE_URL"))
                        WEATHERICONBASEURL = mWeatherIconObject.optString("BASE_URL");
                }
                if (mServiceObject.has("NOTIFICATION")) {
                    JSONObject mNotificationObject = mServiceObject.getJSONObject("NOTIFICATION");
                    if (mNotificationObject.has("BASE_URL"))
                        mWeatherNotificationUrl = mNotificationObject.optString("BASE_URL");
                }
                if (mServiceObject.has("REVEAL")) {
                    JSONObject revealObject = mServiceObject.getJSONObject("REVEAL");

                    if (revealObject.has("API_KEY")) {
                        this.revealKey = revealObject.optString("API_KEY");
                    }
                    // optJSONObject gives null for a missing BEACONS, so the later services still
                    // load.
                    Beacons = revealObject.optJSONObject("BEACONS");
                }
                if (mServiceObject.has("COMSCORE")) {
                    JSONObject comScoreObject = mServiceObject.getJSONObject("COMSCORE");
                    // Gson maps the COMSCORE fields onto ComScore by field name; a fresh object
                    // replaces the old one each time the key is present.
                    comScore = new Gson().fromJson(comScoreObject.toString(),ComScore.class);
                }

                if (mServiceObject.has("CARNIVAL")) {
                    JSONObject carnivalObject = mServiceObject.getJSONObject("CARNIVAL");
                    if (carnivalObject.has("APP_KEY")) {
                        this.carnivalKey = carnivalObject.optString("APP_KEY");
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the AppConfiguration overload except that get throws when SERVICES is missing; that
     * JSONException is outside the try and ends setUpConfigData.
     */
    private void parseServicesItems(JSONObject jsonAppConfiguration) throws JSONException {

        // A JSON null value for SERVICES comes back as JSONObject.NULL, and the cast then throws
        // ClassCastException.
        mServiceObject = (JSONObject) jsonAppConfiguration.get("SERVICES");
        if (mServiceObject != null) {
            try {
                if (mServiceObject.has("WEATHER")) {
                    JSONObject weatherServiceObject = mServiceObject.optJSONObject("WEATHER");

                    if (weatherServiceObject.has("BASE_URL")) {
                        weather_base_url = weatherServiceObject.optString("BASE_URL");
                    }
                    if (weatherServiceObject.has("VERSION"))
                        version = weatherServiceObject.optString("VERSION");

                    if (weatherServiceObject.has("SECRET_KEY"))
                        secret_key = weatherServiceObject.optString("SECRET_KEY");

                    if (weatherServiceObject.has("API_KEY"))
                        wsi_v3_api_key = weatherServiceObject.optString("API_KEY");

                    if (weatherServiceObject.has("DEFAULT_LOCATION")) {
                        JSONArray mArray = weatherServiceObject.getJSONArray("DEFAULT_LOCATION");
                        mDefaultLat = String.valueOf(mArray.get(0));
                        mDefaultLon = String.valueOf(mArray.get(1));
                    }

                }
                if (mServiceObject.has("WX_ICONS")) {
                    JSONObject mWeatherIconObject = mServiceObject.getJSONObject("WX_ICONS");
                    if (mWeatherIconObject.has("BASE_URL"))
                        WEATHERICONBASEURL = mWeatherIconObject.optString("BASE_URL");
                }
                if (mServiceObject.has("NOTIFICATION")) {
                    JSONObject mNotificationObject = mServiceObject.getJSONObject("NOTIFICATION");
                    if (mNotificationObject.has("BASE_URL"))
                        mWeatherNotificationUrl = mNotificationObject.optString("BASE_URL");
                }
                if (mServiceObject.has("REVEAL")) {
                    JSONObject revealObject = mServiceObject.getJSONObject("REVEAL");

                    if (revealObject.has("API_KEY")) {
                        this.revealKey = revealObject.optString("API_KEY");
                    }
                    Beacons = revealObject.optJSONObject("BEACONS");
                }
                if (mServiceObject.has("COMSCORE")) {
                    JSONObject comScoreObject = mServiceObject.getJSONObject("COMSCORE");
                    comScore = new Gson().fromJson(comScoreObject.toString(),ComScore.class);
                }

                if (mServiceObject.has("CARNIVAL")) {
                    JSONObject carnivalObject = mServiceObject.getJSONObject("CARNIVAL");
                    if (carnivalObject.has("APP_KEY")) {
                        this.carnivalKey = carnivalObject.optString("APP_KEY");
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * False unless a setup found a Boolean true in one of the two flag locations.
     */
    public boolean isShowInterstitialAds() {
        return mShowInterstitialAds;
    }

    public String getMinUsageForRating() {
        return minUsageForRating;
    }

    private void setMinUsageForRating(String minUsageForRating) {
        // "null" means the top level key was missing, so SERVICES' rating block gives the value.
        JSONObject appStore = mServiceObject != null ? mServiceObject.optJSONObject("IOS_APP_STORE") : null;
        JSONObject rating = appStore != null ? appStore.optJSONObject("RATING") : null;
        // optString's fallback keeps the current value when RATING has no
        // MINIMUM_USAGE_FOR_RATING, and a missing RATING changes nothing. The argument must be
        // non-null. Example: argument "null" with RATING {MINIMUM_USAGE_FOR_RATING: 4} gives "4".
        if (!minUsageForRating.equalsIgnoreCase("null"))
            this.minUsageForRating = minUsageForRating;
        else if (rating != null)
            this.minUsageForRating = rating.optString("MINIMUM_USAGE_FOR_RATING", this.minUsageForRating);
    }

    public MaxMap getMaxMap() {
        return maxMap;
    }

    public OutBrain getOutBrain() {
        return outBrain;
    }

    public YouTube getYouTube() {
        return youTube;
    }

    public ChartBeat getChartBeat() {
        return chartBeat;
    }

    public AwsPush getAWS() {
        return awsPush;
    }

    public About getAbout() {
        return about;
    }

    /**
     * Set only by callers through setSection; no setup writes this value.
     */
    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    private String section;

    public String getRevealKey() {
        return revealKey;
    }

    /**
     * Package-private; null until a SERVICES block with COMSCORE has been parsed.
     */
    ComScore getComScore() {
        return this.comScore;
    }
    private ComScore comScore;

    public String getCarnivalKey() {
        return carnivalKey;
    }

    public String getLiveStreamAdTag() {
        return liveStreamAdTag;
    }

    /**
     * Called once per setup with the parsed LIVESTREAM_AD_TAG, replacing the previous tag.
     */
    private void setLiveStreamAdTag(String liveStreamAdTag) {
        this.liveStreamAdTag = liveStreamAdTag;
    }

    private String liveStreamAdTag;

    public String getWidgetUrl() {
        return widgetUrl;
    }

    private void setWidgetUrl(String widgetUrl) {
        this.widgetUrl = widgetUrl;
    }

    private String widgetUrl;

    public String getPreRollAdURL() {
        return preRollAdURL;
    }

    /**
     * Public, so callers may replace the value parsed from PREROLL_AD_BASE; the next setup
     * overwrites it again.
     */
    public void setPreRollAdURL(String preRollAdURL) {
        this.preRollAdURL = preRollAdURL;
    }
}
