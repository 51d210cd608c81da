/*
 * Builds a phone list row on the shared list item layout. It creates a NewsItemViewHolder once per
 * new row and stores it in the view's tag, then uses the inherited createHolder to bind the views
 * and configureHolder to fill them for the given position.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.belnotra.news.R;
import com.belnotra.news.model.DataFeed;

import java.util.List;

public class ArticleListCellView extends NewsFeedCellBaseView implements NewsFeedItemView {

    public ArticleListCellView(Activity activity, List<DataFeed> dataSource, ImageLoader imageLoader) {
        super(activity, dataSource, imageLoader);
    }

    @Override
    public int getViewType() {
        return RowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(int position, ViewGroup parent, View convertView) {
        NewsFeedCellHolder.NewsItemViewHolder holder;
        if (convertView == null) {
            convertView = getBaseView(R.layout.main_list_item_layout, parent);
            holder = new NewsFeedCellHolder.NewsItemViewHolder();
            createHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only configureHolder runs again.
            holder = (NewsFeedCellHolder.NewsItemViewHolder) convertView.getTag();
        }
        configureHolder(holder, position);
        return convertView;
    }
}
