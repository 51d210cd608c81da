/*
 * A ListView that asks for more items when it is scrolled to the end, showing a footer spinner
 * while it waits. It wraps item click and long-click listeners so that header rows are subtracted
 * from positions. Scroll callbacks move the refresh state from normal to lazy-load and notify
 * OnListupdateListener once per load, but only after a touch-down has been seen. Callers reset the
 * state with onDataUpdateComplete or onRefreshComplete.
 */
package com.belnotra.news.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.common.Network;
import com.belnotra.news.util.AppLogger;

public class PullToRefreshListView extends ListView {
    /**
     * The pixel distance passed to smoothScrollBy after a configuration change.
     */
    private final int IDLE_DISTANCE = 5;
    /**
     * Holds a FeedRefreshType ordinal. NORMALREFRESH allows a new lazy load, and LAZYLOADREFRESH
     * blocks further loads until a reset method runs.
     */
    private int mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();
    private LinearLayout mFooterContainer;
    private RelativeLayout mFooter;
    private ProgressBar mFooterSpinner;
    private float mScrollStartY;
    private AdapterView.OnItemClickListener onItemClickListener;
    private AdapterView.OnItemLongClickListener onItemLongClickListener;
    private OnListupdateListener mOnArticleListUpdateListener;
    /**
     * Set on the first ACTION_DOWN and never cleared in this class, so the listener is called only
     * once the user has touched the list.
     */
    private boolean fromUser = false;
    /**
     * Cleared by the first onScroll that reports any visible items.
     */
    private boolean isFirstEnter = true;

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullToRefreshListView(Context context) {
        super(context);
        init();
    }

    /**
     * The listener is only stored. The wrapper that init registers with ListView forwards to it
     * with header-adjusted positions.
     */
    @Override
    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    /**
     * Resets the state but leaves the footer as it is; onDataUpdateComplete also hides the footer.
     */
    public void onRefreshComplete() {
        mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();
    }


    public void onDataUpdateComplete() {
        mFeedRefreshType = NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal();
        makeFooterGone();
    }

    private void init() {
        this.setVerticalFadingEdgeEnabled(false);

        // Build footer
        mFooterContainer = (LinearLayout) LayoutInflater
                .from(getContext()).inflate(R.layout.ptr_footer, null);

        mFooter = mFooterContainer.findViewById(R.id.ptr_id_footer);
        mFooterSpinner = mFooterContainer.findViewById(R.id.ptr_id_spinner_footer);
        makeFooterGone();
        // The footer is added while GONE, so it takes no space until a lazy load shows it.
        this.addFooterView(mFooterContainer);
        this.setOnScrollListener(new ScrollListener());
        this.setOnTouchListener(new CustomOnTouchListener());

        // The super calls are needed because this class's overrides only store the listeners.
        super.setOnItemClickListener(new PTROnItemClickListener());
        super.setOnItemLongClickListener(new PTROnItemLongClickListener());

    }

    private void makeFooterGone() {
        mFooterContainer.setVisibility(View.GONE);
        mFooter.setVisibility(View.GONE);
        mFooterSpinner.setVisibility(View.GONE);
    }

    private void makeFooterVisible() {
        mFooterContainer.setVisibility(View.VISIBLE);
        mFooter.setVisibility(View.VISIBLE);
        mFooterSpinner.setVisibility(View.VISIBLE);
        // Also records in the shared singleton that a lazy load has started.
        SharedNewsReaderResources.getInstance().setLazyloaded(true);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A 5-pixel scroll after a configuration change lets ListView report onScroll again if the
        // list moves.
        smoothScrollBy(IDLE_DISTANCE, 0);
    }

    public void setOnListUpdateListener(OnListupdateListener listener) {
        mOnArticleListUpdateListener = listener;
    }

    public boolean isFirstEnter() {
        return isFirstEnter;
    }

    public void setFirstEnter(boolean isFirstEnter) {
        this.isFirstEnter = isFirstEnter;
    }

    private class ScrollListener implements OnScrollListener {

        private int mFirstVisiblePosition;
        private int mVisibleItemCount;


        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            AppLogger.d("SCROLLVIEWTEST", " onScroll ");

            mFirstVisiblePosition = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
            if (isFirstEnter && visibleItemCount > 0) {
                isFirstEnter = false;
            }
            if (SharedNewsReaderResources.getInstance().isLazyLoadThroughFooterEnabled()) {

                if (Network.isNetworkAvailable(getContext())) {
                    // Reached the end of the list: trigger a lazy load
                    if (firstVisibleItem == totalItemCount - visibleItemCount) {
                        if (null != mOnArticleListUpdateListener
                                && mFeedRefreshType == NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal()) {
                            // The state changes before fromUser is checked. Without a prior touch
                            // it still becomes LAZYLOADREFRESH, and later scrolls do not notify
                            // until a reset method runs.
                            mFeedRefreshType = NewsFeedItemView.FeedRefreshType.LAZYLOADREFRESH.ordinal();
                            if (fromUser) {
                                makeFooterVisible();
                                mOnArticleListUpdateListener.onListDataUpdate(mFeedRefreshType);
                            }
                        }
                    }
                }

            }
        }


    }

    private class PTROnItemClickListener implements AdapterView.OnItemClickListener {

        @SuppressWarnings("rawtypes")
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
            if (onItemClickListener != null) {
                // Headers are subtracted so the listener sees data positions; with one header, row
                // 3 is reported as 2.
                onItemClickListener.onItemClick(adapterView, view, position - getHeaderViewsCount(), id);
            }

        }

    }

    private class PTROnItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @SuppressWarnings("rawtypes")
        @Override
        public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
            if (onItemLongClickListener != null) {
                return onItemLongClickListener.onItemLongClick(adapterView, view, position - getHeaderViewsCount(), id);
            }
            // With no listener it returns false, so the long press is not consumed.
            return false;
        }
    }

    class CustomOnTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                fromUser = true;
            }
            // Returning false lets ListView handle the touch as usual; this listener only records
            // that a touch happened.
            return false;
        }


    }

    public interface OnListupdateListener {
        /**
         * Receives a FeedRefreshType ordinal; onScroll passes LAZYLOADREFRESH.
         */
        public void onListDataUpdate(int feedRefreshCause);
    }
}
