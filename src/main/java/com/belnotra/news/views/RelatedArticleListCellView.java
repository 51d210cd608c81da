/*
 * Renders one related-story row: it inflates the row layout once per recycled view, caching the
 * title and icon views in a tagged ViewHolder, then fills the title and a type icon from the story
 * at position - 1. The typeface is loaded once in the constructor and shared by every row this
 * instance inflates.
 */
package com.belnotra.news.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.belnotra.news.R;
import com.belnotra.news.model.RelatedStories;
import com.belnotra.news.util.Utils;

import java.util.List;

public class RelatedArticleListCellView implements NewsFeedItemView {

    private final Context context;

    private final List<RelatedStories> items;

    private final Typeface roboto_regular;

    public RelatedArticleListCellView(Activity context, ImageLoader imageLoader, List<RelatedStories> items) {
        this.context = context;
        this.items = items;
        // The font is loaded once here, not once per row.
        roboto_regular = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getViewType() {
        // The LIST_ITEM ordinal separates these rows from the header in the adapter.
        return DetalFragmentRowType.LIST_ITEM.ordinal();
    }

    @Override
    public View getView(int position, ViewGroup parent, View convertView) {

        ViewHolder viewHolder;

        // Text size and typeface are set only at inflation, so recycled views keep them without
        // redoing the work.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.related_article_list_item_layout, parent, false);
            viewHolder.relatedItemIcon = convertView.findViewById(R.id.relatedItemIcon);
            viewHolder.newsTitle = convertView.findViewById(R.id.newsTitle);
            viewHolder.newsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.getScalingFactorForText(context) * 18);
            viewHolder.newsTitle.setTypeface(roboto_regular);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position 0 is the header row
        RelatedStories rowItem = items.get(position - 1);

        // A null entry skips binding entirely.
        if (rowItem != null) {
            viewHolder.newsTitle.setText(rowItem.getTitle());

            // A null type throws. A type other than these three shows no icon.
            if(rowItem.getType().equalsIgnoreCase("Article")) {
                viewHolder.relatedItemIcon.setImageResource(R.drawable.articleicon);
            } else if(rowItem.getType().equalsIgnoreCase("Gallery")) {
                viewHolder.relatedItemIcon.setImageResource(R.drawable.galleryicon);
            } else if(rowItem.getType().equalsIgnoreCase("Video")) {
                viewHolder.relatedItemIcon.setImageResource(R.drawable.videoicon);
            } else {
                // The icon is cleared so a recycled row does not keep the previous story's icon.
                viewHolder.relatedItemIcon.setImageDrawable(null);
            }
        }
        return convertView;
    }

    /**
     * Holds the two views this row updates on each bind.
     */
    static class ViewHolder {
        TextView newsTitle;

        ImageView relatedItemIcon;
    }

}
