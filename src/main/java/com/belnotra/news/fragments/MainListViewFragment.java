/*
 * Shows one news section as a pull-to-refresh list: the first home-page item of the section's feed
 * becomes a header cell with an optional election web page and video play button, and the
 * remaining items fill the list through NewsItemListAdapter, with weather and ad rows inserted
 * among them. The host activity must implement five callback interfaces, which onAttach casts;
 * refresh requests go out through OnNewsFragmentRefreshListener, and the host answers by calling
 * refreshFragment, which reloads the feed from ContentManager by section id. mFeedRefreshType is
 * shared by onRefresh, the lazy-load listener and refreshFragment, and decides which loading
 * indicator gets stopped. A connectivity receiver is registered in onCreateView and must be
 * unregistered in onDestroyView.
 */
package com.belnotra.news.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.adapters.NewsItemListAdapter;
import com.belnotra.news.common.Network;
import com.belnotra.news.interfaces.HomeActivityOnBackPressListener;
import com.belnotra.news.interfaces.WeatherNotificationCallback;
import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.Election;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.Section;
import com.belnotra.news.model.SubSection;
import com.belnotra.news.util.AppLogger;
import com.belnotra.news.util.DataFeedValueFetcher;
import com.belnotra.news.util.FragmentAlertHelper;
import com.belnotra.news.util.FragmentAlertHelperImp;
import com.belnotra.news.util.GoogleEventTracker;
import com.belnotra.news.util.Utils;
import com.belnotra.news.views.AdView;
import com.belnotra.news.views.NewsFeedItemView;
import com.belnotra.news.views.PullToRefreshListView;
import com.belnotra.news.views.WeatherCellView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Besides the list itself, it answers ad data-set updates through updateMe, next-story taps from
 * an open article through onNextStoryTap, and home back presses forwarded by the host.
 */
public class MainListViewFragment extends Fragment implements AdView.AdViewDataSetUpdate,
        ArticleFragment.OnNextStroyTapListener, HomeActivityOnBackPressListener,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "MainListViewFragment";
    /**
     * Positions of this section in the configured section list, read from the arguments; a
     * negative child position means a top-level section with no subsection.
     */
    private int mGroupPos;
    private int mChildPos;
    private ImageView ivVideoThumb;
    protected String category;
    protected boolean liveTagPresent;
    private String daiEventLabel, hlsId, youTubeId, descriptionURL;
    /**
     * Index into mItemList of the article last opened from the list, so onNextStoryTap can step to
     * the following row; set to 0 when the article was opened from the header cell.
     */
    private long mCurrentArticleInView;
    private View mLastSelectedView;
    private String mSection;
    private OnNewsFragmentRefreshListener mCallback;
    /**
     * Holds an ordinal of NewsFeedItemView.FeedRefreshType, not the enum itself, so it is compared
     * with ordinal() everywhere.
     */
    private int mFeedRefreshType;
    private Context mContext;
    private WeatherCellView.WeatherAppCallback mWeatherAppCallback;
    private OnNetworkStateChangeListener mNetworkCallback;
    private WeatherNotificationCallback mWeatherNotificationCallback;
    private NewsFeed mNewsFeedData;
    private DataFeed dataFeed;
    /**
     * Home-page items after the first one, plus any inserted weather and ad rows; list row ids are
     * used as indexes into it.
     */
    private List<DataFeed> mItemList;
    private NewsItemListAdapter mArticleListAdapter;
    private PullToRefreshListView mArticlesListView;
    private GoogleEventTracker mGoogleEventTracker;
    private WebView mElectionWebView;
    private OnElectionWebLoaded callElectionLoad;
    private FragmentAlertHelper mAlertHelper;
    private Election mElection;
    private NewsReaderConfiguration mNewsreaderConfigObj = null;
    private String kalId;
    private String videoTitle;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    private Handler timerHandler = new Handler();
    /**
     * Undoes the 0.4 alpha dimming of the last tapped row once the delay posted by the click
     * listener runs out.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mLastSelectedView) {
                mLastSelectedView.setAlpha(1f);
            }
        }
    };
    /**
     * Gives tap feedback by dimming the row, then opens the item whose mItemList index is the row
     * id.
     */
    private AdapterView.OnItemClickListener mOnArticleListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            // The row tapped before is restored at once, since the pending restores act on the
            // latest row only.
            if (null != mLastSelectedView) {
                mLastSelectedView.setAlpha(1f);
            }
            mLastSelectedView = view;
            mLastSelectedView.setAlpha(.4f);
            // Each tap posts another restore after 2000 ms, none are removed, and whichever runs
            // first restores the current row.
            timerHandler.postDelayed(timerRunnable, 2000);
            AppLogger.d("MainListViewFragment", view.toString());
            // The id, not the position, is handed on; handleListItemClick ignores negative ids and
            // ids past the end of mItemList.
            handleListItemClick(id);
        }
    };
    /**
     * Only lazy-load requests are forwarded, and only when online; the type is stored so that
     * refreshFragment later calls onDataUpdateComplete.
     */
    private PullToRefreshListView.OnListupdateListener mOnArticleListUpdateListener = new PullToRefreshListView.OnListupdateListener() {
        @Override
        public void onListDataUpdate(int refreshType) {
            if (Network.isNetworkAvailable(mContext)) {
                if (NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal() == refreshType) {
                    mFeedRefreshType = refreshType;
                    mCallback.onSectionRefresh(mSection, MainListViewFragment.this, refreshType);
                }
            }
        }
    };
    private TextView title, subTitle;
    private SimpleDraweeView mainImage;
    /**
     * YouTube playback wins when it is enabled in the configuration and the header has a YouTube
     * id; otherwise the DAI player is used if an HLS id is set, and otherwise the tap does
     * nothing.
     */
    private View.OnClickListener mClickListenerThumb = new View.OnClickListener() {
        public void onClick(View v) {
            if (NewsReaderConfiguration.getInstance().getYouTube().isEnabled() && !TextUtils.isEmpty(youTubeId)) {
                NewsReaderHomeActivity newsReaderHomeActivity = (NewsReaderHomeActivity) getActivity();
                // The third argument joins id and title with "||", e.g. id "abc" and title "News"
                // give "abc||News".
                newsReaderHomeActivity.addYouTubeVideoPlayer(getActivity(), youTubeId, youTubeId + "||" + videoTitle);
            } else if (hlsId != null) {
                Utils.navigateToDAIPlayer(getActivity(),"",null,hlsId,daiEventLabel,descriptionURL,false);
            }
        }
    };
    /**
     * Both branches reset the list's first-enter state; shouldUpdate remembers that connectivity
     * was lost, so the host gets exactly one onNetworkArrival per return to connectivity rather
     * than one per broadcast.
     */
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        private boolean shouldUpdate = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Network.isNetworkAvailable(context)) {
                mArticlesListView.setFirstEnter(true);
                if (shouldUpdate) {
                    Log.v("TEST", "SENDING REQUEST FROM THE NETWORK HERE ");
                    mNetworkCallback.onNetworkArrival(shouldUpdate, MainListViewFragment.this, mSection);
                    // Cleared after the first arrival, so later broadcasts while still online do
                    // not ask the host to reload again.
                    shouldUpdate = false;
                }
            } else {
                mArticlesListView.setFirstEnter(true);
                shouldUpdate = true;
                mNetworkCallback.onNetWorkGone();
            }
        }
    };

    @Override
    public void onRefresh() {
        // When offline, the swipe indicator is stopped at once and the refresh type goes back to
        // normal, so refreshFragment will not treat the next update as a pull refresh.
        if (Network.isNetworkAvailable(mContext)) {
            // Pull refresh is recorded so refreshFragment stops both the list's refresh state and
            // the swipe indicator when the new data arrives.
            mFeedRefreshType = NewsFeedItemView.FeedRefreshType.PULLREFRESH.ordinal();
            mCallback.onSectionRefresh(mSection, MainListViewFragment.this, mFeedRefreshType);
        } else {
            mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The index check covers a null or empty list, a negative id and an id past the end; e.g. with
     * five items, id 5 or id -1 does nothing.
     */
    private void handleListItemClick(long id) {
        String url;
        int currentIndex = (int) id;
        if (mItemList != null && mItemList.size() > 0 && currentIndex < mItemList.size() && id >= 0) {
            DataFeed item = mItemList.get(currentIndex);
            switch (item.getType()) {
                case "ExternalLink":
                    // A shared Utils flag gates opening external links; when it is set, the tap
                    // only leaves the row dimmed.
                    if (!Utils.isWebPageClicked) {
                        url = item.getUrl();
                        Utils.navigateToNewsReaderWebView(getActivity(), url, "WEB_SOURCE_NORMAL");
                        if (mGoogleEventTracker != null) {
                            String host;
                            try {
                                // Only the host part of the link is logged as the event action; a
                                // malformed URL is logged with an empty host rather than skipping
                                // the event.
                                host = new URL(url).getHost();
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                                host = "";
                            }
                            mGoogleEventTracker.logEvent("Webview", host, url, 0);
                        }
                    }
                    break;
                case "AD_VIEW":
                    // Ad rows open nothing, so the dimming is undone at once instead of waiting
                    // for the timer.
                    mLastSelectedView.setAlpha(1f);
                    break;
                default:
                    Utils.showArticle(getActivity(), item.getId(), mSection, null);
                    // Stores the row index so a next-story tap inside the article moves to the
                    // following row.
                    mCurrentArticleInView = id;
                    if (mGoogleEventTracker != null) mGoogleEventTracker.logScreenWithCustomDimension(item, mSection);
                    break;
            }
        }
    }

    /**
     * Used for the header cell, whose item is the first home-page item and so is not inside
     * mItemList; otherwise behaves like the id-based overload.
     */
    private void handleListItemClick(DataFeed item) {
        String url;
        switch (item.getType()) {
            case "ExternalLink":
                if (!Utils.isWebPageClicked) {
                    url = item.getUrl();
                    Utils.navigateToNewsReaderWebView(getActivity(), url, "WEB_SOURCE_NORMAL");
                    if (mGoogleEventTracker != null) {
                        String host;
                        try {
                            host = new URL(url).getHost();
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                            host = "";
                        }
                        mGoogleEventTracker.logEvent("Webview", host, url, 0);
                    }
                }
                break;
            case "AD_VIEW":
                mLastSelectedView.setAlpha(1f);
                break;
            default:
                Utils.showArticle(getActivity(), item.getId(), mSection, null);
                // Stored as 0 because the header item has no index in mItemList; a next-story tap
                // then opens mItemList index 1.
                mCurrentArticleInView = 0;
                if (mGoogleEventTracker != null) mGoogleEventTracker.logScreenWithCustomDimension(item, mSection);
                break;
        }
    }

    /**
     * The context must implement all five host interfaces, or the casts throw ClassCastException;
     * the application context is kept for network checks so they do not depend on the activity.
     */
    @Override
    public void onAttach(Context context) {
        mAlertHelper = FragmentAlertHelperImp.getInstance(getActivity());
        this.mContext = NewsReaderAppApplication.getInstance().getApplicationContext();
        mCallback = (OnNewsFragmentRefreshListener) context;
        callElectionLoad = (OnElectionWebLoaded) context;
        mWeatherAppCallback = (WeatherCellView.WeatherAppCallback) context;
        mWeatherNotificationCallback = (WeatherNotificationCallback) context;
        mNetworkCallback = (OnNetworkStateChangeListener) context;
        super.onAttach(context);
    }

    /**
     * Steps run in a fixed order: the election lookup, the header inflation, view lookup in
     * assignIdToViews, then the header cell, which needs title, subTitle and the image views, then
     * adding the header, which needs mArticlesListView.
     */
    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_item_fragment, container, false);
        mNewsreaderConfigObj = NewsReaderConfiguration.getInstance(getActivity());
        mGroupPos = requireArguments().getInt("group_pos");
        mChildPos = requireArguments().getInt("child_pos");
        try {
            // A non-negative child position reads the election of that subsection; otherwise the
            // top-level section's own election is used.
            if (mChildPos >= 0) {
                List<SubSection> subSectionList = mNewsreaderConfigObj.getmSectionList().get(mGroupPos)
                        .getSubSections();
                mElection = subSectionList.get(mChildPos).getElection();

            } else {
                List<Section> sectionList = mNewsreaderConfigObj.getmSectionList();
                mElection = sectionList.get(mGroupPos).getElection();
            }
        } catch (Exception e) {
            // Any failure in the lookup, such as an out-of-range position or a missing subsection
            // list, just means the section has no election page.
            mElection = null;
        }

        SharedNewsReaderResources.getInstance().setActiveFragment(this);

        @SuppressLint("InflateParams") View mAlertNotificationHeaderMainView = requireActivity().getLayoutInflater().inflate(R.layout.notification_header_main, null);
        mAlertHelper.setHeaderBaseView(mAlertNotificationHeaderMainView);
        LinearLayout mSlidingLayout = mAlertNotificationHeaderMainView.findViewById(R.id.notification_layout);
        mSlidingLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slip_down_slide));
        // The page-load callbacks installed here make mArticlesListView visible, and that view is
        // only looked up further down in assignIdToViews.
        setElectionWebView(mAlertNotificationHeaderMainView);

        //to get sectionName
        Bundle args = requireArguments();
        mSection = args.getString("section_id");
        mAlertHelper.setSection(mSection);

        //assigned to display header
        mNewsFeedData = ContentManager.getInstance().getContent(mSection);
        // The header shows the first home-page item; with no feed or an empty item list, dataFeed
        // keeps its earlier value, which may be null, and setUpHeaderCell then does nothing.
        if (mNewsFeedData != null && mNewsFeedData.getHomePageItems() != null && mNewsFeedData.getHomePageItems().size() != 0)
            dataFeed = mNewsFeedData.getHomePageItems().get(0);

        assignIdToViews(rootView, mAlertNotificationHeaderMainView);
        setUpHeaderCell(dataFeed);
        addHeaderToPullToRefreshView(mAlertNotificationHeaderMainView);

        mGoogleEventTracker = GoogleEventTracker.getInstance(getContext());
        // The adapter is built only when Utils.checkFeed accepts the feed; otherwise
        // refreshFragment builds it once content arrives.
        if (Utils.checkFeed(mNewsFeedData)) {
            initializeAdapter();
        }
        mAlertHelper.onCreateView();

        // Listens for both connectivity and Wi-Fi state changes, so one network change can reach
        // mNetworkStateReceiver more than once.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        getActivity().registerReceiver(mNetworkStateReceiver, filter);
        return rootView;
    }

    /**
     * Fills the header cell from one feed item: title, subtitle, image and whether the video play
     * button shows and what it plays.
     */
    private void setUpHeaderCell(DataFeed feed) {
        if (feed != null) {
            List tagList = feed.getTags();
            category = feed.getCategory();
            // The tag check accepts only "Live" or "live"; liveTagPresent is set here but never
            // reset, so it stays true for later items.
            if (tagList != null && (tagList.contains("Live") || tagList.contains("live"))) {
                liveTagPresent = true;
            }
            videoTitle = feed.getTitle();
            String subtitleText = feed.getSubtitle();
            try {
                // With no subtitle, an ArticleFeed's content with HTML tags removed is used
                // instead, e.g. "<p>Rain</p> today" becomes "Rain today"; any other feed type
                // fails the cast, which is caught, and the subtitle stays empty.
                if (TextUtils.isEmpty(subtitleText)) {
                    ArticleFeed articleFeed = (ArticleFeed) feed;
                    String content = articleFeed.getContent();
                    if (content != null)
                        subtitleText = content.replaceAll("\\<[^>]*>", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "setUpHeaderCell: Failed to set subtitle");
            }
            // The teaser title is preferred over the plain title; the subtitle is hidden when it
            // repeats the shown title ignoring case, e.g. "Budget Day" against "budget day".
            if (TextUtils.isEmpty(feed.getTeasertitle())) {
                title.setText(feed.getTitle());
                if (feed.getTitle().equalsIgnoreCase(subtitleText)) {
                    subTitle.setVisibility(View.GONE);
                } else {
                    subTitle.setVisibility(View.VISIBLE);
                    subTitle.setText(subtitleText);
                }
            } else {
                title.setText(feed.getTeasertitle());
                if (feed.getTeasertitle().equalsIgnoreCase(subtitleText)) {
                    if (subTitle != null)
                        subTitle.setVisibility(View.GONE);
                } else {
                    if (subTitle != null) {
                        subTitle.setVisibility(View.VISIBLE);
                        subTitle.setText(subtitleText);
                    }
                }
            }
            Utils.setArticleImageAspectRatio(getActivity(), mainImage);
            String imageURL = feed.getThumbUrl();
            if (mainImage != null && imageURL != null) {
                mainImage.setTag(imageURL + "^" + String.valueOf(0));
                mainImage.setImageURI(Uri.parse(imageURL));
            }

            // These ids are kept in fields because the thumbnail click listener reads them later.
            kalId = DataFeedValueFetcher.getKalId(feed);
            youTubeId = DataFeedValueFetcher.getYouTubeId(feed);
            String daiAssetKey = feed.getDaiAssetKey();
            daiEventLabel = feed.getTitle();
            descriptionURL = feed.getUrl();
            hlsId = DataFeedValueFetcher.getHlsId(feed);
            // The play button shows if any of the Kaltura id, DAI asset key, YouTube id or HLS id
            // is non-empty, or if the item type is "LiveStream"; only when all are empty and the
            // type differs is it hidden.
            if ((kalId == null || kalId.isEmpty()) && (daiAssetKey == null || daiAssetKey.isEmpty())) {
                if (youTubeId == null || youTubeId.isEmpty()) {
                    if ((hlsId == null || hlsId.isEmpty()) && !feed.getType().equals("LiveStream")) {
                        ivVideoThumb.setVisibility(View.GONE);
                    } else {
                        ivVideoThumb.setVisibility(View.VISIBLE);
                        ivVideoThumb.setOnClickListener(mClickListenerThumb);
                    }
                } else {

                    ivVideoThumb.setVisibility(View.VISIBLE);
                    ivVideoThumb.setOnClickListener(mClickListenerThumb);
                }
            } else {

                ivVideoThumb.setVisibility(View.VISIBLE);
                ivVideoThumb.setOnClickListener(mClickListenerThumb);
            }

            // An empty subtitle hides the line; a null one leaves the visibility chosen above.
            if (subtitleText != null && subtitleText.isEmpty())
                subTitle.setVisibility(View.GONE);
        }
    }


    /**
     * The web view is made visible only with an election and a network connection; otherwise it
     * keeps its layout default.
     */
    private void setElectionWebView(View mAlertNotificationHeaderMainView) {
        mElectionWebView = mAlertNotificationHeaderMainView.findViewById(R.id.webElection);
        if (null != mElection && Network.isNetworkAvailable(mContext))
            mElectionWebView.setVisibility(View.VISIBLE);
        mElectionWebView.setBackgroundColor(Color.TRANSPARENT);
        Utils.initWebView(mElectionWebView);
        mElectionWebView.setWebViewClient(new WebViewClient() {
            // Both a load error and a finished page show the article list and notify the host, so
            // the host hears once the page has either loaded or failed.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mArticlesListView.setVisibility(View.VISIBLE);
                callElectionLoad.onWebLoad();
            }

            public void onPageFinished(WebView view, String url) {
                mArticlesListView.setVisibility(View.VISIBLE);
                callElectionLoad.onWebLoad();
            }
        });
        String electionViewUrl = "";
        if (null != mElection) {
            electionViewUrl = mElection.getUrl();
        }
        // Only a URL that URLUtil accepts is loaded; with no election the empty string fails this
        // check and nothing loads.
        if (null != electionViewUrl && URLUtil.isValidUrl(electionViewUrl)) {
            mElectionWebView.loadUrl(electionViewUrl);
        }
    }

    /**
     * Does nothing before onCreateView has looked up the web view, and reloads only a URL that
     * passes the same validity check.
     */
    public void reloadElectionWebView() {
        if (null != mElectionWebView) {
            String electionViewUrl = "";
            if (null != mElection) {
                electionViewUrl = mElection.getUrl();
            }
            if (null != electionViewUrl && URLUtil.isValidUrl(electionViewUrl)) {
                mElectionWebView.loadUrl(electionViewUrl);
            }
        }
    }

    private void addHeaderToPullToRefreshView(View mAlertNotificationHeaderMainView) {
        if (mArticlesListView != null && mAlertNotificationHeaderMainView != null) {
            mArticlesListView.addHeaderView(mAlertNotificationHeaderMainView);
            // Scrolls 5 pixels with a zero duration right after adding the header.
            mArticlesListView.smoothScrollBy(5, 0);
        }
    }

    /**
     * Builds mItemList with or without ad rows according to the activity's current ad state, then
     * wires a new adapter and the click and lazy-load listeners to the list.
     */
    private void initializeAdapter() {
        if (((NewsReaderHomeActivity) requireActivity()).getAdViewState() == NewsFeedItemView.AdViewState.AVAILABLE.ordinal())
            initializeItemFeedsWithAds();
        else
            initializeItemFeedsWithoutAds();

        mArticleListAdapter = new NewsItemListAdapter(getActivity(), mItemList,
                this, mWeatherAppCallback, mWeatherNotificationCallback, ((NewsReaderHomeActivity) getActivity()).getAdViewState(), mSection);

        mArticlesListView.setAdapter(mArticleListAdapter);
        mArticlesListView.setOnItemClickListener(mOnArticleListItemClickListener);
        mArticlesListView.setOnListUpdateListener(mOnArticleListUpdateListener);
        mArticlesListView.setSelection(0);
    }

    private void initializeItemFeedsWithAds() {
        // Drops the first home-page item, which the header shows; mItemList is a subList view, so
        // the insertions below go through to the underlying home-page list.
        mItemList = mNewsFeedData.getHomePageItems().subList(1, mNewsFeedData.getHomePageItems().size());

        try {
            int pageLimit, adCount;
            // One ad per full ten items, minus one when the count divides exactly: 25 items give 2
            // ads, 20 give 1, 10 give 0, and an empty list gives -1, so the loop below does not
            // run.
            if (mItemList.size() % 10 == 0) {
                adCount = (mItemList.size() / 10) - 1;
            } else {
                adCount = (mItemList.size() / 10);
            }

            // On the home section a weather row goes first and, when a weather alert exists, a
            // notification row at index 3; the first ad then starts at 12 instead of 10 to account
            // for the extra rows.
            if (mSection.equalsIgnoreCase(mNewsreaderConfigObj.getmHomeScreen())) {
                DataFeed dataFeed = new ArticleFeed();
                dataFeed.setType("WEATHER_VIEW");
                DataFeed weatherNotification = new ArticleFeed();
                weatherNotification.setType("WEATHER_NOTIFICATION_VIEW");
                mItemList.add(0, dataFeed);
                if (NewsReaderAppApplication.getInstance().getMetAlert() != null)
                    mItemList.add(3, weatherNotification);
                pageLimit = 12;
            } else {
                pageLimit = 10;
            }

            for (int pageNumber = 0; pageNumber < adCount; pageNumber++) {
                DataFeed dataFeed = new ArticleFeed();
                dataFeed.setType("AD_VIEW");
                // Each ad goes after ten content rows; the step is 11 because the ad just inserted
                // also takes a slot, e.g. ads land at indexes 10 and 21 on a normal section; an
                // index past the end appends instead.
                if (pageLimit <= mItemList.size())
                    mItemList.add(pageLimit, dataFeed);
                else
                    mItemList.add(dataFeed);
                pageLimit = pageLimit + 10;
                pageLimit = pageLimit + 1;
            }
        } catch (Exception e) {
            // A failure, such as the notification index being past the end, is only logged,
            // leaving the rows inserted so far.
            Log.v(TAG, "Error occurred in initializeItemFeedsWithAds() ");
        }
    }


    /**
     * Same weather rows as the ad variant on the home section, with no ad rows.
     */
    private void initializeItemFeedsWithoutAds() {
        mItemList = mNewsFeedData.getHomePageItems().subList(1, mNewsFeedData.getHomePageItems().size());
        try {
            if (mSection.equalsIgnoreCase(mNewsreaderConfigObj.getmHomeScreen())) {
                DataFeed dataFeed = new ArticleFeed();
                dataFeed.setType("WEATHER_VIEW");
                mItemList.add(0, dataFeed);
                DataFeed weatherNotification = new ArticleFeed();
                weatherNotification.setType("WEATHER_NOTIFICATION_VIEW");
                if (NewsReaderAppApplication.getInstance().getMetAlert() != null)
                    mItemList.add(3, weatherNotification);
            }
        } catch (Exception e) {
            Log.v(TAG, "Exception in initializeItemFeedsWithoutAds()");
        }
    }

    private void assignIdToViews(View rootView, View mAlertNotificationHeaderMainView) {
        mArticlesListView = rootView.findViewById(R.id.listView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Tapping the header opens the current first home-page item through the DataFeed overload,
        // read again from mNewsFeedData at tap time.
        mAlertNotificationHeaderMainView.setOnClickListener(v -> {
            if (null != mNewsFeedData && mNewsFeedData.getHomePageItems() != null && mNewsFeedData.getHomePageItems().size() > 0) {
                DataFeed dataFeed = mNewsFeedData.getHomePageItems().get(0);
                handleListItemClick(dataFeed);
            }

        });

        title = mAlertNotificationHeaderMainView.findViewById(R.id.newsTitle);
        subTitle = mAlertNotificationHeaderMainView.findViewById(R.id.newsSubTitle);
        mainImage = mAlertNotificationHeaderMainView.findViewById(R.id.imageNewsTitle);
        ivVideoThumb = mAlertNotificationHeaderMainView.findViewById(R.id.ivVideoThumb);
    }

    /**
     * The host gets onWebLoad here whether or not an election page is loading; the web view
     * callbacks may send it again later.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callElectionLoad.onWebLoad();
        mAlertHelper.onActivityCreated();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onResume() {
        super.onResume();
        if (mArticleListAdapter != null)
            mArticleListAdapter.notifyDataSetChanged();
        mAlertHelper.onResume(getActivity());
        // Marks the fragment as visible in the shared resources; onPause clears the flag again.
        SharedNewsReaderResources.getInstance().setFragmentVisibe(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedNewsReaderResources.getInstance().setFragmentVisibe(false);
    }

    @Override
    public void onStop() {
        mAlertHelper.onStop();
        super.onStop();
    }

    /**
     * Drops the feed references and unregisters the receiver that onCreateView registered; the two
     * calls must stay paired, as unregistering a receiver that is not registered throws
     * IllegalArgumentException.
     */
    @Override
    public void onDestroyView() {
        mNewsFeedData = null;
        mItemList = null;
        super.onDestroyView();
        requireActivity().unregisterReceiver(mNetworkStateReceiver);
    }

    /**
     * Reloads the section's feed and rebuilds the rows without ads whatever the ad state is; when
     * the feed passes Utils.checkFeed, mArticleListAdapter must already exist.
     */
    @Override
    public void updateMe() {
        mNewsFeedData = ContentManager.getInstance().getContent(mSection);
        if (Utils.checkFeed(mNewsFeedData)) {
            initializeItemFeedsWithoutAds();
            mArticlesListView.setFirstEnter(true);
            mArticleListAdapter.update(mItemList);
            mArticleListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNextStoryTap(View view) {
        // Moves one row past the article last opened and opens that row's item; the new index must
        // lie inside mItemList.
        long currentIndex = mCurrentArticleInView;
        currentIndex++;
        DataFeed item = mItemList.get((int) currentIndex);
        Utils.showArticle(getActivity(), item.getId(), mSection, null);
        mCurrentArticleInView = currentIndex;
    }


    @Override
    public void onHomeBackPressed() {
        if (null != mAlertHelper)
            mAlertHelper.onHomeBackPressed();
        if (mArticleListAdapter != null)
            mArticleListAdapter.notifyDataSetChanged();
        if (mArticlesListView != null)
            mArticlesListView.smoothScrollBy(5, 0);
    }


    public FragmentAlertHelper getmAlertHelper() {
        return mAlertHelper;
    }

    /**
     * Implemented by the host: onNetWorkGone fires on each offline broadcast, and onNetworkArrival
     * fires once when the connection returns.
     */
    public interface OnNetworkStateChangeListener {
        void onNetWorkGone();

        void onNetworkArrival(boolean shouldUpdate, Fragment fragment, String sectionId);
    }

    public interface OnNewsFragmentRefreshListener {
        /**
         * The last argument carries a FeedRefreshType ordinal, pull or lazy load; the host answers
         * by calling refreshFragment.
         */
        void onSectionRefresh(String section, Fragment fragment, int forcefetch);
    }

    public interface OnElectionWebLoaded {
        void onWebLoad();
    }

    /**
     * The group and child positions are stored in the arguments, to which callers add
     * "section_id".
     */
    public static MainListViewFragment newInstance(int groupPos, int childPos) {

        Bundle args = new Bundle();

        MainListViewFragment fragment = new MainListViewFragment();
        // A negative child position makes onCreateView read the top-level section's election.
        args.putInt("group_pos", groupPos);
        args.putInt("child_pos", childPos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only redraws the rows; the weather rows read their own data when they are bound.
     */
    public void refreshWeatherData() {
        if (mArticleListAdapter != null)
            mArticleListAdapter.notifyDataSetChanged();
    }

    /**
     * Ends whichever loading indicator the stored refresh type belongs to, then rebuilds the rows
     * from the section's current content and adViewState.
     */
    public void refreshFragment(int adViewState) {
        // Pull and network refreshes stop both indicators and return to normal; a lazy-load type
        // is not reset here, so it stays stored until a pull or offline refresh changes it.
        if ((mFeedRefreshType == NewsFeedItemView.FeedRefreshType.PULLREFRESH.ordinal() || mFeedRefreshType == NewsFeedItemView.FeedRefreshType.NETWORK_CHANGED.ordinal())) {
            mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();
            mArticlesListView.onRefreshComplete();
            swipeRefreshLayout.setRefreshing(false);
        } else if (mFeedRefreshType == NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal())
            mArticlesListView.onDataUpdateComplete();
        // The old rows are dropped before the reload, so if the new feed fails Utils.checkFeed,
        // mItemList stays null and the adapter keeps its previous list.
        mNewsFeedData = null;
        if (mItemList != null && mItemList.size() > 0)
            mItemList.clear();
        mItemList = null;
        mNewsFeedData = ContentManager.getInstance().getContent(mSection);
        if (Utils.checkFeed(mNewsFeedData)) {
            // The first usable feed after an empty start builds the adapter; later ones reuse it
            // and pass the new rows through update.
            if (mArticleListAdapter == null) {
                initializeAdapter();
            } else {
                if (adViewState == NewsFeedItemView.AdViewState.AVAILABLE.ordinal())
                    initializeItemFeedsWithAds();
                else
                    initializeItemFeedsWithoutAds();
                mArticlesListView.setFirstEnter(true);
                mArticleListAdapter.update(mItemList);
                mArticleListAdapter.notifyDataSetChanged();
            }
        }
        // The alert helper refreshes in every case, even when no usable feed was loaded.
        mAlertHelper.refreshFragment();
    }

}
