/*
 * Builds the large top row of the tablet feed from the first entry of the list at its position:
 * title, subtitle, thumbnail and a video badge. The badge shows when the entry has any non-empty
 * video id or asset key, or has the type "LiveStream". configureHolder copies the entry's video
 * values into instance fields, and mClickListener reads those fields when the badge is tapped. A
 * tap plays YouTube if it is enabled and an id exists, else the HLS id through the DAI player,
 * else it hands off to the activity's MainArticleThumbCallback.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.fragments.MainGridViewFragment;
import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.util.AppLogger;
import com.belnotra.news.util.DataFeedValueFetcher;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class HeaderCellTabletView extends NewsFeedCellTabletBaseView implements NewsFeedItemView {

    /**
     * Set only when the hosting activity implements MainArticleThumbCallback; otherwise it stays
     * null.
     */
    private MainArticleThumbCallback mMainArticleThumbCallback;
    private NewsFeedCellHolder.NewsItemTabletViewHolder mHolder;
    /**
     * Written by configureHolder on each bind and read later by mClickListener, so a tap uses the
     * values from the most recent bind.
     */
    private String videoTitle, descriptionURL, daiEventLabel, hlsURL, category;
    private boolean liveTagPresent;

    private final Context context;

    public HeaderCellTabletView(Activity activity, Map<Integer, ArrayList<DataFeed>> dataSource, ImageLoader imageLoader, MainGridViewFragment mainGridViewFragment) {
        super(activity, dataSource, imageLoader, mainGridViewFragment);
        if (activity instanceof MainArticleThumbCallback) {
            mMainArticleThumbCallback = (MainArticleThumbCallback) activity;
        }
        this.context=activity;
    }

    @Override
    public int getViewType() {
        return TabletRowType.HEADER_ITEM.ordinal();
    }

    @Override
    public View getView(int position, ViewGroup parent, View convertView) {
        AppLogger.d("ADAPTERTESTING", " = " + position);
        mHolder = null;
        if (convertView == null) {
            // The header uses its own layout, unlike the three-cell list rows.
            convertView = getBaseView(R.layout.mail_list_top_item_layout, parent);
            mHolder = new NewsFeedCellHolder.NewsItemTabletViewHolder();
            createHolder(convertView, mHolder);
            convertView.setTag(mHolder);
        } else {
            mHolder = (NewsFeedCellHolder.NewsItemTabletViewHolder) convertView.getTag();
        }
        configureHolder(mHolder, position);
        return convertView;
    }

    private void createHolder(View convertView, NewsFeedCellHolder.NewsItemTabletViewHolder holder) {
        holder.mTitle = convertView.findViewById(R.id.newsTitle);
        holder.mSubTitle = convertView.findViewById(R.id.newsSubTitle);
        holder.mVideoThumbImageView = convertView.findViewById(R.id.ivVideoThumb);
        holder.mImageView = convertView.findViewById(R.id.newsImageView);
        holder.mParentTopCell = convertView.findViewById(R.id.parent_item);
        // The parent cell's click goes to ClickPerformer, which gets the feed and next-feed tags
        // set in configureHolder.
        holder.mParentTopCell.setOnClickListener(new ClickPerformer());

    }

    private void configureHolder(NewsFeedCellHolder.NewsItemTabletViewHolder holder, int position) {
        DataFeed feed = null, nextFeed = null;
        try {
            // A missing or empty list is printed and leaves feed null. The requireNonNull that
            // follows is outside any try, so it then throws out of getView.
            feed = Objects.requireNonNull(mDataSource.get(position)).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        category = Objects.requireNonNull(feed).getCategory();
        String subTitle = feed.getSubtitle();
        List<String> tagList = feed.getTags();
        // Only the exact tags "Live" and "live" count; "LIVE" does not.
        liveTagPresent = tagList.contains("Live") || tagList.contains("live");
        AppLogger.d("ADAPTERTESTING", " = " + feed.getTeasertitle());
        try {
            // The next row's first entry, or null with a printed trace when this is the last row.
            nextFeed = Objects.requireNonNull(mDataSource.get(position + 1)).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tags for ClickPerformer: the entry, the following row's first entry and this row's
        // position.
        mHolder.mParentTopCell.setTag(R.id.main_grid_view_clicked_data_feed_tag, feed);
        mHolder.mParentTopCell.setTag(R.id.main_grid_view_clicked_next_data_feed_tag, nextFeed);
        mHolder.mParentTopCell.setTag(R.id.main_grid_view_clicked_position, Integer.valueOf(position));
        mHolder.mParentTopCell.setAlpha(1f);
        // Only an ArticleFeed has a body to fall back on when the subtitle is empty.
        if (TextUtils.isEmpty(subTitle) && feed instanceof ArticleFeed) {
            // Markup is stripped the same way as in the list cells: "<p>Rain</p>" becomes "Rain".
            ArticleFeed articleFeed = (ArticleFeed) feed;
            if(articleFeed.getContent()!=null) subTitle = articleFeed.getContent().replaceAll("\\<[^>]*>","");
        }
        // Unlike the list cells, the header prefers the plain title and falls back to the teaser
        // title. The subtitle is hidden when it matches the shown title ignoring case, so "Storm"
        // and "storm" show only once.
        if (!TextUtils.isEmpty(feed.getTitle())) {
            holder.mTitle.setText(feed.getTitle());
            videoTitle = feed.getTitle();
            holder.mTitle.setVisibility(View.VISIBLE);
            if (feed.getTitle().equalsIgnoreCase(subTitle)) {
                mHolder.mSubTitle.setVisibility(View.GONE);
            } else {
                mHolder.mSubTitle.setVisibility(View.VISIBLE);
                mHolder.mSubTitle.setText(subTitle);
            }
        } else {
            holder.mTitle.setText(feed.getTeasertitle());
            videoTitle = feed.getTeasertitle();
            holder.mTitle.setVisibility(View.VISIBLE);
            // The teaser title may be null too, and then the subtitle shows.
            if (feed.getTeasertitle() != null && feed.getTeasertitle().equalsIgnoreCase(subTitle)) {
                mHolder.mSubTitle.setVisibility(View.GONE);
            } else {
                mHolder.mSubTitle.setVisibility(View.VISIBLE);
                mHolder.mSubTitle.setText(subTitle);
            }
        }
        float scalingFactor = Utils.getScalingFactorForText(context);
        // The header title is 28 dip times the scaling factor; a factor of 1.5 gives 42 dip.
        holder.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28 * scalingFactor);
        SimpleDraweeView mImageView = holder.mImageView;
        String thumbUrl = feed.getThumbUrl();
        // Same tag format as the list cells, with the suffix "ZERO"; a thumb URL "a.jpg" at
        // position 0 gives "a.jpg^0ZERO".
        mImageView.setTag(thumbUrl + "^" + String.valueOf(position) + "ZERO");
        // A null or empty URL is never parsed or loaded.
        if(!TextUtils.isEmpty(thumbUrl)){ mImageView.setImageURI(Uri.parse(thumbUrl)); };
        kalId =  DataFeedValueFetcher.getKalId(feed);
        String daiAssetKey = feed.getDaiAssetKey();
        daiEventLabel = feed.getTitle();
        descriptionURL = feed.getUrl();
        // hlsURL and hls hold the same value from getHlsId; the DAI player call receives both.
        hlsURL = DataFeedValueFetcher.getHlsId(feed);
        youTubeId = DataFeedValueFetcher.getYouTubeId(feed);
        hls = DataFeedValueFetcher.getHlsId(feed);
        // The badge is hidden only when kalId, the DAI asset key, the HLS id and the YouTube id
        // are all null or empty, and the type is not "LiveStream".
        if ((kalId == null || kalId.isEmpty()) && (daiAssetKey == null || daiAssetKey.isEmpty()) && (hlsURL == null || hlsURL.isEmpty()) && (youTubeId == null || youTubeId.isEmpty()) && !feed.getType().equals("LiveStream")) {
            holder.mVideoThumbImageView.setVisibility(View.GONE);
        } else {
            holder.mVideoThumbImageView.setVisibility(View.VISIBLE);
            // The listener reads the fields set above, so it must be attached after they are
            // assigned in this bind.
            holder.mVideoThumbImageView.setOnClickListener(mClickListener);
        }
    }

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The YouTube branch needs both the YouTube setting enabled and a non-empty id. Its
            // second argument joins the id and title, so id "abc" with title "Storm" gives
            // "abc||Storm".
            if (NewsReaderConfiguration.getInstance().getYouTube().isEnabled() && !TextUtils.isEmpty(youTubeId)) {
                ((NewsReaderHomeActivity) mContext).addYouTubeVideoPlayer(mContext, youTubeId, youTubeId + "||" + videoTitle);
            } else if (!TextUtils.isEmpty(hls)) {
                // Reached only when YouTube is skipped and an HLS id exists; the event label is
                // the title and the description URL is the entry's URL.
                Utils.navigateToDAIPlayer(mContext, hls, null, hlsURL, daiEventLabel, descriptionURL, false);

            } else {
                // Fallback for entries with neither a usable YouTube id nor an HLS id; it always
                // passes 0 as the item id.
                mMainArticleThumbCallback.navigateToVideoPlayer(kalId, 0, category, liveTagPresent, videoTitle);
            }
        }
    };

    /**
     * Implemented by the hosting activity to open its video player for the header's video.
     */
    public interface MainArticleThumbCallback {
        void navigateToVideoPlayer(String videoTag, int itemId, String category, boolean liveTag, String videotitle);
    }
}
