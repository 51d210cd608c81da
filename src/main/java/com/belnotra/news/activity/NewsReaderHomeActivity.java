/*
 * Runs the app's home screen. It builds the sliding section menu, the custom action bar, and
 * banner and interstitial ads, and it stacks section fragments into the content layout on the
 * fragment back stack. Section content comes from a ContentLoader. A menu click, the refresh timer
 * or a feed fragment calls restartLoader. onLoadFinished then posts UPDATE_DISPLAY or
 * NO_DATA_DISPLAY to NewsHandler, and updateDisplay either adds a new feed fragment or refreshes
 * the current one in place, with a 10-second alarm broadcast as the fallback when no feed arrives.
 * Alert, weather and live-stream results come back through AlertPresenter callbacks that drive the
 * alert icon, and push or deep-link articles are fetched with Volley when a normal display update
 * runs. Most shared state lives in mSectionId, mFeedRefreshType, mFeedDownloadCount and the
 * SharedNewsReaderResources singleton, and onStart and onStop pair the EventBus, weather listener,
 * location and refresh-timer registrations.
 */
package com.belnotra.news.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.mobileconnectors.cognito.Record;
import com.amazonaws.mobileconnectors.cognito.SyncConflict;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import com.amazonaws.regions.Regions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.chartbeat.androidsdk.Tracker;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belnotra.appconfig.interfaces.PNSMobileLibsNotifier;
import com.belnotra.appconfig.main.AppConfiguration;
import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.common.AwsMappingConstant;
import com.belnotra.news.common.FeedParserJson;
import com.belnotra.news.common.LocationProvider;
import com.belnotra.news.common.Network;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.common.VolleyHelper;
import com.belnotra.news.common.WeatherDataHandler;
import com.belnotra.news.fragments.AlertDetailFragment;
import com.belnotra.news.fragments.AlertDisplayFragment;
import com.belnotra.news.fragments.AppLinkFragment;
import com.belnotra.news.fragments.ArticleFragment;
import com.belnotra.news.fragments.ArticlePagerFragment;
import com.belnotra.news.fragments.DAIStreamFragment;
import com.belnotra.news.fragments.MainGridViewFragment;
import com.belnotra.news.fragments.MainListViewFragment;
import com.belnotra.news.fragments.NewsReaderSettingsFragment;
import com.belnotra.news.fragments.NoDataAvailableFragment;
import com.belnotra.news.fragments.SlidingMenuFragment;
import com.belnotra.news.fragments.WSIMapFragment;
import com.belnotra.news.fragments.WebFragment;
import com.belnotra.news.interfaces.AlertPresenter;
import com.belnotra.news.interfaces.HomeActivityOnBackPressListener;
import com.belnotra.news.interfaces.RequesterView;
import com.belnotra.news.interfaces.WeatherNotificationCallback;
import com.belnotra.news.loader.ContentLoader;
import com.belnotra.news.model.AIRNotification;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.AwsPush;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.CurrentCondition;
import com.belnotra.news.model.DAILivestream;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.Election;
import com.belnotra.news.model.ExternalLink;
import com.belnotra.news.model.LiveStreamFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.Notification;
import com.belnotra.news.model.ScreenMode;
import com.belnotra.news.model.Section;
import com.belnotra.news.model.SubSection;
import com.belnotra.news.model.TrafficMap;
import com.belnotra.news.model.arc.ArcFeed;
import com.belnotra.news.util.AlertPresenterImp;
import com.belnotra.news.util.AppLogger;
import com.belnotra.news.util.AppRater;
import com.belnotra.news.util.GoogleEventTracker;
import com.belnotra.news.util.Utils;
import com.belnotra.news.views.HeaderCellTabletView;
import com.belnotra.news.views.NewsFeedItemView;
import com.belnotra.news.views.WeatherCellView;
import com.fentetec.mobile.sdk.FentetecMobile;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsReaderHomeActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<NewsFeed>, SlidingMenuFragment.onLeftMenuItemClickListener, WeatherDataHandler.OnWeatherDatatRefreshListener, MainListViewFragment.OnNewsFragmentRefreshListener, WeatherCellView.WeatherAppCallback, MainListViewFragment.OnNetworkStateChangeListener, HeaderCellTabletView.MainArticleThumbCallback, MainGridViewFragment.HandleGridViewFragmentItems, ArticleFragment.DelegateDataFeedClicks, RequesterView, FragmentManager.OnBackStackChangedListener, NewsReaderSettingsFragment.SettingsCallback, WeatherNotificationCallback, AlertDisplayFragment.LiveRadarEventListener, PNSMobileLibsNotifier, ArticleFragment.refreshAdOnActivity, LocationProvider.HandleLocationCallback, MainListViewFragment.OnElectionWebLoaded {
    private final String TAG = NewsReaderHomeActivity.class.getSimpleName();
    /**
     * Static flag that checkIfNewItemReceived sets once any listed alert id is missing from the
     * stored ALERT_DETAIL_IDS set. fetchAlerts clears it before each refetch, and
     * setAlertIconVisible reads it to decide whether to tint the icon as already seen.
     */
    public static boolean newItemReceived;
    /**
     * NewsHandler message code that shows or refreshes the loaded section; NO_DATA_DISPLAY below
     * switches to the no-data screen instead.
     */
    private final static int UPDATE_DISPLAY = 0;
    /**
     * Set once in onCreate from Utils.isTablet. It chooses the grid or list feed fragment, the
     * orientation lock, the sliding-menu attach mode and several back-press paths.
     */
    private static boolean mIsTablet;
    private final static int NO_DATA_DISPLAY = 1;
    /**
     * Compared with mCurrentSection in downloadInterstitialAd, which requests a new interstitial
     * only when the two differ. The starting values "section" and "subsection" differ, so the
     * request made from onCreate goes ahead.
     */
    private String mLastSection = "section";

    private int actionBarheight;
    private String currentAdTag;
    private String mCurrentSection = "subsection";
    /**
     * Screen names of the configured sections in configuration order, so an index here equals a
     * menu group position and an index into getmSectionList().
     */
    private final List<String> mSectionList = new ArrayList<String>();
    /**
     * Maps a section screen to its subsection titles, or to null when it has none. Group clicks
     * treat null as a leaf section that navigates at once.
     */
    private final HashMap<String, List<String>> mSubSectionList = new HashMap<String, List<String>>();
    /**
     * Parallel to mSubSectionList but holding each subsection's screen type, which
     * onLeftMenuChildItemClick uses to pick a branch; a null entry in it means a plain feed.
     */
    private final HashMap<String, List<String>> mSubSectionScreenList = new HashMap<String, List<String>>();
    /**
     * Key of the section on display. For a subsection it is the section screen with the subsection
     * title appended, for example "news" and "Local" give "newsLocal". Many methods call toString
     * on it without a null check.
     */
    private StringBuilder mSectionId;
    private NewsHandler mHandler;
    private SlidingMenu slidingMenu;
    private TextView alertText;
    private TextView mLeftMenuTemperatureTextView;

    private RelativeLayout mWeatherSlidingMenuParentView = null;
    private boolean bIsMenuOpened;
    private WSIMapFragment wsiMapFragment;
    private ArticleFeed breakingNewsAlert;
    private String pushNotificationId;
    private ProgressDialog mProgressDialog;
    private LinearLayout adParent, mAdViewShadow;
    private PublisherAdView mAdView;
    private Bundle networkExtra;
    private ProgressDialog mProgressDialogAlert;
    /**
     * Counts the follow-up lazy loads after a feed is shown. Section clicks, pull refresh, network
     * arrival and the refresh timer reset it to 0, and once it passes 2 more items come only
     * through the footer.
     */
    private int mFeedDownloadCount = 0;
    /**
     * Set by the breaking-news response listeners when the fetched article can't be shown.
     * onLoadFinished then shows the expiry dialog once and clears the flag.
     */
    private boolean shouldShowExpiryDialog = false;
    /**
     * The "_u" extra of the last ACTION_VIEW intent. updateDisplay passes it to
     * fetchBreakingNewsAlertFromApi and then sets it back to null.
     */
    private String deepLink_u;


    private TextView mNoInternetTextView;
    private boolean isYouTubePlayerFullScreen;
    private YouTubePlayer youTubePlayer;

    private View mBaseView;
    private String mPushReceivedId;

    private NetworkImageView mLeftMenuCondition_Icon;
    private BroadcastReceiver mReceiver;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;
    private String shareIntent = "";

    private InterstitialAd mInterstitialAd;
    private RelativeLayout mActionBarLayout;
    private RelativeLayout mActionBarView;

    /**
     * Ordinal of NewsFeedItemView.FeedRefreshType. ContentLoader receives it when it is created,
     * and updateDisplay reads it to choose between refreshing mFragmentObject in place and adding
     * a new feed fragment.
     */
    private int mFeedRefreshType;
    /**
     * Set by the no-data alarm receiver. If a good feed still arrives afterwards, onLoadFinished
     * shows the no-data screen anyway and clears the flag.
     */
    private boolean mDataNotLoaded = false;
    /**
     * Section key seen by the last onLoadFinished or menu click. The video branches copy it back
     * into mSectionId so that mSectionId keeps naming the feed that sits under the player.
     */
    private String lastSection = "";
    /**
     * Time of the first load of the current section. When the device is offline, onLoadFinished
     * compares it with SECTION_DATA_REFERSH_TIME to decide whether to drop the cached content.
     */
    private long lastRequestTime = 0;
    /**
     * Section key of the running loader, set in onCreateLoader. It is the key sent to
     * updateDisplay and the key used to look up items in ContentManager for the tablet article
     * pager.
     */
    private String mSectionTracker;
    private TextView mLeftMenuLoccationTextView;
    /**
     * Created in onStart. Both menu click handlers call removeCallbacks on it without a null
     * check, so they rely on onStart having run first.
     */
    private Handler dataRefreshHandler;
    /**
     * True until the first load of a newly entered section finishes. That load stamps
     * lastRequestTime and clears the flag, and switching section sets it again.
     */
    private boolean isFirstRequest = true;
    /**
     * Set when the settings section opens and cleared by updateDisplay. While it is true,
     * onAdLoaded keeps the banner shadow hidden.
     */
    private boolean mSettingFragmentVisible;
    private RelativeLayout mNetworkErrorContainer;
    private GoogleEventTracker mGoogleEventTracker;
    /**
     * Set by enterImmersiveMode and cleared by exitImmersiveMode. While it is true, the timer
     * skips its reload and back presses don't remove the pinned player.
     */
    private boolean videoPlayingInFullScreen;
    /**
     * Feed fragment that updateDisplay refreshes in place for lazy, pull and network reloads. It
     * is cast to MainGridViewFragment on tablets and to MainListViewFragment on phones.
     */
    private Fragment mFragmentObject;
    /**
     * Ordinal of NewsFeedItemView.AdViewState. It starts as NOTDEFINED and is set to AVAILABLE by
     * both banner callbacks, and feed fragments receive it through refreshFragment.
     */
    private int mAdViewState;
    private WebFragment webFragment;
    private NewsReaderSettingsFragment settingsFragment;
    /**
     * Taken from the first item's isArcUrl in onLoadFinished. When it is true, displayFeedSection
     * and updateDisplay skip the lazy-load follow-ups and reset the counter instead.
     */
    private boolean isArcUrlAvailable;

    /**
     * When true and webFragment is set, a back press first tries to go back within the web view's
     * own history.
     */
    private boolean webViewIsVisible;


    /**
     * Public so that code outside the activity can switch the web-view back handling on or off.
     */
    public void setWebViewIsVisible(boolean webViewIsVisible) {
        this.webViewIsVisible = webViewIsVisible;
    }

    /**
     * Set in onPause. onStart reloads the section only when more than SECTION_DATA_REFERSH_TIME
     * has passed since then.
     */
    private long mPauseTime;
    /**
     * Set in onPause and cleared only when onStart actually reloads. While it is set,
     * replaceFragment and replaceFragmentWithAnimation skip popping an existing entry with the
     * same tag.
     */
    private boolean mIsInBackground;
    private NewsReaderConfiguration mNewsreaderConfigObj;

    public int getAdViewState() {
        return mAdViewState;
    }

    private void setAdViewState(int adViewState) {
        this.mAdViewState = adViewState;
    }

    /**
     * Banner listener shared by every PublisherAdView that doAdOperation creates, and set again by
     * exitImmersiveMode. Both outcomes mark the ad state AVAILABLE, but only a loaded ad makes the
     * container visible.
     */
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            setAdViewState(NewsFeedItemView.AdViewState.AVAILABLE.ordinal());
            if (adParent != null) {
                adParent.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                mAdViewShadow.setVisibility(View.GONE);
            }

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            setAdViewState(NewsFeedItemView.AdViewState.AVAILABLE.ordinal());
            if (adParent != null) {
                adParent.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
                mAdViewShadow.setVisibility(View.VISIBLE);

            }
            // Runs after the views are made visible, so the elections home page stays without a
            // banner even when an ad loads.
            hideAdForElectionsHome();
            // The settings screen shows the banner without its shadow. mSettingFragmentVisible
            // stays true until the next updateDisplay.
            if (mSettingFragmentVisible) {
                mAdViewShadow.setVisibility(View.GONE);
            }

        }
    };

    private SharedNewsReaderResources sharedNewsReaderResources;

    /**
     * Called with a new device location. It pushes the location to the Cognito dataset, to the
     * location provider and to Fentetec Mobile, and forces a weather refresh. location must not be
     * null: both toString and the Cognito code dereference it.
     */
    @Override
    public void handleNewLocation(Location location) {
        Log.d(TAG, location.toString());
        setUpAWSCognitoConfiguration(this, location);
        mLocationProvider.setLocation(location);
        mWeatherDataHandler.doForceUpdate();
        try {

            // The Fentetec Mobile update runs only when a key is configured. Any exception it
            // throws is caught and logged, so a location update never fails because of it.
            if (mNewsreaderConfigObj.getCarnivalKey() != null) {
                FentetecMobile fentetec = new FentetecMobile();
                fentetec.updateLocation(location);

            }
        } catch (Exception e) {
            Log.d(TAG, "sendLocationToCarnival: false, Carnival SDK key missing");
        }
    }

    /**
     * When the activity is reused for a new intent, only the deep link is taken from it. The link
     * waits in deepLink_u until updateDisplay next runs a normal display.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        parseDeepLinkURI(intent);
    }

    /**
     * Reads the link from the "_u" extra rather than from the intent's data URI. Intents that
     * aren't ACTION_VIEW leave any earlier deepLink_u in place.
     */
    private void parseDeepLinkURI(Intent intent) {
        if(intent!=null){
            if(Intent.ACTION_VIEW.equals(intent.getAction())){
                deepLink_u= intent.getStringExtra("_u");

            }
        }

    }


    /**
     * Feed fragments and the alert detail fragment are added here as they are created.
     * onBackPressed notifies every entry, including fragments that are no longer on screen.
     */
    private final List<HomeActivityOnBackPressListener> mHomeActivityOnBackPressListeners = new ArrayList<>();

    /**
     * Builds the screen in dependency order. Configuration and shared resources come first because
     * the ad tag, section lists and menu read them, then the action bar and menu views, and then
     * the home section and its loader. mLocationProvider is created last, and onResume
     * dereferences it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        getWindow().getDecorView();
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Set before any layout or fragment choice, since orientation, menu attach mode and feed
        // fragment type all depend on it.
        mIsTablet = Utils.isTablet(this);
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        alertPresenter = AlertPresenterImp.getInstance(this);
        LocationProvider.getInstance(this);

        if(!mIsTablet) {
            // For mobile device only.
           setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mBaseView = LayoutInflater.from(this)
                .inflate(R.layout.main, null);
        setContentView(mBaseView);

        // Container for the offline message. onNetWorkGone shows it, and onNetworkArrival or its
        // polling timer hides it.
        mNetworkErrorContainer = (RelativeLayout) findViewById(R.id.network_error_container);
        mNoInternetTextView = (TextView) mNetworkErrorContainer.findViewById(R.id.network_error_message);

        mNewsreaderConfigObj = NewsReaderConfiguration.getInstance(this);
        sharedNewsReaderResources = SharedNewsReaderResources.getInstance();

        // The Chartbeat tracker starts only when both the account id and the site id are
        // non-empty. onUserInteraction applies the same test before it reports interactions.
        if(mNewsreaderConfigObj.getChartBeat()!=null)
            if(!TextUtils.isEmpty(mNewsreaderConfigObj.getChartBeat().getAccountId())
                    && !TextUtils.isEmpty(mNewsreaderConfigObj.getChartBeat().getSiteId()))
                Tracker.setupTracker(mNewsreaderConfigObj.getChartBeat().getAccountId(), mNewsreaderConfigObj.getChartBeat().getSiteId(), getApplicationContext());

        setHeadlineTitleForTablet();


        // The first configured section supplies the starting ad tag, so the configuration must
        // hold at least one section or get(0) throws.
        String adTag = mNewsreaderConfigObj.getmSectionList().get(0).getmAdTag();
        currentAdTag = adTag;
        sharedNewsReaderResources.setCurrentAdTag(currentAdTag);
        downloadInterstitialAd(currentAdTag);

        blurView = findViewById(R.id.blur_view);
        // Posted so that it runs after the first layout pass. By then the action bar has a height
        // and adParent (assigned further down, before this runnable runs) has a measured width,
        // which doAdOperation needs to size the banner.
        blurView.post(new Runnable() {
            @Override
            public void run() {
                actionBarheight=getActionBar().getHeight();
                doAdOperation(adTag);
            }
        });

        // The weather listener is registered here and again in every onStart, because onStop
        // removes it.
        mWeatherDataHandler = WeatherDataHandler.getInstance(this);
        mWeatherDataHandler.registerWeatherDataNotificationListener(this);

        adParent = (LinearLayout) findViewById(R.id.adLayout);

        mAdViewShadow = (LinearLayout) findViewById(R.id.adview_shadow);
        // Stays NOTDEFINED until the banner listener reports a load or a failure.
        setAdViewState(NewsFeedItemView.AdViewState.NOTDEFINED.ordinal());
        decorateActionBar(getActionBar());

        // Fills mSectionList before the home-screen lookup below, which depends on it.
        populateSectionSubSectionList();
        buildSlidingMenu();

        // The custom action bar is inflated before buildActionBar, which looks up the alert and
        // menu views inside it.
        mActionBarLayout = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.action_bar_layout, null);

        buildActionBar();

        getActionBar().setCustomView(mActionBarLayout);
        RegisterAlarmBroadcast();
        mWeatherSlidingMenuParentView = (RelativeLayout) slidingMenu.getMenu().findViewById(R.id.weather_data);

        // mSectionId is set only when the configured home screen is one of the section screens. If
        // it isn't, mSectionId stays null and no loader is started below.
        if (mSectionList.size() > 0 && mSectionList.contains(mNewsreaderConfigObj.getmHomeScreen())) {
            mSectionId = new StringBuilder(mSectionList.get(mSectionList.indexOf(mNewsreaderConfigObj.getmHomeScreen())));
            mSectionTracker = mSectionId.toString();
        }

        if (mSectionId != null) {

            Utils.trackChartBeatHomePage(this, mSectionId.toString());
            lastSection = mSectionId.toString();
        }

        mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();

        // Handler that switches between the feed display and the no-data screen.
        mHandler = new NewsHandler();
        // "source-of-navigation" marks a launch from a notification, widget or share. Only then
        // are the message id, push id and share value read.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null && getIntent().getExtras().getString("source-of-navigation") != null) {
                navigationSource = getIntent().getExtras().getString("source-of-navigation");
                mPushReceivedId = getIntent().getExtras().getString("message-id");
                pushNotificationId = getIntent().getExtras().getString("push-notification-id");
                shareIntent = getIntent().getExtras().getString("share_intent_value");

            }
        }

        parseDeepLinkURI(getIntent());

        /*
        Log Events for google Analytics.
         */
        mGoogleEventTracker = GoogleEventTracker.getInstance(this);
        // Screen logging is skipped for push launches, because the breaking-news listeners log the
        // opened notification themselves.
        if (mGoogleEventTracker != null && (pushNotificationId == null)) {
            if (mSectionId != null) {
                mGoogleEventTracker.logEvent("View", mSectionId.toString(), "", 0);

                mGoogleEventTracker.logScreen(String.valueOf(mSectionId));
            }
        }

        if (mIsTablet && Utils.isTabletLanscapeMode(this)) {
            setConfigInTabletLandscape();
        }

        // The "kaltura_message" action reopens an article. On a tablet it opens the article at
        // once and skips the loader, and mIsbackFromkalura makes the next back press start the
        // home loader. On a phone nothing loads here.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getAction() != null && getIntent().getAction().equals("kaltura_message")) {
            String articlePosition = getIntent().getExtras().getString("article_postion");
            String section = getIntent().getExtras().getString("SECTION");

            if (mIsTablet) {
                mIsbackFromkalura = true;
                displayArticlePage(section, articlePosition);
            }
        } else {
            // Elections home shows the first section's web page at once, without a progress
            // dialog. The loader is still started below, and onLoadFinished routes it to
            // UPDATE_DISPLAY even when no items come back.
            if (mSectionId != null) {
                if (mSectionId.toString().equals("elections_home")) {

                    String url = mNewsreaderConfigObj.getmSectionList().get(0).getUrl();
                    displayWebView(mSectionId.toString(), url);
                    downloadInterstitialAd(currentAdTag);
                    doAdOperation(currentAdTag);
                } else {
                    //Show progress dialog - Data loading in progress.
                    hideAlertLoadingDialog(mProgressDialog);
                    mProgressDialog = ProgressDialog.show(this, "", "Loading...", true, true);

                }
                // createBundleForSection also copies mPushReceivedId into the static
                // NewsReaderConstants.PUSH_RECEIVED_ID.
                Bundle bundle = createBundleForSection(mNewsreaderConfigObj.getmHomeScreen());
                // initLoader reuses a live loader with this id. Otherwise onCreateLoader builds a
                // ContentLoader for the home section with the current refresh type.
                getSupportLoaderManager().initLoader(NewsReaderConstants.CONTENT_LOADER, bundle, this);

            }
        }
        AppRater.app_launched(this);
        // Registers this activity to receive configuration updates through onJSONUpdate.
        AppConfiguration.getInstance(this).setObserver(this);
        mNewsreaderConfigObj.setSection(mNewsreaderConfigObj.getmHomeScreen());
        mLocationProvider = new LocationProvider(this, this);


    }


    public int getActionBarheight(){
        return actionBarheight;
    }

    /**
     * Adds the article without a back stack entry, so a back press doesn't remove it through the
     * stack.
     */
    private void displayArticlePage(String section, String articlePosition) {
        Fragment articleFragment = ArticleFragment.newInstance();
        Bundle b = new Bundle();

        b.putString("SECTION", section);
        b.putString("article_postion", String.valueOf(articlePosition));
        articleFragment.setArguments(b);

        getSupportFragmentManager().beginTransaction().add(R.id.contentLayout, articleFragment).commit();
    }

    private void setHeadlineTitleForTablet() {
        String headlineTitle = mNewsreaderConfigObj.getmSectionList().get(0).getTitle();
        sharedNewsReaderResources.setHeadlineTitle(headlineTitle);
    }

    /**
     * Multi-window with a pinned video ignores the change. Phones recreate the activity unless a
     * video is pinned. Tablets rebuild the banner for the new width, refetch alerts when returning
     * from the alert screen, rebuild the action bar and switch the menu layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                "PINNED_VIDEO_FRAGMENT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInMultiWindowMode() && fragment != null) {
                return;
            }
        }
        if (!mIsTablet) {
            if (fragment == null) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                recreate();
            }

            return;
        }
        // The banner is rebuilt for the new width, except while the alert display screen is alive.
        if (!sharedNewsReaderResources.isAlertDisplayFragmentAlive()) {
            doAdOperation(currentAdTag);
        }
        if (sharedNewsReaderResources.isBackPressedOnAlertFragment() && !sharedNewsReaderResources.isAlertDetailFragmentAlive()) {
            fetchAlerts();
        }
            // buildActionBar recomputes the action bar width from the new display size.
            buildActionBar();
            if (Utils.isTabletLanscapeMode(this)) {
                setConfigInTabletLandscape();
            } else {
                setConfigInTabletPrortrait();
            }
    }
    /**
     * In landscape the content is narrowed to the slidingmenu_offset dimension and the menu is
     * opened. Behind-touch is turned off so the menu can't be dragged closed, and the hamburger
     * button is hidden.
     */
    private void setConfigInTabletLandscape(){
        mAppNavBtn.setVisibility(View.GONE);
        /**
         * In tablet landscape the sliding menu stays open beside the content.
         */
        int width = (int)getResources().getDimension(R.dimen.slidingmenu_offset);
        mBaseView.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
        mBaseView.getLayoutParams().width=width;
        // Posted so the toggle runs after layout. bIsMenuOpened is checked so that a menu already
        // open isn't toggled closed.
        mBaseView.post(new Runnable() {
            @Override
            public void run() {
                if(!bIsMenuOpened){
                    slidingMenu.toggle();
                }
            }
        });
        blurView.setVisibility(View.GONE);
        slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_NONE);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    }
    /**
     * Restores full width, closes the menu if it is open, and brings back the hamburger button and
     * margin dragging.
     */
    private void setConfigInTabletPrortrait(){
        mAppNavBtn.setVisibility(View.VISIBLE);
        mBaseView.getLayoutParams().height=ViewGroup.LayoutParams.MATCH_PARENT;
        mBaseView.getLayoutParams().width=ViewGroup.LayoutParams.MATCH_PARENT;
        if(bIsMenuOpened){
            slidingMenu.toggle();
        }
        slidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    }

    /**
     * Loads a pushed or deep-linked article. A deep link content_u takes priority over the push
     * id; it is fetched only from the host of the configured web URL. With neither set, the alert
     * progress dialog is shown and no request is made to dismiss it.
     */
    private void fetchBreakingNewsAlertFromApi(String content_u) {
        Log.d(TAG, "fetchBreakingNewsAlertFromApi() called");

        // Dismisses the section loading dialog so the alert dialog is the only one on screen.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        mProgressDialogAlert = ProgressDialog.show(this,
                "", "Fetching Alert...",
                true, true);
        mProgressDialogAlert.show();

        try {
            if (content_u != null) {
                String secureDeepLink = content_u.replace(content_u.substring(0, content_u.indexOf("://")), "https");
                URL mUrl = new URL(secureDeepLink);
                // Only a link to the configured news site is fetched; one to another host ends as
                // an unavailable alert.
                if (!mUrl.getHost().equalsIgnoreCase(new URL(mNewsreaderConfigObj.getWebURL()).getHost())) {
                    failureResListener.onErrorResponse(new VolleyError("Link to another host: " + mUrl.getHost()));
                    return;
                }
                String mfeedUrl = String.format("%s://%s/appfeeds/article%s?outputType=appfeeds", mUrl.getProtocol(), mUrl.getHost(), mUrl.getFile());

                // A GET whose text response is parsed by successResListenerforBreakingNews.
                // Network errors go to failureResListener, which shows the expiry dialog.
                StringRequest arcUrlReqForBrNews = new StringRequest(
                        mfeedUrl,
                        successResListenerforBreakingNews, failureResListener);

                VolleyHelper.getInstance(this)
                        .getRequestQueue().add(arcUrlReqForBrNews);
            } else if (mPushReceivedId != null) {
                // Fetches the pushed article by id from the configured base URL.
                // successResListenerforBreakingNewsJSON then checks that the returned id matches.
                JsonObjectRequest jsonRequest = new JsonObjectRequest(
                        mNewsreaderConfigObj.getmBaseUrl() + "article/" + mPushReceivedId, null,
                        successResListenerforBreakingNewsJSON, failureResListener);

                VolleyHelper.getInstance(this)
                        .getRequestQueue().add(jsonRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the "no data" broadcast and builds the PendingIntent that section clicks schedule
     * 10 s ahead. onLoadFinished cancels the alarm; when it fires first, the section's feed did not
     * arrive and the no-data screen shows. mReceiver is unregistered in onDestroy.
     */
    private void RegisterAlarmBroadcast() {

        // Receiver for the no-data alarm broadcast.
        mReceiver = new BroadcastReceiver() {

            // mDataNotLoaded is set so that a feed arriving after this alarm still ends on the
            // no-data screen.
            @Override
            public void onReceive(Context context, Intent intent) {
                mDataNotLoaded = true;
                mHandler.sendEmptyMessage(NO_DATA_DISPLAY);
            }

        };

        // register the alarm broadcast here
        registerReceiver(mReceiver, new IntentFilter(
                "com.belnotra.nodataalarm"));
        // Uses request code 0 and no flags, so every call yields the same PendingIntent. Each
        // later alarmManager.set replaces the earlier alarm, and cancel removes it.
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                "com.belnotra.nodataalarm"), 0);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    }

    /**
     * Compares the fetched article id with the push message id, ignoring case. breakingNewsAlert
     * must be non-null, and the caller checks this first.
     */
    private boolean checkParseApiMatch() {
        if (breakingNewsAlert.getId().equalsIgnoreCase(mPushReceivedId))
            return true;
        else
            return false;
    }

    /**
     * The parameter shadows the field, so either the section dialog or the alert dialog can be
     * passed. Null or already-hidden dialogs are ignored.
     */
    private void hideAlertLoadingDialog(ProgressDialog mProgressDialog) {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * Shown when a push or deep-link article can't be fetched or shown. OK only closes the dialog.
     */
    private void showExpiryNotificationDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(
                NewsReaderHomeActivity.this).create();
        alertDialog.setTitle("Notification");
        alertDialog.setMessage("This notification is no longer available");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * Clears newItemReceived before starting the three presenter fetches, so
     * checkIfNewItemReceived can raise it again. The loop below sees the presenter's list as it is
     * at this moment; fresh results arrive later through onBreakingNews, onWeather and
     * onLiveStream.
     */
    private void fetchAlerts() {

        newItemReceived = false;
        alertPresenter.fetchBreakingNewsAlert(this)
                .fetchWeatherAlert(this)
                .fetchLiveStreamAlert(this);

        for (AIRNotification iteratorUnit : alertPresenter.getListOfAIRNotifications()) {
            if (iteratorUnit instanceof Notification) {

                //setting local variable for NewsReaderApplication currently limited to Alert and Notification
                NewsReaderAppApplication.getInstance().setMetAlert(iteratorUnit);
            }
        }

    }


    /**
     * Registers for EventBus screen-mode events and refetches alerts. After a background stay
     * longer than SECTION_DATA_REFERSH_TIME, the section reloads if home is visible. It then
     * restarts the weather listener and the periodic refresh timer that onStop removes.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        fetchAlerts();

        if ((System.currentTimeMillis() - mPauseTime) > NewsReaderConstants.SECTION_DATA_REFERSH_TIME) {
            if (mIsInBackground && Utils.homeScreenVisible()) {
                restartLoader(mSectionId.toString());
                mIsInBackground = false;
            }
        }
        // onStop unregisters the weather listener, so every start registers it again.
        mWeatherDataHandler.registerWeatherDataNotificationListener(this);
        mWeatherDataHandler.doForceUpdate();
        // A new Handler is made on each start. onStop removes callbacks from whichever one is
        // current.
        dataRefreshHandler = new Handler();
        dataRefreshHandler.postDelayed(dataRefreshRunnable, NewsReaderConstants.SECTION_DATA_REFERSH_TIME);
    }

    /**
     * Packs the section key under "Section", which onCreateLoader reads back. It also sets the
     * static push id as a side effect.
     */
    private Bundle createBundleForSection(String mSectionName) {

        Bundle bundle = new Bundle();
        bundle.putString("Section", mSectionName);
        NewsReaderConstants.PUSH_RECEIVED_ID=mPushReceivedId;
        return bundle;
    }

    /**
     * Replaces the banner with a new PublisherAdView for adTag; a null or empty tag leaves the old
     * banner as it is. Tablet landscape and phones use a custom size from the container width in
     * dp. Tablet portrait uses that size only above 600 dp and AdSize.BANNER otherwise. For
     * example, 1080 px at density 3 is 360 dp, so the size comes from getCustomAdSize(360).
     */
    private void doAdOperation(String adTag) {

        // Uses the measured container width, which is 0 before the first layout; this is why
        // onCreate posts its first call.
        sharedNewsReaderResources.setParentWidth(adParent.getMeasuredWidth());
        if (adTag != null && !adTag.isEmpty()) {

            if (mAdView != null) {
                adParent.removeView(mAdView);
            }
            mAdView = new PublisherAdView(this);

                Log.d(TAG, "doAdOperation: loading ad with adTag:" + adTag);
                mAdView.setAdUnitId(adTag);


            if (Utils.isTabletLanscapeMode(getApplicationContext())) {
                //set as per viewport for Tablet.
                AdSize adSize = Utils.getCustomAdSize(Utils.convertPixelsToDp(
                        sharedNewsReaderResources.getParentWidth(), this));
                mAdView.setAdSizes(adSize);
            } else if (!mIsTablet) {
                AdSize adSize = Utils.getCustomAdSize(Utils.convertPixelsToDp(
                        sharedNewsReaderResources.getParentWidth(), this));
                mAdView.setAdSizes(adSize);
            } else if (Utils.convertPixelsToDp(sharedNewsReaderResources.getParentWidth(), this) > 600) {
                AdSize adSize = Utils.getCustomAdSize(Utils.convertPixelsToDp(
                        sharedNewsReaderResources.getParentWidth(), this));
                mAdView.setAdSizes(adSize);
                } else {
                mAdView.setAdSizes(AdSize.BANNER);
                }


            mAdView.setAdListener(listener);
            buildAdRequest();
            adParent.addView(mAdView);
            hideAdForElectionsHome();
            // Stores the banner height in pixels in the shared resources for other views to read.
            sharedNewsReaderResources.setAdViewHeight(mAdView.getAdSize().getHeightInPixels(this));
        }
    }

    /**
     * Rebuilds all three lists from the current configuration. A section with an empty subsection
     * list gets null entries, just like one with no subsections.
     */
    private void populateSectionSubSectionList() {
        mSectionList.clear();
        mSubSectionList.clear();
        mSubSectionScreenList.clear();

        for (Section s : mNewsreaderConfigObj.getmSectionList()) {
            mSectionList.add(s.getScreen());
            List<SubSection> mSubSection = s.getSubSections();
            if (mSubSection != null && mSubSection.size() > 0) {
                List<String> mSubSectionTitles = new ArrayList<String>();
                List<String> mSubSectionScreens = new ArrayList<>();

                for (SubSection section : mSubSection) {

                    mSubSectionTitles.add(section.getTitle());
                    mSubSectionScreens.add(section.getScreen());
                }

                mSubSectionList.put(s.getScreen(), mSubSectionTitles);
                mSubSectionScreenList.put(s.getScreen(), mSubSectionScreens);
            } else {
                mSubSectionList.put(s.getScreen(), null);
                mSubSectionScreenList.put(s.getScreen(), null);
            }
        }
    }

    /**
     * Applies a pushed configuration. A JSONException leaves the configuration as it was but is
     * only printed, and the menu is still refreshed. The menu refresh and list rebuild are posted
     * with runOnUiThread because they touch views and fields the UI thread reads.
     */
    @Override
    public void onJSONUpdate(JSONObject jsonObject) {

        try {
            mNewsreaderConfigObj.setUpConfigData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        runOnUiThread(()->{
            refreshSlidingMenuFragment();
            populateSectionSubSectionList();
                }
        );
    }

    /**
     * Tablets slide the whole window and phones slide only the content. The menu fragment uses the
     * tag "SLIDING_MENU_FRAGMENT", which refreshSlidingMenuFragment looks up. The open and close
     * listeners track bIsMenuOpened and dim the content with blurView, except on a landscape
     * tablet where the menu stays pinned open.
     */
    private void buildSlidingMenu() {

        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        if (mIsTablet)
            slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
        else
            slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        slidingMenu.setMenu(R.layout.sliding_menu);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(R.id.shadow_space, new SlidingMenuFragment(),
                "SLIDING_MENU_FRAGMENT");
        ft.commitAllowingStateLoss();
        slidingMenu.setSelectorEnabled(true);
        slidingMenu.setContentDescription(getResources().getString(
                R.string.menu_button));
        slidingMenu.setOnOpenedListener(() -> {
            bIsMenuOpened = true;
            if(Utils.isTabletLanscapeMode(this)){
                blurView.setVisibility(View.GONE);
            } else
                blurView.setVisibility(View.VISIBLE);
        });
        slidingMenu.setOnCloseListener(() -> {
            bIsMenuOpened = false;
            if(Utils.isTabletLanscapeMode(this)){
                blurView.setVisibility(View.GONE);
            } else
                blurView.setVisibility(View.INVISIBLE);
        });


        // Tapping the temperature opens the weather alert screen through weatherDataClickListener.
        mLeftMenuTemperatureTextView = (TextView) slidingMenu.findViewById(R.id.temperatue_text);
        if (null != mLeftMenuTemperatureTextView)
            mLeftMenuTemperatureTextView.setOnClickListener(weatherDataClickListener);

        mLeftMenuCondition_Icon = (NetworkImageView) slidingMenu.findViewById(R.id.condition_icon);

        mSlidingMenuTopLineSeparator = slidingMenu.findViewById(R.id.line_separator);
        mLeftMenuLoccationTextView = (TextView) slidingMenu.findViewById(R.id.location_text);
        mLeftMenuLoccationTextView.setText(Utils.getCityNameFromLatLong(this));

    }

    /**
     * Runs from onCreate and on tablet configuration changes. Each run looks up alertIcon,
     * alertText, mAlertParent and mAppNavBtn again inside the custom bar, reattaches their
     * listeners and resizes the bar to the current screen width.
     */
    private void buildActionBar() {

        getActionBar().setBackgroundDrawable(new ColorDrawable(0xFFEDEAE6));
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setTitle(null);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBarView = (RelativeLayout) mActionBarLayout.findViewById(R.id.action_bar_layout);
        alertIcon = (ImageView) mActionBarView.findViewById(R.id.alert_icon);
        alertText = (TextView) mActionBarView.findViewById(R.id.alert_text_action);
        mAlertParent = (FrameLayout) mActionBarView.findViewById(R.id.alert_parent_view);
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * Utils.getScalingFactorForText(this));
        alertIcon.setOnClickListener(alertListener);
        alertText.setOnClickListener(alertListener);

        mAppNavBtn = (ImageView) mActionBarView.findViewById(R.id.app_drawer_indicator);

        mAppNavBtn.setVisibility(View.VISIBLE);

        LinearLayout mParent = (LinearLayout) mActionBarView.findViewById(R.id.menu_icon_layout);

        // The menu button acts as back while an article or an alert screen is showing; an alert
        // screen opened from the menu is the exception. Otherwise it toggles the menu, except on a
        // landscape tablet, where the pinned menu is toggled only in multi-window mode.
        mParent.setOnClickListener(v -> {
            if (isArticleShown) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ArticleFragment.isVisibleToUser || ArticlePagerFragment.isVisibleToUser || AlertDetailFragment.isVisibleToUser ||
                    NoDataAvailableFragment.isVisibleToUser || (AlertDisplayFragment.isVisible && !clickedFromNav)) {
                onBackPressed();
            } else{
                if(!Utils.isTabletLanscapeMode(this)){
                    slidingMenu.toggle();
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (isInMultiWindowMode()) {
                            slidingMenu.toggle();
                        }
                    }
                }

            }
        });
        /**
         * The action bar view spans the screen width minus the menu offset.
         */
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // For example, a 1200 px wide screen with a 120 px offset gives a 1080 px wide bar.
        int width = size.x;
        int offsetValue = (int)getResources().getDimension(R.dimen.slidingmenu_offset_actionbar);

        RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(width-offsetValue,ViewGroup.LayoutParams.MATCH_PARENT);

        mActionBarView.setLayoutParams(param);

    }

    /**
     * Both the alert icon and the count text open the alerts. The view is null-checked before
     * handleAlerts runs.
     */
    private final View.OnClickListener alertListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v!=null) {
                handleAlerts();
                Utils.setAlphaAnimation(v, 0.4f, 100);
            }
        }
    };
    /**
     * Set when a tablet reopens an article from the "kaltura_message" intent. The next back press
     * then starts the home loader that onCreate skipped and clears the flag.
     */
    private boolean mIsbackFromkalura;

    /**
     * Handles each case in order and returns at the first one that applies. A pinned video first
     * leaves full screen (or, for YouTube on a tablet, is removed), then the web view goes back in
     * its history. After that the listeners are notified and an open menu closes. With a single
     * back stack entry the app exits or elections home reopens, and otherwise the top entry is
     * popped.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment playKitFragment = fragmentManager.findFragmentByTag("PINNED_VIDEO_FRAGMENT");
        if (playKitFragment != null) {
            if (playKitFragment instanceof DAIStreamFragment) {
                if (((DAIStreamFragment) playKitFragment).isVideoFullScreen()) {
                    ((DAIStreamFragment) playKitFragment).setVideoToPinnedState();
                    return;
                }
            } else if (playKitFragment instanceof YouTubePlayerSupportFragmentX) {
                if(mIsTablet){
                    removePlayKitFragment();
                    View viewHolderTag =   findViewById(R.id.kaltura_container);
                    // The video container is reset to full width and wrap-content height after the
                    // tablet YouTube player is removed.
                    RelativeLayout.LayoutParams layoutParams = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHolderTag.setLayoutParams(layoutParams);
                    return;
                } else if (isYouTubePlayerFullScreen) {
                    if (youTubePlayer != null) {
                        youTubePlayer.setFullscreen(false);
                        return;
                    }
                }
            }
        }
        if(webViewIsVisible && null != webFragment){
            if(webFragment.goBackInWebView()){
                return;
            }
        }
        // Every registered listener is notified, whether or not its fragment is still on screen.
        for (HomeActivityOnBackPressListener listener : mHomeActivityOnBackPressListeners) {
            if (listener != null) {
                listener.onHomeBackPressed();
            }
        }
        if (sharedNewsReaderResources.isBackPressedOnAlertFragment() && !sharedNewsReaderResources.isAlertDetailFragmentAlive()) {
            fetchAlerts();
        }
        if (mIsbackFromkalura) {
            Bundle bundle = createBundleForSection(mNewsreaderConfigObj.getmHomeScreen());
            getSupportLoaderManager().initLoader(NewsReaderConstants.CONTENT_LOADER, bundle, this);
            mIsbackFromkalura=false;
        }

        // Closing the menu doesn't stop the back press unless the home screen is elections home;
        // otherwise the stack handling below also runs.
        if (slidingMenu.isMenuShowing()) {
            toggleSlidingMenu();
            if (NewsReaderConfiguration.getInstance().getmHomeScreen().equals("elections_home")) {

                return;
            }
        }
        // One entry means the first section fragment is on top. Back there removes a pinned player
        // that isn't full screen, returns the "webview" section to elections home, or finishes the
        // task.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            Utils.setHamburgerVectorDrawable(getApplicationContext(), mAppNavBtn);
            if (playKitFragment != null) {
                /**
                 * The player is only removed once it has left full screen.
                 */
                if (!videoPlayingInFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    removePlayKitFragment();

                }
            } else {
                // With elections home configured, backing out of a "webview" section reloads the
                // elections page instead of closing the app.
                if (mSectionId.toString().equals("webview") && mNewsreaderConfigObj.getmHomeScreen().equals("elections_home")) {
                    mSectionId = new StringBuilder("elections_home");
                    displayWebView("elections_home", mNewsreaderConfigObj.getmSectionList().get(0).getUrl());

                } else {
                    finishAffinity();
                }
            }
        } else {
            // Runs before super.onBackPressed so that the top entry it reads is the one super then
            // pops.
            doFragmentPopOperations();
            super.onBackPressed();

            /**
             * Restore the hamburger icon when a top-level fragment is shown again.
             */
            FragmentManager fm = getSupportFragmentManager();
            Fragment currentFragment = fm.findFragmentById(R.id.contentLayout);
            if( currentFragment instanceof MainGridViewFragment
                    || currentFragment instanceof MainListViewFragment
                    || currentFragment instanceof WebFragment
                    || currentFragment instanceof NewsReaderSettingsFragment
                    || currentFragment instanceof WSIMapFragment)

                Utils.setHamburgerVectorDrawable(getApplicationContext(), mAppNavBtn);
        }
        // Recomputed only when no alert screen is visible. On tablets it stays true while
        // ArticleFragment is visible, so the menu button keeps acting as back.
        if (!AlertDetailFragment.isVisibleToUser && !NoDataAvailableFragment.isVisibleToUser && (!AlertDisplayFragment.isVisible)) {
            if (mIsTablet) {
                if (ArticleFragment.isVisibleToUser)
                    isArticleShown = true;
                else
                    isArticleShown = false;
            } else
                isArticleShown = false;
        }
        if (AlertDisplayFragment.isVisible && !isArticleShown)
        {
            if(mIsTablet){
                Utils.setHamburgerVectorDrawable(getApplicationContext(),mAppNavBtn);
            }
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }

        // Cleared after every back press, so the next alert screen gets the back arrow unless it
        // is opened from the menu again.
        clickedFromNav = false;
    }

    /**
     * On Back Press, we need to refresh the Sliding menu fragment too as in some
     * cases the active section hightlighted will not be that of the page we are
     * seeing.
     */
    private void refreshSlidingMenuFragment(){

        SlidingMenuFragment smf = (SlidingMenuFragment) getSupportFragmentManager()
                .findFragmentByTag("SLIDING_MENU_FRAGMENT");

        if (smf != null) {
            smf.collapseAllGroups();
            FragmentTransaction fts = getSupportFragmentManager()
                    .beginTransaction();
            // Detaching and reattaching the fragment rebuilds its view, which redraws the
            // highlight for the active section.
            fts.detach(smf);
            fts.attach(smf);
            fts.commitAllowingStateLoss();
        }
    }

    /**
     * Points mSectionId and mSectionTracker back to the home section, when the home section is
     * among mSectionList. The headline title always comes from group 0, and homeFragment becomes
     * the active fragment again.
     */
    private void resetSectionTracker() {
        if (mSectionList.size() > 0 && mSectionList.indexOf(mNewsreaderConfigObj.getmHomeScreen()) > -1) {
            mSectionId = new StringBuilder(mSectionList
                    .get(mSectionList.indexOf(mNewsreaderConfigObj.getmHomeScreen())));
            mSectionTracker = mSectionId.toString();

        }
        updateHeadlineTitle(0);
        sharedNewsReaderResources.setActiveFragment(homeFragment);
    }

    /**
     * Reads the name of the top entry, which is the one about to be popped, and cleans up for it.
     * The name is expected to be non-null. Article entries also pop stacked articles on tablets.
     * Feed-like entries reset to home and trim the stack. A plain alert display entry brings the
     * hidden components back.
     */
    private void doFragmentPopOperations(){
        String tag = null;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
            tag =	getSupportFragmentManager().getBackStackEntryAt(
                    getSupportFragmentManager().getBackStackEntryCount() - 1)
                    .getName();

        if(getSupportFragmentManager().getBackStackEntryCount()==0){
            finishAffinity();
        }
        else {
            if(tag.equalsIgnoreCase("ARTICLE_FRAGMENT")){
                /**
                 * On tablets the stacked article entries are popped as well.
                 */

                    if(mIsTablet){

                        eraseFragmentEntriesInclusive();
                    }
                    // When a push article was on screen, its flag is cleared and the current
                    // section reloads.
                    if(sharedNewsReaderResources.isShouldShowPushNotificationScreen()){
                        sharedNewsReaderResources.setShouldShowPushNotificationScreen(false);
                        restartLoader(mSectionId.toString());
                    }
            }

            else if (tag.equalsIgnoreCase("FRONT_FRAGMENT")
                    || tag.equalsIgnoreCase("TRAFFIC_FRAGMENT") || tag.equalsIgnoreCase("WEBVIEW_FRAGMENT")
                    || tag.equalsIgnoreCase("NO_DATA_AVAILABLE_FRAGMENT")
                    || tag.equalsIgnoreCase("APPLINK_FRAGMENT")) {
                // Feed, traffic, web, no-data and app-link entries all lead back to home: the
                // tracker is reset, the menu highlight is redrawn and the stack is trimmed.
                resetSectionTracker();
                refreshSlidingMenuFragment();
                popStackUptoHome();
                hideAdForElectionsHome();

            }else {
                if (tag.equalsIgnoreCase("ALERT_DISPLAY_FRAGMENT")) {
                    FragmentManager fm = getSupportFragmentManager();
                    Fragment currentFragment = fm.findFragmentByTag("ALERT_DISPLAY_FRAGMENT");

                    // An alert display entry without a target fragment brings back the ad and
                    // alert components that hideComponents removed.
                    if (currentFragment.getTargetFragment() == null) {
                        unHideComponents();
                    }
                }
            }
        }
    }


    /**
     * Elections home hides the banner container and every other section shows it. The catch covers
     * a null mSectionId or adParent.
     */
    private void hideAdForElectionsHome() {
        try {
            if (mSectionId.toString().equals("elections_home")) {
                adParent.setVisibility(View.GONE);
            } else
                adParent.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues one pop for each entry above index 2. For example, with 6 entries i takes the values
     * 5, 4 and 3, so three pops are queued and three entries remain. Pops are asynchronous, so the
     * count is read only once.
     */
    private void popStackUptoHome() {

        try {
            for (int i = getSupportFragmentManager().getBackStackEntryCount() - 1; i > 2; i--) {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops run asynchronously, so each pass still reads the unchanged stack. An article entry
     * found above index 2 pops back through the latest "ARTICLE_FRAGMENT" entry.
     */
    private void eraseFragmentEntriesInclusive() {
        try{

            for (int i = getSupportFragmentManager().getBackStackEntryCount() - 1; i>2; i--) {
                String entryName = getSupportFragmentManager().getBackStackEntryAt(i).getName();

                if (Objects.requireNonNull(entryName).equalsIgnoreCase("ARTICLE_FRAGMENT"))
                 { // Repeated sequences of the Entry Name will be removed inclusive.
                    getSupportFragmentManager().popBackStack("ARTICLE_FRAGMENT",FragmentManager.POP_BACK_STACK_INCLUSIVE);
                 }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases the banner and the Volley helper, and unregisters the no-data receiver that
     * RegisterAlarmBroadcast registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        sharedNewsReaderResources.setLazyloaded(false);
        VolleyHelper.getInstance(this).release();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        // Time and background flag used by onStart to decide on a reload after a long pause.
        mPauseTime = System.currentTimeMillis();
        mIsInBackground = true;
        Tracker.stopTracker();

        super.onPause();
    }

    /**
     * Returning from a share intent ends the method early, skipping the location, reload,
     * ad-resume and text-size steps. When a push article was open, the section reloads unless an
     * interstitial ad was just shown. The interstitial flag is cleared at the end for the next
     * return.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (sharedNewsReaderResources.isBackFromShareIntent()) {
            sharedNewsReaderResources.setBackFromShareIntent(false);
            return;
        }
        mLocationProvider.connect();
        // The default location is set on each resume until the provider delivers a real one.
        mLocationProvider.setLocation(Utils.getDefaultLocation());
        if (sharedNewsReaderResources.isShouldShowPushNotificationScreen()) {
            sharedNewsReaderResources.setShouldShowPushNotificationScreen(false);
            if (sharedNewsReaderResources.isBackFromArticle()) {
                sharedNewsReaderResources.setBackFromArticle(false);

                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                }

                if(!sharedNewsReaderResources.isInterstitialAdShown())
                    restartLoader(mSectionId.toString());
            }
        }

        if (sharedNewsReaderResources.isNavigatedFromActivity()) {
            refreshSlidingMenuFragment();
            sharedNewsReaderResources.setNavigatedFromActivity(false);
        }
        invalidateOptionsMenu();

        mWeatherDataHandler.sendUpdateRequest();
        if (mAdView != null) {
            mAdView.resume();
        }

        // The configured weather app link is used as a package name. When that app is installed,
        // any in-app weather fragment is removed.
        if (getPackageManager().getLaunchIntentForPackage(mNewsreaderConfigObj.getWeatherAppLink()) != null)
            removeWeatherFragment();

        sharedNewsReaderResources.setInterstitialAdShown(false);
        setDynamicSizeToViews();

    }

    /**
     * Hides the banner views, when all three exist, before adding the no-data fragment with a
     * slide animation.
     */
    private void navigateUserToNoDataAvailable() {
        if (adParent != null && mAdView != null && mAdViewShadow != null) {
            adParent.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
            mAdViewShadow.setVisibility(View.GONE);
        }
        replaceFragmentWithAnimation(NoDataAvailableFragment.newInstance(), "NO_DATA_AVAILABLE_FRAGMENT");

    }

    /**
     * Used only to refresh the alert icon; onResume's invalidateOptionsMenu triggers it. The icon
     * shows while alerts exist and the alert detail screen isn't alive.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (alertIcon != null) {
            /**
             * If no Metronews,breaking news alerts present
             * or Already showing notification live, do not show alert icon
             */
            if (alertPresenter.getListOfAIRNotifications().size() > 0 && !sharedNewsReaderResources.isAlertDetailFragmentAlive()) {
                setAlertIconVisible(View.VISIBLE, null);

            } else {
                setAlertIconVisible(View.GONE, null);

            }

        }

        return true;
    }

    /**
     * With exactly one alert it opens that alert directly. With none or several it opens the
     * detail list.
     */
    private void handleAlerts() {
        List<AIRNotification> notifications = alertPresenter.getListOfAIRNotifications();
        if (notifications.size() == 1) {
            handleSingleTypeAlert(notifications);
        } else {
            displayAlerts();
        }
    }

    /**
     * This Method is responsible for displaying the news
     * Metronews or MeteredLiveStream alert
     * Directly from the listing if its only single alert
     */
    private void handleSingleTypeAlert(List<AIRNotification> notifications) {
        if (notifications != null) {
            AIRNotification iteratorUnit = notifications.get(0);

            if (iteratorUnit instanceof Alert) {
                showAlertOrNotification(iteratorUnit);
            } else if (iteratorUnit instanceof Notification) {
                showAlertOrNotification(iteratorUnit);
            } else if (iteratorUnit instanceof DataFeed) {

                // A live stream opens the DAI player, using the configured player URL when its HLS
                // URL is empty.
                if (iteratorUnit instanceof LiveStreamFeed) {
                    String daiAssetId = ((LiveStreamFeed) iteratorUnit).getDaiAssetKey();
                    String hlsUrl = ((LiveStreamFeed) iteratorUnit).getHlsURL();
                    String title= ((LiveStreamFeed) iteratorUnit).getTeasertitle();
                    String daiUrl= ((LiveStreamFeed) iteratorUnit).getUrl();
                    String streamUrl = TextUtils.isEmpty(hlsUrl) ? NewsReaderConfiguration.getInstance().getmAnvatoPlayerUrl() : hlsUrl;
                    Utils.navigateToDAIPlayer(this, daiAssetId, null, streamUrl,title,daiUrl, true);
                    return;
                } else if(iteratorUnit instanceof  DAILivestream){
                    String daiAssetID = ((DAILivestream) iteratorUnit).getDaiAssetKey();
                    String title= ((DAILivestream) iteratorUnit).getTitle();
                    String daiHLS=((DAILivestream) iteratorUnit).getHlsURL();
                    String daiLiveURL=((DAILivestream) iteratorUnit).getUrl();
                    // A DAI livestream opens the player only with a non-empty asset key. Otherwise
                    // it falls through and is shown as an article by its id.
                    if(daiAssetID!=null && !daiAssetID.equalsIgnoreCase(""))
                    {
                        Utils.navigateToDAIPlayer(this,daiAssetID,currentAdTag,daiHLS,title,daiLiveURL,true);
                        return;
                    }



                }
                showArticle(((DataFeed) iteratorUnit).getId());
            }
        }
    }

    /**
     * Called when an alert screen opens. unHideComponents undoes it.
     */
    public void hideComponents(){
        hideAdComponents();
        if(null != mAlertParent){
            mAlertParent.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner views and the alert area again. It dereferences adParent, mAdViewShadow and
     * mAlertParent without checks, so onCreate and buildActionBar must have run.
     */
    public void unHideComponents(){
        adParent.setVisibility(View.VISIBLE);
        if (mAdView != null)
            mAdView.setVisibility(View.VISIBLE);
        mAdViewShadow.setVisibility(View.VISIBLE);
        mAlertParent.setVisibility(View.VISIBLE);
    }

    /**
     * Opened from the alert icon, the screen shows a back arrow and blocks swiping until back.
     * Opened from the menu (clickedFromNav), the hamburger and swiping stay.
     */
    private void showAlertOrNotification(AIRNotification iteratorUnit) {
        hideComponents();
        if(!clickedFromNav)
        {
           Utils.setPreviousVectorDrawable(getApplicationContext(), mAppNavBtn);
           slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }
        Fragment fragment = AlertDisplayFragment.newInstance(iteratorUnit);
        // A null target fragment is what doFragmentPopOperations checks to restore the hidden
        // components.
        fragment.setTargetFragment(null, 0);
        replaceFragmentWithAnimation(fragment, "ALERT_DISPLAY_FRAGMENT_MENU");
    }

    private void showArticle(String id) {
        // Opens the alert's article with "Breaking News Alert" as its section label.
        Utils.addArticleParentFragment(this, id, "Breaking News Alert", null);

    }


    /**
     * Registered as a back listener so the detail screen is told about back presses. The alert
     * icon is tinted as seen.
     */
    private void displayAlerts() {
        AlertDetailFragment alertDetailFragment = new AlertDetailFragment();
        mHomeActivityOnBackPressListeners.add((HomeActivityOnBackPressListener) alertDetailFragment);
        replaceFragmentWithAnimation(alertDetailFragment, "ALERT_DETAIL_FRAGMENT");
        Utils.setAlertIconColorFilter(alertIcon);
    }



    @Override
    public void setTitle(CharSequence title) {
        getActionBar().setTitle(title);
    }

    /**
     * Runs once in onCreate. buildActionBar later replaces the background and display options set
     * here.
     */
    private void decorateActionBar(ActionBar actionBar) {

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(0xFF570017));
    }

    /**
     * Adds a new feed fragment for the clicked group and child positions: a grid on tablets, a
     * list on phones. Its tag is "HOME_FRAGMENT" for the home section, which weather and alert
     * refreshes look up, and "FRONT_FRAGMENT" otherwise. It then starts the first lazy load and
     * handles a pending widget item; elections home skips the fragment part.
     */
    private void displayFeedSection(String sectionId) {
        if(!sectionId.equals("elections_home")){

            Fragment mFeedFragment;
          /*
          Using flag here because MainGridViewFragment is created only in a Tablet enviornment.
           */
            if (mIsTablet) {
                mFeedFragment = MainGridViewFragment.newInstance(mGroupPos, mChildPos);
            } else {
                mFeedFragment = MainListViewFragment.newInstance(mGroupPos, mChildPos);
            }
            mHomeActivityOnBackPressListeners.add((HomeActivityOnBackPressListener) mFeedFragment);
            // Relies on newInstance having already set an arguments bundle, to which the section
            // id is added.
            Bundle bun = mFeedFragment.getArguments();
            bun.putString("section_id", sectionId);
            mFeedFragment.setArguments(bun);

            if (mNewsreaderConfigObj.getmHomeScreen()
                .equalsIgnoreCase(sectionId))
                homeFragment = mFeedFragment;

            if (mNewsreaderConfigObj.getmHomeScreen()
                .equalsIgnoreCase(sectionId))
            replaceFragment(mFeedFragment, "HOME_FRAGMENT");
            else{

            replaceFragment(mFeedFragment, "FRONT_FRAGMENT");

            }

            // On the first display the count goes from 0 to 1, and a lazy-load refresh of the same
            // fragment is requested at once; updateDisplay handles the later loads.
            if (!isArcUrlAvailable) {
                mFeedDownloadCount = mFeedDownloadCount + 1;

                if (mFeedDownloadCount < 2) {

                    if (mIsTablet) {
                        onSectionRefresh(sectionId, mFeedFragment, NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal());
                    } else {
                        onSectionRefresh(sectionId, mFeedFragment, NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal());
                    }

                } else {
                    sharedNewsReaderResources.setLazyLoadThroughFooterEnabled(true);
                }

            } else {
                mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();
                mFeedDownloadCount = 0;
            }
        }
            // A launch from the widget opens the widget's item once, then navigationSource is
            // cleared so later section displays don't repeat it.
            if (navigationSource != null) {
                if (navigationSource.equalsIgnoreCase("from-widget-app")) {
                DataFeed mtempDataFeed = (DataFeed) getIntent().getExtras().getSerializable("from-widget-dont-use-section");
                if (mtempDataFeed instanceof ExternalLink) {
                    if (!Utils.isWebPageClicked)
                        Utils.navigateToNewsReaderWebView(this, mtempDataFeed.getUrl(), "WEB_SOURCE_NORMAL");
                } else {
                    if (mIsTablet)
                        displayArticlePageForTablet(mtempDataFeed);
                    else
                        Utils.showArticle(this, mtempDataFeed.getId(), mNewsreaderConfigObj.getmHomeScreen(), shareIntent);
                }
                navigationSource = null;
            }
        }

    }

    /**
     * Tells an open article pager to move to the item's index. The index "-1" is passed through
     * when the item isn't in the section's content.
     */
    private void refreshArticlePageForTablet(DataFeed mDataFeed, Fragment mArticleFragment) {
        if (mArticleFragment != null) {
            ArticleFragment articleFragment = (ArticleFragment) mArticleFragment;

            articleFragment.refreshFragment(Integer.parseInt(getRefreshMainArticleIndex(mDataFeed)));
        }

    }

    /**
     * Opens the article pager on the item's position within the current section's content and
     * records it as the open article fragment, which showNestedDataFeed later reuses.
     */
    private void displayArticlePageForTablet(DataFeed mDataFeed) {
        Fragment mArticleFragment = ArticleFragment.newInstance();
        Bundle b = new Bundle();

        b.putString("SECTION", mSectionTracker);
        b.putString("article_postion", getMainArticleIndex(mDataFeed));
        mArticleFragment.setArguments(b);
        replaceFragment(mArticleFragment, "ARTICLE_FRAGMENT");
        sharedNewsReaderResources.setArticleDetailFragment(mArticleFragment);
        Utils.setPreviousVectorDrawable(getApplicationContext(), mAppNavBtn);
    }
    /**
     * Returns the item's position in the section's items (the list ArticleFragment pages through)
     * as a string, or "-1" when the section has no content or does not hold the item. Example: the
     * third headline gives "2".
     */
    private  String getMainArticleIndex(DataFeed mDataFeed){
        String headLineIndex = null;
        List<DataFeed> holder_HeaderLine = new ArrayList<>();
        NewsFeed mDataModelDisplay;
        mDataModelDisplay = ContentManager.getInstance().getContent(mSectionTracker);
        if(mDataModelDisplay!=null)
        {
            if(mDataModelDisplay.getItems()!=null) {
                holder_HeaderLine.clear();
                holder_HeaderLine=mDataModelDisplay.getItems();
            }
        }

        if(holder_HeaderLine!=null && holder_HeaderLine.size()>0)
        {
            if(holder_HeaderLine.contains(mDataFeed))
            {
                headLineIndex=String.valueOf(holder_HeaderLine.indexOf(mDataFeed));
            }
            else
                headLineIndex=String.valueOf(-1);
        }
        else{
            headLineIndex=String.valueOf(-1);
        }

        return headLineIndex;
    }
    /**
     * Same as getMainArticleIndex.
     */
    private  String getRefreshMainArticleIndex(DataFeed mDataFeed){
        String headLineIndex = null;
        List<DataFeed> holder_HeaderLine = new ArrayList<>();
        NewsFeed mDataModelDisplay;
        mDataModelDisplay = ContentManager.getInstance().getContent(mSectionTracker);
        if(mDataModelDisplay!=null)
        {
            if(mDataModelDisplay.getItems()!=null) {
                holder_HeaderLine.clear();
                holder_HeaderLine=mDataModelDisplay.getItems();
            }
        }

        if(holder_HeaderLine!=null && holder_HeaderLine.size()>0)
        {
            if(holder_HeaderLine.contains(mDataFeed))
            {
                headLineIndex=String.valueOf(holder_HeaderLine.indexOf(mDataFeed));
            }
            else
                headLineIndex=String.valueOf(-1);
        }
        else{
            headLineIndex=String.valueOf(-1);
        }

        return headLineIndex;
    }
    /**
     * Refetches alerts when coming back from the alert screen. A normal refresh shows a loading
     * dialog only when a dialog object already exists and isn't showing, and elections home shows
     * one every time. restartLoader then drops the old loader, and onCreateLoader builds one with
     * the current mFeedRefreshType.
     */
    private void restartLoader(String sectionTobeLoaded) {

        if (sharedNewsReaderResources.isBackPressedOnAlertFragment() && !sharedNewsReaderResources.isAlertDetailFragmentAlive()) {
            fetchAlerts();
        }
        if (mFeedRefreshType == NewsFeedItemView.FeedRefreshType.NORMALREFRESH
                .ordinal()
                && mProgressDialog!=null && !mProgressDialog.isShowing()) {

            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
            mProgressDialog = ProgressDialog.show(this, "", "Loading...", true, true);
        } else if (mNewsreaderConfigObj.getmHomeScreen().equals("elections_home")) {

            mProgressDialog = ProgressDialog.show(this, "", "Loading...", true, true);
        }
        Bundle bundle = createBundleForSection(sectionTobeLoaded);
        getSupportLoaderManager().restartLoader(NewsReaderConstants.CONTENT_LOADER, bundle, this);
    }

    /**
     * Builds the banner request. The "section" extra holds the configured home screen rather than
     * the section on display. The content URL is the web URL followed by the current section name.
     * The device location is added only when known.
     */
    private void buildAdRequest() {
        networkExtra = new Bundle();
        networkExtra.putString("section", mNewsreaderConfigObj.getmHomeScreen());
        networkExtra.putString("placement", "banner");
        networkExtra.putString("type", sharedNewsReaderResources.getFeedType());
        String webUrl = mNewsreaderConfigObj.getWebURL() + mNewsreaderConfigObj.getSection();

        PublisherAdRequest.Builder mAdRequestBuilder = new PublisherAdRequest.Builder().addCustomTargeting("pos", "banner");
        mAdRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class,
                networkExtra);

        mAdRequestBuilder.setContentUrl(webUrl);

        if (LocationProvider.getDeviceLocation() != null)
            mAdRequestBuilder.setLocation(LocationProvider.getDeviceLocation());
        mAdView.loadAd(mAdRequestBuilder.build());
    }


    /**
     * Only CONTENT_LOADER is supported; any other id returns null. mSectionTracker is set here so
     * that the key passed to updateDisplay matches this loader even if mSectionId changes later.
     */
    @Override
    public Loader<NewsFeed> onCreateLoader(int id, Bundle args) {
        AppLogger.d("URLTESTING"," = onCreateLoader");
        String mSectionToMakeRequet = null;
        if(args!=null)
            mSectionToMakeRequet=args.getString("Section");
        if (id == NewsReaderConstants.CONTENT_LOADER) {
            mSectionTracker=mSectionToMakeRequet;
            return new ContentLoader(getApplicationContext(), mSectionToMakeRequet, mFeedRefreshType);
        }
        AppLogger.d(TAG, "onCreateLoader: Invalid Loader Id");
        return null;
    }

    /**
     * Tracks section changes and drops stale offline content, then counts the items and picks the
     * display or no-data path. It cancels the no-data alarm, dismisses the loading dialog unless
     * the section has an election, and shows any pending expiry dialog.
     */
    @Override
    public void onLoadFinished(Loader<NewsFeed> loader, NewsFeed data) {
        AppLogger.d("URLTESTING", " = onLoadFinished");

        // The first finished load of an unchanged section stamps lastRequestTime. Entering a
        // different section sets isFirstRequest again.
        if (isFirstRequest && mSectionId.toString().equalsIgnoreCase(lastSection)) {
            lastRequestTime = System.currentTimeMillis();
            isFirstRequest = false;
        } else if (!mSectionId.toString().equalsIgnoreCase(lastSection)) {
            isFirstRequest = true;
        }

        if (!Network.isNetworkAvailable(getApplicationContext())) {
            if (mSectionId.toString().equalsIgnoreCase(lastSection)) {
                // Offline on the same section after the refresh interval, the cached content is
                // cleared. For example, with a 10-minute interval, a load finishing 12 minutes
                // after the stamped one empties ContentManager.
                if ((System.currentTimeMillis() - lastRequestTime) >= NewsReaderConstants.SECTION_DATA_REFERSH_TIME) {

                    ContentManager.getInstance().setContent(null);
                }
            }
        }
        lastSection = mSectionId.toString();

        List<DataFeed> mSecondaryHeadLines;
        int itemCount = 0;

        // Null data throws inside this block, the catch only logs, and itemCount stays 0, which
        // leads to the no-data path below.
        try {
            mSecondaryHeadLines = data.getItems();
            itemCount = mSecondaryHeadLines.size();
            if (itemCount > 0)
                isArcUrlAvailable = mSecondaryHeadLines.get(0).isArcUrl();

        } catch (Exception e) {
            Log.d(TAG, "onLoadFinished() called with: zero items");
        }

        if (loader.getId() == NewsReaderConstants.CONTENT_LOADER) {
            if (data != null && !sharedNewsReaderResources.isbDataLoadedWithError()
                    && itemCount != 0) {
                // The alarm has already fired, so the no-data screen is shown even though data
                // arrived.
                if (mDataNotLoaded) {
                    mHandler.sendEmptyMessage(NO_DATA_DISPLAY);
                    mDataNotLoaded = false;
                } else {
                    // Cancels the pending 10-second alarm so it can't replace good data with the
                    // no-data screen.
                    alarmManager.cancel(pendingIntent);
                    Message msg = mHandler.obtainMessage(UPDATE_DISPLAY, mSectionTracker);
                    mHandler.sendMessage(msg);
                }
            } else {
                // Elections home is displayed even without items, because its content is a web
                // page.
                if (mSectionId.toString().equals("elections_home")) {
                    Message msg = mHandler.obtainMessage(UPDATE_DISPLAY, mSectionTracker);
                    mHandler.sendMessage(msg);
                    sharedNewsReaderResources.setbDataLoadedWithError(false);
                } else {
                    mHandler.sendEmptyMessage(NO_DATA_DISPLAY);
                    sharedNewsReaderResources.setbDataLoadedWithError(false);
                }
                mDataNotLoaded = false;
                alarmManager.cancel(pendingIntent);
            }
        } else {
            AppLogger.d(TAG, "Invalid loader Id");
        }
        Election mElection = null;
        // mChildPos is -1 after a group click, so the election comes from the group; otherwise it
        // comes from the subsection. When an election exists the dialog stays open until onWebLoad
        // dismisses it.
        if (mChildPos >= 0) {
            mElection = mNewsreaderConfigObj.getmSectionList().get(mGroupPos).getSubSections().get(mChildPos).getElection();
        } else
            mElection = mNewsreaderConfigObj.getmSectionList().get(mGroupPos).getElection();


        // If elections section doesn't exists , we can have progressDialog to be shown.
        if (mProgressDialog != null && mProgressDialog.isShowing() && mElection == null) {
            mProgressDialog.dismiss();
        }
        if (shouldShowExpiryDialog) {
            showExpiryNotificationDialog();
            shouldShowExpiryDialog = false;
        }

    }

    /**
     * Lazy, pull and network reloads refresh mFragmentObject in place and may chain more lazy
     * loads. A normal refresh first fetches any pending deep link or push article, then adds a new
     * feed fragment. Nothing is displayed while a push article screen is flagged.
     */
    private void updateDisplay(String mSectionToMakeRequet) {
        Log.d(TAG, "updateDisplay() called with: secId = [" + mSectionToMakeRequet + "], mFeedRefreshType = [" + mFeedRefreshType + "]");
        mAdViewShadow.setVisibility(View.VISIBLE);
        mSettingFragmentVisible = false;
        if (!mSectionToMakeRequet.equals("elections_home")) {

            if (mFeedRefreshType == NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH
                    .ordinal() || mFeedRefreshType == NewsFeedItemView.FeedRefreshType.PULLREFRESH.ordinal()
                    || mFeedRefreshType == NewsFeedItemView.FeedRefreshType.NETWORK_CHANGED.ordinal()) {
                if (mIsTablet) {
                    ((MainGridViewFragment) mFragmentObject).refreshFragment(getAdViewState());
                } else
                    ((MainListViewFragment) mFragmentObject).refreshFragment(getAdViewState());
                mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();
                // Trace after a section click: the first display sets the count to 1 and requests
                // a lazy load. That load raises it to 2, which is still 2 or less, so one more
                // load follows. The next raises it to 3, and the footer takes over.
                if (!isArcUrlAvailable) {
                    mFeedDownloadCount = mFeedDownloadCount + 1;
                    if (mFeedDownloadCount <= 2) {
                        if (mFeedDownloadCount <= 1) {
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            if (mFragmentObject != null) {
                                if (mFragmentObject instanceof MainListViewFragment) {
                                    ((MainListViewFragment) mFragmentObject).reloadElectionWebView();
                                } else {
                                    ((MainGridViewFragment) mFragmentObject).reloadElectionWebView();
                                }
                            }
                        }
                        if (mIsTablet)
                            onSectionRefresh(mSectionToMakeRequet, mFragmentObject, NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal());
                        else
                            onSectionRefresh(mSectionToMakeRequet, mFragmentObject, NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal());

                    } else
                        sharedNewsReaderResources.setLazyLoadThroughFooterEnabled(true);

                }
            } else {
                if (!sharedNewsReaderResources.isShouldShowPushNotificationScreen()) {
                    // deepLink_u is cleared after use, but mPushReceivedId keeps its value.
                    if (deepLink_u != null || mPushReceivedId != null) {
                        fetchBreakingNewsAlertFromApi(deepLink_u);
                        deepLink_u = null;
                    }
                    displayFeedSection(mSectionToMakeRequet);
                }

            }
        } else {
            if (!sharedNewsReaderResources.isShouldShowPushNotificationScreen()) {
                if (deepLink_u != null || mPushReceivedId != null) {
                    fetchBreakingNewsAlertFromApi(deepLink_u);
                    deepLink_u = null;
                }
                displayFeedSection(mSectionToMakeRequet);
            }
        }


    }

    @Override
    public void onLoaderReset(Loader<NewsFeed> loader) {
        // Resets the loader that the LoaderManager is discarding.
        loader.reset();
    }

    @Override
    protected void onStop() {
        // Drops any queued display update so that no fragment transaction is attempted after stop.
        // The refresh timer, weather listener, EventBus, location updates and the content loader
        // are all released, and onStart sets them up again.
        mHandler.removeMessages(UPDATE_DISPLAY);
        if (dataRefreshHandler != null)
            dataRefreshHandler.removeCallbacks(dataRefreshRunnable);
        mWeatherDataHandler.unregisterWeatherDataNotificationListener(this);
        EventBus.getDefault().unregister(this);
        mLocationProvider.disconnect();
        getSupportLoaderManager().destroyLoader(NewsReaderConstants.CONTENT_LOADER);
        super.onStop();
    }

  /**
   * Called by feed fragments and by this activity's own lazy-load chain. A pull refresh resets the
   * lazy-load count and the footer flag. The fragment is stored so that updateDisplay refreshes it
   * in place.
   */
  @Override
    public void onSectionRefresh(String sectionId, Fragment mFragment, int mFeedType) {

      AppLogger.d("URLTESTING"," = onSectionRefresh");


      this.mFeedRefreshType = mFeedType;
        if (mFeedRefreshType == NewsFeedItemView.FeedRefreshType.PULLREFRESH.ordinal()) {
            mFeedDownloadCount = 0;
            sharedNewsReaderResources.setLazyLoadThroughFooterEnabled(false);
        }
        mFragmentObject = mFragment;
        restartLoader(sectionId);
    }

    /**
     * Uses the configured title at the same index. Settings, HLS video and app-link groups leave
     * the shared headline title as it is.
     */
    private void updateHeadlineTitle(int groupPosition) {
        String headlineTitle = mNewsreaderConfigObj.getmSectionList().get(groupPosition)
                .getTitle();
        if (mSectionList.get(groupPosition).equals("settings") == false && mSectionList.get(groupPosition).equalsIgnoreCase("HLSVideo") != true
                && mSectionList.get(groupPosition).equalsIgnoreCase("applink") != true)
            sharedNewsReaderResources.setHeadlineTitle(headlineTitle);
    }


    /**
     * Positions of the last menu click. A child position of -1 marks a group item.
     * displayFeedSection and the election lookup in onLoadFinished read both.
     */
    private int mGroupPos = 0;
    private int mChildPos = -1;
    /**
     * True when an alert screen was opened from the menu or weather area rather than from the
     * alert icon. It keeps the hamburger button and is cleared after each back press.
     */
    private boolean clickedFromNav = false;


    /**
     * Always consumes the click. A group with subsections only records the positions, ad tag and
     * section id. A leaf group is dispatched by its screen name: traffic (matched by title), web,
     * settings, weather, app link, video, external or, by default, a feed load with a 10-second
     * no-data alarm.
     */
    @Override
    public boolean onLeftMenuGroupItemClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
        mGroupPos = groupPosition;
        mChildPos = childPosition;
        sharedNewsReaderResources.setShouldShowPushNotificationScreen(false);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        mDataNotLoaded = false;
        webViewIsVisible=false;
        // Set Lazy Loaded false.
        sharedNewsReaderResources.setLazyloaded(false);


        /*
        Refresh the dataRefrehsHandler.
         */
        dataRefreshHandler.removeCallbacks(dataRefreshRunnable);
        dataRefreshHandler.postDelayed(dataRefreshRunnable, NewsReaderConstants.SECTION_DATA_REFERSH_TIME);


        String mWebPageUrl = mNewsreaderConfigObj.getmSectionList()
                .get(groupPosition).getUrl();
        String adTag = mNewsreaderConfigObj.getmSectionList()
                .get(groupPosition).getmAdTag();
        currentAdTag = adTag;
        sharedNewsReaderResources.setCurrentAdTag(currentAdTag);

        if (mSectionList.get(groupPosition) != null) {
            mSectionId = new StringBuilder(mSectionList.get(groupPosition));
            mNewsreaderConfigObj.setSection(mSectionId.toString());
            if (mSubSectionList.get(mSectionList.get(groupPosition)) == null) {
               mLastSection = mCurrentSection;
               mCurrentSection = mSectionId.toString();
                // The weather group keeps the headline and the hidden components, because it opens
                // an alert screen.
                if (!mSectionList.get(groupPosition).equals("weather")) {
                    updateHeadlineTitle(groupPosition);

                    unHideComponents();
                }

                if (mNewsreaderConfigObj.getmSectionList().get(groupPosition).getTitle().equalsIgnoreCase("Traffic")) {
                    toggleSlidingMenu();
                    showTrafficMapScreen(mNewsreaderConfigObj.getmSectionList().get(groupPosition).getTrafficMap());
                    downloadInterstitialAd(currentAdTag);
                    doAdOperation(currentAdTag);

                } else if ((mSectionList.get(groupPosition).equals("webview")) || (mSectionList.get(groupPosition).equals("elections_home"))) {

                    toggleSlidingMenu();
                    displayWebView(mSectionId.toString(), mWebPageUrl);
                    downloadInterstitialAd(currentAdTag);
                    doAdOperation(currentAdTag);
                    hideAdForElectionsHome();
                } else if (mSectionList.get(groupPosition).equals("settings")) {

                    toggleSlidingMenu();
                    displaySettingsSection(mSectionId.toString());
                    downloadInterstitialAd(currentAdTag);
                    doAdOperation(currentAdTag);
                    mAdViewShadow.setVisibility(View.GONE);
                    mSettingFragmentVisible = true;

                } else if (mSectionList.get(groupPosition).equals("weather")) {

                    toggleSlidingMenu();
                    removeWeatherFragment();
                    clickedFromNav=true;
                    navigateToMetAlertNotification();

                }else if (mSectionList.get(groupPosition).equals("applink")) {

                    toggleSlidingMenu();
                    loadAppLink(mNewsreaderConfigObj.getmSectionList().get(groupPosition).getLink().getApp_name(),mNewsreaderConfigObj.getmSectionList().get(groupPosition).getLink().getAndroid());

                } else if ((mSectionList.get(groupPosition).equals("DAIVideo"))|| (mSectionList.get(groupPosition).equals("HLSVideo"))) {
                    if (!(Network.isNetworkAvailable(this))) {
                        Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
                        return true;
                    }
                    String daiAssetKey = mNewsreaderConfigObj.getmSectionList().get(groupPosition).getAssetKey();
                    String hlsUrl = mNewsreaderConfigObj.getmSectionList().get(groupPosition).getHlsURL();
                    String sectionAdTag = mNewsreaderConfigObj.getmSectionList().get(groupPosition).getmAdTag();
                    String daiUrl=mNewsreaderConfigObj.getmSectionList().get(groupPosition).getUrl();

                    toggleSlidingMenu();
                    downloadInterstitialAd(currentAdTag);
                    doAdOperation(currentAdTag);
                    Utils.navigateToDAIPlayer(this,daiAssetKey,sectionAdTag,hlsUrl,"Watch Live",daiUrl,true);
                    // The player opens on top, so mSectionId goes back to the feed underneath and
                    // lastSection keeps that value below.
                    mSectionId = new StringBuilder(lastSection);

                } else if (mSectionList.get(groupPosition).equals("YouTubeVideo")) {
                    if (!(Network.isNetworkAvailable(this))) {
                        Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
                        return true;
                    }

                    String youTubeVideoID = mNewsreaderConfigObj.getmSectionList().get(groupPosition).getAssetKey();

                    toggleSlidingMenu();

                    downloadInterstitialAd(currentAdTag);
                    addYouTubeVideoPlayer(this, youTubeVideoID,youTubeVideoID+"||"+"Watch YouTube Video");
                    doAdOperation(currentAdTag);

                    addYouTubeVideoPlayer(this, youTubeVideoID,youTubeVideoID+"||"+"Watch YouTube Video");
                    mSectionId = new StringBuilder(lastSection);

                } else if ((mSectionList.get(groupPosition).equals("external"))) {
                    toggleSlidingMenu();
                    displayBrowser(mWebPageUrl);
                } else {
                    // If onLoadFinished doesn't cancel this alarm within 10 000 ms, the receiver
                    // switches to the no-data screen.
                    alarmManager.set(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + 10000,
                            pendingIntent);
                    mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();
                    mFeedDownloadCount = 0;
                    sharedNewsReaderResources.setLazyLoadThroughFooterEnabled(false);
                    restartLoader(mSectionId.toString());

                    doAdOperation(currentAdTag);
                    // Load an ad into the ad view.
                    downloadInterstitialAd(currentAdTag);

                    toggleSlidingMenu();
                }

            }
            lastSection = mSectionId.toString();
        }

        /*
         * Adding Section Level Tracking
         */

        logEventForGoogleAnalytics();
        return true;
    }

    private void displayBrowser(String mExternalLink) {
        // Opens the link in whatever app handles ACTION_VIEW for that URI.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(mExternalLink));
        startActivity(i);
    }

    /**
     * Phones and portrait tablets toggle the menu. On a landscape tablet the pinned menu is
     * toggled only in multi-window mode, and there the dimming is removed.
     */
    private void toggleSlidingMenu() {
        if(!Utils.isTabletLanscapeMode(this)){
            slidingMenu.toggle();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInMultiWindowMode()) {
                slidingMenu.toggle();
                blurView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Stops the automatic refresh while a web page shows; the next menu click restarts it. A valid
     * URL opens WebFragment and reloads the banner with the page as its content URL. An invalid
     * one leads to the no-data screen.
     */
    private void displayWebView(String id, String url) {
        if (null != dataRefreshHandler)
            dataRefreshHandler.removeCallbacks(dataRefreshRunnable);
        if (URLUtil.isValidUrl(url)) {
            webFragment = WebFragment.newInstance(url);
            Bundle bundle = webFragment.getArguments();
            webViewIsVisible=true;
            bundle.putString("section_id", id);
            webFragment.setArguments(bundle);
            replaceFragment(webFragment, "WEBVIEW_FRAGMENT");
            if (mAdView != null)
                mAdView.loadAd(new PublisherAdRequest.Builder().setLocation(LocationProvider.getDeviceLocation()).addNetworkExtrasBundle(AdMobAdapter.class,
                        networkExtra).setContentUrl(url).build());
            Log.d("WEBVIEW_CONTENT_URL : ", url);
        } else {
            navigateUserToNoDataAvailable();
        }
    }

    /**
     * Adds a new settings fragment and keeps a reference to it for forwarding permission results.
     */
    private void displaySettingsSection(String sectionId) {
        settingsFragment = NewsReaderSettingsFragment.newInstance();
        Bundle bun = new Bundle();
        bun.putString("section_id", sectionId);
        settingsFragment.setArguments(bun);

        replaceFragment(settingsFragment, "SETTINGS_FRAGMENT");
    }
    /**
     * Sends a screen view with dimension 1 set to "Section" and dimension 2 set to the full
     * section key. The screen name uses mCurrentSection, which for a subsection is its parent
     * section.
     */
    private void logEventForGoogleAnalytics(){
        if (mGoogleEventTracker != null) {
            HitBuilders.ScreenViewBuilder mScreenViewBuilder = new HitBuilders.ScreenViewBuilder();
            mScreenViewBuilder.setCustomDimension(1, "Section");
            mScreenViewBuilder.setCustomDimension(2, mSectionId.toString());
            mGoogleEventTracker.logScreenWithCustomDimension("Section : " + mCurrentSection, mScreenViewBuilder);
        }
    }

    /**
     * Always consumes the click. The section key becomes the section screen plus the subsection
     * title. The ad tag falls back to the section's own when the subsection has none. The
     * subsection's screen type picks the branch, and a null type loads a feed behind a 10-second
     * no-data alarm.
     */
    @Override
    public boolean onLeftMenuChildItemClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
        mGroupPos = groupPosition;
        mChildPos = childPosition;
        sharedNewsReaderResources.setShouldShowPushNotificationScreen(false);
        String mHeadlineTitle = mNewsreaderConfigObj
                .getmSectionList().get(groupPosition).getSubSections()
                .get(childPosition).getTitle();

        mDataNotLoaded = false;
        webViewIsVisible=false;
        // Set Lazy Loaded false.
        sharedNewsReaderResources.setLazyloaded(false);


        /*
        Refresh the dataRefrehsHandler.
         */
        dataRefreshHandler.removeCallbacks(dataRefreshRunnable);
        dataRefreshHandler.postDelayed(dataRefreshRunnable, NewsReaderConstants.SECTION_DATA_REFERSH_TIME);

        mLastSection = mCurrentSection;
        mCurrentSection = mSectionList.get(groupPosition);
        mSectionId = new StringBuilder(mSectionList.get(groupPosition));
        mNewsreaderConfigObj.setSection(mSectionList.get(groupPosition));
        mSectionId.append(mSubSectionList.get(mSectionList.get(groupPosition))
                .get(childPosition));
        mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH
                .ordinal();

        String mWebPageUrl = mNewsreaderConfigObj.getmSectionList()
                .get(groupPosition).getSubSections().get(childPosition)
                .getUrl();

        String mWebPageScreen = mSubSectionScreenList
                .get(mSectionList.get(groupPosition)).get(childPosition);

        // A plain feed subsection has no screen type, so its title becomes the headline.
        if (mWebPageScreen == null) {
            sharedNewsReaderResources.setHeadlineTitle(mHeadlineTitle);
        }

        String adTag = mNewsreaderConfigObj.getmSectionList()
                .get(groupPosition).getSubSections().get(childPosition)
                .getAdTag();
        if (adTag == null || adTag.isEmpty()) {
            adTag = mNewsreaderConfigObj.getmSectionList()
                    .get(groupPosition).getmAdTag();
        }
        currentAdTag = adTag;
        sharedNewsReaderResources.setCurrentAdTag(currentAdTag);
        downloadInterstitialAd(currentAdTag);
        doAdOperation(currentAdTag);


        if (mWebPageScreen != null && mWebPageScreen.equalsIgnoreCase("traffic")) {

            toggleSlidingMenu();
            showTrafficMapScreen(mNewsreaderConfigObj.getmSectionList().get(groupPosition)
                    .getTrafficMap());
        } else if (mWebPageScreen != null && mWebPageScreen.equals("webview")) {

            toggleSlidingMenu();
            displayWebView(mSectionId.toString(), mWebPageUrl);
        } else if (mWebPageScreen != null && mWebPageScreen.equals("settings")) {

            toggleSlidingMenu();
            displaySettingsSection(mSectionId.toString());

        } else if (mWebPageScreen != null && mWebPageScreen.equals("weather")) {

            toggleSlidingMenu();
            removeWeatherFragment();
            navigateToMetAlertNotification();

        } else if (mWebPageScreen != null && mWebPageScreen.equals("external")) {

            toggleSlidingMenu();
            displayBrowser(mWebPageUrl);

        } else if (mWebPageScreen != null && mWebPageScreen.equals("applink")) {
            toggleSlidingMenu();

            loadAppLink(mNewsreaderConfigObj.getmSectionList()
                    .get(groupPosition).getSubSections()
                    .get(childPosition).getLink().getApp_name(), mNewsreaderConfigObj.getmSectionList()
                    .get(groupPosition).getSubSections()
                    .get(childPosition).getLink().getAndroid());

        } else if ((mSectionList.get(groupPosition).equals("DAIVideo")) || (mWebPageScreen != null && mWebPageScreen.equalsIgnoreCase("HLSVideo"))) {
            if (!(Network.isNetworkAvailable(this))) {
                Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
                return true;
            }
            String daiAssetKey = mNewsreaderConfigObj.getmSectionList().get(groupPosition).getSubSections().get(childPosition).getAssetKey();
            String hlsUrl = mNewsreaderConfigObj.getmSectionList().get(groupPosition).getSubSections().get(childPosition).getHlsURL();
            String daiUrl=mNewsreaderConfigObj.getmSectionList().get(groupPosition).getSubSections().get(childPosition).getUrl();
            toggleSlidingMenu();
            Utils.navigateToDAIPlayer(this,daiAssetKey,null,hlsUrl,"Watch Live",daiUrl,true);
            mSectionId = new StringBuilder(lastSection);
        } else if (mSectionList.get(groupPosition).equals("YouTubeVideo")) {
            if (!(Network.isNetworkAvailable(this))) {
                Toast.makeText(this, getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
                return true;
            }
            String youTubeVideoID = mNewsreaderConfigObj.getmSectionList().get(groupPosition).getSubSections().get(childPosition).getAssetKey();
            toggleSlidingMenu();

            downloadInterstitialAd(currentAdTag);
            addYouTubeVideoPlayer(this, youTubeVideoID,youTubeVideoID+"||"+"Watch YouTube Video");
            mSectionId = new StringBuilder(lastSection);

        } else {

            // Same no-data alarm as for group clicks: cancelled by onLoadFinished, otherwise fired
            // after 10 000 ms.
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + 10000, pendingIntent);

            mFeedDownloadCount = 0;
            sharedNewsReaderResources.setLazyLoadThroughFooterEnabled(false);
            restartLoader(mSectionId.toString());
            doAdOperation(currentAdTag);

            toggleSlidingMenu();
        }
        lastSection = mSectionId.toString();

        logEventForGoogleAnalytics();

        return true;

    }

    /**
     * Shows the menu's weather block. A missing or empty temperature triggers another forced
     * update and leaves the old text. Otherwise it sets the temperature with a degree sign, "72"
     * becoming "72°", sets the condition icon and redraws the home feed's weather cell.
     */
    @Override
    public void onWeatherDataRefresh() {

        mWeatherSlidingMenuParentView.setVisibility(View.VISIBLE);
        CurrentCondition currentWeatherObj = ContentManager.getInstance().getCurrentCondition();
        if (currentWeatherObj == null ||
                currentWeatherObj.getTemperature() == null || TextUtils.isEmpty(currentWeatherObj.getTemperature())) {

            if (mWeatherDataHandler != null)
                mWeatherDataHandler.doForceUpdate();
            return;

        }

        mLeftMenuTemperatureTextView.setText(String.format("%s\u00B0", currentWeatherObj.getTemperature()));
        mLeftMenuCondition_Icon.setImageUrl(currentWeatherObj.getIconCode(), VolleyHelper.getInstance(this).getImageLoader());
        updateWeatherCellData(currentWeatherObj);
    }

    /**
     * Redraws the home feed's weather cell, which reads the current condition from ContentManager.
     */
    private void updateWeatherCellData(CurrentCondition currentCondition) {
        Fragment feedFragment = getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        if (feedFragment instanceof MainGridViewFragment) {
            ((MainGridViewFragment) feedFragment).refreshWeatherData();
        } else if (feedFragment instanceof MainListViewFragment) {
            ((MainListViewFragment) feedFragment).refreshWeatherData();
        }
    }

    /**
     * Hides the menu's weather block while new weather data loads; onWeatherDataRefresh shows it
     * again.
     */
    @Override
    public void onDataRefreshStart() {

        mWeatherSlidingMenuParentView.setVisibility(View.GONE);
    }

    /**
     * Reached from the weather cell. clickedFromNav is false, so the alert screen opens with a
     * back arrow and swiping blocked.
     */
    @Override
    public void navigateToWeatherApp() {
        clickedFromNav=false;
        navigateToMetAlertNotification();

    }

    @Override
    public void navigateToLiveRadarWeather() {

        Utils.navigateUserToLiveRadar(this);
    }

    /**
     * Opens an AlertDisplayFragment for each Notification in the presenter's list. When the list
     * holds a single alert, the icon is tinted as seen.
     */
    @Override
    public void navigateToMetAlertNotification() {

        List<AIRNotification> nofications = alertPresenter.getListOfAIRNotifications();
        if(nofications !=null && nofications.size()>0){
            for(AIRNotification iterator:nofications){
                if(iterator instanceof Notification){
                    showAlertOrNotification(iterator);
                }
            }
        }
        if (nofications.size() == 1) {
            Utils.setAlertIconColorFilter(alertIcon);
        }
    }

    /**
     * Hides the offline message. If the top entry is a feed, the next load is marked
     * NETWORK_CHANGED with lazy-load counters reset, so updateDisplay refreshes mFragment in
     * place, and the banner is rebuilt.
     */
    @Override
    public void onNetworkArrival(boolean mIsNetworkAvailable, Fragment mFragment, String mSection) {


        mNetworkErrorContainer.setVisibility(View.GONE);
        int i = getSupportFragmentManager().getBackStackEntryCount();
        String topFragmentName = getSupportFragmentManager().getBackStackEntryAt(i - 1).getName();

        if (TextUtils.isEmpty(topFragmentName)) {
            return;
        }
        //Store the current active Fragment Instance and refresh it by the help of Tags it has been created with.
        if (topFragmentName.equalsIgnoreCase("HOME_FRAGMENT")
                || topFragmentName.equalsIgnoreCase("FRONT_FRAGMENT")) {
            mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NETWORK_CHANGED.ordinal();
            mFeedDownloadCount = 0;
            sharedNewsReaderResources.setLazyLoadThroughFooterEnabled(false);
            mFragmentObject = mFragment;

            doAdOperation(currentAdTag);

        }

    }

    /**
     * Removes the weather fragment by tag and pops one back stack entry.
     */
    private void removeWeatherFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fc = fm.beginTransaction();

        if (fm.findFragmentByTag("WEATHER_FRAGMENT") != null) {
            fc.remove(fm.findFragmentByTag("WEATHER_FRAGMENT"));
            fc.commit();
            fm.popBackStack();
        }
    }

    /**
     * The menu's top separator line shows only while the list is idle.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mSlidingMenuTopLineSeparator.setVisibility(View.VISIBLE);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            mSlidingMenuTopLineSeparator.setVisibility(View.GONE);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            mSlidingMenuTopLineSeparator.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the banner and shows the offline message, then checks the network every 3 s on the UI
     * thread. The first check that finds a connection hides the message and cancels the timer; the
     * banner stays hidden until onNetworkArrival rebuilds it.
     */
    @Override
    public void onNetWorkGone() {
        if (adParent != null && mAdView != null && mAdViewShadow != null) {
            adParent.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
            mAdViewShadow.setVisibility(View.GONE);
        }
        mNetworkErrorContainer.setVisibility(View.VISIBLE);
        final Timer timerOfflineViewUpdater = new Timer();
        timerOfflineViewUpdater.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    if (Network.isNetworkAvailable(getApplicationContext())) {
                        mNetworkErrorContainer.setVisibility(View.GONE);
                        timerOfflineViewUpdater.cancel();
                    }
                });
            }
        }, 3000, 3000);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
     /* RESULT_OK fetches the location; RESULT_CANCELED falls back to the default location.
      */
        if (resultCode == Activity.RESULT_OK) {
            mLocationProvider.getLocationData();
        } else if(resultCode == Activity.RESULT_CANCELED){
            mLocationProvider.setLocation(Utils.getDefaultLocation());
            mWeatherDataHandler.doForceUpdate();
        }

        // 12134 is also Home's own location settings request (LocationProvider.enableLocation),
        // which comes back while no traffic map is open.
        if (requestCode == NewsReaderConstants.REQUEST_CHECK_SETTINGS && wsiMapFragment != null) {
            wsiMapFragment.onActivityResult(requestCode, resultCode, intent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A denied location permission falls back to the default location.
        if (requestCode == NewsReaderConstants.LOCATION_REQUEST_CODE) {
            if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLocationProvider.enableLocation();
            } else {
                mLocationProvider.setLocation(Utils.getDefaultLocation());
                //Above Line will enable default long,lat:: where phone is not getting any location resolution
            }
        }

        // settingsFragment is set only by displaySettingsSection, so this forward relies on
        // settings having been opened in this activity.
        if (requestCode == 587) {
            settingsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Ignores its arguments and only shows a network-unavailable dialog, which OK closes.
     */
    @Override
    public void navigateToVideoPlayer(String mAssetid, int autoPlay, String mJsonPostEventData, boolean SHOW_KALTURA_POSTER, String mPosterUrl) {
        // Basic Android Alert Box Logic to Dispay the message when there is no network availability.
        AlertDialog.Builder builder = new AlertDialog.Builder(this); builder.setMessage(R.string.network_unavailable)
                .setPositiveButton(R.string.okBtn, (dialog, id) ->
                {
                    dialog.dismiss();
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * With more than 9 alerts the plain icon shows and the count text is hidden, so 12 alerts show
     * no number. When every alert has been viewed, the tinted icon shows the count. Otherwise the
     * numbered drawable shows the count. With no alerts the icon is hidden.
     */
    private void setAlertImageType() {
        List<AIRNotification> alertList = alertPresenter.getListOfAIRNotifications();
        if (alertIcon != null) {
            if (alertList != null && alertList.size() > 0) {
                setAlertIconVisible(View.VISIBLE,null);
                if(alertList.size()>9){
                    alertText.setVisibility(View.GONE);

                    alertIcon.setImageDrawable(getResources().getDrawable(R.drawable.alert));
                } else if(NewsReaderAppApplication.getInstance().isAllNotiViewed())
                {
                Utils.setAlertIconColorFilter(alertIcon);
                alertText.setText(String.valueOf(alertList.size()));
                }else {
                    alertIcon.setImageDrawable(getResources().getDrawable(R.drawable.alert_numbering));
                    alertText.setText(String.valueOf(alertList.size()));

                }

            } else {
                alertIcon.setVisibility(View.GONE);
                alertIcon.setImageDrawable(null);
            }
        }
    }
    /**
     * True while an article opened from the feed or a push is on screen; the menu button then acts
     * as back.
     */
    private boolean isArticleShown;

    private View mSlidingMenuTopLineSeparator;
    private FrameLayout mAlertParent;
    private View blurView;

    /**
     * Tablet feed item tap: the back arrow shows and the article pager opens on the item's
     * position.
     */
    @Override
    public void onItemClickHandler(DataFeed mData) {

        isArticleShown=true;
        Utils.setPreviousVectorDrawable(getApplicationContext(), mAppNavBtn);
        displayArticlePageForTablet(mData);

    }

    /**
     * Reuses the open article fragment, when one is recorded, by moving it to the new item instead
     * of stacking another.
     */
    @Override
    public void showNestedDataFeed(DataFeed mData) {
        if (sharedNewsReaderResources.getArticleDetailFragment() == null) {
            displayArticlePageForTablet(mData);
        } else {
            refreshArticlePageForTablet(mData, sharedNewsReaderResources.getArticleDetailFragment());
        }
    }

    /**
     * Visibility follows the presenter's whole alert list, not only this feed. Each item repeats
     * the new-item check in setAlertIconVisible before the icon style is set.
     */
    @Override
    public void onBreakingNews(NewsFeed newsFeed) {
        if (null != alertIcon) {
            DataFeed feed;
            if (newsFeed != null  && newsFeed.getItems()!=null && newsFeed.getItems().size() > 0) {
                if ((alertPresenter.getListOfAIRNotifications().size()) > 0) {
                    for (Iterator<DataFeed> feedIterator = newsFeed.getItems().iterator(); feedIterator.hasNext(); ) {
                        feed = feedIterator.next();
                        setAlertIconVisible(View.VISIBLE,feed);
                    }
                } else {
                    for (Iterator<DataFeed> feedIterator = newsFeed.getItems().iterator(); feedIterator.hasNext(); ) {
                        feed = feedIterator.next();
                        setAlertIconVisible(View.GONE,feed);
                    }
                }
                setAlertImageType();
            }
        }
    }

    /**
     * Each Notification in the list is stored as the current met alert, and the home feed is
     * refreshed so the alert shows there. The home fragment is cast by device type, and any
     * exception is caught and printed.
     */
    @Override
    public void onWeather(List<Alert> weatherAlert, Notification weatherNotification) {
        try {
            if (null != alertIcon) {
                List<AIRNotification> alertList = alertPresenter.getListOfAIRNotifications();
                if (alertList != null && alertList.size() > 0 ) {
                    setAlertIconVisible(View.VISIBLE,weatherNotification);
                    for(AIRNotification iterator : alertList){
                        if (iterator instanceof Notification) {
                            NewsReaderAppApplication.getInstance().setMetAlert(iterator);

                            //refresh the current Homefragment if opened & we want to see recency of our alerts
                            Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");

                            if(homeFragment != null){
                               if (mIsTablet) {

                                   ((MainGridViewFragment) homeFragment).refreshFragment(getAdViewState());
                               } else{
                                    ((MainListViewFragment) homeFragment).refreshFragment(getAdViewState());
                               }
                            }
                        }
                    }
                } else {
                    setAlertIconVisible(View.GONE,weatherNotification);
                }

                setAlertImageType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same icon handling as onBreakingNews, driven by the live-stream items.
     */
    @Override
    public void onLiveStream(List<DataFeed> liveStreamFeeds) {

        if (null != alertIcon) {
            DataFeed feed;
            if (liveStreamFeeds != null && liveStreamFeeds.size() > 0) {
                List<AIRNotification> alertList = alertPresenter.getListOfAIRNotifications();
                if (alertList != null && alertList.size() > 0 ) {
                    for (Iterator<DataFeed> feedIterator = liveStreamFeeds.iterator(); feedIterator.hasNext(); ) {
                        feed = feedIterator.next();
                        setAlertIconVisible(View.VISIBLE,feed);
                    }
                } else {
                    for (Iterator<DataFeed> feedIterator = liveStreamFeeds.iterator(); feedIterator.hasNext(); ) {
                        feed = feedIterator.next();
                        setAlertIconVisible(View.GONE,feed);
                    }
                }
                setAlertImageType();
            }
        }

    }

    /**
     * The icon turns to the numbered, untinted style when any listed alert is unseen. It is tinted
     * when none is unseen and newItemReceived is still false. A null notification only changes
     * visibility.
     */
    private void setAlertIconVisible(int visibility,AIRNotification liveAlertNotification) {

        /**
         * While the alert detail screen is displayed, the alert icon visibility is left unchanged.
         */
        if(!sharedNewsReaderResources.isAlertDetailFragmentAlive()){
            alertIcon.setVisibility(visibility);
            alertText.setVisibility(visibility);
        }

        if(liveAlertNotification!=null){
        if(checkIfNewItemReceived(liveAlertNotification)){
            Utils.clearAlertIconColorFilter(alertIcon);
            alertIcon.setImageDrawable(getResources().getDrawable(R.drawable.alert_numbering));
        } else if(!newItemReceived){
            //if none of the alert is of new notification than make it until user has viewed all notification
            Utils.setAlertIconColorFilter(alertIcon);
        }
        }
    }

    /**
     * Returns true at the first alert whose id is not in the "ALERT_DETAIL_IDS" set stored in the
     * package-named preferences, and sets newItemReceived. For example, alerts A and B with {A}
     * stored returns true at B. An alert of another type reuses the id of the item before it.
     */
    private boolean checkIfNewItemReceived(AIRNotification mDataModel) {
        String id="";

        SharedPreferences prefs = getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);
        Set<String> set = prefs.getStringSet("ALERT_DETAIL_IDS",
                new HashSet<String>());
        List<String> alertDetailids = new ArrayList<String>(set);
        List<AIRNotification> alertList = alertPresenter.getListOfAIRNotifications();

        for (int index = 0; index < alertList.size(); index++) {
            AIRNotification iteratorUnit = alertList.get(index);

            if (iteratorUnit instanceof Notification) {
               id= ((Notification) iteratorUnit).getId();
            } else if (iteratorUnit instanceof DataFeed) {
               id=((DataFeed)iteratorUnit).getId();


            } else if (iteratorUnit instanceof Alert) {
                id=((Alert) iteratorUnit).getmId();
            }
            if(!alertDetailids.contains(id))
            {
                newItemReceived=true;
                return true;
            }

        }
        return false;

    }
    @Override
    public void onError(VolleyError error) {
        AppLogger.e("Error: ", " There was no response received due to " + ((error!=null)?error.getMessage():"Unknown reasons!"));
    }

    @Override
    public void onBackStackChanged() {
        // Only logs the current stack, numbering each change with count.
        count++;
        for (int index = getSupportFragmentManager().getBackStackEntryCount() - 1; index >= 0; index--) {
            AppLogger.d("GMG", "Current Status of Backstack is "+count+" " + getSupportFragmentManager().getBackStackEntryAt(index).getName());
        }

    }

    public RelativeLayout getmActionBarView() {
        return mActionBarView;
    }

    public AlertPresenter getAlertPresenter() {
        return alertPresenter;

    }

    @Override
    public void refreshActionBar() {
        // Rescales the alert count text, 20 dp times the scaling factor, as buildActionBar does.
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20*  Utils.getScalingFactorForText(this));

    }

    // Interstitial Related methods.

    private void displayInterstitialAd() {
        // Shows the interstitial only once it has loaded and the configuration enables
        // interstitial ads.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && mNewsreaderConfigObj.isShowInterstitialAds()) {
            mInterstitialAd.show();
        } else {
            Log.e(TAG + "Message", "Add not loaded yet.");
        }
    }

    /**
     * Builds and loads a new interstitial only when mCurrentSection differs from mLastSection; a
     * null or empty tag does nothing. On load it marks the ad as shown in the shared resources,
     * which onResume reads and clears, and displays it at once.
     */
    private void downloadInterstitialAd(String adTag) {

        if (adTag == null || adTag.isEmpty())
            return;

        if (!mCurrentSection.equalsIgnoreCase(mLastSection)) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(adTag);
            mInterstitialAd.setAdListener(
                    new AdListener() {

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            sharedNewsReaderResources.setInterstitialAdShown(true);
                            displayInterstitialAd();

                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.v(TAG + "Fail loading Inters Ad", ":" + i);
                        }
                    }
            );
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

    }

    private int count=0;

    /**
     * Blocks swiping over the map, hands the menu to the fragment and keeps the fragment so
     * onActivityResult can forward results to it.
     */
    private void showTrafficMapScreen(TrafficMap trafficMap) {
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        wsiMapFragment = WSIMapFragment.newInstance(trafficMap,slidingMenu);
        replaceFragment(wsiMapFragment, "TRAFFIC_FRAGMENT");
    }

    /**
     * Closes the loading dialog that onLoadFinished leaves open for election sections.
     */
    @Override
    public void onWebLoad() {
        if (mProgressDialog != null)
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();

    }

    /**
     * Launches the installed app and flags the return so that onResume redraws the menu highlight.
     * When the package has no launch intent, the in-app link screen opens instead.
     */
    private void loadAppLink(String appName,String packageName) {

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            sharedNewsReaderResources.setNavigatedFromActivity(true);
            startActivity(launchIntent);//null pointer check in case package name was not found
        } else {

            showAppLinkFragment(appName, packageName);

        }
    }

    /**
     * Hides the ad views and adds the link screen under the back stack name "APPLINK_FRAGMENT",
     * without a fragment tag. Back then handles it like a feed entry.
     */
    private void showAppLinkFragment(String appName,String packageName) {

        hideAdComponents();

        AppLinkFragment appLinkFragment = AppLinkFragment.newInstance(appName,packageName);
        FragmentTransaction fc = getSupportFragmentManager().beginTransaction();
        fc.addToBackStack("APPLINK_FRAGMENT");
        fc.setCustomAnimations(R.anim.right_slide_in, R.anim.right_slide_out);
        fc.add(R.id.contentLayout, appLinkFragment);
        fc.commitAllowingStateLoss();
    }


    private void hideAdComponents() {
        if(null != adParent)
            adParent.setVisibility(View.GONE);
        if(null != mAdView)
            mAdView.setVisibility(View.GONE);
        if(null != mAdViewShadow)
            mAdViewShadow.setVisibility(View.GONE);
    }
    /**
     * Adds on top rather than replacing, after popping any earlier entry with the same tag and
     * everything above it, so each tag appears once. For example, a stack of HOME, FRONT, ARTICLE
     * becomes HOME, FRONT when a new front fragment is added. The pop is skipped on an empty stack
     * or while mIsInBackground is set.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();

        if ((getSupportFragmentManager().getBackStackEntryCount() > 0) && !mIsInBackground) {
            fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }


        FragmentTransaction FT = fm.beginTransaction();
        FT.add(R.id.contentLayout, fragment,
                tag);

        FT.addToBackStack(tag);
        FT.commitAllowingStateLoss();
    }

    /**
     * Same as replaceFragment, with slide-in and slide-out animations.
     */
    private void replaceFragmentWithAnimation(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();

        if ((getSupportFragmentManager().getBackStackEntryCount() > 0) && !mIsInBackground) {
            fm.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }


        FragmentTransaction FT = fm.beginTransaction();

        FT.setCustomAnimations(R.anim.right_slide_in, R.anim.right_slide_out);
        FT.add(R.id.contentLayout, fragment,
                tag);

        FT.addToBackStack(tag);
        FT.commitAllowingStateLoss();
    }


    /**
     * Removes the pinned player and restores the normal, non-immersive layout.
     */
    private void removePlayKitFragment() {
        Utils.removeVideoPlayer(this);
        exitImmersiveMode();

    }

    /**
     * Receives screen-mode events from player fragments and from the YouTube full-screen listener,
     * only while registered between onStart and onStop.
     */
    @Subscribe
    public void onEvent(ScreenMode s) {

        switch (s) {
            case PLAYKIT_FRAGMENT_CLOSE:
                removePlayKitFragment();
                break;
            case IMMERSIVE:
                enterImmersiveMode();
                break;
            case EXIT_IMMERSIVE:
                exitImmersiveMode();
                break;
            case ARTICLE_PARENT_LOADED:
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                break;
            case ARTICLE_PARENT_PAUSED:
                slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    /**
     * Full-screen video: hides the banner views and the action bar, and disables menu sliding.
     */
    public void enterImmersiveMode() {
        if (adParent != null) {
            adParent.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
            mAdViewShadow.setVisibility(View.GONE);
        }

        getActionBar().hide();
        slidingMenu.setSlidingEnabled(false);
        videoPlayingInFullScreen = true;
    }

    /**
     * Phones return to portrait. The banner listener is set again and the banner and action bar
     * are shown, but the shadow stays hidden. Exceptions are caught so that back handling carries
     * on.
     */
    public void exitImmersiveMode() {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                    "PINNED_VIDEO_FRAGMENT");
            if (fragment != null) {
                if (fragment instanceof DAIStreamFragment)
                    ((DAIStreamFragment) fragment).setVideoFullScreen(false);
            }
            if (!mIsTablet)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            if (adParent != null) {
                mAdView.setAdListener(listener);
                adParent.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }
            getActionBar().show();
            slidingMenu.setSlidingEnabled(true);
            videoPlayingInFullScreen = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens when the minimum version check fails.
     */
    @Override
    public void onMinimumVersionCheckFailure() {
    }
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering multi-window toggles the menu; leaving it does nothing here.
        if (isInMultiWindowMode) {
            slidingMenu.toggle();
        }
    }

    /**
     * Opens the "userData" dataset in the configured Cognito identity pool and stores the location
     * as JSON, for example {"lat":40.1,"long":-75.2}. It syncs in the background, and success or
     * merge saves the stored value in the shared resources. Without an AWS configuration it
     * returns at once.
     */
    private void setUpAWSCognitoConfiguration(Context context, Location location) {
        AwsPush mCognitoDetails = mNewsreaderConfigObj.getAWS();

        if (mCognitoDetails == null)
            return; // Return if the AWS configuration is missing.

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                mCognitoDetails.getPoolID(), /* Identity Pool ID */
                Regions.fromName(AwsMappingConstant.getAwsConfigValue(mCognitoDetails.getRegion())
                )/* Region */
        );
        CognitoSyncManager syncClient = new CognitoSyncManager(
                context,
                Regions.fromName(AwsMappingConstant.getAwsConfigValue(mCognitoDetails.getRegion())
                )/* Region */,
                credentialsProvider);

        final Dataset dataset = syncClient.openOrCreateDataset("userData");

        JSONObject data = new JSONObject();
        Log.d(TAG, "AWSCognito mCognitoLocation " + location.getLatitude() + "......" + location.getLongitude());
        try {
            data.put("lat", location.getLatitude());
            data.put("long", location.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the "location" record is written, and synchronize sends it.
        dataset.put("location", data.toString());

        dataset.synchronize(new Dataset.SyncCallback() {

            @Override
            public void onSuccess(Dataset dataset, List<Record> updatedRecords) {
                String dataSetValue = dataset.get("location");
                if (dataSetValue != null) {
                    sharedNewsReaderResources.setCognitoRegisteredLocationInfo(dataSetValue);
                }
                Log.d(TAG, "AWSCognito onSuccess dataSetValue" + dataSetValue);
            }

            @Override
            public boolean onConflict(Dataset dataset, List<SyncConflict> conflicts) {
                Log.d(TAG, "AWSCognito onConflict");
                return false;
            }

            @Override
            public boolean onDatasetDeleted(Dataset dataset, String datasetName) {
                Log.d(TAG, "AWSCognito onDatasetDeleted");
                return false;
            }

            @Override
            public boolean onDatasetsMerged(Dataset dataset, List<String> datasetNames) {
                String dataSetValue = dataset.get("location");
                if (dataSetValue != null) {
                    sharedNewsReaderResources.setCognitoRegisteredLocationInfo(dataSetValue);
                }
                Log.d(TAG, "AWSCognito onDatasetsMerged dataSetValue" + dataSetValue);

                return false;
            }

            @Override
            public void onFailure(DataStorageException dse) {
                Log.d(TAG, "AWSCognito onFailure");
            }
        });
        // The identity id lookup can block on the network, so it runs in an AsyncTask. A non-null
        // id is saved in the shared resources.
        new AsyncTask<Void,Void,String>(){
            @Override
            protected String doInBackground(Void... voids) {
                String cognitoId= "";
                try {
                    cognitoId = credentialsProvider.getIdentityId();
                    if(cognitoId!=null)
                    sharedNewsReaderResources.setIdentityId(cognitoId);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
               return cognitoId;
            }
            @Override
            protected void onPostExecute(String cognitoId) {
                Log.d(TAG,"AWSCognito Indentity Id is:"+cognitoId);
            }
        }.execute();

    }
    /**
     * Removes any current player, then adds a YouTube fragment with the configured key. On a
     * tablet it passes true to Utils.addYouTubeVideoPlayer, and false on a phone. The player is
     * kept for back handling. Playback events are logged with youTubeEventLabel, for example the
     * id followed by "||Watch YouTube Video".
     */
    public void addYouTubeVideoPlayer(final Context context, final String videoIdToPlay, final String youTubeEventLabel
    ) {
        YouTubePlayerSupportFragmentX youTubePlayerSupportFragment = YouTubePlayerSupportFragmentX.newInstance();
        youTubePlayerSupportFragment.initialize(NewsReaderConfiguration.getInstance().getYouTube().getKey(),
                new YouTubePlayer.OnInitializedListener() {

                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
                        youTubePlayer = player;
                        // A restored player keeps its state; only a new one loads the video.
                        if (!wasRestored) {
                            player.setFullscreen(false);
                            player.loadVideo(videoIdToPlay);
                        }

                        // Tracks playback events for analytics.
                        final GoogleEventTracker googleEventTracker = GoogleEventTracker.getInstance(context);
                        player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {

                            // Lets onPlaying log "Resume" only after a pause, not on the first
                            // play.
                            private boolean pausedYouTube;

                            @Override
                            public void onPlaying() {
                                if (pausedYouTube) {
                                    googleEventTracker.logEvent("YouTube Video", "Resume", youTubeEventLabel, 0);
                                }
                                pausedYouTube = false;
                                // Called when playback starts, either due to user action or call to play().
                            }

                            @Override
                            public void onPaused() {
                                pausedYouTube = true;
                                googleEventTracker.logEvent("YouTube Video", "Pause", youTubeEventLabel, 0);
                                // Called when playback is paused, either due to user action or call to pause().
                            }

                            @Override
                            public void onStopped() {
                                // Called when playback stops for a reason other than being paused.
                            }

                            @Override
                            public void onBuffering(boolean isBuffering) {
                                // Called when buffering starts or ends.
                            }

                            @Override
                            public void onSeekTo(int newPositionMillis) {
                                // Called when a jump in playback position occurs, either due to user scrubbing or call to seekTo().
                            }

                        });

                        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {


                            @Override
                            public void onAdStarted() {
                                //Called when the player is loading an ad.
                            }

                            @Override
                            public void onError(YouTubePlayer.ErrorReason arg0) {
                                // Called when an error occurs.
                                final int code = arg0.ordinal();
                                googleEventTracker.logEvent("YouTube Video", "Error", youTubeEventLabel, code);
                            }

                            @Override
                            public void onLoaded(String videoId) {
                                // Called when a video is done loading.
                                googleEventTracker.logEvent("YouTube Video", "Loaded", youTubeEventLabel, 0);
                            }

                            @Override
                            public void onLoading() {
                                // Called when the player is loading a video.
                            }

                            @Override
                            public void onVideoEnded() {
                                // Called when the video reaches its end.
                                googleEventTracker.logEvent("YouTube Video", "Complete", youTubeEventLabel, 0);
                            }

                            @Override
                            public void onVideoStarted() {
                                // Called when the player starts playing a video.
                                googleEventTracker.logEvent("YouTube Video", "Play", youTubeEventLabel, 0);
                            }

                        });
                        player.addFullscreenControlFlag(8);

                        // Switches the activity into or out of immersive mode with the player.
                        player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                            @Override
                            public void onFullscreen(boolean isFullscreen) {

                                // Tracked for onBackPressed. The posted event makes onEvent enter
                                // or leave immersive mode.
                                isYouTubePlayerFullScreen = isFullscreen;
                                if (isFullscreen)
                                    EventBus.getDefault().post(ScreenMode.IMMERSIVE);
                                else
                                    EventBus.getDefault().post(ScreenMode.EXIT_IMMERSIVE);
                            }
                        });
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
                        // Recoverable failures show the library's own error dialog with request
                        // code 1. Others show a toast with the reason.
                        if (errorReason.isUserRecoverableError()) {
                            errorReason.getErrorDialog((NewsReaderHomeActivity)context, 1).show();
                        } else {
                            Toast.makeText(context, "YouTubePlayer.onInitializationFailure(): " + errorReason.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
        Utils.removeVideoPlayer(context);
        if (Utils.isTablet(context)) {
            Utils.addYouTubeVideoPlayer(context, youTubePlayerSupportFragment, true);
        } else {
            Utils.addYouTubeVideoPlayer(context, youTubePlayerSupportFragment, false);
        }
    }
    /**
     * Scales the offline message to 16 dp and the alert count to 20 dp times the text scaling
     * factor; a factor of 1.5 gives 24 and 30.
     */
    private void setDynamicSizeToViews() {
        mNoInternetTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16*  Utils.getScalingFactorForText(this));
        alertText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20*  Utils.getScalingFactorForText(this));
    }

   @Override
    public void onUserInteraction() {
        super.onUserInteraction();


       // Reads the configuration again on each interaction, through a local variable that shadows
       // the field.
       NewsReaderConfiguration mNewsreaderConfigObj = NewsReaderConfiguration.getInstance(this);
       if(mNewsreaderConfigObj.getChartBeat()!=null)
           if(!TextUtils.isEmpty(mNewsreaderConfigObj.getChartBeat().getAccountId())
                   && !TextUtils.isEmpty(mNewsreaderConfigObj.getChartBeat().getSiteId()))
               Tracker.userInteracted();
    }

    /**
     * Created in onCreate with the no-argument constructor, so its messages run on the UI thread.
     */
    class NewsHandler extends Handler {

        public NewsHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            // Holds the section key for UPDATE_DISPLAY; it is null for NO_DATA_DISPLAY.
            final String mSectionToMakeRequet = (String) msg.obj;

            switch (msg.what) {
                case UPDATE_DISPLAY:
                    updateDisplay(mSectionToMakeRequet);
                    break;
                case NO_DATA_DISPLAY:
                    /**
                     * Navigate to No Data Avalilable Message page.
                     */
                    navigateUserToNoDataAvailable();
                    break;
            }

        }
    }

    /**
     * Every 10 minutes the refresh counters are reset and the next run is scheduled first. The
     * section then reloads only when no lazy load is marked (no footer load or article view), no
     * video is full screen, and home is visible.
     */
    private final Runnable dataRefreshRunnable = new Runnable() {

        @Override
        public void run() {
            mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH
                    .ordinal();
            mFeedDownloadCount = 0;
            // Reposting first keeps the cycle going whether or not this run reloads.
            dataRefreshHandler.postDelayed(dataRefreshRunnable, NewsReaderConstants.SECTION_DATA_REFERSH_TIME);

            if(!sharedNewsReaderResources.isLazyloaded()
                    && videoPlayingInFullScreen == false
                    && Utils.homeScreenVisible()){
                restartLoader(mSectionId.toString());
            }
            sharedNewsReaderResources.setLazyLoadThroughFooterEnabled(false);
        }
    };


    private LocationProvider mLocationProvider;

    /**
     * Parses the feed as a JSON array whose first element is an object or an array holding one. It
     * maps that object to ArcFeed with Gson and converts it. A usable article flags the push
     * screen and opens it. Otherwise the expiry dialog is flagged for the next onLoadFinished. An
     * empty array throws at get(0), and the catch only prints it.
     */
    private final Response.Listener<String> successResListenerforBreakingNews = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            try {
                hideAlertLoadingDialog(mProgressDialogAlert);
                if(response!=null){
                JSONArray mJsonarray = new JSONArray(response);
                JSONObject mJsonobject = null;
                Object firstItem = mJsonarray.get(0);
                if (firstItem instanceof JSONObject) {
                    mJsonobject = (JSONObject) firstItem;
                } else if (firstItem instanceof JSONArray) {
                    mJsonobject = (JSONObject) ((JSONArray) firstItem).get(0);
                }
                if (mJsonobject != null) {
                Gson mGson = new GsonBuilder().serializeNulls().create();

                ///Parsing obj String into Gson model.
                ArcFeed mMappedGson = mGson.fromJson(mJsonobject.toString(), ArcFeed.class);
                ArticleFeed _breakingNewsAlert = FeedParserJson.convertArcFeedToDataFeed(mMappedGson);
                if (_breakingNewsAlert != null) {
                    ContentManager.getInstance().setBreakingNewsFeedFromAPI(_breakingNewsAlert);
                }
                if (_breakingNewsAlert != null) {
                    sharedNewsReaderResources.setShouldShowPushNotificationScreen(true);
                    shouldShowExpiryDialog = false;
                    NewsReaderConstants.BREAKINGNEWS_FROM_API = true;

                    if (mGoogleEventTracker != null) {
                        mGoogleEventTracker.logEvent("Notification", "Opened", pushNotificationId, 0);

                        mGoogleEventTracker.logScreenWithCustomDimension(ContentManager.getInstance().getBreakingNewsFeedFromAPI(), "Breaking News Alert");

                    }

                    // Tablets show the article through the fragment manager with a back arrow.
                    // Phones open it through Utils.showArticle with the share value.
                    if (mIsTablet) {
                        isArticleShown = true;
                        Utils.setPreviousVectorDrawable(getApplicationContext(), mAppNavBtn);
                        Utils.showArticleForTablet(ContentManager.getInstance().getBreakingNewsFeedFromAPI().getId(), "Breaking News Alert", getSupportFragmentManager());
                    } else
                        Utils.showArticle(NewsReaderHomeActivity.this, ContentManager.getInstance().getBreakingNewsFeedFromAPI().getId(), "Breaking News Alert",shareIntent);

                }else {
                    sharedNewsReaderResources.setShouldShowPushNotificationScreen(false);
                    shouldShowExpiryDialog = true;
                }
                }
            }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };






    /**
     * Like the text listener, but the article must also match the push id. breakingNewsAlert keeps
     * its earlier value when parsing returns null.
     */
    private final Response.Listener<JSONObject> successResListenerforBreakingNewsJSON = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Gson mGson = new GsonBuilder().serializeNulls().create();

            ///Parsing obj String into Gson model.

            ArticleFeed _breakingNewsAlert = mGson.fromJson(String.valueOf(response), ArticleFeed.class);
            if (_breakingNewsAlert != null) {
                breakingNewsAlert = _breakingNewsAlert;
                ContentManager.getInstance().setBreakingNewsFeedFromAPI(_breakingNewsAlert);
            }
            if (breakingNewsAlert != null && checkParseApiMatch()) {
                sharedNewsReaderResources.setShouldShowPushNotificationScreen(true);
                shouldShowExpiryDialog = false;
                NewsReaderConstants.BREAKINGNEWS_FROM_API = true;
                if (mGoogleEventTracker != null) {
                    mGoogleEventTracker.logEvent("Notification", "Opened", pushNotificationId, 0);

                    mGoogleEventTracker.logScreenWithCustomDimension(ContentManager.getInstance().getBreakingNewsFeedFromAPI(), "Breaking News Alert");

                }


                if (mIsTablet) {
                    isArticleShown = true;
                    Utils.setPreviousVectorDrawable(getApplicationContext(), mAppNavBtn);
                    Utils.showArticleForTablet(ContentManager.getInstance().getBreakingNewsFeedFromAPI().getId(), "Breaking News Alert", getSupportFragmentManager());
                } else
                    Utils.showArticle(NewsReaderHomeActivity.this, ContentManager.getInstance().getBreakingNewsFeedFromAPI().getId(), "Breaking News Alert",shareIntent);

            } else {
                sharedNewsReaderResources.setShouldShowPushNotificationScreen(false);
                shouldShowExpiryDialog = true;
            }
            hideAlertLoadingDialog(mProgressDialogAlert);
        }
    };

    /**
     * Also called directly for links to another host. It closes the alert dialog and shows the
     * expiry dialog at once.
     */
    private final Response.ErrorListener failureResListener = error -> {
        VolleyLog.e("Error: ", error.getMessage());
        hideAlertLoadingDialog(mProgressDialogAlert);
        showExpiryNotificationDialog();
    };
    /**
     * Launch source read from the intent in onCreate. displayFeedSection clears it after handling
     * a widget item.
     */
    private String navigationSource;
    /**
     * Same path as the weather menu item: closes the menu, removes the weather fragment and opens
     * the alert screen with the hamburger kept.
     */
    private final View.OnClickListener weatherDataClickListener = view -> {
        toggleSlidingMenu();
        removeWeatherFragment();
        clickedFromNav=true;
        navigateToMetAlertNotification();
    };

    private ImageView alertIcon;
    /**
     * Last feed fragment created for the home section. resetSectionTracker makes it the active
     * fragment again.
     */
    private Fragment homeFragment;

    private ImageView mAppNavBtn;
    private WeatherDataHandler mWeatherDataHandler;

    private AlertPresenter alertPresenter;
}
