/*
 * Shows one news section as a tablet grid inside a pull-to-refresh list, with a notification
 * header and an optional election web page above it. Stories come from ContentManager for the
 * section. setupItemsTreeWithAds or setupItemsTreeWithoutAds turns the story count into an ordered
 * list of row types, and createDataSource then hands stories out to those rows by index for
 * NewsItemGridAdapter. Refreshes start here (swipe, lazy load, regained network) but the host
 * activity fetches them, and refreshFragment rebuilds the grid afterwards. The host must implement
 * every callback interface cast in onAttach, and onCreateView must run before onResume, which
 * builds the first grid.
 */
package com.belnotra.news.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.adapters.NewsItemGridAdapter;
import com.belnotra.news.common.Network;
import com.belnotra.news.interfaces.HomeActivityOnBackPressListener;
import com.belnotra.news.interfaces.WeatherNotificationCallback;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.Election;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.util.DataFeedValueFetcher;
import com.belnotra.news.util.FragmentAlertHelper;
import com.belnotra.news.util.FragmentAlertHelperImp;
import com.belnotra.news.util.GoogleEventTracker;
import com.belnotra.news.util.Utils;
import com.belnotra.news.views.AdView;
import com.belnotra.news.views.NewsFeedCellTabletBaseView;
import com.belnotra.news.views.NewsFeedItemView;
import com.belnotra.news.views.PullToRefreshListView;
import com.belnotra.news.views.WeatherCellView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Serves as the tap target for grid rows (showArticle), the ad data-set listener (updateMe), the
 * next-story listener and the swipe listener for its own layout.
 */
public class MainGridViewFragment extends Fragment implements AdView.AdViewDataSetUpdate,
        NewsFeedCellTabletBaseView.ShowArticle, ArticleFragment.OnNextStroyTapListener,
        HomeActivityOnBackPressListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "MainGridViewFragment";

    private FragmentAlertHelper mAlertHelper;
    /**
     * Host that fetches a section on request; each request passes this fragment along with the
     * section name and the refresh type.
     */
    private MainListViewFragment.OnNewsFragmentRefreshListener mCallback;
    private NewsReaderConfiguration mNewsreaderConfigObj = null;
    /**
     * Feed for mSection as last read from ContentManager; set back to null by refreshFragment and
     * onDestroyView.
     */
    private NewsFeed mNewsFeedData;
    private String mSection; // Section Name

    private PullToRefreshListView mArticlesListView;
    private NewsItemGridAdapter mArticleListAdapter;
    /**
     * Row types as TabletRowType ordinals, one per list row in display order; position i here is
     * key i in mDataSource.
     */
    private ArrayList<Integer> mSeparatorsList = null;
    private Map<Integer, ArrayList<DataFeed>> mDataSource = null; // list to display on the listview

    /**
     * The feed's home page stories, reassigned on every tree build; the builders and
     * createDataSource index into it directly, and onNextStoryTap looks up positions in it.
     */
    private List<DataFeed> mItemList;

    private WeatherCellView.WeatherAppCallback mWeatherAppCallback;
    private WeatherNotificationCallback mWeatherNotificationCallback;

    /**
     * AdViewState ordinal from the last refreshFragment call; it picks the ad or no-ad layout in
     * refreshList once the adapter exists, while the very first build asks the home activity
     * instead.
     */
    private int mAdViewState;


    /**
     * FeedRefreshType ordinal of the request in flight, so refreshFragment knows which loading
     * indicator to close. A pull refresh is reset to normal on completion; a lazy load stays set
     * until the next request changes it.
     */
    private int mFeedRefreshtype;

    /**
     * Forwards only lazy-load updates, and only while the network is available; other update types
     * and offline requests are dropped without a request.
     */
    private final PullToRefreshListView.OnListupdateListener mOnArticleListUpdateListener = new PullToRefreshListView.OnListupdateListener() {
        @Override
        public void onListDataUpdate(int updateType) {
            if (Network.isNetworkAvailable(mContext) && updateType == NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal()) {
                mFeedRefreshtype = updateType;
                mCallback.onSectionRefresh(mSection, MainGridViewFragment.this, updateType);
            }
        }
    };


    /**
     * Application context rather than the host activity; set in onAttach and used for network
     * checks and for starting the video player.
     */
    private Context mContext;

    /**
     * Closes whatever indicator the pending request opened, drops the old stories and rebuilds the
     * grid from ContentManager with the given ad state. Example: after a swipe mFeedRefreshtype is
     * PULLREFRESH, so the pull header is completed and the type returns to NORMALREFRESH; after a
     * lazy load only onDataUpdateComplete runs and the type stays LAZYLOADREFRESH.
     */
    public void refreshFragment(int adViewState) {
        if (mFeedRefreshtype == NewsFeedItemView.FeedRefreshType.PULLREFRESH.ordinal()) {
            mFeedRefreshtype = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();
            mArticlesListView.onRefreshComplete();
        } else if (mFeedRefreshtype == NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal())
            mArticlesListView.onDataUpdateComplete();
        // Drops the previous stories; refreshList reads the feed again and the tree builders
        // reassign mItemList.
        mNewsFeedData = null;
        if (mItemList != null && mItemList.size() > 0)
            mItemList.clear();
        mItemList = null;
        mAdViewState = adViewState;
        refreshList();
        mAlertHelper.refreshFragment();

    }


    /**
     * Reads the section's feed and, if Utils.checkFeed accepts it, builds the grid. The first
     * successful call creates the adapter; later calls rebuild the rows and the map and push them
     * with update. If the feed is rejected, the adapter keeps whatever data it last received.
     */
    private void refreshList() {
        mNewsFeedData = ContentManager.getInstance().getContent(mSection);
        if (Utils.checkFeed(mNewsFeedData)) {
            if (mArticleListAdapter == null) {
                initializeAdapter();
            } else {
                if (mAdViewState == NewsFeedItemView.AdViewState.AVAILABLE.ordinal()) {
                    setupItemsTreeWithAds();
                } else {
                    setupItemsTreeWithoutAds();
                }

                mArticlesListView.setFirstEnter(true);
                mArticleListAdapter.update(mDataSource, mSeparatorsList);
                mArticleListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Read from the arguments that newInstance writes. A negative child position means the
     * election is read from the group itself, not from a sub-section.
     */
    private int mGroupPos;
    private int mChildPos;
    /**
     * Null when the section has no election or the lookup in onCreateView threw; then
     * setElectionWebView neither shows the web view nor loads a page.
     */
    private Election mElection;
    private WebView mElectionWebView;
    /**
     * Told onWebLoad each time the election page finishes or fails, and once more from
     * onActivityCreated.
     */
    private MainListViewFragment.OnElectionWebLoaded callElectionLoad;

    /**
     * Casts the context to six callback interfaces, so a host that lacks any of them fails here
     * with a ClassCastException. The alert helper is fetched from the activity before
     * super.onAttach runs.
     */
    @Override
    public void onAttach(Context context) {
        mAlertHelper = FragmentAlertHelperImp.getInstance(getActivity());
        mHandleGridViewFragmentItems = (HandleGridViewFragmentItems) context;
        mCallback = ((MainListViewFragment.OnNewsFragmentRefreshListener) context);
        callElectionLoad = ((MainListViewFragment.OnElectionWebLoaded) context);

        mWeatherAppCallback = (WeatherCellView.WeatherAppCallback) context;
        mWeatherNotificationCallback = (WeatherNotificationCallback) context;
        mNetworkCallback = ((MainListViewFragment.OnNetworkStateChangeListener) context);
        mContext = NewsReaderAppApplication.getInstance().getApplicationContext();
        super.onAttach(context);
    }


    /**
     * Story remembered for the next-story action; set by showArticle and advanced by
     * onNextStoryTap.
     */
    private DataFeed nextStorySnap = null;
    private MainListViewFragment.OnNetworkStateChangeListener mNetworkCallback;


    /**
     * Reports network loss right away but regain only after a loss. shouldUpdate starts false, so
     * a connected broadcast before any loss sends nothing; after a loss the first connected
     * broadcast asks the host to refetch and clears the flag, so several connected broadcasts in a
     * row trigger one request.
     */
    private final BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        private boolean shouldUpdate = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Network.isNetworkAvailable(context)) {
                mArticlesListView.setFirstEnter(true);
                if (shouldUpdate) {
                    Log.v("TEST", "SENDING REQUEST FROM THE NETWORK HERE ");
                    mNetworkCallback.onNetworkArrival(shouldUpdate, MainGridViewFragment.this, mSection);
                    shouldUpdate = false;
                }
            } else {
                mArticlesListView.setFirstEnter(true);
                shouldUpdate = true;
                mNetworkCallback.onNetWorkGone();

            }
        }
    };
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Order matters: the election is looked up before setElectionWebView decides visibility and
     * URL, and assignIdToViews must run before addHeaderToPullToRefreshView, which skips the
     * header while the list is still null. mSection is read last, so nothing above it may use the
     * section.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_item_fragment, container, false);
        SharedNewsReaderResources.getInstance().setActiveFragment(this);
        mNewsreaderConfigObj = NewsReaderConfiguration.getInstance(getActivity());
        // Any failure reading the section or sub-section is treated as having no election.
        mGroupPos = requireArguments().getInt("group_pos");
        // Bundle.getInt returns 0 for a missing key, so without child_pos the first sub-section is
        // used rather than the group itself.
        mChildPos = requireArguments().getInt("child_pos");
        try {
            if (mChildPos >= 0) {
                mElection = mNewsreaderConfigObj.getmSectionList().get(mGroupPos).getSubSections().get(mChildPos).getElection();

            } else {
                mElection = mNewsreaderConfigObj.getmSectionList().get(mGroupPos).getElection();
            }
        } catch (Exception ex) {
            mElection = null;
        }
        // The header is inflated without a parent because it is attached to the list later as a
        // header view; its notification strip slides in with slip_down_slide.
        View headerView = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.notification_header_main_tablet, null);
        mAlertHelper.setHeaderBaseView(headerView);
        LinearLayout lay = headerView.findViewById(R.id.notification_layout);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slip_down_slide);
        lay.startAnimation(anim);
        setElectionWebView(headerView);
        assignIdToViews(rootView);
        addHeaderToPullToRefreshView(headerView);
        Log.v(TAG, "in on create view of grid fragment");
        mSection = Objects.requireNonNull(getArguments()).getString("section_id");
        mAlertHelper.setSection(mSection);
        mAlertHelper.onCreateView();
        return rootView;
    }

    private void addHeaderToPullToRefreshView(View headerView) {
        if (headerView != null && mArticlesListView != null) {
            mArticlesListView.addHeaderView(headerView);
            mArticlesListView.smoothScrollBy(5, 0);
        }
    }


    /**
     * First-time setup: the ad choice comes from the home activity rather than mAdViewState, and
     * getActivity must be a NewsReaderHomeActivity or the cast fails. The lazy-load listener is
     * attached only here, together with the adapter.
     */
    private void initializeAdapter() {
        if (((NewsReaderHomeActivity) Objects.requireNonNull(getActivity())).getAdViewState() == NewsFeedItemView.AdViewState.AVAILABLE.ordinal()) {
            setupItemsTreeWithAds();
        } else {
            setupItemsTreeWithoutAds();
        }

        // The adapter gets this fragment as its ShowArticle target, so row taps come back to
        // showArticle.
        mArticleListAdapter = new NewsItemGridAdapter(getActivity(), mDataSource, mSeparatorsList, this, mWeatherAppCallback, mWeatherNotificationCallback, mSection);
        mArticlesListView.setAdapter(mArticleListAdapter);
        mArticlesListView.setOnListUpdateListener(mOnArticleListUpdateListener);
    }

    /**
     * Builds the row-type list for the ad layout. items is the story count plus 2 on the home
     * screen and plus 1 elsewhere, and picks a fixed prefix of rows; small feeds return after that
     * prefix, larger ones go on to the repeating pattern below. Example on the home screen with 4
     * stories: items is 6, so the rows are headline, header, weather and one list, and
     * createDataSource gives the header story 0, the weather row story 1 and the list stories 1 to
     * 3.
     */
    private void setupItemsTreeWithAds() {
        if (mSeparatorsList != null && mSeparatorsList.size() > 0) {
            mSeparatorsList.clear();
        } else {
            mSeparatorsList = new ArrayList<>();
        }
        mItemList = mNewsFeedData.getHomePageItems();

        int items = 0;
        if (mSection.equalsIgnoreCase(mNewsreaderConfigObj.getmHomeScreen()))
            items = mItemList.size() + 2;
        else
            items = mItemList.size() + 1;

        if (mSection.equalsIgnoreCase(mNewsreaderConfigObj.getmHomeScreen())) {
            // Two on the home screen means no stories: the row list stays empty and
            // createDataSource leaves an empty map.
            if (items == 2) {
                createDataSource();
                return;
            } else if (items == 3) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                createDataSource();
                return;
            } else if (items == 4) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.WEATHER_ITEM.ordinal());
                createDataSource();
                return;
            } else if (items >= 5 && items < 8) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.WEATHER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                createDataSource();
                return;
            } else if (items >= 8 && items < 11) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.WEATHER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                createDataSource();
                return;
            } else {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.WEATHER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.ADVIEW.ordinal());
            }
        } else {
            // One outside the home screen means no stories: empty row list and empty map.
            if (items == 1) {
                createDataSource();
                return;
            } else if (items == 2) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                createDataSource();
                return;
            } else if (items >= 3 && items < 5) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
                createDataSource();
                return;
            } else if (items >= 5 && items < 8) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                createDataSource();
                return;
            } else if (items >= 8 && items < 11) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                createDataSource();
                return;
            } else {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.ADVIEW.ordinal());
            }
        }


        // One full pass of this pattern accounts for 3 + 2 + 3 + 2 = 10 stories.
        final List<Integer> cellTypeSequence = new ArrayList<>(4);
        cellTypeSequence.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
        cellTypeSequence.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_ONE.ordinal());
        cellTypeSequence.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
        cellTypeSequence.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
        // Example off the home screen with 12 stories: counter starts at 9 and one list row brings
        // it to 12, so only a list row is appended after the prefix's ad row, and createDataSource
        // fills it with stories 9 to 11.
        int totNoOfItems = mItemList.size();
        // The fixed prefix uses 7 stories on the home screen (header and two lists) and 9 elsewhere
        // (header, alternate two and two lists). Extra rows are only appended when more stories
        // than that exist.
        int counter = mSection.equalsIgnoreCase(mNewsreaderConfigObj.getmHomeScreen()) ? 7 : 9;
        boolean adFlag = false;
        if (counter < totNoOfItems) {
            // Alternates a full or partial pass of the pattern with a single ADVIEW row. It stops
            // as soon as the counter reaches the story count, so the list never ends on an ad.
            // Example with 20 stories on the home screen: 10, 12, 15, 17, then ad, 20. That
            // appends list, alt1, list, alt2, ad, list.
            while (true) {
                if (adFlag) {
                    mSeparatorsList.add(NewsFeedItemView.TabletRowType.ADVIEW.ordinal());
                    adFlag = false;
                } else {
                    for (Integer integer : cellTypeSequence) {
                        if (integer == NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal()) {
                            mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                            counter += 3;
                            // This break leaves only the for loop; the check after the for then
                            // ends the while, so a partial pass is followed by neither another
                            // pass nor an ad row.
                            if (counter >= totNoOfItems)
                                break;
                        } else if (integer == NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_ONE.ordinal()) {
                            mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_ONE.ordinal());

                            counter += 2;
                            if (counter >= totNoOfItems)
                                break;
                        } else if (integer == NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal()) {
                            mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
                            counter += 2;
                            if (counter >= totNoOfItems)
                                break;
                        }
                    }
                    adFlag = true;
                    if (counter >= totNoOfItems)
                        break;
                }
            }
        }
        createDataSource();
    }

    /**
     * Hands out stories in row order: a header takes 1, each list row up to 3 and each alternate
     * row up to 2, while headline and ad rows take none and get no map entry. A weather row is
     * given the next story without consuming it, so the row after it starts with that same story.
     * Keys are row positions, matching mSeparatorsList.
     */
    private void createDataSource() {
        // Same items value the tree builders compute; rows at or beyond it are not filled.
        int numOfItems = mSection.equalsIgnoreCase(mNewsreaderConfigObj.getmHomeScreen()) ? mItemList.size() + 2 : mItemList.size() + 1;
        // A non-empty map is cleared and reused, but an empty or missing one is replaced, so the
        // reference can change between builds; refreshList and updateMe pass the current map to
        // the adapter after each build.
        if (mDataSource != null && mDataSource.size() > 0) {
            mDataSource.clear();
        } else {
            mDataSource = new HashMap<>();
        }
        int takenStoryCount = 0;
        for (int dsCounter = 0; dsCounter < mSeparatorsList.size() && dsCounter < numOfItems; dsCounter++) {
            if (mSeparatorsList.get(dsCounter) == NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal()) {
                ArrayList<DataFeed> tempList = new ArrayList<>();
                // The bounds check lets the last row hold fewer stories when the feed runs out.
                // Example: 9 stories on the home screen leave 2 for the list row after the ad, so
                // it holds stories 7 and 8.
                for (int i = 0; i < 3; i++) {
                    if (takenStoryCount < mItemList.size()) {
                        tempList.add(mItemList.get(takenStoryCount));
                        takenStoryCount++;
                    }
                }
                mDataSource.put(dsCounter, tempList);
            } else if (mSeparatorsList.get(dsCounter) == NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal()) {
                ArrayList<DataFeed> tempList = new ArrayList<>();
                // Header rows exist only when at least one story does, so index 0 is present here.
                tempList.add(mItemList.get(takenStoryCount));
                mDataSource.put(dsCounter, tempList);
                takenStoryCount++;
            } else if (mSeparatorsList.get(dsCounter) == NewsFeedItemView.TabletRowType.WEATHER_ITEM.ordinal()) {
                ArrayList<DataFeed> tempList = new ArrayList<>();
                tempList.add(mItemList.get(takenStoryCount));
                mDataSource.put(dsCounter, tempList);

            } else if (mSeparatorsList.get(dsCounter) == NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_ONE.ordinal()) {
                ArrayList<DataFeed> tempList = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    if (takenStoryCount < mItemList.size()) {
                        tempList.add(mItemList.get(takenStoryCount));
                        takenStoryCount++;
                    }
                }
                mDataSource.put(dsCounter, tempList);
            } else if (mSeparatorsList.get(dsCounter) == NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal()) {
                ArrayList<DataFeed> tempList = new ArrayList<>();
                for (int i = 0; i < 2; i++) {
                    if (takenStoryCount < mItemList.size()) {
                        tempList.add(mItemList.get(takenStoryCount));
                        takenStoryCount++;
                    }
                }
                mDataSource.put(dsCounter, tempList);
            }
        }
    }

    /**
     * Same thresholds and prefixes as setupItemsTreeWithAds without the ADVIEW rows: the long-feed
     * prefix ends after its second list row and the tail repeats the pattern with no ad rows in
     * between.
     */
    private void setupItemsTreeWithoutAds() {
        if (mSeparatorsList != null && mSeparatorsList.size() > 0) {
            mSeparatorsList.clear();
        } else {
            mSeparatorsList = new ArrayList<>();
        }
        mItemList = mNewsFeedData.getHomePageItems();

        int items = 0;
        if (mSection.equalsIgnoreCase(mNewsreaderConfigObj.getmHomeScreen()))
            items = mItemList.size() + 2;
        else
            items = mItemList.size() + 1;

        if (mSection.equalsIgnoreCase(mNewsreaderConfigObj.getmHomeScreen())) {
            if (items == 2) {
                createDataSource();
                return;
            } else if (items == 3) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                createDataSource();
                return;
            } else if (items == 4) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.WEATHER_ITEM.ordinal());
                createDataSource();
                return;
            } else if (items >= 5 && items < 8) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.WEATHER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                createDataSource();
                return;
            } else if (items >= 8 && items < 11) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.WEATHER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                createDataSource();
                return;
            } else {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.WEATHER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
            }
        } else {
            if (items == 1) {
                createDataSource();
                return;
            } else if (items == 2) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                createDataSource();
                return;
            } else if (items >= 3 && items < 5) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
                createDataSource();
                return;
            } else if (items >= 5 && items < 8) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                createDataSource();
                return;
            } else if (items >= 8 && items < 11) {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                createDataSource();
                return;
            } else {
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADLINE_ITEM_VIEW.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.HEADER_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
            }
        }


        final List<Integer> cellTypeSequence = new ArrayList<>(4);
        cellTypeSequence.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
        cellTypeSequence.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_ONE.ordinal());
        cellTypeSequence.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
        cellTypeSequence.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
        int totNoOfItems = mItemList.size();
        // Starts at the stories the prefix uses, as in the ad variant. Example with 20 stories on
        // the home screen: 10, 12, 15, 17, 20. That appends list, alt1, list, alt2, list.
        int counter = mSection.equalsIgnoreCase(mNewsreaderConfigObj.getmHomeScreen()) ? 7 : 9;
        if (counter < totNoOfItems) {
            while (true) {
                for (Integer integer : cellTypeSequence) {
                    if (integer == NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal()) {
                        mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ITEM.ordinal());
                        counter += 3;
                        // As in the ad variant, this break ends only the current pass; the check
                        // after the for ends the loop.
                        if (counter >= totNoOfItems)
                            break;
                    } else if (integer == NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_ONE.ordinal()) {
                        mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_ONE.ordinal());
                        counter += 2;
                        if (counter >= totNoOfItems)
                            break;
                    } else if (integer == NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal()) {
                        mSeparatorsList.add(NewsFeedItemView.TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal());
                        counter += 2;
                        if (counter >= totNoOfItems)
                            break;
                    }
                }
                if (counter >= totNoOfItems)
                    break;
            }


        }
        createDataSource();
    }

    /**
     * Must run before anything touches the list or the swipe layout; the fragment registers itself
     * as the swipe listener.
     */
    private void assignIdToViews(View rootView) {
        mArticlesListView = rootView.findViewById(R.id.itemList);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Calls onWebLoad once here, separately from the calls made by the election page callbacks,
     * then lets the alert helper finish its setup.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        callElectionLoad.onWebLoad();
        mAlertHelper.onActivityCreated();
    }

    /**
     * Rebuilds the grid from current content on every resume, so content stored in ContentManager
     * while paused shows up; the first resume creates the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.v(TAG, "in on RESUMEEEEEE view of grid fragment");
        refreshList();
        mAlertHelper.onResume(getActivity());
        SharedNewsReaderResources.getInstance().setFragmentVisibe(true);
        // Listens for both connectivity and Wi-Fi state changes; the receiver is unregistered in
        // onDestroyView, not in onPause.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        Objects.requireNonNull(getActivity()).registerReceiver(mNetworkStateReceiver, intentFilter);

    }

    @Override
    public void onStart() {
        Log.v(TAG, "in on STARTTTTT view of grid fragment");
        super.onStart();
        if (mArticlesListView != null)
            mArticlesListView.smoothScrollBy(5, 1);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clears the shared visibility flag that onResume set.
        SharedNewsReaderResources.getInstance().setFragmentVisibe(false);
    }

    @Override
    public void onStop() {
        Log.v(TAG, "in on STOPP view of grid fragment");
        mAlertHelper.onStop();
        super.onStop();
    }


    /**
     * Drops the feed and story references, then unregisters the network receiver;
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * which the catch absorbs.
     */
    @Override
    public void onDestroyView() {
        Log.v(TAG, "in on DESTROY view of grid fragment");
        mNewsFeedData = null;
        mItemList = null;

        super.onDestroyView();
        try {
            Objects.requireNonNull(getActivity()).unregisterReceiver(mNetworkStateReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called through AdView.AdViewDataSetUpdate. It rebuilds rows with the no-ad layout whatever
     * mAdViewState holds, and it relies on the adapter that refreshList already created.
     */
    @Override
    public void updateMe() {
        mNewsFeedData = ContentManager.getInstance().getContent(mSection);
        if (Utils.checkFeed(mNewsFeedData)) {
            setupItemsTreeWithoutAds();
            mArticlesListView.setFirstEnter(true);
            mArticleListAdapter.update(mDataSource, mSeparatorsList);
            mArticleListAdapter.notifyDataSetChanged();
        }
    }

    private HandleGridViewFragmentItems mHandleGridViewFragmentItems;


    /**
     * Routes a tapped item: external links open in the in-app web view and are logged with their
     * host; anything else goes to the video player when it has a DAI asset key, or to the host's
     * click handler otherwise. An external link while Utils.isWebPageClicked is set takes the
     * second path too, and a null podItem does nothing.
     */
    @Override
    public void showArticle(DataFeed podItem, DataFeed currentItem, int adOption) {
        if (podItem != null) {
            if (podItem.getType().equalsIgnoreCase("ExternalLink") && !Utils.isWebPageClicked) {
                GoogleEventTracker tracker = GoogleEventTracker.getInstance(getContext());

                String url = podItem.getUrl();
                Utils.navigateToNewsReaderWebView(getActivity(), url, "WEB_SOURCE_NORMAL");
                if (tracker != null) {
                    // Stays empty when the URL cannot be parsed, and the event is still logged
                    // with it.
                    String domainName = "";
                    try {
                        domainName = new URL(url).getHost();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    tracker.logEvent("Webview", domainName, url, 0L);
                }

            } else {
                String daiAssetKey = podItem.getDaiAssetKey();
                String videoTitle = podItem.getTitle();
                String hlsURL = podItem.getHlsURL();
                // Falls back to an id from DataFeedValueFetcher when the item has no HLS URL;
                // vodEvent below keeps the item's own value, which may be empty.
                if (TextUtils.isEmpty(hlsURL)) {
                    hlsURL = DataFeedValueFetcher.getHlsId(podItem);
                }
                String vodEvent = podItem.getHlsURL();
                if (daiAssetKey != null) {
                    Utils.navigateToDAIPlayer(mContext, daiAssetKey, null, hlsURL, videoTitle, vodEvent, true);
                } else {
                    mHandleGridViewFragmentItems.onItemClickHandler(podItem);
                }
                // The next-story starting point is updated only on this non-external path.
                if (currentItem != null) {
                    nextStorySnap = currentItem;
                }
            }
        }
    }

    /**
     * Opens the story stored in the tapped view's tag, then moves nextStorySnap to the story after
     * it in mItemList. indexOf gives -1 for a story not in the list, so the index becomes 0 and
     * the first story is chosen; for the last story the index equals the size and nextStorySnap
     * stays on the tapped one.
     */
    public void onNextStoryTap(View view) {
        nextStorySnap = (DataFeed) view.getTag();
        if (nextStorySnap != null) {
            mHandleGridViewFragmentItems.onItemClickHandler(nextStorySnap);
            if (mItemList != null) {
                int index = mItemList.indexOf(nextStorySnap) + 1;
                if (index < mItemList.size()) {
                    nextStorySnap = mItemList.get(index);
                }
            }
        }
    }

    /**
     * Lets the alert helper handle back first, then redraws the rows and nudges the scroll; each
     * step is skipped while its object is still null.
     */
    public void onHomeBackPressed() {
        if (mAlertHelper != null) {
            mAlertHelper.onHomeBackPressed();
        }
        if (mArticleListAdapter != null) {
            mArticleListAdapter.notifyDataSetChanged();
        }
        if (mArticlesListView != null)
            mArticlesListView.smoothScrollBy(5, 0);
    }

    /**
     * The spinner is hidden right away. Completion of a pull refresh is reported later through
     * refreshFragment. When offline, no request is sent and the type resets to normal.
     */
    @Override
    public void onRefresh() {
        if (Network.isNetworkAvailable(mContext)) {
            mFeedRefreshtype = NewsFeedItemView.FeedRefreshType.PULLREFRESH.ordinal();
            mCallback.onSectionRefresh(mSection, MainGridViewFragment.this, mFeedRefreshtype);
        } else {
            mFeedRefreshtype = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    public FragmentAlertHelper getmAlertHelper() {
        return mAlertHelper;
    }

    /**
     * Implemented by the host activity; opens a story that showArticle or onNextStoryTap hands
     * over.
     */
    public interface HandleGridViewFragmentItems {
        void onItemClickHandler(DataFeed podItem);
    }


    /**
     * Group and child positions go into the arguments Bundle. onCreateView also requires a
     * "section_id" string in it, so callers must add that key to these arguments themselves.
     */
    public static MainGridViewFragment newInstance(int groupPosition, int childPosition) {
        Bundle args = new Bundle();
        MainGridViewFragment fragment = new MainGridViewFragment();
        args.putInt("group_pos", groupPosition);
        args.putInt("child_pos", childPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Redraws all rows so the weather row binds fresh data; the row layout and story map are not
     * rebuilt, and nothing happens before the adapter exists.
     */
    public void refreshWeatherData() {
        if (mArticleListAdapter != null) {
            mArticleListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the election WebView inside the header. It is made visible only when there is an
     * election and a network, but the page is loaded whenever the election URL is valid; a
     * finished or failed load both make the article list visible and call onWebLoad.
     */
    private void setElectionWebView(@NonNull View rootView) {
        // initialize web view
        mElectionWebView = rootView.findViewById(R.id.webElection);

        if (mElection != null && Network.isNetworkAvailable(mContext)) {

            mElectionWebView.setVisibility(View.VISIBLE);
        }
        mElectionWebView.setBackgroundColor(Color.TRANSPARENT);
        Utils.initWebView(mElectionWebView);
        mElectionWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                mArticlesListView.setVisibility(View.VISIBLE);
                callElectionLoad.onWebLoad();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mArticlesListView.setVisibility(View.VISIBLE);
                callElectionLoad.onWebLoad();
            }
        });

        String url = "";
        if (mElection != null) {
            url = mElection.getUrl();

        }
        if (url != null && URLUtil.isValidUrl(url))
            mElectionWebView.loadUrl(url);
    }

    /**
     * Reloads the same election URL; does nothing until onCreateView has created the web view.
     */
    public void reloadElectionWebView() {
        if (mElectionWebView != null) {
            String url = "";
            if (mElection != null) {
                url = mElection.getUrl();

            }
            if (url != null && URLUtil.isValidUrl(url))
                mElectionWebView.loadUrl(url);
        }
    }
}
