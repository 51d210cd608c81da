/*
 * Binds one tablet news row made of two cells: a cell with an image and a title, and a text-only
 * cell. getView inflates or recycles the row and keeps its child views in a holder stored as the
 * row's tag. configureHolder then fills that holder from the data source map. The entry at the
 * row's position supplies the two feeds, at list indexes 0 and 1. The entry at position + 1
 * supplies the feed that the text cell records as the next one, and each cell's parent layout is
 * tagged with its own feed, the feed after it and the row position.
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

public class ArticleListAlternateTypeOneTabletView extends NewsFeedCellTabletBaseView implements NewsFeedItemView {
    /**
     * Activity kept for reading the text scaling factor when the titles are sized.
     */
    private final Context context;
    /**
     * Holder of the row being bound; getView replaces it on every call, and configureHolder reads
     * it alongside its holder argument, which is the same object.
     */
    private NewsFeedCellHolder.GridAlternateItemViewHolder mHolder;

    public ArticleListAlternateTypeOneTabletView(Activity activity, Map<Integer, ArrayList<DataFeed>> dataSource, ImageLoader imageLoader, ShowArticle articleShower) {
        super(activity, dataSource, imageLoader, articleShower);
        this.context = activity;
    }

    public int getViewType() {
        return TabletRowType.LIST_ALTERNATE_ITEM_TYPE_ONE.ordinal();
    }

    @Override
    public View getView(int position, ViewGroup parentView, View convertView) {
        mHolder = null;

        // A null convertView means there is nothing to recycle, so the layout is inflated and its
        // children are looked up once and cached in a holder set as the view tag; a recycled view
        // returns that holder from getTag, and the cast expects the tag to be this holder type.
        if (convertView == null) {
            convertView = getBaseView(R.layout.main_list_item_alternate_type_one, parentView);
            mHolder = new NewsFeedCellHolder.GridAlternateItemViewHolder();
            createHolder(convertView, mHolder);
            convertView.setTag(mHolder);
        } else {
            mHolder = (NewsFeedCellHolder.GridAlternateItemViewHolder) convertView.getTag();
        }

        // Binding runs on both paths, so a recycled row is refilled with the feeds for the new
        // position.
        configureHolder(mHolder, position);
        return convertView;
    }

    private void createHolder(View convertView, NewsFeedCellHolder.GridAlternateItemViewHolder holder) {
        // Here mTitleCellOne is the title inside the image cell and mTitleCellTwo the text cell's
        // title; the type two row binds these two ids the other way round.
        holder.mTitleCellOne = convertView.findViewById(R.id.newsTitle_withimage);
        holder.mImageViewCellOne = convertView.findViewById(R.id.imageNewsTitle);
        holder.mTitleCellTwo = convertView.findViewById(R.id.newstitle_withoutimage);
        holder.mParentWithImage = convertView.findViewById(R.id.parent_item_with_image);
        holder.mParentWithoutImage = convertView.findViewById(R.id.parent_item_without_image);
        holder.mSubTitleOne = convertView.findViewById(R.id.newsSubTitle);
        holder.mSubTitleTwo = convertView.findViewById(R.id.newsSubtitle2);

        // Listeners are attached once per inflated view, while the tags on these parents are
        // rewritten on every bind.
        holder.mParentWithImage.setOnClickListener(new ClickPerformer());
        holder.mParentWithoutImage.setOnClickListener(new ClickPerformer());
    }

    private void configureHolder(NewsFeedCellHolder.GridAlternateItemViewHolder holder, int position) {
        // Title size is reapplied on each bind, before any data, so recycled rows get it too; it
        // runs outside the try, so an exception there reaches the caller.
        setDynamicSizeToViews(holder);
        try {
            // A missing key gives null from the map; for position 4 the row reads key 4 for its
            // two cells and key 5 for the feed after the text cell.
            ArrayList<DataFeed> firstCellFeedArrayList = mDataSource.get(position);
            ArrayList<DataFeed> secondCellFeedArrayList = mDataSource.get((position + 1));

            DataFeed firstCellDataFeed = null;
            DataFeed secondCellDataFeed = null;
            DataFeed secondCellDataFeedForSecondHalf = null;

            try {
                // Each lookup has its own catch, so a null list or an index past the end leaves
                // just that feed null: a list of one item gives a first feed and a null second
                // feed.
                firstCellDataFeed = Objects.requireNonNull(firstCellFeedArrayList).get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                secondCellDataFeed = Objects.requireNonNull(firstCellFeedArrayList).get(1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                secondCellDataFeedForSecondHalf = Objects.requireNonNull(secondCellFeedArrayList).get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each cell is hidden exactly when its feed is null.
            if (firstCellDataFeed == null) {
                mHolder.mParentWithImage.setVisibility(View.GONE);
            } else {
                mHolder.mParentWithImage.setVisibility(View.VISIBLE);
            }

            if (secondCellDataFeed == null) {
                mHolder.mParentWithoutImage.setVisibility(View.GONE);
            } else {
                mHolder.mParentWithoutImage.setVisibility(View.VISIBLE);
            }

            //set tags for both parent layouts
            mHolder.mParentWithImage.setTag(R.id.main_grid_view_clicked_data_feed_tag, firstCellDataFeed);
            // The tags chain feeds in reading order: the image cell names the text cell's feed as
            // next, and the text cell names the first feed of the position + 1 entry.
            mHolder.mParentWithImage.setTag(R.id.main_grid_view_clicked_next_data_feed_tag, secondCellDataFeed);
            mHolder.mParentWithImage.setTag(R.id.main_grid_view_clicked_position, position);

            mHolder.mParentWithoutImage.setTag(R.id.main_grid_view_clicked_data_feed_tag, secondCellDataFeed);
            mHolder.mParentWithoutImage.setTag(R.id.main_grid_view_clicked_next_data_feed_tag, secondCellDataFeedForSecondHalf);
            mHolder.mParentWithoutImage.setTag(R.id.main_grid_view_clicked_position, position);

            // Restores full opacity on each bind, whatever alpha a recycled parent carried.
            holder.mParentWithImage.setAlpha(1f);
            holder.mParentWithoutImage.setAlpha(1f);

            // Past this point the first feed is dereferenced directly. If it is null, the outer
            // catch ends binding, and the title and image are not updated. The second feed is
            // null on a row with one item, whose second cell is hidden above.
            String newsSubTitle1 = firstCellDataFeed.getSubtitle();
            String newsSubTitle2 = secondCellDataFeed != null ? secondCellDataFeed.getSubtitle() : null;

            //If subtitle is empty, replace with content stripped of HTML tags
            if (TextUtils.isEmpty(newsSubTitle1) && firstCellDataFeed instanceof ArticleFeed && ((ArticleFeed) firstCellDataFeed).getContent() != null)
                newsSubTitle1 = ((ArticleFeed) firstCellDataFeed).getContent().replaceAll("\\<[^>]*>", "");

            // The pattern drops each run from '<' to the next '>', so "<p>Big <b>win</b></p>"
            // becomes "Big win".
            if (TextUtils.isEmpty(newsSubTitle2) && secondCellDataFeed instanceof ArticleFeed && ((ArticleFeed) secondCellDataFeed).getContent() != null)
                newsSubTitle2 = ((ArticleFeed) secondCellDataFeed).getContent().replaceAll("\\<[^>]*>", "");


            // A teaser title takes priority over the plain title, for each feed on its own. The
            // first feed's teaser decides which branch runs; the second cell takes its own title.
            String secondTitle = secondCellDataFeed == null ? null : TextUtils.isEmpty(secondCellDataFeed.getTeasertitle()) ? secondCellDataFeed.getTitle() : secondCellDataFeed.getTeasertitle();
            if (TextUtils.isEmpty(Objects.requireNonNull(firstCellDataFeed).getTeasertitle())) {
                holder.mTitleCellOne.setText(firstCellDataFeed.getTitle());
                holder.mTitleCellTwo.setText(secondTitle);

                // A subtitle equal to the shown title, ignoring case, is hidden rather than
                // repeated: title "Rates Rise" with subtitle "rates rise" hides it.
                if (firstCellDataFeed.getTitle().equalsIgnoreCase(newsSubTitle1)) {
                    mHolder.mSubTitleOne.setVisibility(View.GONE);
                } else {
                    mHolder.mSubTitleOne.setVisibility(View.VISIBLE);
                    mHolder.mSubTitleOne.setText(newsSubTitle1);
                }

                // With no second feed secondTitle is null, so the else branch makes the second
                // subtitle visible with newsSubTitle2, which is null too; its parent is already
                // hidden above.
                if (secondTitle != null && secondTitle.equalsIgnoreCase(newsSubTitle2)) {
                    mHolder.mSubTitleTwo.setVisibility(View.GONE);
                } else {
                    mHolder.mSubTitleTwo.setVisibility(View.VISIBLE);
                    mHolder.mSubTitleTwo.setText(newsSubTitle2);
                }

            } else {
                holder.mTitleCellOne.setText(firstCellDataFeed.getTeasertitle());
                holder.mTitleCellTwo.setText(secondTitle);

                // Same hiding rule, compared against the teaser title this branch shows.
                if (firstCellDataFeed.getTeasertitle().equalsIgnoreCase(newsSubTitle1)) {
                    mHolder.mSubTitleOne.setVisibility(View.GONE);
                } else {
                    mHolder.mSubTitleOne.setVisibility(View.VISIBLE);
                    mHolder.mSubTitleOne.setText(newsSubTitle1);
                }

                if (secondTitle != null && secondTitle.equalsIgnoreCase(newsSubTitle2)) {
                    mHolder.mSubTitleTwo.setVisibility(View.GONE);
                } else {
                    mHolder.mSubTitleTwo.setVisibility(View.VISIBLE);
                    mHolder.mSubTitleTwo.setText(newsSubTitle2);
                }
            }

            SimpleDraweeView imageViewFirst = holder.mImageViewCellOne;
            // Only the first feed's thumbnail is loaded, because the text cell has no image view.
            String imageUrlFirstCell = firstCellDataFeed.getThumbUrl();
            if (imageViewFirst != null) {
                // The tag joins URL, position and a cell marker: URL u at position 4 gives
                // "u^4FIRST".
                imageViewFirst.setTag(imageUrlFirstCell + "^" + position + "FIRST");
                imageViewFirst.setImageURI(Uri.parse(imageUrlFirstCell));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDynamicSizeToViews(NewsFeedCellHolder.GridAlternateItemViewHolder holder) {
        // Base title size of 20 dip scaled per device: a factor of 1.2 gives 24 dip for both
        // titles.
        float textSizeTitle = Utils.getScalingFactorForText(context) * 20;

        holder.mTitleCellOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeTitle);
        holder.mTitleCellTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeTitle);
    }
}
