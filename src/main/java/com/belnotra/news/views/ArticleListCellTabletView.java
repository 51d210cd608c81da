/*
 * Builds one tablet list row that shows up to three feed entries side by side, all taken from the
 * list stored under the row's position in the data source map. getView inflates a new row or
 * reuses a recycled one, then configureHolder sizes the titles, fills each cell from entries 0, 1
 * and 2 of the list, and hides any cell with no entry. It also tags each cell with its entry, the
 * entry after it and the row position, for the ClickPerformer listeners attached in createHolder.
 * The third cell's "next" entry is the first entry of the list at position + 1, so it reaches into
 * the following row.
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
import com.belnotra.news.R;
import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class ArticleListCellTabletView extends NewsFeedCellTabletBaseView implements NewsFeedItemView {

    /**
     * Holder of the row being bound, reassigned on every getView call. configureHolder sets
     * visibility and tags through this field but text through its holder parameter, which works
     * only because getView passes this same object.
     */
    private NewsFeedCellHolder.GridItemViewHolder mHolder;

    /**
     * Kept only to look up the text scaling factor when titles are sized.
     */
    private final Context context;

    public ArticleListCellTabletView(Activity activity, Map<Integer, ArrayList<DataFeed>> dataSource, ImageLoader imageLoader, NewsFeedCellTabletBaseView.ShowArticle showArticle) {
        super(activity, dataSource, imageLoader, showArticle);
        this.context=activity;
    }

    @Override
    public int getViewType() {
        return TabletRowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(int position, ViewGroup parent, View convertView) {
        mHolder = null;
        if (convertView == null) {
            // New row: inflate the layout, look up its child views once, and store the holder in
            // the view's tag so a recycled row can skip findViewById.
            convertView = getBaseView(R.layout.main_list_item_layout, parent);
            mHolder = new NewsFeedCellHolder.GridItemViewHolder();
            createHolder(convertView, mHolder);
            convertView.setTag(mHolder);
        } else {
            // Recycled row: this cast relies on the list handing back only rows that this view
            // type created.
            mHolder = (NewsFeedCellHolder.GridItemViewHolder) convertView.getTag();
        }
        configureHolder(mHolder, position);
        // Rows are recycled, so alpha is forced back to fully opaque on every bind, whatever a
        // previous use left.
        convertView.setAlpha(1f);
        return convertView;
    }

    private void createHolder(View convertView, NewsFeedCellHolder.GridItemViewHolder holder) {
        holder.mListCellOne = convertView.findViewById(R.id.main_list_item_linear_layout_cell1);
        holder.mListCellTwo = convertView.findViewById(R.id.main_list_item_linear_layout_cell2);
        holder.mListCellThree = convertView.findViewById(R.id.main_list_item_linear_layout_cell3);
        holder.mTitleCellOne = convertView.findViewById(R.id.newsTitleCell1);
        holder.mImageViewCellOne = convertView.findViewById(R.id.imageNewsTitleCell1);
        holder.mTitleCellTwo = convertView.findViewById(R.id.newsTitleCell2);
        holder.mImageViewCellTwo = convertView.findViewById(R.id.imageNewsTitleCell2);
        holder.mTitleCellThree = convertView.findViewById(R.id.newsTitleCell3);
        holder.mImageViewCellThree = convertView.findViewById(R.id.imageNewsTitleCell3);
        holder.mSubTitleOne = convertView.findViewById(R.id.newsSubtitle1);
        holder.mSubTitleTwo = convertView.findViewById(R.id.newsSubtitle2);
        holder.mSubTitleThree = convertView.findViewById(R.id.newsSubtitle3);
        // All three cells get a ClickPerformer; the tags that configureHolder sets on each cell
        // hold the entry that cell stands for.
        holder.mListCellOne.setOnClickListener(new ClickPerformer());
        holder.mListCellTwo.setOnClickListener(new ClickPerformer());
        holder.mListCellThree.setOnClickListener(new NewsFeedCellTabletBaseView.ClickPerformer());
    }

    private void configureHolder(NewsFeedCellHolder.GridItemViewHolder holder, int position) {
        // Title sizes are set on every bind, not only at creation, so recycled rows also pick up
        // the current scaling factor.
        setDynamicSizeToViews(holder);
        try {
            ArrayList<DataFeed> feeds = mDataSource.get(position);
            // For the last row there is no list at position + 1, so nextFeeds is null; the check
            // before nextFeedItem handles that.
            ArrayList<DataFeed> nextFeeds = mDataSource.get(position + 1);
            SimpleDraweeView imageViewCellOne = holder.mImageViewCellOne;
            SimpleDraweeView imageViewCellTwo = holder.mImageViewCellTwo;
            SimpleDraweeView imageViewCellThree = holder.mImageViewCellThree;
            // Cells take entries 0, 1 and 2 in order. A list of two leaves the third cell's entry
            // null, so that cell is hidden; entries past the third are never shown. A null list
            // makes requireNonNull throw, and the outer catch leaves the row unfilled.
            DataFeed firstCellFeed = Objects.requireNonNull(feeds).size() >= 1 ? feeds.get(0) : null;
            DataFeed secondCellFeed = feeds.size() >= 2 ? feeds.get(1) : null;
            DataFeed thirdCellFeed = feeds.size() >= 3 ? feeds.get(2) : null;
            // nextFeedItem is null when the next row has no list or an empty one.
            DataFeed nextFeedItem = nextFeeds != null && nextFeeds.size() >= 1 ? nextFeeds.get(0) : null;
            if (firstCellFeed == null) {
                mHolder.mListCellOne.setVisibility(View.GONE);
            } else {
                mHolder.mListCellOne.setVisibility(View.VISIBLE);
                // The teaser title is shown when present; the plain title is used when the teaser
                // title is null or empty.
                if(TextUtils.isEmpty(firstCellFeed.getTeasertitle())){
                    holder.mTitleCellOne.setText(firstCellFeed.getTitle());
                }
                else{
                    holder.mTitleCellOne.setText(firstCellFeed.getTeasertitle());
                }
                String subTitle = firstCellFeed.getSubtitle();
                // Only an ArticleFeed has a body to fall back on.
                if(TextUtils.isEmpty(subTitle) && firstCellFeed instanceof ArticleFeed && ((ArticleFeed)firstCellFeed).getContent()!=null){
                    try {
                        // The regex removes anything from "<" to the next ">", so "<p>Rain
                        // <b>today</b></p>" becomes "Rain today". If the subtitle is still empty
                        // afterwards, the text view is set to that empty or null value.
                        subTitle = ((ArticleFeed)firstCellFeed).getContent().replaceAll("\\<[^>]*>","");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.mSubTitleOne.setText(subTitle);
                try{
                    String thumbUrl = firstCellFeed.getThumbUrl();
                    // The tag combines URL, row position and cell name; a thumb URL "a.jpg" at
                    // position 4 gives "a.jpg^4FIRST".
                    imageViewCellOne.setTag(thumbUrl + "^" + String.valueOf(position) + "FIRST");
                    // Uri.parse throws on a null URL. The catch below then skips the image for
                    // this cell but keeps the title and subtitle already set.
                    imageViewCellOne.setImageURI(Uri.parse(thumbUrl));
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (secondCellFeed == null) {
                mHolder.mListCellTwo.setVisibility(View.GONE);
            } else {
                mHolder.mListCellTwo.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(Objects.requireNonNull(secondCellFeed).getTeasertitle())){
                    holder.mTitleCellTwo.setText(secondCellFeed.getTitle());
                }
                else{
                    holder.mTitleCellTwo.setText(secondCellFeed.getTeasertitle());
                }
                String subTitle = secondCellFeed.getSubtitle();
                if(TextUtils.isEmpty(subTitle) && secondCellFeed instanceof ArticleFeed && ((ArticleFeed) secondCellFeed).getContent()!=null){
                    try {
                        subTitle = ((ArticleFeed) secondCellFeed).getContent().replaceAll("\\<[^>]*>","");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.mSubTitleTwo.setText(subTitle);
                String thumbUrl = secondCellFeed.getThumbUrl();
                // A null URL clears the image a recycled view may still show.
                imageViewCellTwo.setTag(thumbUrl + "^" + position + "SECOND");
                imageViewCellTwo.setImageURI(thumbUrl != null ? Uri.parse(thumbUrl) : null);
            }
            if (thirdCellFeed == null) {
                mHolder.mListCellThree.setVisibility(View.GONE);
            } else {
                mHolder.mListCellThree.setVisibility(View.VISIBLE);
                if(TextUtils.isEmpty(Objects.requireNonNull(thirdCellFeed).getTeasertitle())){
                    holder.mTitleCellThree.setText(thirdCellFeed.getTitle());
                }
                else{
                    holder.mTitleCellThree.setText(thirdCellFeed.getTeasertitle());
                }
                String subTitle = thirdCellFeed.getSubtitle();
                if(TextUtils.isEmpty(subTitle) && thirdCellFeed instanceof ArticleFeed && ((ArticleFeed) thirdCellFeed).getContent()!=null){
                    try {
                        subTitle = ((ArticleFeed) thirdCellFeed).getContent().replaceAll("\\<[^>]*>","");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.mSubTitleThree.setText(subTitle);
                String thumbUrl = thirdCellFeed.getThumbUrl();
                imageViewCellThree.setTag(thumbUrl + "^" + position + "THIRD");
                imageViewCellThree.setImageURI(thumbUrl != null ? Uri.parse(thumbUrl) : null);
            }
            // Each cell's alpha is restored independently of the row's, since a recycled cell may
            // keep its own.
            mHolder.mListCellOne.setAlpha(1f);
            mHolder.mListCellTwo.setAlpha(1f);
            mHolder.mListCellThree.setAlpha(1f);
            // Each cell's "next" tag is the following cell's entry: cell one points to cell two's
            // entry, and cell two points to cell three's. The position tag is the row position and
            // is the same for all three cells.
            mHolder.mListCellOne.setTag(R.id.main_grid_view_clicked_data_feed_tag, firstCellFeed);
            mHolder.mListCellOne.setTag(R.id.main_grid_view_clicked_next_data_feed_tag, secondCellFeed);
            mHolder.mListCellOne.setTag(R.id.main_grid_view_clicked_position, Integer.valueOf(position));
            mHolder.mListCellTwo.setTag(R.id.main_grid_view_clicked_data_feed_tag, secondCellFeed);
            mHolder.mListCellTwo.setTag(R.id.main_grid_view_clicked_next_data_feed_tag, thirdCellFeed);
            mHolder.mListCellTwo.setTag(R.id.main_grid_view_clicked_position, Integer.valueOf(position));
            mHolder.mListCellThree.setTag(R.id.main_grid_view_clicked_data_feed_tag, thirdCellFeed);
            // The third cell's "next" entry comes from the following row (nextFeedItem) and may be
            // null.
            mHolder.mListCellThree.setTag(R.id.main_grid_view_clicked_next_data_feed_tag, nextFeedItem);
            mHolder.mListCellThree.setTag(R.id.main_grid_view_clicked_position, Integer.valueOf(position));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Titles are 20 dip times the scaling factor; a factor of 1.2 gives 24 dip.
     */
    private void setDynamicSizeToViews(NewsFeedCellHolder.GridItemViewHolder holder) {
        float scalingFactor = Utils.getScalingFactorForText(context);
        holder.mTitleCellOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * scalingFactor);
        holder.mTitleCellTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * scalingFactor);
        holder.mTitleCellThree.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * scalingFactor);
    }
}
