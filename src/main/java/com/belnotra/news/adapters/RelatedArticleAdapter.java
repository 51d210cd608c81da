/*
 * Lists related stories under a detail view: one header row for the article being shown, followed
 * by one row per related story. setupItemsTree records the row types once, in the constructor, and
 * two cell views render them. The header view draws on the feed items and the current article
 * index, and the list view draws on the related stories.
 */
package com.belnotra.news.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.RelatedStories;
import com.belnotra.news.views.NewsFeedItemView;
import com.belnotra.news.views.RelatedArticleHeaderCellView;
import com.belnotra.news.views.RelatedArticleListCellView;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the custom adapter for populating list of news articles in detail view fragment.
 */

public class RelatedArticleAdapter extends BaseAdapter {

    /**
     * getView compares these codes with the DetalFragmentRowType ordinals stored by
     * setupItemsTree.
     */
    private static final int TYPE_ITEM_TOP = 0;
    private static final int TYPE_ITEM_ARTICLE = 1;

    // Member Fields.
    private final Context context;

    private final List<RelatedStories> items;

    private final ArrayList<Integer> mSeparatorsList = new ArrayList<>();

    private RelatedArticleListCellView mArticleListCellView;

    private RelatedArticleHeaderCellView mHeaderCellView;

    private final String mSection;

    private final int mCurrentArticleIndex;

    private final List<DataFeed> mDataFeedItems;


    /**
     * The context is cast to Activity when the cell views are built, so it must be an Activity.
     */
    public RelatedArticleAdapter(Context context, List<RelatedStories> items, String section, List<DataFeed> dataFeedItems, int currentArticleIndex) {
        this.context = context;
        this.items = items;
        this.mSection = section;
        this.mDataFeedItems = dataFeedItems;
        this.mCurrentArticleIndex = currentArticleIndex;
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        // The row list is filled only here, so it reflects the story list as it was at
        // construction.
        setupItemsTree();
        initializeCellViews();
    }

    /**
     * Initialize cells.
     */
    private void initializeCellViews() {

        // Articles
        mArticleListCellView = new RelatedArticleListCellView((Activity) context, null, items);

        //Header
        mHeaderCellView = new RelatedArticleHeaderCellView((Activity) context, null, mDataFeedItems, mSection, mCurrentArticleIndex);
    }

    /**
     * This method manages the items that will be displayed in the view.
     */
    private void setupItemsTree() {
        mSeparatorsList.clear();

        // Row 0 is always the header; e.g. three related stories give [HEADER, LIST, LIST, LIST]
        // and a count of four.
        mSeparatorsList.add(NewsFeedItemView.DetalFragmentRowType.HEADER_ITEM.ordinal());

        for (int index = 0, relatedStoriesItems = items.size(); index < relatedStoriesItems; index++) {

            mSeparatorsList.add(NewsFeedItemView.DetalFragmentRowType.LIST_ITEM.ordinal());
        }
    }


    @Override
    public int getCount() {
        return mSeparatorsList.size();
    }

    /**
     * For that example, position 2 maps to items.get(1), and position 0 maps to the feed item at
     * the current article index.
     */
    @Override
    public Object getItem(int position) {
        // The position counts the header row, so it is one ahead of the story index; the header
        // row holds the article itself.
        return position > 0 ? items.get(position - 1) : mDataFeedItems.get(mCurrentArticleIndex);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        return mSeparatorsList.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return NewsFeedItemView.DetalFragmentRowType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellWithData = null;
        int type = getItemViewType(position);
        switch (type) {

            case TYPE_ITEM_TOP:
                cellWithData = mHeaderCellView.getView(position, parent, convertView);
                break;

            case TYPE_ITEM_ARTICLE:
                // The list cell view receives the row position including the one-row header
                // offset.
                cellWithData = mArticleListCellView.getView(position, parent, convertView);
                break;
        }
        return cellWithData;
    }
}
