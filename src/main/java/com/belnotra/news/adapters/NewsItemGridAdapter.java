/*
 * Feeds a tablet grid whose rows are described by a list of integer row types, one entry per row,
 * while the article data sits in a map that only the cell views read. initializeCellViews builds
 * one cell view object per row type. getView looks up the type for a position and hands the
 * position, parent and recycled view to that object to build or rebind the row. Because the cell
 * views keep the data map they were built with, update must rebuild them after swapping either
 * input.
 */
package com.belnotra.news.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.belnotra.news.common.VolleyHelper;
import com.belnotra.news.fragments.MainGridViewFragment;
import com.belnotra.news.interfaces.WeatherNotificationCallback;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.util.AppLogger;
import com.belnotra.news.views.AdView;
import com.belnotra.news.views.ArticleListAlternateTypeOneTabletView;
import com.belnotra.news.views.ArticleListAlternateTypeTwoTabletView;
import com.belnotra.news.views.ArticleListCellTabletView;
import com.belnotra.news.views.HeaderCellTabletView;
import com.belnotra.news.views.HeadlineItemTabletView;
import com.belnotra.news.views.NewsFeedItemView;
import com.belnotra.news.views.WeatherCellTabletView;
import com.belnotra.news.views.WeatherCellView;

import java.util.ArrayList;
import java.util.Map;

/**
 * This is the custom adapter for populating list of news articles in the grid view
 */

public class NewsItemGridAdapter extends BaseAdapter {

    /**
     * Row type codes that getView compares with the integers in the separator list; a stored value
     * equal to none of them makes getView return null for that row.
     */
    private static final int TYPE_ITEM_TOP = 0;
    private static final int TYPE_ITEM_ARTICLE = 1;
    private static final int TYPE_ITEM_ADVIEW = 2;
    private static final int TYPE_ITEM_WEATHER = 3;
    private static final int TYPE_ITEM_ARTICLE_ONE = 4;
    private static final int TYPE_ITEM_ARTICLE_TWO = 5;
    private static final int TYPE_ITEM_HEADLINE = 6;

    //Member Fields
    private Map<Integer, ArrayList<DataFeed>> mDataSource;

    /**
     * One integer row type per grid row, in display order; its size is the row count and its
     * entries are the view types reported to the grid.
     */
    private ArrayList<Integer> mSeparatorsList;

    private final Activity mContext;

    /**
     * Image loader from the shared Volley helper, handed to every cell view so they all load
     * images through it.
     */
    private final ImageLoader mImageLoader;

    private final WeatherCellView.WeatherAppCallback mWeatherAppCallback;

    private final WeatherNotificationCallback mWeatherNotificationCallback;

    private final MainGridViewFragment mFragment;

    private final String mSection;

    /**
     * Each cell view field is a single instance shared by every row of its type, and it holds the
     * data map reference current when it was built.
     */
    private ArticleListCellTabletView mArticleListCellView;

    private HeaderCellTabletView mHeaderCellView;

    private HeadlineItemTabletView mHeadlineCellView;

    private ArticleListAlternateTypeOneTabletView mAlternateItemTypeOne;

    private ArticleListAlternateTypeTwoTabletView mAlternateItemTypeTwo;

    private AdView mAdCellView;

    private WeatherCellTabletView mWeatherCellView;

    /**
     * Public Constructor
     *
     * @param context                      Activity Context
     * @param dataSource                   Map<UniqueId, ArrayList<DataFeed>>
     * @param separatorList                ArrayList<RowType>
     * @param fragment                     MainGridViewFragment
     * @param appCallback                  WeatherAppCallback
     * @param weatherNotificationCallback  WeatherNotificationCallback
     * @param section                      String
     */
    public NewsItemGridAdapter(Activity context, Map<Integer, ArrayList<DataFeed>> dataSource, ArrayList<Integer> separatorList,
                               MainGridViewFragment fragment, WeatherCellView.WeatherAppCallback appCallback,
                               WeatherNotificationCallback weatherNotificationCallback, String section) {

        // Assign fields
        mContext = context;

        // Set the ImageLoader for this adapter
        mImageLoader = VolleyHelper.getInstance(context).getImageLoader();

        mDataSource = dataSource;

        mWeatherAppCallback = appCallback;

        mWeatherNotificationCallback = weatherNotificationCallback;

        mFragment = fragment;

        mSeparatorsList = separatorList;

        mSection = section;

        // Initialize cell views
        initializeCellViews();
    }

    /**
     * Helper method initializes the cell views
     */
    private void initializeCellViews() {

        // Articles
        mArticleListCellView = new ArticleListCellTabletView(mContext, mDataSource, mImageLoader, mFragment);

        mAlternateItemTypeOne = new ArticleListAlternateTypeOneTabletView(mContext, mDataSource, mImageLoader, mFragment);

        mAlternateItemTypeTwo = new ArticleListAlternateTypeTwoTabletView(mContext, mDataSource, mImageLoader, mFragment);

        // Header
        mHeaderCellView = new HeaderCellTabletView(mContext, mDataSource, mImageLoader, mFragment);

        // Weather
        mWeatherCellView = new WeatherCellTabletView(mContext, mDataSource, mImageLoader, mWeatherAppCallback,
                mWeatherNotificationCallback, mFragment);

        // The ad cell is built from the section string rather than the data map.
        mAdCellView = new AdView(mContext, mImageLoader, mFragment, mSection);

        // The headline cell receives neither the data map nor the fragment.
        mHeadlineCellView = new HeadlineItemTabletView(mContext, mImageLoader);
    }

    /**
     * @return int
     */
    @Override
    public int getCount() {
        // The row count follows the separator list, not the number of entries in the data map.
        return mSeparatorsList.size();
    }

    /**
     * @return Object
     */
    @Override
    public Object getItem(final int position) {
        return null;
    }

    /**
     * @param position int
     * @return long
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @param position int
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        // Returns the stored code as the view type; the grid passes back only recycled views built
        // for the same type, so each stored value must be below getViewTypeCount.
        return mSeparatorsList.get(position).intValue();
    }

    /**
     * @return int
     */
    @Override
    public int getViewTypeCount() {
        // The number of view types comes from the TabletRowType enum, so the separator codes have
        // to fit within its value count.
        return NewsFeedItemView.TabletRowType.values().length;
    }

    /**
     * Returns the cell for the row type at the given position.
     *
     * @param position    int
     * @param convertView View
     * @param parent      ViewGroup
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellWithData = null;
        int type = getItemViewType(position);
        // The condition guards only the logging call below, so the type is logged for the first
        // row alone while the switch runs for every row.
        if(position == 0)
        AppLogger.d("ADAPTERTESTING"," = "+type);
        // Example: a separator list of [0, 3, 1] gives a header row, a weather row and an article
        // row, each built by its own cell view.
        switch (type) {

            case TYPE_ITEM_TOP:
                cellWithData = mHeaderCellView.getView(position, parent, convertView);
                break;

            case TYPE_ITEM_ARTICLE:
                cellWithData = mArticleListCellView.getView(position, parent, convertView);
                break;

            case TYPE_ITEM_ADVIEW:
                cellWithData = mAdCellView.getView(position, parent, convertView);
                break;

            case TYPE_ITEM_WEATHER:
                cellWithData = mWeatherCellView.getView(position, parent, convertView);
                break;

            case TYPE_ITEM_ARTICLE_ONE:
                cellWithData = mAlternateItemTypeOne.getView(position, parent, convertView);
                break;

            case TYPE_ITEM_ARTICLE_TWO:
                cellWithData = mAlternateItemTypeTwo.getView(position, parent, convertView);
                break;

            case TYPE_ITEM_HEADLINE:
                cellWithData = mHeadlineCellView.getView(position, parent, convertView);
                break;
        }
        return cellWithData;
    }

    /**
     * This is the update method to update the data and the separatorList
     *
     * @param dataSource    Map<UniqueId, ArrayList<DataFeed>>
     * @param separatorList ArrayList<RowType>
     */
    public void update(Map<Integer, ArrayList<DataFeed>> dataSource, ArrayList<Integer> separatorList) {
        // Both references are replaced and the cell views are rebuilt, since each was constructed
        // holding the previous map; the adapter does not notify the grid itself.
        mSeparatorsList = separatorList;
        mDataSource = dataSource;
        initializeCellViews();
    }
}
