/*
 * Tablet headline row that shows one line of text and takes no feed data, so the position is not
 * used. It inflates the headline layout once, keeps the holder in the view's tag, and on every
 * bind sets the text to the shared headline title. It also sets the text size to 44 dip times the
 * text scaling factor.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.util.Utils;

public class HeadlineItemTabletView extends NewsFeedCellBaseView implements NewsFeedItemView {

    private final Context context;

    public HeadlineItemTabletView(Activity activity, ImageLoader imageLoader) {
        super(activity, imageLoader);
        this.context=activity;
    }

    @Override
    public int getViewType() {
        return TabletRowType.HEADLINE_ITEM_VIEW.ordinal();
    }

    @Override
    public View getView(int position, ViewGroup parent, View convertView) {
        NewsFeedCellHolder.TabletHeadlineViewHolder holder;
        if (convertView == null) {
            convertView = getBaseView(R.layout.headline_view, parent);
            holder = new NewsFeedCellHolder.TabletHeadlineViewHolder();
            createHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (NewsFeedCellHolder.TabletHeadlineViewHolder) convertView.getTag();
        }
        // The title is read from the shared resources on every bind, so a changed headline appears
        // the next time this row is bound.
        holder.mHeadlineText.setText(SharedNewsReaderResources.getInstance().getHeadlineTitle());
        float scalingFactor = Utils.getScalingFactorForText(context);
        // A scaling factor of 0.9 gives 39.6 dip.
        holder.mHeadlineText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 44 * scalingFactor);
        return convertView;
    }

    private void createHolder(View convertView, NewsFeedCellHolder.TabletHeadlineViewHolder holder) {
        holder.mHeadlineText = convertView.findViewById(R.id.headline_text);
    }
}
