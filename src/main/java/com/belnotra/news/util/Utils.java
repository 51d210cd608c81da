package com.belnotra.news.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.activity.NewsReaderWebView;
import com.belnotra.news.common.LocationProvider;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.AlertDetailFragment;
import com.belnotra.news.fragments.AlertDisplayFragment;
import com.belnotra.news.fragments.AppLinkFragment;
import com.belnotra.news.fragments.ArticleFragment;
import com.belnotra.news.fragments.ArticlePagerFragment;
import com.belnotra.news.fragments.DAIStreamFragment;
import com.belnotra.news.fragments.NewsReaderSettingsFragment;
import com.belnotra.news.fragments.NoDataAvailableFragment;
import com.belnotra.news.fragments.RelatedChildFragment;
import com.belnotra.news.fragments.WSIMapFragment;
import com.belnotra.news.fragments.WebFragment;
import com.belnotra.news.model.AIRNotification;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.Notification;
import com.belnotra.news.model.SectionFeed;
import com.chartbeat.androidsdk.Tracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdSize;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: device checks, values kept on the device, navigation
 * between screens, configuration-derived URLs, HTML for article bodies and analytics calls.
 */
public class Utils {

    /**
     * Set when an external link opens NewsReaderWebView, cleared by that activity when it closes,
     * so a second tap does not open the page twice.
     */
    public static boolean isWebPageClicked;

    /**
     * Written by NewsPushExtender.savePushAlert. Its layout must match getLastTenPushAlerts, so
     * the writer and reader change together.
     */
    private static final String PUSH_ALERTS_FILE = "push_alerts.push";
    /**
     * Current conditions path under SERVICES.WEATHER.BASE_URL; the answer carries "temperature"
     * and "iconCode".
     */
    private static final String WEATHER_CURRENT_CONDITIONS_PATH = "wx/observations/current?geocode=";
    /**
     * Always used with Locale.US, so month names and AM/PM stay English whatever the device
     * language.
     */
    private static final String DISPLAY_DATE_FORMAT = "MMMM d, yyyy h:mm a";

    // Device checks

    /**
     * Same threshold as the layout-sw600dp resources.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTabletLanscapeMode(Context context) {
        return isTablet(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int convertDpToPx(Context context, int dp) {
        // Rounded, e.g. 1 dp at density 1.5 is 1.5 px and gives 2 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int convertPixelsToDp(int px, Context context) {
        // Truncated, unlike convertDpToPx, so the two are not exact inverses. For example, 3 px at
        // density 2 gives 1 dp, which converts back to 2 px.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * A 50 dp high banner as wide as the container.
     */
    public static AdSize getCustomAdSize(int widthDp) {
        return new AdSize(widthDp, 50);
    }

    public static boolean checkIfPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Network location alone counts as enabled, so true does not mean GPS is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // Values kept on the device

    public static boolean isOnBoardingShown(Context context) {
        // Uses a preferences file named after the package, not the default preferences that
        // SharedPrefUtils uses.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getBoolean(NewsReaderConstants.ON_BOARDING_SHOWN, false);
    }

    public static void setOnBoardingShown(Context context) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(NewsReaderConstants.ON_BOARDING_SHOWN, true).apply();
    }

    /**
     * The push channels the user is subscribed to, in no particular order; empty when none.
     */
    public static ArrayList<String> getChannelsList(Context context) {
        // Copied into a new list. The set getStringSet returns must not be changed, but the caller
        // may change the copy.
        return new ArrayList<>(context.getSharedPreferences(NewsReaderConstants.SHARED_CARNIVAL_CHANNELS, Context.MODE_PRIVATE)
                .getStringSet(NewsReaderConstants.CARNIVAL_CHANNELS, new HashSet<>()));
    }

    public static void updateChannelsList(Context context, ArrayList<String> channels) {
        // Stored as a set, so duplicate channels collapse into one and the order is lost.
        context.getSharedPreferences(NewsReaderConstants.SHARED_CARNIVAL_CHANNELS, Context.MODE_PRIVATE).edit()
                .putStringSet(NewsReaderConstants.CARNIVAL_CHANNELS, new HashSet<>(channels)).apply();
    }

    /**
     * The multiplier for every text size, as NewsReaderAppApplication and the settings screen
     * store it; 0 until the application has stored the system font scale.
     */
    public static float getScalingFactorForText(Context context) {
        return context.getSharedPreferences(NewsReaderConstants.PREFS_NAME, Context.MODE_PRIVATE).getFloat("scalingFactor", 0);
    }

    /**
     * The alerts NewsPushExtender.savePushAlert wrote (an int count, then that many UTF strings),
     * oldest first; null when none was saved.
     */
    public static ArrayList<String> getLastTenPushAlerts(Context context) {
        try (DataInputStream in = new DataInputStream(context.openFileInput(PUSH_ALERTS_FILE))) {
            // The reads must follow the writer's order exactly: the int count first, then that
            // many strings.
            int count = in.readInt();
            ArrayList<String> alerts = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                // A file shorter than its count ends in EOFException. That is an IOException, so
                // the whole read gives null rather than a partial list.
                alerts.add(in.readUTF());
            }
            return alerts;
        } catch (FileNotFoundException e) {
            // A missing file is the normal case when no alert has been saved, so it is not logged.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Feeds and alerts

    public static boolean checkFeed(NewsFeed newsFeed) {
        // A feed with no items counts the same as no feed.
        return newsFeed != null && newsFeed.getItems().size() > 0;
    }

    /**
     * Drops the section entries from a parsed feed; they are menu data, not stories.
     */
    public static void ignoreSectionFeeds(NewsFeed newsFeed) {
        if (newsFeed == null || newsFeed.getHomePageItems() == null) {
            return;
        }
        for (Iterator<DataFeed> iterator = newsFeed.getHomePageItems().iterator(); iterator.hasNext(); ) {
            // Iterator.remove is what allows removal during the loop without a
            // ConcurrentModificationException; the feed's own list changes in place.
            if (iterator.next() instanceof SectionFeed) {
                iterator.remove();
            }
        }
    }

    public static List<String> prepareListOfIds(List<AIRNotification> notifications) {
        List<String> ids = new ArrayList<>();
        // Kinds other than these three are skipped, so the result can be shorter than the input. A
        // feed without an id adds null.
        for (AIRNotification notification : notifications) {
            if (notification instanceof Notification) {
                ids.add(((Notification) notification).getId());
            } else if (notification instanceof DataFeed) {
                ids.add(((DataFeed) notification).getId());
            } else if (notification instanceof Alert) {
                ids.add(((Alert) notification).getmId());
            }
        }
        return ids;
    }

    /**
     * The date shown with an article, e.g. "March 5, 2024 5:30 PM"; the text as given when it is in
     * none of the feed formats.
     */
    public static String getRequiredTimeStamp(String date) {
        if (date == null) {
            return null;
        }
        // The ISO text carries no zone, so it is read as UTC. The other two formats use the device
        // zone unless their pattern includes one.
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Order matters because the first format that parses wins. parse(String) may stop before
        // the end of the text, so an earlier, looser pattern can take text meant for a later one.
        DateFormat[] feedFormats = {new SimpleDateFormat(NewsReaderConstants.DATE_FORMAT_XML, Locale.US),
                new SimpleDateFormat(NewsReaderConstants.DATE_FORMAT_GMT, Locale.US), isoFormat};
        for (DateFormat feedFormat : feedFormats) {
            try {
                // Output is in the device time zone. The formats are created on each call because
                // SimpleDateFormat is not thread-safe.
                return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.US).format(feedFormat.parse(date));
            } catch (ParseException e) {
                // try the next format
            }
        }
        return date;
    }

    // Location and weather

    /**
     * SERVICES.WEATHER.DEFAULT_LOCATION of the configuration; 0,0 when it is not configured.
     */
    public static Location getDefaultLocation() {
        // Starts at 0,0, which getWeatherRequestURL and getCityNameFromLatLong take as having no
        // location.
        Location location = new Location("");
        NewsReaderConfiguration configuration = NewsReaderConfiguration.getInstance();
        if (configuration.getmDefaultLat() != null && configuration.getmDefaultLon() != null) {
            // A configured value that is not a number throws NumberFormatException here.
            location.setLatitude(Double.parseDouble(configuration.getmDefaultLat()));
            location.setLongitude(Double.parseDouble(configuration.getmDefaultLon()));
        }
        return location;
    }

    /**
     * Current conditions for the device location (the default location while it has none), built
     * like the other weather calls: format(BASE_URL, VERSION) + path + "lat,lon" + query with
     * API_KEY.
     */
    public static String getWeatherRequestURL(Context context) {
        Location location = LocationProvider.getDeviceLocation();
        // A latitude of exactly 0 is taken as no device fix, so the default location is used
        // instead.
        if (location.getLatitude() == 0) {
            location = getDefaultLocation();
        }
        NewsReaderConfiguration configuration = NewsReaderConfiguration.getInstance(context);
        // BASE_URL is a format string whose placeholder takes VERSION. For example, lat 40.5 and
        // lon -74.25 end the path in geocode=40.5,-74.25 before the query.
        return String.format(configuration.getWeather_base_url(), configuration.getVersion()) + WEATHER_CURRENT_CONDITIONS_PATH
                + location.getLatitude() + "," + location.getLongitude()
                + "&units=e&format=json&language=en-US&apiKey=" + configuration.getWsi_v3_api_key();
    }

    /**
     * The city of the current coordinates (the default location while the device has none, as for
     * the weather), or "" when the geocoder knows none.
     */
    public static String getCityNameFromLatLong(Context context) {
        Location location = LocationProvider.getDeviceLocation();
        if (location.getLatitude() == 0) {
            location = getDefaultLocation();
        }
        try {
            // getFromLocation is a blocking lookup, so call this off the main thread; at most one
            // result is asked for. It throws IOException without network or backend, and
            // IllegalArgumentException for an out-of-range coordinate.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The ARC article feed for a pushed "_u" link: https://host/appfeeds/article<path>?outputType=appfeeds,
     * as NewsReaderHomeActivity builds it for deep links; null when the link is not a URL.
     */
    public static String getArcFeedURI(String link) {
        try {
            URL url = new URL(link.replace(link.substring(0, link.indexOf("://")), "https"));
            return String.format("%s://%s/appfeeds/article%s?outputType=appfeeds", url.getProtocol(), url.getAuthority(), url.getFile());
        } catch (MalformedURLException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Screens of the home activity

    /**
     * True when no article, alert, web, settings, map, app-link or no-data screen is showing over
     * the section feed.
     */
    public static boolean homeScreenVisible() {
        // Each of these is a static flag its fragment keeps up to date. A new screen shown over
        // the feed must be added here, or the home screen counts as visible under it.
        return !ArticleFragment.isVisibleToUser && !ArticlePagerFragment.isVisibleToUser && !RelatedChildFragment.isVisibleToUser
                && !AlertDetailFragment.isVisibleToUser && !AlertDisplayFragment.isVisible && !WebFragment.isVisibleToUser
                && !NewsReaderSettingsFragment.isVisibleToUser && !WSIMapFragment.isVisibleToUser
                && !AppLinkFragment.isVisibleToUser && !NoDataAvailableFragment.isVisibleToUser;
    }

    /**
     * Opens the article pager on the article with this id, on top of the content.
     */
    public static void showArticle(Context context, String articleId, String section, String shareIntent) {
        // context must be a FragmentActivity; these helpers cast it without a check.
        addToContentLayout(((FragmentActivity) context).getSupportFragmentManager(),
                ArticlePagerFragment.newInstance(articleId, section, shareIntent), NewsReaderConstants.ARTICLE_FRAGMENT);
    }

    public static void showArticleForTablet(String articleId, String section, FragmentManager fragmentManager) {
        addToContentLayout(fragmentManager, ArticlePagerFragment.newInstance(articleId, section, null), NewsReaderConstants.ARTICLE_FRAGMENT);
    }

    public static void addArticleParentFragment(Context context, String articleId, String section, String shareIntent) {
        addToContentLayout(((FragmentActivity) context).getSupportFragmentManager(),
                ArticlePagerFragment.newInstance(articleId, section, shareIntent), NewsReaderConstants.ARTICLE_PARENT_FRAGMENT);
    }

    /**
     * Opens a related story of the article at articleIndex in the section's list.
     */
    public static void addRelatedArticlePagerFragment(Context context, int articleIndex, int relatedIndex, String section) {
        Fragment fragment = RelatedChildFragment.newInstance();
        // articleIndex and relatedIndex are positions in lists, not ids.
        fragment.getArguments().putInt(NewsReaderConstants.ARG_ARTICLE_POSITION, articleIndex);
        fragment.getArguments().putInt(NewsReaderConstants.ARG_RELATED_ARTICLE_POSITION, relatedIndex);
        fragment.getArguments().putString(NewsReaderConstants.KSECTION, section);
        addToContentLayout(((FragmentActivity) context).getSupportFragmentManager(), fragment, NewsReaderConstants.RELATED_ARTICLE_PARENT_FRAGMENT);
    }

    private static void addToContentLayout(FragmentManager fragmentManager, Fragment fragment, String tag) {
        // add rather than replace keeps the screen below alive, and each call pushes one
        // back-stack entry, so Back pops just this screen. commitAllowingStateLoss lets this run
        // after onSaveInstanceState, but the transaction is lost if that state is restored.
        fragmentManager.beginTransaction()
                .add(R.id.contentLayout, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Plays the stream in the pinned player above the content, replacing any player there.
     */
    public static void navigateToDAIPlayer(Context context, String assetKey, String adTag, String streamUrl,
                                           String eventLabel, String descriptionUrl, boolean isLive) {
        // Removing first keeps at most one fragment under PINNED_VIDEO_FRAGMENT. Both steps commit
        // now, so the old player is gone and the new one attached before this returns.
        removeVideoPlayer(context);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(R.id.kaltura_container, DAIStreamFragment.newInstance(assetKey, adTag, streamUrl, eventLabel, descriptionUrl, isLive),
                        NewsReaderConstants.PINNED_VIDEO_FRAGMENT)
                .commitNowAllowingStateLoss();
    }

    /**
     * Shows the YouTube player in the pinned player's place; on tablets it takes the whole
     * height until NewsReaderHomeActivity removes it and sets the container back.
     */
    public static void addYouTubeVideoPlayer(Context context, Fragment youTubePlayerFragment, boolean isTablet) {
        FragmentActivity activity = (FragmentActivity) context;
        if (isTablet) {
            // Replaces the container's layout params entirely, so any rules the old RelativeLayout
            // params held are dropped until they are set back.
            activity.findViewById(R.id.kaltura_container).setLayoutParams(
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.kaltura_container, youTubePlayerFragment, NewsReaderConstants.PINNED_VIDEO_FRAGMENT)
                .commitNowAllowingStateLoss();
    }

    public static void removeVideoPlayer(Context context) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment player = fragmentManager.findFragmentByTag(NewsReaderConstants.PINNED_VIDEO_FRAGMENT);
        if (player != null) {
            // commitNow, so an add to the container right after finds it empty.
            fragmentManager.beginTransaction().remove(player).commitNowAllowingStateLoss();
        }
    }

    // Other screens and apps

    public static void navigateToNewsReaderWebView(Context context, String url, String source) {
        // Set before the activity starts, so a second link tap during the start is ignored by
        // customWebViewMovementMethod.
        isWebPageClicked = true;
        Intent intent = new Intent(context, NewsReaderWebView.class);
        intent.putExtra(NewsReaderConstants.KWEB_URL, url);
        intent.putExtra(NewsReaderConstants.WEB_SOURCE, source);
        context.startActivity(intent);
    }

    /**
     * The store app's page for the package, or the store's web page without the store app.
     */
    public static void navigateToPlayStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The live radar lives in the weather app (WEATHER.LINK_ANDROID); without it, its store page.
     */
    public static void navigateUserToLiveRadar(Activity activity) {
        navigateToPlayStore(activity, NewsReaderConfiguration.getInstance(activity).getWeatherAppLink());
    }

    public static void openInBrowser(Context context, String url) {
        // A null or empty URL does nothing.
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public static void shareArticle(ShareContentUtils shareContent, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.getSubject());
        intent.putExtra(Intent.EXTRA_TEXT, shareContent.getContentToShare());
        // A chooser makes the user pick every time, even when a default sharing app is set.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * The title as subject, and the title with the story's link as text.
     */
    public static ShareContentUtils getContentToShare(DataFeed dataFeed) {
        // shareURI wins and url is the fallback. If both are null the text ends in "null", and a
        // null title shows as "null" too.
        String link = dataFeed.getShareURI() != null ? dataFeed.getShareURI() : dataFeed.getUrl();
        ShareContentUtils shareContent = new ShareContentUtils();
        shareContent.setSubject(dataFeed.getTitle());
        shareContent.setContentToShare(dataFeed.getTitle() + "\n" + link);
        return shareContent;
    }

    /**
     * Two buttons; onPositive runs on the positive one, the negative one only closes the dialog.
     */
    public static void showDialog(Context context, String title, String message, String positive, String negative, Runnable onPositive) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> onPositive.run())
                .setNegativeButton(negative, (dialog, which) -> dialog.dismiss())
                .show();
    }

    // Views

    public static void setHamburgerVectorDrawable(Context context, ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_menu));
    }

    public static void setPreviousVectorDrawable(Context context, ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_back));
    }

    /**
     * Greys the alert icon: every alert has been seen.
     */
    public static void setAlertIconColorFilter(ImageView alertIcon) {
        // SRC_IN paints every non-transparent pixel grey, so the icon keeps its shape.
        alertIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Back to the icon's own colours: there is a new alert.
     */
    public static void clearAlertIconColorFilter(ImageView alertIcon) {
        alertIcon.clearColorFilter();
    }

    /**
     * Tap feedback: the view fades in from alpha to fully opaque.
     */
    public static void setAlphaAnimation(View view, float alpha, int durationMs) {
        // Starts at alpha, e.g. 0.5, and ends at 1. Only the drawing is animated; the view's own
        // alpha property is unchanged.
        AlphaAnimation animation = new AlphaAnimation(alpha, 1f);
        animation.setDuration(durationMs);
        view.startAnimation(animation);
    }

    public static void setArticleImageAspectRatio(Context context, SimpleDraweeView imageView) {
        // 16:9 means a view 320 px wide is 180 px high.
        imageView.setAspectRatio(16f / 9f);
    }

    /**
     * Sizes a list inside a ScrollView to show all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // With UNSPECIFIED the width is only a hint, so each row measures at its natural width.
        // getWidth is 0 before the first layout.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so every row is built once more just to measure it.
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px with 2 px dividers give 304 px, and no
        // rows give 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    // HTML

    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY separates block elements with blank lines, as the older
        // Html.fromHtml did.
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * The copyright line comes upper-cased, which turns "&copy;" into "&COPY;".
     */
    public static Spanned fromHtmlForCopyright(String copyright) {
        // Only this exact entity is put back; other upper-cased entities, e.g. "&AMP;", stay as
        // they are.
        return fromHtml(copyright.replace("&COPY;", "&copy;"));
    }

    /**
     * Settings for the election header page.
     */
    public static void initWebView(WebView webView) {
        // Both settings stay on this WebView for every page it loads later.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    /**
     * Shows an article body: the HTML with url as its base, or for an ARC story without inline
     * HTML the page at url. The progress bar shows until the page has loaded.
     */
    public static void loadHtmlDataOntoWebView(Context context, WebView webView, String html, String url, boolean isArcUrl, ProgressBar progressBar) {
        webView.getSettings().setJavaScriptEnabled(true);
        progressBar.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; the bar stays visible until it reaches 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Only ARC items fall back to loading url; all other items render their HTML even when it
        // is empty.
        if (isArcUrl && TextUtils.isEmpty(html)) {
            webView.loadUrl(url);
        } else {
            // url as the base lets relative image and link paths in the HTML resolve against the
            // story's page. The style keeps images and iframes within the screen width.
            webView.loadDataWithBaseURL(url, "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<style>img,iframe{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>",
                    "text/html", "UTF-8", null);
        }
    }

    /**
     * A link tapped in an article body opens in the app's web page screen, not inside the body.
     */
    public static void customWebViewMovementMethod(Context context, WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While a web page screen is opening, further taps are dropped. Returning true
                // keeps the body's WebView from loading the link itself.
                if (!isWebPageClicked) {
                    navigateToNewsReaderWebView(context, url, NewsReaderConstants.WEB_SOURCE_NORMAL);
                }
                return true;
            }
        });
    }

    // Chartbeat

    public static void trackChartBeatHomePage(Activity activity, String section) {
        // The section name serves as both the view id and the title.
        Tracker.trackView(activity, section, section);
    }

    public static void trackChartBeatScreenView(Activity activity, DataFeed dataFeed, String section) {
        // The item's url is the view id and its title the page title; section is not sent.
        Tracker.trackView(activity, dataFeed.getUrl(), dataFeed.getTitle());
    }
}
