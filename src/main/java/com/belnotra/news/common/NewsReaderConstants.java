/*
 * Collects app-wide string keys, display labels, date patterns, request codes and timing values as
 * static members that other code reads directly by name. Most members are final; a final String or
 * primitive set from a constant expression is inlined into the code that uses it at compile time,
 * so changing such a value means recompiling its users. A few members are plain statics rather
 * than final, so they hold shared process-wide state that any code can reassign.
 */
package com.belnotra.news.common;

import android.Manifest;

public class NewsReaderConstants {
    public static final String MAP_TYPE = "map_type";
    public static final String DEVICE_MODEL = "Nexus";
    public final static String ALERT_HEADER = "WEATHER ALERTS";
    public final static String NOTIFICATION_HEADER = "METEOROLOGIST UPDATE";
    public final static String BREAKINGNEWS_HEADER = "BREAKING NEWS";
    public static final String AlertData = "AlertData";
    public static final String BUFFERING = "buffering";
    public final static String kARTICLE_ID = "ARTICLE_ID";
    public final static String AD_START = "adStart";
    public final static String AD_COMPLETE = "adComplete";
    public static final String ADVIEW = "AD_VIEW";
    public static final String STREAM_URL = "stream_url";
    public static final String PLAYER_PLAY = "playerPlay";
    public static final String PLAYER_PLAY_END = "playerPlayEnd";
    public static final String PLAYER_PAUSE = "playerPause";
    public static final String PLAYER_PLAY_RESUME = "playerResumePlay";
    public static final String ROTATE_HORIZONTAL = "rotateHorizontal";
    public static final String ROTATE_VERTICAL = "rotateVertical";
    public static final String PINNED_VIDEO_FRAGMENT = "PINNED_VIDEO_FRAGMENT";
    public static final String OPEN_FULL_SCREEN = "openFullScreen";
    public static final String CLOSE_FULL_SCREEN = "closeFullScreen";
    public static final String K_HOMESCRREN_TAG = "HOME";
    public static final String K_HOMESCRREN_TAG_KEY = "PREVIOUSACTIVITYNAME";
    public static final String APPLINK_FRAGMENT = "APPLINK_FRAGMENT";
    /**
     * SimpleDateFormat-style pattern where hh is the 12-hour hour field and aa the AM/PM marker,
     * so text needs both parts for the hour to come out right.
     */
    public static final String DATE_FORMAT_XML = "MM/dd/yyyy hh:mm:ss aa";
    /**
     * Colon-separated pattern with a two-digit year (yy) and a 24-hour hour (HH), so it carries no
     * AM/PM marker.
     */
    public static final String DATE_FORMAT_XML_ALERT = "yy:MM:dd:HH:mm:ss";
    /**
     * Same fields as DATE_FORMAT_GMT but without the trailing Z, which in that pattern formats a
     * numeric zone offset such as +0000.
     */
    public static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss";
    public static final String DATE_FORMAT_GMT = "EEE, dd MMM yyyy HH:mm:ss Z";
    public static final String kSECTION_ID = "section_id";
    /**
     * The value is the HTTP header name Cache-Control.
     */
    public final static String kLAST_MODIFIED = "Cache-Control";
    public final static String KWEB_URL = "WEB_URL";
    public final static String k_ARTICLE_ITEM_FIRST = "FIRST";
    public final static String k_ARTICLE_ITEM_SECOND = "SECOND";
    public final static String k_ARTICLE_ITEM_THIRD = "THIRD";
    public final static String k_HEADER_TAG = "ZERO";
    public final static String KSECTION = "SECTION";
    /**
     * Tablet position 2 and the general position 10 on the next line are separate plain int row
     * indexes, so each layout can use its own value.
     */
    public static final int KADVIEW_ROW_INSERTION_LOCATION_TABLET = 2;
    public static final int KADVIEW_ROW_INSERTION_LOCATION = 10;

    public static final String FRONT_FRAGMENT = "FRONT_FRAGMENT";
    public static final String ARTICLE_FRAGMENT = "ARTICLE_FRAGMENT";
    public static final String ALERT_DETAIL_FRAGMENT = "ALERT_DETAIL_FRAGMENT";
    public static final String ALERT_DISPLAY_FRAGMENT = "ALERT_DISPLAY_FRAGMENT";
    public static final String NO_DATA_AVAILABLE_FRAGMENT = "NO_DATA_AVAILABLE_FRAGMENT";
    public static final String ALERT_DISPLAY_FRAGMENT_MENU = "ALERT_DISPLAY_FRAGMENT_MENU";
    public static final String ALERT_DETAIL_IDS = "ALERT_DETAIL_IDS";
    public static final String WEB_SOURCE = "KWEB_SOURCE";
    public static final String WEB_SOURCE_OUTBRAIN = "WEB_SOURCE_OUTBRAIN";
    public static final String DAI_AD_TAG = "dai_ad_tag";
    public static final String DAI_DESCRIPTION_URL = "dai_description_url";
    public static final String DAI_EVENT_LABEL = "dai_event_label";
    public static final String DAI_IS_LIVE = "isLive";
    public static final String CUSTOM_AD_TARGET_TAG = "pos";
    public static final String CIVIC_ALERT = "Civic";
    public static final String MET_ALERT_TYPE = "MetAlert";

    /**
     * The casing differs here, with lower-case warning against capitalised Watch and Advisory, and
     * String.equals is case-sensitive, so each value must be matched exactly as written.
     */
    public static final String WARNING_ALERT = "warning";
    public static final String WATCH_ALERT = "Watch";
    public static final String WATCH_ADVISORY = "Advisory";
    /**
     * Not final: this and LATEST_PUSH are mutable shared statics, so a new assignment anywhere
     * changes the value every reader sees, and they are not inlined into callers.
     */
    public static String PUSH_RECEIVED_ID = "push_received_id";
    public static String LATEST_PUSH = "latest_push";
    public static final String PUSH_LAUNCH = "push_launch";

    public static final String ELECTIONS_HOME = "elections_home";
    /**
     * Holds the same string as NO_SECTION_FOR_WIDGET, so a comparison against either constant
     * matches the same value.
     */
    public static final String WIDGET_CLICK_DATAFEED = "from-widget-dont-use-section";
    public static final String Widget_Screen = "from-widget-app";
    public static final String NO_SECTION_FOR_WIDGET = "from-widget-dont-use-section";
    public static final String NOTIFICATION_CANCEL = "notification_cancelled";
    public static final String System_Tray = "from-system-tray";
    public static final String PUSH_MESSAGE = "message-info";
    public static final String Navigation_Source_Entry = "source-of-navigation";
    public static final String Push_Message_Title = "message-title";
    public static final String PUSH_ID = "message-id";
    public final static String BREAKING_NEWS_CHANNEL = "BreakingNews";

    public static final String NAVIGATION_SOURCE = "article_detail_activity";
    public static final String ASSET_KEY = "asset_key";
    public final static String LIVESTREAM_HEADER = "VIDEO";

    public static final String HOME_FRAGMENT = "HOME_FRAGMENT";
    public static final String SETTINGS_FRAGMENT = "SETTINGS_FRAGMENT";
    public final static String TRAFFIC_FRAGMENT = "TRAFFIC_FRAGMENT";
    public final static String WEATHER_FRAGMENT = "WEATHER_FRAGMENT";
    public final static String WEBVIEW_FRAGMENT = "WEBVIEW_FRAGMENT";
    public final static String SLIDING_MENU_FRAGMENT = "SLIDING_MENU_FRAGMENT";

    public static final String WATCH_LIVE = "Watch Live";
    public static final String YOU_TUBE_VIDEO = "Watch YouTube Video";
    public static final String WEATHER_VIEW = "WEATHER_VIEW";
    public static final String WEATHER_NOTIFICATION_VIEW = "WEATHER_NOTIFICATION_VIEW";
    /**
     * Same text as KTYPE_ARTICLE, so the two constants cannot be told apart by value.
     */
    public static final String ARTICLE_VIEW = "Article";
    public static final String EXTERNAL_LINK_VIEW = "ExternalLink";
    /**
     * Request codes only need to differ from the other codes that arrive at the same result
     * callback, such as LOCATION_REQUEST_CODE (45).
     */
    public final static int REQUEST_CHECK_SETTINGS = 12134;

    public static final String KTYPE_ARTICLE = "Article";
    public static final String KTYPE_VIDEO = "Video";
    public static final String KTYPE_GALLERY = "Gallery";

    public static final String ARTICLE_PARENT_FRAGMENT = "ARTICLE_PARENT_FRAGMENT";
    public static final String RELATED_ARTICLE_PARENT_FRAGMENT = "RELATED_ARTICLE_PARENT_FRAGMENT";
    public final static int KWEATHER_NOTIFICATION_ITEM_ROW_INSERTION_LOCATION = 3;
    public final static int KWEATHERITEM_ROW_INSERTION_LOCATION = 0;
    public final static int KWEATHERITEM_ROW_INSERTION_LOCATION_TABLET = 2;
    public static final String ARG_ARTICLE_POSITION = "article_postion";
    public static final String ARG_RELATED_ARTICLE_POSITION = "related_article_postion";
    public static final int LOCATION_REQUEST_CODE = 45;
    public static final String ANVATO_URL = "anvato-url";
    public static final String HLS_URL = "hls-url";
    public static final String PUSH_NOTIFICATION_ID = "push-notification-id";
    public static final int mNotificationId = 1;
    public static final String PLAYKIT_CATEGORY = "PLAYKIT_CATEGORY";
    public static final String PLAYKIT_SOURCE = "PLAYKIT_SOURCE";
    public static final String PLAYKIT_SOURCE_FRAGMENT = "PLAYKIT_SOURCE_FRAGMENT";
    public static final String PLAYKIT_SOURCE_ACTIVITY = "PLAYKIT_SOURCE_ACTIVITY";

    /**
     * These milestone labels are opaque strings, not numbers, so they are matched as text and
     * never compared numerically.
     */
    public static final String PCT_WATCHED_25 = "25_pct_watched";
    public static final String PCT_WATCHED_50 = "50_pct_watched";
    public static final String PCT_WATCHED_75 = "75_pct_watched";
    public static final String PCT_WATCHED_200 = "200_pct_watched";
    /**
     * The trailing space after the colon lets a headline be appended directly, e.g.
     * BREAKING_NEWS_PREFIX + title.
     */
    public final static String BREAKING_NEWS_PREFIX = "Breaking News : ";
    public final static String LIVE_VIDEO_PREFIX = "Live Video : ";
    public static final String OTHER_LOCAL_STORIES = "OTHER LOCAL STORIES";
    public static final String RELATED_STORIES = "RELATED STORIES";
    public final static String SECTION_KEY = "Section";
    /**
     * 10 * 60 * 1000 = 600,000 ms, which is ten minutes; the long type matches millisecond
     * timestamps such as System.currentTimeMillis().
     */
    public static final long SECTION_DATA_REFERSH_TIME = 10 * 60 * 1000;
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, or twenty minutes, twice the section interval above.
     */
    public static final long WEATHER_DATA_REFERSH_TIME = 20 * 60 * 1000;
    public static final String WEATHER_KEY = "WEATHER_REFRESH_DATA_TIME";
    public static final String PREFS_NAME = "WEATHER_REFRESH";
    public static final String LAST_TEN_LIVE_STREAMS = "last_ten_live_streams";
    public static final String ON_BOARDING_SHOWN = "on_boarding_shown";
    /**
     * Mutable flag that starts false; it is neither final nor volatile, so a write on one thread
     * is not guaranteed to be visible on another without other synchronisation.
     */
    public static boolean BREAKINGNEWS_FROM_API = false;

    public static final String YOU_TUBE_EVENT_CATEGORY = "YouTube Video";
    public static final String YOU_TUBE_PLAY = "Play";
    public static final String YOU_TUBE_PAUSE = "Pause";
    public static final String YOU_TUBE_RESUME = "Resume";
    public static final String YOU_TUBE_COMPLETED = "Complete";
    public static final String YOU_TUBE_ERROR = "Error";
    public static final String YOU_TUBE_LOADED = "Loaded";

    //LIVESTREAM
    public static final String KLIVE_VIDEO = "Live Video Alerts";
    public static final String KBREAKING_NEWS = "Breaking News Alert";
    public static final String TYPE_LIVESTREAM = "LiveStream";
    /**
     * These equal Android's Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so they can be
     * compared directly with a returned resultCode.
     */
    public final static int RESULT_CODE_YES = -1;
    public final static int RESULT_CODE_NO = 0;
    /**
     * final fixes only the array reference, and its two elements can still be overwritten. Listing
     * both location permissions lets one request cover fine and coarse access together.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static final String DAI_LIVESTREAM = "DAILivestream";
    public static final String DAI_LIVESTREAM_ASSETKEY = "Dai_LiveStream_Key";
    /**
     * Each alert prefix ends in a space so a time can be concatenated straight after it without
     * extra formatting.
     */
    public final static String KALERT_TIME_PREFIX = "IN EFFECT UNTIL ";
    public final static String KALERT_START_TIME_PREFIXX = "BEGINS ";
    public final static String KALERT_NULL_TIME_SUFFIX = "IN EFFECT ";
    /**
     * The trailing space on this prefix and the leading space on the suffix let a duration sit
     * between them: "POSTED " + "5 MIN" + " AGO" gives "POSTED 5 MIN AGO".
     */
    public final static String KMET_ALERT_TIME_PREFIX = "POSTED ";
    public final static String KMET_ALERT_TIME_SUFFIX = " AGO";
    public static final String SHARE_INTENT_VALUE = "share_intent_value";

    public static final String PREF_SUBSCRIBTION_STATUS = "BreakingNewsSubscribed";
    /**
     * Two distinct codes, 0 and 1, one for each subscription state; callers must compare against
     * these constants rather than treat them as booleans.
     */
    public static final int K_SUBSCRIPTION = 0;
    public static final int K_UNSUBSCRIPTION = 1;
    public static final String PREF_FIRST_RUN = "FirstRun";
    public static final String PREF_AWS_FIRST_SUBSCRIBED = "AwsFirstSubscribed";
    public static final String CARNIVAL_ATTRIBUTES_KEY = "subscriptions";
    public static final String CARNIVAL_CHANNELS = "CARNIVAL_CHANNELS";
    public static final String SHARED_CARNIVAL_CHANNELS = "SHARED_CARNIVAL_CHANNELS";
    public static final String CARNIVAL_PREF_FIRST_SUBSCRIBED = "CarnivalFirstSubscribed";
    /**
     * Neither the field nor the array is final. It holds four labels at indexes 0 to 3, so looking
     * up any index outside that range throws ArrayIndexOutOfBoundsException.
     */
    public static String[] mapTypeArray = {"Satellite", "Satellite (Dark)", "Simple", "Simple (Dark)"};
    /**
     * 60000 ms is one minute; an int is enough because the value is far below Integer.MAX_VALUE.
     */
    public static final int mHideTimeForBreakingNewsInNonTopStorySection = 60000; //In milli -seconds

    //Webview Source
    public final static String WEB_SOURCE_NORMAL = "WEB_SOURCE_NORMAL";
    public final static String WEB_SOURCE_EXTERNAL_WEBVIEW = "WEB_SOURCE_EXTERNAL_WEBVIEW";

    //comscore
    public static final int I_TIMEINTERVAL_FOREGROUND_COMSCORE = 5 * 60;

    // Playkit
    public static final String PLAYKIT_ENTRY_ID = "PLAYKIT_ENTRY_ID";
    public static final String PLAYKIT_VIDEO_TITLE = "PLAYKIT_VIDEO_TITLE";
    public static final String PLAYKIT_TAG = "PLAYKIT_TAG";
    public static final String PLAYKIT_LIVESTREAM = "Livestream";
    // Googl analytics constants
    public static final String LOG_TAG = "NewsReaderAppApplication";
    /**
     * Unlike PLAYKIT_VIDEO_EVENT below, this label is not final, so it can be reassigned at run
     * time and every reader sees the change.
     */
    public static String DAI_PLAYER_VIDEO_EVENT = "DAI Livestream Event";
    public static final String PLAYKIT_VIDEO_EVENT = "PlayKit Video Event";
    /**
     * If this is used as a LoaderManager id, it must differ from the ids of any other loaders in
     * the same manager.
     */
    public static final int CONTENT_LOADER = 0;
}
