/*
 * Holds plain static view-holder classes, each caching the child views of one kind of feed cell:
 * phone and tablet news rows, ad slots, weather cells, three-cell and two-cell grids, and the
 * tablet headline. None of them has logic. Their fields stay null until a caller assigns them, as
 * createHolder in NewsFeedCellBaseView does for NewsItemViewHolder.
 */
package com.belnotra.news.views;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

class NewsFeedCellHolder {

    /**
     * Holds the ad view and the relative layout that contains it.
     */
    static class AdItemViewHolder {
        PublisherAdView mPublisherAdView;
        RelativeLayout mAdParent;
    }

    static class WeatherTabletItemViewHolder {
        TextView mTitleCell;
        TextView mSubTitle;
        TextView mWeatherTemperature;
        /**
         * This is a Volley NetworkImageView, which loads by URL through an ImageLoader, while the
         * other cells use Fresco SimpleDraweeView.
         */
        NetworkImageView mWeatherCurrentConditionImage;
        LinearLayout mWeatherRowCellParent;
        LinearLayout mWeatherViewParent;
        SimpleDraweeView mImageViewCell;
    }

    static class WeatherItemViewHolder {
        TextView mWeatherTemperature;
        NetworkImageView mWeatherCurrentConditionImage;
        LinearLayout mWeatherViewParent;
        LinearLayout mParentAnimationLayout;
        LinearLayout linearLayoutParent;
    }

    static class WeatherNotificationItemHolder {
        TextView mTitle;
        TextView mSubtitle;
        LinearLayout mWeatherViewParent;
        SimpleDraweeView mImageView;
    }

    /**
     * createHolder in NewsFeedCellBaseView assigns the title, subtitle and image view here; it
     * does not set mVideoThumbImageView.
     */
    static class NewsItemViewHolder {
        TextView mTitle;
        TextView mSubTitle;
        SimpleDraweeView mImageView;
        ImageView mVideoThumbImageView;
    }

    static class NewsItemTabletViewHolder {
        TextView mTitle;
        TextView mSubTitle;
        SimpleDraweeView mImageView;
        LinearLayout mParentTopCell;
        ImageView mVideoThumbImageView;
    }

    /**
     * Holds three cells per row. Each cell has its own container layout, title, auto-resizing
     * subtitle and image, and the fields are suffixed One, Two and Three.
     */
    static class GridItemViewHolder {
        LinearLayout mListCellOne;
        LinearLayout mListCellTwo;
        LinearLayout mListCellThree;

        TextView mTitleCellOne;
        AutoResizeTextView mSubTitleOne;
        SimpleDraweeView mImageViewCellOne;

        TextView mTitleCellTwo;
        AutoResizeTextView mSubTitleTwo;
        SimpleDraweeView mImageViewCellTwo;


        TextView mTitleCellThree;
        AutoResizeTextView mSubTitleThree;
        SimpleDraweeView mImageViewCellThree;
    }

    /**
     * Only cell one has an image view. The two parent layouts split the part that shows an image
     * from the part that does not.
     */
    static class GridAlternateItemViewHolder {
        TextView mTitleCellOne;
        TextView mTitleCellTwo;
        TextView mSubTitleOne;
        TextView mSubTitleTwo;
        SimpleDraweeView mImageViewCellOne;

        LinearLayout mParentWithImage;
        LinearLayout mParentWithoutImage;
    }

    static class TabletHeadlineViewHolder {
        TextView mHeadlineText;
    }
}
