/*
 * Shows the articles of one news section in a swipeable pager, starting at the article whose id
 * came in the fragment arguments. The arguments set by newInstance are read in onCreate, and
 * onCreateView then builds NewsListPagerAdapter. The adapter's constructor fills mNewsList and
 * mArticleIndex, so it must run before the pager is set to that index. Page changes report the
 * shown DataFeed to the analytics trackers. Pause and resume post ScreenMode events on the default
 * EventBus.
 */
package com.belnotra.news.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.RelatedStories;
import com.belnotra.news.model.ScreenMode;
import com.belnotra.news.util.DataFeedValueFetcher;
import com.belnotra.news.util.GoogleEventTracker;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Also receives nested feed clicks from child ArticleFragments through showNestedDataFeed, which
 * moves the pager to that feed's page.
 */
public class ArticlePagerFragment extends Fragment implements ArticleFragment.DelegateDataFeedClicks {

    private String mArticleId;
    private String mSection;
    private Activity mActivityContext;
    @SuppressLint("StaticFieldLeak")
    private ViewPager mViewPager;
    /**
     * Page to open first; it stays 0 unless the adapter constructor finds the requested id.
     */
    private int mArticleIndex;
    private NewsListPagerAdapter mNewsListPagerAdapter;
    private boolean mIsTablet = false;
    private GoogleEventTracker mGoogleEventTracker;
    /**
     * Static, so it is shared by every instance; it is true from onCreateView until onDestroyView.
     */
    public static boolean isVisibleToUser = false;
    /**
     * Backing list for the pager and for the lookups in findIndexOfObject; the adapter constructor
     * may replace it with a section feed's list.
     */
    private List<DataFeed> mNewsList = new ArrayList<>();
    private String shareIntent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keys match those written by newInstance; with no arguments, mSection stays null.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mArticleId = bundle.getString("ARTICLE_ID");
            mSection = bundle.getString("SECTION");
            shareIntent = bundle.getString("share_intent_value");
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.article_detail_layout, container, false);
        // Set here and cleared in onDestroyView, so it follows the view's lifetime rather than the
        // fragment's.
        isVisibleToUser = true;

        mActivityContext = getActivity();
        // requireNonNull throws if the fragment is not attached to an activity.
        mIsTablet = Utils.isTablet(Objects.requireNonNull(mActivityContext));

        // Must come before setCurrentItem, because this constructor is what sets mArticleIndex and
        // fills mNewsList.
        mNewsListPagerAdapter = new NewsListPagerAdapter();

        mGoogleEventTracker = GoogleEventTracker.getInstance(getContext());
        mViewPager = view.findViewById(R.id.pager);
        mViewPager.setAdapter(mNewsListPagerAdapter);
        mViewPager.setCurrentItem(mArticleIndex, true);

        // The listener below is added after setCurrentItem, so the first page is not reported by
        // onPageSelected and is tracked here instead; the bounds check skips an empty list or an
        // index past its end.
        if (mNewsList != null && mNewsList.size() > 0 && mArticleIndex < mNewsList.size() && mNewsList.get(mArticleIndex) != null)
            Utils.trackChartBeatScreenView(mActivityContext, mNewsList.get(mArticleIndex), mSection);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Fires once for each newly selected page and logs it to both trackers, skipping
                // null entries.
                if (mNewsList != null && mNewsList.size() > 0) {
                    DataFeed dataFeed = mNewsList.get(position);
                    if (dataFeed != null) {
                        mGoogleEventTracker.logScreenWithCustomDimension(dataFeed, mSection);
                        Utils.trackChartBeatScreenView(mActivityContext, dataFeed, mSection);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mGoogleEventTracker.logEvent("View", mSection, "", 0);

        SharedNewsReaderResources.getInstance().setBackFromArticle(true);
        performOptionMenuItemFunction();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with ARTICLE_PARENT_PAUSED in onPause, so subscribers can tell when the article
        // pager is in the foreground.
        EventBus.getDefault().post(ScreenMode.ARTICLE_PARENT_LOADED);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

    }


    @Override
    public void onPause() {
        // Posted before super.onPause so subscribers hear it while the fragment is still resumed.
        EventBus.getDefault().post(ScreenMode.ARTICLE_PARENT_PAUSED);
        super.onPause();
    }

    /**
     * Inner class because it reads and writes the outer fragment's mNewsList, mSection,
     * mArticleIndex and mIsTablet.
     */
    class NewsListPagerAdapter extends FragmentStatePagerAdapter {
        NewsFeed content;
        /**
         * Keyed by page position; filled by getItem and cleared by destroyItem.
         */
        final HashMap<Integer, Fragment> mPageReferenceMap = new HashMap<>();

        // Fills the shared article list for the current section and locates the requested article.
        NewsListPagerAdapter() {
            super(getChildFragmentManager());
            // mSection must be non-null here, since equalsIgnoreCase is called on it. The breaking
            // news case shows a single page and leaves mArticleIndex unchanged.
            if (mSection.equalsIgnoreCase("Breaking News Alert")) {
                DataFeed dataFeed = NewsReaderConstants.BREAKINGNEWS_FROM_API ? ContentManager.getInstance().getBreakingNewsFeedFromAPI() : ContentManager.getInstance().getBreakingNews();
                if (mNewsList != null)
                    mNewsList.clear();
                if (mNewsList != null)
                    mNewsList.add(dataFeed);
            } else if (mSection.equalsIgnoreCase("Live Video Alerts")) {
                if (mNewsList != null)
                    mNewsList.clear();
                if (mNewsList != null) {
                    mNewsList.addAll(ContentManager.getInstance().getLiveStreams());
                    mArticleIndex = getArticleIndexForId(mNewsList, mArticleId);
                }
            } else {
                // For ordinary sections, mNewsList is only replaced when the section has items;
                // otherwise the old list is kept and searched.
                content = ContentManager.getInstance().getContent(mSection);
                if (content != null && content.getItems() != null) {
                    if (mNewsList != null)
                        mNewsList.clear();
                    mNewsList = content.getItems();
                }
                mArticleIndex = getArticleIndexForId(mNewsList, mArticleId);
            }
        }

        @Override
        public Fragment getItem(int position) {
            final DataFeed dataFeed = mNewsList.get(position);
            Fragment fragment;
            List<RelatedStories> relatedStories = DataFeedValueFetcher.getRelatedStories(dataFeed);
            // Tablets always get a plain ArticleFragment; on phones, a RelatedFragment is used
            // whenever the feed has at least one related story.
            if (mIsTablet || (relatedStories == null || relatedStories.size() <= 0)) {
                fragment = ArticleFragment.newInstance();
                Bundle bundle = new Bundle();
                // Passed as a String here, while getRelatedArticleFragment passes the same key as
                // an int, so each child fragment reads it with a different type.
                bundle.putString("article_postion", String.valueOf(position));
                bundle.putString("SECTION", mSection);
                bundle.putString("share_intent_value",shareIntent);
                fragment.setArguments(bundle);
            } else {
                fragment = getRelatedArticleFragment(position);
            }

            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mNewsList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            mPageReferenceMap.remove(position);
        }
    }

    /**
     * Builds the RelatedFragment page with the same section and share value as the plain article
     * pages.
     */
    private Fragment getRelatedArticleFragment(int position) {
        Fragment relatedFragment = new RelatedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("article_postion", position);
        bundle.putString("SECTION", mSection);
        bundle.putString("share_intent_value",shareIntent);
        relatedFragment.setArguments(bundle);
        return relatedFragment;
    }

    // Falls back to the first item when no article matches the id.
    private int getArticleIndexForId(List<DataFeed> items, String articleId) {
        // The match is case-insensitive and the first match wins. For example, with ids "a", "B",
        // "c" and articleId "b", the loop stops at i = 1.
        int index = 0;
        for (int i = 0, size = items.size(); i < size; i++) {
            if (items.get(i).getId().equalsIgnoreCase(articleId)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void performOptionMenuItemFunction() {
        // Throws if the activity has no action bar; with a custom view, only the drawer indicator
        // icon is changed.
        View customView = Objects.requireNonNull(mActivityContext.getActionBar()).getCustomView();
        if (customView != null) {
            ImageView appMenu = customView.findViewById(R.id.app_drawer_indicator);
            Utils.setPreviousVectorDrawable(requireActivity(), appMenu);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves menu item handling to other components.
        return false;
    }

    @Override
    public void showNestedDataFeed(DataFeed dataFeed) {
        // A feed not present in mNewsList gives -1 and leaves the pager where it is.
        int index = findIndexOfObject(dataFeed);
        if (index < 0)
            return;
        // Calls getItem directly, which builds a new page fragment and records it in
        // mPageReferenceMap before the pager scrolls there.
        mNewsListPagerAdapter.getItem(index);
        mViewPager.setCurrentItem(index, true);
    }

    private int findIndexOfObject(DataFeed datafeed) {
        // Uses DataFeed.equals through contains and indexOf; a null or empty list gives -1.
        if (mNewsList != null && mNewsList.size() > 0 && mNewsList.contains(datafeed)) {
            return mNewsList.indexOf(datafeed);
        }
        return -1;
    }

    /**
     * Stores the three values under the keys that onCreate reads back.
     */
    public static ArticlePagerFragment newInstance(String itemId, String section, String shareIntent) {
        Bundle args = new Bundle();
        ArticlePagerFragment fragment = new ArticlePagerFragment();
        args.putString("ARTICLE_ID", itemId);
        args.putString("SECTION", section);
        args.putString("share_intent_value",shareIntent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        isVisibleToUser = false;
        super.onDestroyView();
    }
}
