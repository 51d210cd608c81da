/*
 * Inflates phone news-feed cells and fills a NewsItemViewHolder from a list of DataFeed items.
 * createHolder finds the title, subtitle and image views, and configureHolder then binds the item
 * at a given position to them. It uses the teaser title before the plain title, and the subtitle
 * before the article body with its tags removed. The image comes from the thumbnail URL, or from a
 * placeholder drawable when there is no URL.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.belnotra.news.R;
import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.util.Utils;

import java.util.List;

class NewsFeedCellBaseView {
    String hlsId;
    boolean liveTagPresent;
    String category;
    String kalId;

    final ImageLoader mImageLoader;
    final Context mContext;
    List<DataFeed> mItemList;

    /**
     * configureHolder reads mItemList, so a view built with the other constructor must have
     * mItemList assigned before that call.
     */
    NewsFeedCellBaseView(Activity activity, List<DataFeed> itemList, ImageLoader imageLoader) {
        mContext = activity;
        mImageLoader = imageLoader;
        mItemList = itemList;
    }

    NewsFeedCellBaseView(Activity activity, ImageLoader imageLoader) {
        mContext = activity;
        mImageLoader = imageLoader;
    }

    /**
     * The view is inflated without being attached, so the parent's layout params apply and the
     * caller adds the view itself. If the system service returns null, LayoutInflater.from is used
     * instead.
     */
    View getBaseView(int layoutID, ViewGroup parentView) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(mContext);
        }
        return layoutInflater.inflate(layoutID, parentView, false);
    }


    /**
     * findViewById returns null for an id the layout lacks, which is why configureHolder checks
     * mTitle and mImageView before using them.
     */
    void createHolder(View convertView, NewsFeedCellHolder.NewsItemViewHolder holder) {
        holder.mTitle = convertView.findViewById(R.id.newsTitle);
        holder.mSubTitle = convertView.findViewById(R.id.newsSubtitle);
        holder.mImageView = convertView.findViewById(R.id.imageNewsTitle);
    }

    void configureHolder(NewsFeedCellHolder.NewsItemViewHolder holder, int position) {
        // A position at or past the end leaves the holder untouched; for example, with 3 items,
        // position 3 returns here.
        if (mItemList.size() <= position) {
            return;
        }

        DataFeed item = mItemList.get(position);
        if (holder.mTitle != null) {
            // When the teaser title is null or empty, getTitle is used instead.
            if (TextUtils.isEmpty(item.getTeasertitle())) {
                holder.mTitle.setText(item.getTitle());
            } else {
                holder.mTitle.setText(item.getTeasertitle());
            }
        }

        String newsSubTitle = item.getSubtitle();
        String strippedContent = "";
        // The cast only succeeds for ArticleFeed items. Any other DataFeed throws
        // ClassCastException, which is caught below, and strippedContent stays empty.
        try {
            // Fall back to the article body with HTML tags stripped
            if (((ArticleFeed) item).getContent() != null) {
                // Strips anything between a < and the next >. For example, "<p>Hi</p>" becomes
                // "Hi". Entities such as &amp; are not decoded.
                strippedContent = ((ArticleFeed) item).getContent().replaceAll("\\<[^>]*>", "");
            }
        } catch (Exception ex) {

        }
        // The body text is used only when the subtitle is null or empty.
        if (TextUtils.isEmpty(newsSubTitle)) {
            newsSubTitle = strippedContent;
        }

        holder.mSubTitle.setText(newsSubTitle);

        final String url;
        if (holder.mImageView != null) {
            url = item.getThumbUrl();
            // A null URL shows the bundled no_image_small drawable. An empty string is still
            // parsed and passed to the view.
            if (url != null) {
                holder.mImageView.setImageURI(Uri.parse(url));
            } else {
                holder.mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_image_small));
            }
        }
    }

    /**
     * The title size is 15 dip times the Utils factor; for example, a factor of 1.2 gives 18 dip.
     */
    private void setTextSizeDynamically(NewsFeedCellHolder.NewsItemViewHolder holder) {
        // Set dynamic text size
        float screenRatio = Utils.getScalingFactorForText(mContext);
        holder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (15) * screenRatio);
    }
}
