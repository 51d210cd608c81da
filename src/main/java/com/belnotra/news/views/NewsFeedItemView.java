/*
 * Contract for feed cells: each one reports an int view type and builds or reuses its view. Nested
 * enums name the phone and tablet row types, the refresh causes and the ad states.
 */
package com.belnotra.news.views;

import android.view.View;
import android.view.ViewGroup;

public interface NewsFeedItemView {
    enum RowType {LIST_ITEM, ADVIEW, WEATHER_ITEM, WEATHER_NOTIFICATION_ITEM}

    enum TabletRowType {HEADER_ITEM, LIST_ITEM, ADVIEW, WEATHER_ITEM, LIST_ALTERNATE_ITEM_TYPE_ONE, LIST_ALTERNATE_ITEM_TYPE_TWO, HEADLINE_ITEM_VIEW}

    enum DetalFragmentRowType {HEADER_ITEM, LIST_ITEM}

    /**
     * PullToRefreshListView keeps the ordinals of these values in an int and passes them to its
     * listener.
     */
    enum FeedRefreshType {NORMALREFRESH, PULLREFRESH, LAZYLOADREFRESH, NETWORK_CHANGED}

    int getViewType();

    View getView(int groupPosition, ViewGroup parentView, View convertView);

    enum AdViewState {NOTDEFINED, AVAILABLE, NOTAVAILABLE}
}
