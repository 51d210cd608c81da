/*
 * Loads a section's NewsFeed on a background thread for the androidx loader framework. Online, it
 * fetches the article URL for the section "Breaking News Alert" and the ContentManager URL for any
 * other section, and hands the response to the ContentManager singleton. Offline, it falls back to
 * ContentManager's in-memory feed or to the DataStoreProvider. mContent starts as an empty
 * NewsFeed and is what loadInBackground returns. The last delivered result is kept in mNewsList so
 * it can be delivered again on restart.
 */
package com.belnotra.news.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.AsyncTaskLoader;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.common.FeedParserJson;
import com.belnotra.news.common.Network;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.datastore.DataStoreProvider;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.util.Utils;

import java.util.List;

public class ContentLoader extends AsyncTaskLoader<NewsFeed> {

  private final String mSection;
  private final int mFeedRefreshType;
  private NewsFeed mContent;
  private DataStoreProvider dataStore;
  private NewsFeed mNewsList;

  public ContentLoader(@NonNull Context context, String section, int feedRefreshType) {
    super(context);
    mSection = section;
    mFeedRefreshType = feedRefreshType;
    mContent = new NewsFeed();
    try {
      // On failure dataStore stays null, and loadInBackground and lookupDataStore then skip the
      // store.
      dataStore = new DataStoreProvider(getContext());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public NewsFeed loadInBackground() {
    try {
      // These values are set on the shared singleton before any of its lookups below.
      ContentManager.getInstance().setSection(mSection);
      ContentManager.getInstance().setFeedRefreshType(mFeedRefreshType);
      if (dataStore!=null) {
        ContentManager.getInstance().setDataStoreProvider(dataStore);
      }

      NewsFeed newsFeed = ContentManager.getInstance().getContent(mSection);
      if (Network.isNetworkAvailable(getContext())) {
        String serverResponse;
        if (mSection.equalsIgnoreCase("Breaking News Alert")) {
          serverResponse = Network.getResponseAsString(NewsReaderConfiguration.getInstance(getContext()).getmBaseUrl() + "article/" + NewsReaderConstants.PUSH_RECEIVED_ID, mFeedRefreshType);
        }
        else
          serverResponse = Network.getResponseAsString(ContentManager.getInstance().getUrl(), mFeedRefreshType);

        if(mSection.equalsIgnoreCase("Breaking News Alert"))
        {
          NewsFeed breakingNews = FeedParserJson.parseFeedStream(serverResponse);
          // Only the first item is kept, and an empty item list throws, which the catch below
          // absorbs. mContent is not changed on this path, so the loader returns the empty
          // NewsFeed.
          DataFeed breakingNewsFeed = breakingNews != null && breakingNews.getItems() != null ? breakingNews.getItems().get(0) : null;
          if (breakingNewsFeed != null)
            ContentManager.getInstance().setBreakingNews(breakingNewsFeed);
        }
        else
          updateResponse(serverResponse);
      } else {
        // When Utils.checkFeed accepts the feed held by ContentManager, that feed is reused;
        // otherwise persisted items are read.
        if (Utils.checkFeed(newsFeed)) {
          lookupHashTable();
        } else {
          lookupDataStore();
        }
      }
    }catch (Exception e) {
      // Any failure still returns mContent, which is then either the initial empty feed or
      // whatever was set before the exception.
      e.printStackTrace();
    }
    return mContent;
  }

  private void lookupDataStore() {
    if (dataStore == null)
      return;
    List<DataFeed> dataFeedList = dataStore.getEntityList(mSection);

    // An empty or null list leaves mContent unchanged; with 5 stored items, the feed gets those 5
    // items with result 5 and success true.
    if (dataFeedList!=null && dataFeedList.size() > 0) {
      NewsFeed newsFeed = new NewsFeed();
      newsFeed.setItems(dataFeedList);
      newsFeed.setResult(dataFeedList.size());
      newsFeed.setSuccess(true);
      mContent = newsFeed;
      ContentManager.getInstance().setContent(newsFeed);
    }
  }

  private void lookupHashTable() {
    mContent = ContentManager.getInstance().getContent(mSection);
  }

  private void updateResponse(String response) {
    mContent = ContentManager.getInstance().setServerContent(response);
  }

  @Override
  public void deliverResult(NewsFeed newsList) {
    mNewsList = newsList;

    // While the loader is stopped the result is only kept in mNewsList, and onStartLoading
    // delivers it later.
    if (isStarted()) {
      // If the Loader is currently started, we can immediately
      // deliver its results.
      super.deliverResult(mNewsList);
    }
  }

  // this is called when ContentLoader is reset
  @Override
  protected void onReset() {
    super.onReset();

    // Ensure the loader is stopped
    onStopLoading();

    mNewsList = null;
  }

  @Override
  protected void onStartLoading() {
    if (mNewsList != null) {
      // If we currently have a result available, deliver it immediately.
      deliverResult(mNewsList);
    }

    if (takeContentChanged() || mNewsList == null) {
      // Load again if the content changed or there is no result yet.
      forceLoad();
    }
  }

  @Override
  protected void onStopLoading() {
    cancelLoad();
  }
}
