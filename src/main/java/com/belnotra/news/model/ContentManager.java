package com.belnotra.news.model;

import android.os.AsyncTask;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.common.FeedParserJson;
import com.belnotra.news.datastore.DataStoreProvider;
import com.belnotra.news.util.AppLogger;
import com.belnotra.news.util.Utils;
import com.belnotra.news.views.NewsFeedItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Content manager caches parsed feeds per section in memory. Currently this is a singleton object.
 */
public class ContentManager {
    /**
     * Which section to be invoked
     */
    private String mSection;
    private static final String TAG = ContentManager.class.getSimpleName();
    /**
     * Created lazily under the class lock in getInstance; all section state is shared by every
     * caller.
     */
    private static ContentManager mContentManager = null;
    private List<DataFeed> liveStreamFeed;


    private CurrentCondition mCurrentCondition;
    private DataStoreProvider mDataStoreProvider;
    private List<Alert> mWeatherAlert;
    private int mFeedRefreshType;
    private DataFeed breakingNewsFeed;
    /**
     * Parsed feeds by section name
     */
    private final HashMap<String, NewsFeed> mNewsReaderAppContent = new HashMap<>();
    private final NewsReaderConfiguration mNewsReaderConfiguration;
    private ArticleFeed breakingNewsFeedFromAPI;

    private ContentManager() {
        mNewsReaderConfiguration = NewsReaderConfiguration.getInstance(SharedNewsReaderResources.getInstance().getAppContext());

    }

    public DataFeed getBreakingNewsFeedFromAPI() {
        return this.breakingNewsFeedFromAPI;
    }

    public void setBreakingNewsFeedFromAPI(ArticleFeed breakingNewsDetail) {
        this.breakingNewsFeedFromAPI = breakingNewsDetail;
    }


    /**
     * This method is used to create singleton instance of this class
     *
     * @return ContentManager class instance
     */
    public static synchronized ContentManager getInstance() {
        if (mContentManager == null) {
            mContentManager = new ContentManager();
        }
        return mContentManager;
    }

    /**
     * Accepts a response text, converts it to a NewsFeed model and stores it in the HashMap.
     *
     * @param stream Response text
     */
    public NewsFeed setServerContent(String stream) {
        // Uses the current mSection, so setSection must be called before this method.
        NewsFeed oldValue = mNewsReaderAppContent.get(mSection);
        NewsFeed newValue = FeedParserJson.parseFeedStream(stream);
        //Filtering the unwanted feeds in categories.

        Utils.ignoreSectionFeeds(newValue);
        //checking the type of refresh
        if (mFeedRefreshType == NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal()) {
            // Lazy loading merges the new page into the cached feed. An empty or invalid page
            // leaves the cache unchanged.
            if (Utils.checkFeed(newValue)) {
                //while lazy load refresh new values will be udated in existing values
                //if old values null new value will store as it is
                if (Utils.checkFeed(oldValue)) {
                    oldValue.updateItems(newValue.getHomePageItems());
                    oldValue.updateResult(newValue.getResult());
                    oldValue.updateLazyLoadFeedCount();
                    mNewsReaderAppContent.put(mSection, oldValue);
                } else {
                    newValue.updateLazyLoadFeedCount();
                    mNewsReaderAppContent.put(mSection, newValue);
                }
            }
        } else {
            // containsValue compares the section String against NewsFeed values, so it is never
            // true; setContent then overwrites the entry anyway.
            if (mNewsReaderAppContent.containsValue(mSection)) {
                mNewsReaderAppContent.remove(mSection);
            }
            setContent(newValue);
        }
        // The database insert runs in the background with the parsed page, not the merged feed,
        // under the section it was parsed for, even if the section changes before it runs.
        new DatabaseUpdation(newValue).execute();
        return mNewsReaderAppContent.get(mSection);
    }

    /**
     * Builds the feed URL for the current section from the configuration.
     */
    public String getUrl() {
        String url = "";
        try {
            // A null mSection throws here; the catch leaves url empty.
            if (mSection.equalsIgnoreCase("Breaking News Alert")){
                url = mNewsReaderConfiguration.getmBreakingNewsUrl();
            }else {
                //checking the type of refresh
                if (mFeedRefreshType == NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal()) {
                    // Sections whose first URL is absolute get no paged URL. Index 1 holds the
                    // relative path used for paging.
                    if (Objects.requireNonNull(mNewsReaderConfiguration.getmUrlMap().get(mSection)).get(0).contains("https")) {
                        return null;
                    }
                    url = mNewsReaderConfiguration.getmBaseUrl() + (Objects.
                            requireNonNull(mNewsReaderConfiguration.getmUrlMap().get(mSection)).get(1));
                    // The offset is the cached feed's lazy-load count, or 0 with no cache. For
                    // example, an offset of 20 gives ".start_20.count_10.json".
                    url = url + ".start_" + (mNewsReaderAppContent.get(mSection) != null ? Objects.
                                requireNonNull(mNewsReaderAppContent.get(mSection)).getLazyLoadFeedCount() : 0) + ".count_10.json";
                } else {
                    url = Objects.requireNonNull(mNewsReaderConfiguration.getmUrlMap().get(mSection)).get(0);
                    if (!url.contains("https")) {
                        url = mNewsReaderConfiguration.getmBaseUrl() + (Objects
                                    .requireNonNull(mNewsReaderConfiguration.getmUrlMap().get(mSection)).get(0));

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url.contains("?outputType=appfeeds")) {
            // Appending the current time makes each appfeeds URL unique, which defeats HTTP
            // caching.
            url = url + "&" + System.currentTimeMillis();
            AppLogger.d("URLTESTING...", " = " + url);
            return url;
        } else {
            AppLogger.d("URLTESTING...", " = " + url);
            return url;
        }
    }

    private void insertDataintoDb(NewsFeed newValue, String section) {
        if (Utils.checkFeed(newValue)) {
            // mDataStoreProvider must be set through setDataStoreProvider before any feed is
            // parsed, or this line throws.
            ArrayList<DataFeed> feedPojoArrayList = new ArrayList<>(newValue.getItems());
            mDataStoreProvider.insertEntityList(feedPojoArrayList, section);
        }
    }

    public void setBreakingNews(DataFeed breakingNews) {
        this.breakingNewsFeed = breakingNews;
    }

    public DataFeed getBreakingNews() {
        return this.breakingNewsFeed;
    }

    public void setLiveStreams(List<DataFeed> liveStreams) {
        this.liveStreamFeed = liveStreams;
    }

    public List<DataFeed> getLiveStreams() {
        return this.liveStreamFeed;
    }


    /**
     * Finds the NewsFeed object for the section in the HashMap.
     *
     * @return a clone of the stored NewsFeed, the stored one if cloning fails, or null
     */
    public NewsFeed getContent(String section) {
        AppLogger.d(TAG, "getContent");
        NewsFeed value = mNewsReaderAppContent.get(section);
        NewsFeed cloneFeed = null;
        if (value != null) {
            try {
                // Callers get a copy, so changes they make do not reach the cache. If cloning
                // fails, the cached object itself is returned.
                cloneFeed = (NewsFeed) value.clone();
            } catch (Exception e) {
                e.printStackTrace();
                return value;
            }
        }
        return cloneFeed;
    }

    /**
     * Stores the NewsFeed object for the current section in the HashMap.
     *
     * @param feed NewsFeed
     */
    public void setContent(NewsFeed feed) {
        AppLogger.d(TAG, "setContent");
        mNewsReaderAppContent.put(mSection, feed);
    }

    /**
     * This method will set the current section name
     *
     * @param section Section String
     */
    public void setSection(String section) {
        mSection = section;
    }

    public CurrentCondition getCurrentCondition() {
        return mCurrentCondition;
    }

    /**
     * This method accept CurrentCondition object
     *
     * @param mCurrentCondition CurrentCondition Object
     */
    public void setCurrentCondition(CurrentCondition mCurrentCondition) {
        this.mCurrentCondition = mCurrentCondition;
    }

    public void setDataStoreProvider(DataStoreProvider dataStoreProvider) {
        mDataStoreProvider = dataStoreProvider;
    }

    public List<Alert> getWeatherAlertList() {
        return mWeatherAlert;
    }

    public void setWeatherAlertList(List<Alert> weatherAlertList) {
        mWeatherAlert = weatherAlertList;
    }

    public void setFeedRefreshType(int feedRefreshType) {
        mFeedRefreshType = feedRefreshType;
    }

    class DatabaseUpdation extends AsyncTask<Void, Void, Void> {
        private final NewsFeed newsFeed;
        private final String section = mSection;

        DatabaseUpdation(NewsFeed feed) {
            this.newsFeed = feed;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (Utils.checkFeed(newsFeed)) {
                insertDataintoDb(newsFeed, section);
            }
            return null;
        }
    }
}
