/*
 * Binds one tablet news row of two cells, where the layout's text-only cell shows the first feed
 * and its image cell shows the second feed together with that feed's thumbnail. getView inflates
 * or recycles the row, caching child views in a holder stored as the row's tag, and
 * configureHolder fills the holder from the data source map. The entry at the row's position
 * supplies feeds at list indexes 0 and 1, and the entry at position + 1 supplies the feed recorded
 * as following the image cell. Lookups and bindings check for null feeds, so a row with one feed
 * shows only its text cell.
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
import com.belnotra.news.fragments.MainGridViewFragment;
import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.Map;

public class ArticleListAlternateTypeTwoTabletView extends NewsFeedCellTabletBaseView implements NewsFeedItemView {
    /**
     * Activity kept for reading the text scaling factor when the titles are sized.
     */
    private final Context context;
    /**
     * Holder of the row being bound; getView replaces it on every call, and configureHolder reads
     * it alongside its holder argument, which is the same object.
     */
    private NewsFeedCellHolder.GridAlternateItemViewHolder mHolder;

    public ArticleListAlternateTypeTwoTabletView(Activity activity, Map<Integer, ArrayList<DataFeed>> dataSource, ImageLoader imageLoader, MainGridViewFragment mainGridViewFragment) {
        super(activity, dataSource, imageLoader, mainGridViewFragment);
        this.context = activity;
    }

    @Override
    public int getViewType() {
        return TabletRowType.LIST_ALTERNATE_ITEM_TYPE_TWO.ordinal();
    }

    @Override
    public View getView(int position, ViewGroup parentView, View convertView) {
        mHolder = null;

        // A null convertView is inflated and its children are cached once in a holder set as the
        // tag; a recycled view gives that holder back from getTag, and the cast expects the tag to
        // be this holder type.
        if (convertView == null) {
            convertView = getBaseView(R.layout.main_list_item_alternate_type_two, parentView);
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
        // Ids are bound crossed compared with the type one row: mTitleCellOne is the text-only
        // title and mTitleCellTwo the title inside the image cell, so cell one is the text cell
        // here.
        holder.mTitleCellOne = convertView.findViewById(R.id.newstitle_withoutimage);
        holder.mImageViewCellOne = convertView.findViewById(R.id.imageNewsTitle);
        holder.mTitleCellTwo = convertView.findViewById(R.id.newsTitle_withimage);
        holder.mParentWithImage = convertView.findViewById(R.id.parent_item_with_image);
        holder.mParentWithoutImage = convertView.findViewById(R.id.parent_item_without_image);
        holder.mSubTitleOne = convertView.findViewById(R.id.newsSubTitle);
        holder.mSubTitleTwo = convertView.findViewById(R.id.newsSubTitle1);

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
            // A missing key gives null from the map; for position 7 the row reads key 7 for its
            // two cells and key 8 for the feed after the image cell.
            ArrayList<DataFeed> firstCellFeedArrayList = mDataSource.get(position);
            ArrayList<DataFeed> secondCellFeedArrayList = mDataSource.get((position + 1));

            DataFeed firstCellDataFeed = null;
            DataFeed secondCellDataFeed = null;
            DataFeed secondCellDataFeedForSecondHalf = null;

            // A null list leaves both feeds null instead of throwing, and an index past the end is
            // still caught per item: a one-item list gives a first feed and a null second feed.
            if (firstCellFeedArrayList != null) {
                try {
                    firstCellDataFeed = firstCellFeedArrayList.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    secondCellDataFeed = firstCellFeedArrayList.get(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the first feed of the following entry is needed, as the next-feed tag of the
            // image cell.
            if (secondCellFeedArrayList != null) {
                try {
                    secondCellDataFeedForSecondHalf = secondCellFeedArrayList.get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The cells are crossed here too: the image parent is tagged with and shows the second
            // feed, so that feed decides its visibility, and the first feed decides the text
            // parent's.
            if (secondCellDataFeed == null) {
                mHolder.mParentWithImage.setVisibility(View.GONE);
            } else {
                mHolder.mParentWithImage.setVisibility(View.VISIBLE);
            }

            if (firstCellDataFeed == null) {
                mHolder.mParentWithoutImage.setVisibility(View.GONE);
            } else {
                mHolder.mParentWithoutImage.setVisibility(View.VISIBLE);
            }

            //set tags for both parent layouts
            mHolder.mParentWithImage.setTag(R.id.main_grid_view_clicked_data_feed_tag, secondCellDataFeed);
            // The tags chain feeds in reading order: the text cell names the image cell's feed as
            // next, and the image cell names the first feed of the position + 1 entry.
            mHolder.mParentWithImage.setTag(R.id.main_grid_view_clicked_next_data_feed_tag, secondCellDataFeedForSecondHalf);
            mHolder.mParentWithImage.setTag(R.id.main_grid_view_clicked_position, position);

            mHolder.mParentWithoutImage.setTag(R.id.main_grid_view_clicked_data_feed_tag, firstCellDataFeed);
            mHolder.mParentWithoutImage.setTag(R.id.main_grid_view_clicked_next_data_feed_tag, secondCellDataFeed);
            mHolder.mParentWithoutImage.setTag(R.id.main_grid_view_clicked_position, position);

            // Restores full opacity on each bind, whatever alpha a recycled parent carried.
            holder.mParentWithImage.setAlpha(1f);
            holder.mParentWithoutImage.setAlpha(1f);

            // Null feeds give null subtitles here, so the fallback below is skipped for them.
            String newsSubTitle1 = firstCellDataFeed != null ? firstCellDataFeed.getSubtitle() : null;
            String newsSubTitle2 = secondCellDataFeed != null ? secondCellDataFeed.getSubtitle() : null;

            //If subtitle is empty, replace with content stripped of HTML tags
            if (firstCellDataFeed instanceof ArticleFeed && TextUtils.isEmpty(newsSubTitle1) && ((ArticleFeed) firstCellDataFeed).getContent() != null)
                newsSubTitle1 = ((ArticleFeed) firstCellDataFeed).getContent().replaceAll("\\<[^>]*>", "");

            // The pattern drops each run from '<' to the next '>', so "<h2>Storm</h2> nears"
            // becomes "Storm nears".
            if (secondCellDataFeed instanceof ArticleFeed && TextUtils.isEmpty(newsSubTitle2) && ((ArticleFeed) secondCellDataFeed).getContent() != null)
                newsSubTitle2 = ((ArticleFeed) secondCellDataFeed).getContent().replaceAll("\\<[^>]*>", "");

            // With no first feed the text cell's title and subtitle are left as a recycled row
            // held them, but that parent was hidden above.
            if (firstCellDataFeed != null) {
                if (TextUtils.isEmpty(firstCellDataFeed.getTeasertitle())) {
                    holder.mTitleCellOne.setText(firstCellDataFeed.getTitle());

                    // A subtitle equal to the shown title, ignoring case, is hidden rather than
                    // repeated: title "Vote Today" with subtitle "vote today" hides it.
                    if (firstCellDataFeed.getTitle().equalsIgnoreCase(newsSubTitle1)) {
                        mHolder.mSubTitleOne.setVisibility(View.GONE);
                    } else {
                        mHolder.mSubTitleOne.setVisibility(View.VISIBLE);
                        mHolder.mSubTitleOne.setText(newsSubTitle1);
                    }
                } else {
                    holder.mTitleCellOne.setText(firstCellDataFeed.getTeasertitle());

                    if (firstCellDataFeed.getTeasertitle().equalsIgnoreCase(newsSubTitle1)) {
                        mHolder.mSubTitleOne.setVisibility(View.GONE);
                    } else {
                        mHolder.mSubTitleOne.setVisibility(View.VISIBLE);
                        mHolder.mSubTitleOne.setText(newsSubTitle1);
                    }
                }
            }

            // Same handling for the image cell: it is bound only when the second feed exists, and
            // it was hidden above otherwise.
            if (secondCellDataFeed != null) {
                if (TextUtils.isEmpty(secondCellDataFeed.getTeasertitle())) {
                    holder.mTitleCellTwo.setText(secondCellDataFeed.getTitle());

                    if (secondCellDataFeed.getTitle().equalsIgnoreCase(newsSubTitle2)) {
                        mHolder.mSubTitleTwo.setVisibility(View.GONE);
                    } else {
                        mHolder.mSubTitleTwo.setVisibility(View.VISIBLE);
                        mHolder.mSubTitleTwo.setText(newsSubTitle2);
                    }

                } else {
                    holder.mTitleCellTwo.setText(secondCellDataFeed.getTeasertitle());

                    // Same hiding rule, compared against the teaser title this branch shows.
                    if (secondCellDataFeed.getTeasertitle().equalsIgnoreCase(newsSubTitle2)) {
                        mHolder.mSubTitleTwo.setVisibility(View.GONE);
                    } else {
                        mHolder.mSubTitleTwo.setVisibility(View.VISIBLE);
                        mHolder.mSubTitleTwo.setText(newsSubTitle2);
                    }
                }
            }

            SimpleDraweeView imageViewFirst = holder.mImageViewCellOne;

            // The only image view sits in the image cell, so it takes the second feed's thumbnail;
            // without a URL the view keeps its current tag and image.
            String imageUrlFirstCell = secondCellDataFeed != null ? secondCellDataFeed.getThumbUrl() : null;
            if (imageUrlFirstCell != null) {
                // The tag joins URL, position and a cell marker: URL u at position 7 gives
                // "u^7FIRST".
                imageViewFirst.setTag(imageUrlFirstCell + "^" + position + "FIRST");
                imageViewFirst.setImageURI(Uri.parse(imageUrlFirstCell));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDynamicSizeToViews(NewsFeedCellHolder.GridAlternateItemViewHolder holder) {
        // Base title size of 20 dip scaled per device: a factor of 0.9 gives 18 dip for both
        // titles.
        float textSizeTitle = Utils.getScalingFactorForText(context) * 20;

        holder.mTitleCellOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeTitle);
        holder.mTitleCellTwo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeTitle);
    }
}
