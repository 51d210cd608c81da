/*
 * Supplies the rows of a home-screen news list widget. The list is filled only in
 * onDataSetChanged: it fetches the widget feed URL from the app configuration, parses the response
 * into a NewsFeed and copies its home-page items into newsFeeds, dropping duplicates. getCount and
 * getViewAt then read that list. Each row shows a title, a thumbnail scaled to 300x300 and a
 * fill-in intent that carries the item, so a tap can open it.
 */
package com.belnotra.news.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.common.FeedParserJson;
import com.belnotra.news.common.Network;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.NewsFeed;

import java.util.ArrayList;
import java.util.List;

class NewsReaderViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context context;
   /**
    * The rows currently shown. They are replaced only when a parsed feed with a non-null item list
    * arrives, so a failed fetch keeps the previous rows.
    */
   private final List<DataFeed> newsFeeds = new ArrayList<>();


    public NewsReaderViewsFactory(Context context, Intent intent) {
        Log.i("WIDGETTAGGING","NewsReaderViewsFactory called for ");
        this.context = context;
    }

    @Override
    public void onCreate() {
        Log.i("WIDGETTAGGING","onCreate called for ");

    }

    @Override
    public void onDataSetChanged() {
        Log.i("WIDGETTAGGING","onDataSetChanged called for ");
        // The download and parse run synchronously on the calling thread before the list is
        // touched.
        final NewsFeed newsFeed = FeedParserJson.parseFeedStream(Network.getResponseAsStringForWidgets(getwidgetUrl()));
        if (newsFeed != null) {
            List<DataFeed> dataFeedList = newsFeed.getHomePageItems();
            if(dataFeedList != null){
                // Clearing waits until a usable list exists, so a null feed or null item list
                // leaves the old rows in place.
                newsFeeds.clear();
                for(int i=0; i< dataFeedList.size();i++){
                    // contains relies on DataFeed.equals, so a later duplicate is skipped and the
                    // first one keeps its place: items A, B, A become A, B.
                    if(!newsFeeds.contains(dataFeedList.get(i))){
                        newsFeeds.add(dataFeedList.get(i));
                    }
                }
            }
        }
    }

    private String getwidgetUrl() {
        return NewsReaderConfiguration.getInstance(context).getWidgetUrl();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getCount() {
        Log.i("WIDGETTAGGING","getCount called for " + newsFeeds.size());
        return newsFeeds.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        final RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout_item);
        // This is called for every item in the list so here will be object of DataFeed current object
        // using the position
        try {
            if(newsFeeds.size() > 0) {
                // A position past the end returns the empty row instead of throwing
                // IndexOutOfBoundsException.
                if(position >= newsFeeds.size()){
                    return rv;
                }
                final DataFeed currentDataFeed = newsFeeds.get(position);
                // A null or empty teaser title falls back to the plain title.
                if (TextUtils.isEmpty(currentDataFeed.getTeasertitle())) {
                    rv.setTextViewText(R.id.title, currentDataFeed.getTitle());
                } else {
                    rv.setTextViewText(R.id.title, currentDataFeed.getTeasertitle());
                }
                Intent fillInIntent = new Intent();
                fillInIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // This fill-in intent is merged into the list's pending intent template when the
                // row is tapped, so the opened activity receives this item.
                fillInIntent.putExtra("from-widget-dont-use-section", currentDataFeed);
                fillInIntent.putExtra("source-of-navigation", "from-widget-app");
                rv.setOnClickFillInIntent(R.id.linear, fillInIntent);
                // The placeholder is set first, so if the thumbnail download or decode throws, the
                // catch below still returns a row with an image.
                rv.setImageViewResource(R.id.image, R.drawable.no_image_small);
                rv.setImageViewBitmap(R.id.image, Network.convertToBitmap(Network.getImageFromUrlForWidgets(currentDataFeed.getThumbUrl()), 300, 300));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply list positions.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
