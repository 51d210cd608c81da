package com.belnotra.news.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.belnotra.news.NewsReaderAppApplication;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.common.VolleyHelper;
import com.belnotra.news.fragments.MainListViewFragment;
import com.belnotra.news.interfaces.WeatherNotificationCallback;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.views.AdView;
import com.belnotra.news.views.ArticleListCellView;
import com.belnotra.news.views.NewsFeedItemView;
import com.belnotra.news.views.WeatherCellView;
import com.belnotra.news.views.WeatherNotificationCellView;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the custom adapter for populating list of news articles.
 */

public class NewsItemListAdapter extends BaseAdapter {

    /**
     * These values must equal the RowType ordinals added in setupItemsTree, because getView
     * switches on those ordinals.
     */
    private static final int TYPE_ITEM_ARTICLE = 0;
    private static final int TYPE_ITEM_ADVIEW = 1;
    private static final int TYPE_ITEM_WEATHER = 2;
    private static final int TYPE_ITEM_WEATHER_NOTIFICATION = 3;

    // Member Fields
    private List<DataFeed> mItemList;

    /**
     * One row type per visible row. It can be longer or shorter than mItemList, because a weather
     * row may be put first and items of unknown types are left out.
     */
    private ArrayList<Integer> mSeparatorsList = new ArrayList<>();

    private Activity mContext;

    private ImageLoader mImageLoader;

    private WeatherCellView.WeatherAppCallback mWeatherAppCallback;

    private WeatherNotificationCallback mWeatherNotificationCallback;

    private WeatherNotificationCellView mWeatherNotificationView;

    private ArticleListCellView mArticleListCellView;

    private MainListViewFragment mFragment;

    private String mSection;

    private WeatherCellView mWeatherCellView;

    private AdView mAdCellView;


    /**
     * @param context              Activity
     * @param itemList             List<DataFeed>
     * @param fragment             MainListViewFragment
     * @param appCallback          WeatherAppCallback
     * @param metAlarmCallback     WeatherNotificationCallback
     * @param currentSelectedPage  int
     * @param section              String
     */
    public NewsItemListAdapter(Activity context, List<DataFeed> itemList, MainListViewFragment fragment,
                               WeatherCellView.WeatherAppCallback appCallback, WeatherNotificationCallback metAlarmCallback, int currentSelectedPage, String section) {

        // Assign fields
        mContext = context;

        // Set the ImageLoader for this adapter
        mImageLoader = VolleyHelper.getInstance(context).
                getImageLoader();

        mItemList = itemList;

        mWeatherAppCallback = appCallback;

        mWeatherNotificationCallback = metAlarmCallback;

        mFragment = fragment;

        mSection = section;

        // Setup item types
        setupItemsTree();

        // Initialize cell views
        initializeCellViews();
    }

    /**
     * Helper method initializes the cell views.
     */
    private void initializeCellViews() {

        // Articles
        mArticleListCellView = new ArticleListCellView(mContext, mItemList, mImageLoader);

        // Weather
        mWeatherCellView = new WeatherCellView(mContext, mImageLoader, mWeatherAppCallback);

        // Weather Notification
        mWeatherNotificationView = new WeatherNotificationCellView(mContext, mImageLoader, mWeatherNotificationCallback);

        //AdView
        mAdCellView = new AdView(mContext, mImageLoader, mFragment, mSection);
    }

    /**
     * This method manages the items that will be displayed in the view. It assigns the correct
     * view to each item, depending on the type.
     */
    private void setupItemsTree() {
        // Rebuilt from scratch on every call, so update() does not add more rows on top of the old
        // ones.
        mSeparatorsList.clear();

        // Only the home section gets a leading weather row, and this pushes every later row index
        // one place past its mItemList index.
        if(mSection.equalsIgnoreCase(NewsReaderConfiguration.getInstance().getmHomeScreen()))
        mSeparatorsList.add(NewsFeedItemView.RowType.WEATHER_ITEM.ordinal());

        for (DataFeed item : mItemList) {
            if (item.getType().equalsIgnoreCase("AD_VIEW")) {
                mSeparatorsList.add(NewsFeedItemView.RowType.ADVIEW.ordinal());
            } else if (item.getType().equalsIgnoreCase("WEATHER_NOTIFICATION_VIEW")) {
                // A notification item becomes a row only while an alert is present; otherwise it
                // is dropped and the rows that follow move up by one.
                if (NewsReaderAppApplication.getInstance().getMetAlert() != null) {
                    mSeparatorsList.add(NewsFeedItemView.RowType.WEATHER_NOTIFICATION_ITEM.ordinal());
                }
            } else if (item.getType().equalsIgnoreCase("Article")
                    || item.getType().equalsIgnoreCase("Gallery")
                    || item.getType().equalsIgnoreCase("ExternalLink")
                    || item.getType().equalsIgnoreCase("Video")) {
                mSeparatorsList.add(NewsFeedItemView.RowType.LIST_ITEM.ordinal());
            }
        }
    }

    @Override
    public int getCount() {
        return mSeparatorsList.size();
    }

    @Override
    public DataFeed getItem(int position) {
        // The position is a row index, but it is used to index mItemList; the two only line up
        // when no row was added or dropped.
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsList.get(position).intValue();
    }

    @Override
    public int getViewTypeCount() {
        return NewsFeedItemView.RowType.values().length;
    }

    /**
     * Returns the cell for the row type at the given position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellWithData = null;
        int type = getItemViewType(position);
        switch (type) {

            case TYPE_ITEM_ARTICLE:
                cellWithData = mArticleListCellView.getView(position, parent, convertView);
                break;
            case TYPE_ITEM_ADVIEW:
                cellWithData = mAdCellView.getView(position, parent, convertView);
                // Ad cells are made non-focusable so they do not take focus away from the list's
                // own row handling.
                cellWithData.setFocusable(false);
                break;
            case TYPE_ITEM_WEATHER:
                cellWithData = mWeatherCellView.getView(position, parent, convertView);
                break;
            case TYPE_ITEM_WEATHER_NOTIFICATION:
                cellWithData = mWeatherNotificationView.getView(position, parent, convertView);
                break;
        }
        return cellWithData;
    }

    /**
     * Update the list of new stories when the data refreshes.
     *
     * @param itemList List<DataFeed>
     */
    public void update(List<DataFeed> itemList) {
        // The old list is cleared before it is replaced, unless the same list is given again.
        if (mItemList != null && mItemList != itemList && mItemList.size() > 0)
            mItemList.clear();

        mItemList = itemList;
        // The row types have to be rebuilt before the cell views, so getCount and getItemViewType
        // agree with the new data.
        setupItemsTree();
        initializeCellViews();
    }
}
