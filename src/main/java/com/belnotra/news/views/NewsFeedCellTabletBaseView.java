/*
 * Base for tablet feed cells, which share a context, a Volley image loader and a map of DataFeed
 * lists keyed by integer. ClickPerformer reads the clicked item, its position and the next item
 * from tags on the clicked view. It hands them to the ShowArticle callback and then briefly dims
 * the view. Those tags must be set on each clickable view before it is clicked.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.android.volley.toolbox.ImageLoader;
import com.belnotra.news.R;
import com.belnotra.news.model.DataFeed;

import java.util.ArrayList;
import java.util.Map;

public class NewsFeedCellTabletBaseView {
    protected View mLastSelectedView;
    String hls;
    String kalId;
    String youTubeId;

    final ImageLoader mImageLoader;
    final Context mContext;

    Map<Integer, ArrayList<DataFeed>> mDataSource;

    private ShowArticle mShowArticleCallback;

    /**
     * Only this constructor sets the callback and the data source, and ClickPerformer relies on
     * mShowArticleCallback.
     */
    NewsFeedCellTabletBaseView(Activity mActivity, Map<Integer, ArrayList<DataFeed>> dataSource, ImageLoader imageLoader, ShowArticle showArticle) {
        mContext = mActivity;
        mImageLoader = imageLoader;
        mDataSource = dataSource;
        mShowArticleCallback = showArticle;
    }

    public NewsFeedCellTabletBaseView(Activity mActivity, ImageLoader imageLoader) {
        mContext = mActivity;
        mImageLoader = imageLoader;
    }

    /**
     * Unlike the phone base view, there is no fallback here if the system service returns null.
     */
    View getBaseView(int layoutID, ViewGroup parentView) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return layoutInflater.inflate(layoutID, parentView, false);
    }

    class ClickPerformer implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            // The item tag and the position tag must both be present, or the click is ignored. The
            // next-item tag is optional and may be null.
            if (v.getTag(R.id.main_grid_view_clicked_data_feed_tag) == null
                    || v.getTag(R.id.main_grid_view_clicked_position) == null) {

                return;
            }
            DataFeed dataFeed = (DataFeed) v.getTag(R.id.main_grid_view_clicked_data_feed_tag);
            // Going through String.valueOf lets the tag be an Integer or a numeric String; both 7
            // and "7" give 7. A non-numeric tag throws NumberFormatException.
            int position = Integer.parseInt(String.valueOf(v.getTag(R.id.main_grid_view_clicked_position)));
            DataFeed nextDataFeed = (DataFeed) v.getTag(R.id.main_grid_view_clicked_next_data_feed_tag);

            mShowArticleCallback.showArticle(dataFeed, nextDataFeed, position);

            // Start and end alpha are both 0.4, so the view drops to 40% opacity for 150 ms.
            // fillAfter holds that state until onAnimationEnd clears the animation and the view
            // draws normally again.
            final AlphaAnimation pressAnimation = new AlphaAnimation(0.4f, 0.4f);
            pressAnimation.setDuration(150);
            pressAnimation.setFillAfter(true);
            pressAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    v.clearAnimation();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(pressAnimation);

        }
    }

    public interface ShowArticle {

        /**
         * Receives the clicked item, the item tagged as next (possibly null), and the position
         * read from the tag.
         */
        void showArticle(DataFeed dataFeed, DataFeed nextDataFeed, int position);
    }
}
