/*
 * Lists a mixed sequence of RelatedStories and DataFeed objects in one list. The constructor and
 * update split the sequence into two side lists by type, and getView uses them to find the first
 * item of each kind, which gets a section header. Only the row at position 0 shows the thumbnail
 * and the special colours. getView styles each row in a fixed order: image and background, header,
 * header separators, text, and finally the scaled text sizes. Items of any other type are still
 * counted but get neither a title nor a header.
 */
package com.belnotra.news.adapters;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belnotra.news.R;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.RelatedStories;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LocalStoriesAdapter extends BaseAdapter
{

    private final Context context;
    /**
     * This is the caller's list. getCount and getItem read it directly, and the two side lists
     * below are derived from it.
     */
    private final List<Object> localStories;

    /**
     * These lists are used only to find the first item of each kind. They must be rebuilt through
     * update whenever localStories changes.
     */
    private final List<RelatedStories> relatedStoriesList;
    private final List<DataFeed> otherStoriesList;
    /**
     * Created from this adapter's context on first use.
     */
    private LayoutInflater layoutInflater;


    public LocalStoriesAdapter(final Context context, final List<Object> localStories)
    {
        this.context = context;
        this.localStories = localStories;

        relatedStoriesList = new ArrayList<>();
        relatedStoriesList.clear();

        otherStoriesList = new ArrayList<>();
        otherStoriesList.clear();

        // This must run after both side lists exist, since it appends to them.
        makeSeparateLists();
    }

    private void makeSeparateLists()
    {
        // A null or empty list leaves both side lists empty. Items of neither type are skipped.
        if (localStories != null && localStories.size() > 0)
        {
            for (Object item : localStories)
            {
                if (item instanceof RelatedStories)
                {
                    relatedStoriesList.add((RelatedStories) item);
                }
                else if (item instanceof DataFeed)
                {
                    otherStoriesList.add((DataFeed) item);
                }
            }
        }
    }

    private LayoutInflater getLayoutInflater()
    {
        if (layoutInflater == null)
        {
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return layoutInflater;
    }

    @Override
    public int getCount()
    {
        return this.localStories.size();
    }

    @Override
    public Object getItem(final int i)
    {
        return this.localStories.get(i);
    }

    @Override
    public long getItemId(final int i)
    {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup)
    {
        ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.view_local_stories_single_item, viewGroup, false);
            setViewHolder(holder, view);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // The order matters: setDynamicSizeToViews runs last and replaces the text sizes set by
        // setVisibilityOfHeader and setTextValues.
        Object item = getItem(i);
        setVisibilityOfImage(i, holder, item);
        boolean isHeader1Visible = setVisibilityOfHeader(holder, item);
        setVisibilityOfHeaderSeparator(holder, isHeader1Visible);
        setTextValues(holder, item);
        setDynamicSizeToViews(holder);

        return view;
    }

    private void setVisibilityOfImage(int i, ViewHolder holder, Object item)
    {
        // Only the first row shows the image and the white-on-parent-colour style. Every other row
        // hides them and resets to the normal colours, which also cleans up recycled rows.
        if (i == 0)
        {
            holder.localStoriesImage.setVisibility(View.VISIBLE);
            holder.lineSeparatorBelowImage.setVisibility(View.VISIBLE);
            setImageData(holder, item);
            setSpecialBg(holder);
        }
        else
        {
            holder.localStoriesImage.setVisibility(View.GONE);
            holder.lineSeparatorBelowImage.setVisibility(View.GONE);
            setNormalBg(holder);
        }
    }

    private void setNormalBg(ViewHolder holder)
    {
        holder.localStoriesText.setTextColor(context.getResources().getColor(R.color.black));
        holder.localStoriesTextParent
                .setBackgroundColor(context.getResources().getColor(R.color.local_stories_color));
        // Normal rows get 10 px of top padding above the text separator, while the first row gets
        // none.
        holder.lineSeparatorBelowText.setPadding(0, 10, 0, 0);
    }

    private void setSpecialBg(ViewHolder holder)
    {
        holder.localStoriesText.setTextColor(context.getResources().getColor(R.color.white));
        holder.localStoriesTextParent.setBackgroundColor(context.getResources().getColor(R.color.local_stories_parent_bg));
        holder.lineSeparatorBelowText.setPadding(0, 0, 0, 0);
    }

    private void setImageData(ViewHolder holder, Object item)
    {
        if (item instanceof RelatedStories)
        {
            RelatedStories relatedStories = (RelatedStories) item;
            // A null or empty thumbnail URL skips setImageURI, leaving the image view as it is.
            if (relatedStories.getThumburl() != null && !relatedStories.getThumburl().equalsIgnoreCase(""))
            {
                holder.localStoriesImage.setImageURI(Uri.parse(relatedStories.getThumburl()));
            }
        }
        else if (item instanceof DataFeed)
        {
            DataFeed dataFeed = (DataFeed) item;
            String url = dataFeed.getThumbUrl();
            if (url != null && !url.equalsIgnoreCase(""))
            {
                holder.localStoriesImage.setImageURI(Uri.parse(url));
            }
        }
    }


    private boolean setVisibilityOfHeader(ViewHolder holder, Object item)
    {

        if (item instanceof RelatedStories)
        {
            // The header appears on an item equal to the first entry of its kind. For example,
            // with [R1, R2, D1, D2], R1 gets "RELATED STORIES", D1 gets "OTHER LOCAL STORIES", and
            // R2 and D2 get no header.
            if (relatedStoriesList.size() > 0 && item.equals(relatedStoriesList.get(0)))
            {
                holder.localStoriesHeader.setVisibility(View.VISIBLE);
                holder.localStoriesHeader.setText("RELATED STORIES");
                holder.localStoriesHeader.setTextSize(context.getResources().getDimension(R.dimen.right_rail_story_text_header_size));
                return true;
            }
            else
            {
                // A RelatedStories item that is not first hides the header and falls through to
                // return false below.
                holder.localStoriesHeader.setVisibility(View.GONE);
            }
        }
        else if (item instanceof DataFeed)
        {
            if (otherStoriesList.size() > 0 && item.equals(otherStoriesList.get(0)))
            {
                holder.localStoriesHeader.setVisibility(View.VISIBLE);
                holder.localStoriesHeader.setText("OTHER LOCAL STORIES");
                holder.localStoriesHeader.setTextSize(context.getResources().getDimension(R.dimen.right_rail_story_text_header_size));
                return true;
            }
            else
            {
                holder.localStoriesHeader.setVisibility(View.GONE);
                holder.localStoriesHeader.setTextSize(context.getResources().getDimension(R.dimen.right_rail_story_text_text_size));
                return false;
            }
        }

        // This is reached for non-first RelatedStories and for items of other types. An other-type
        // item leaves the header's visibility as the recycled row had it.
        return false;
    }

    private void setVisibilityOfHeaderSeparator(ViewHolder holder, boolean isHeader1Visible)
    {
        // Exactly one of the two separators is visible: header1 when a header is shown, header2
        // otherwise.
        if (isHeader1Visible)
        {
            holder.lineSeparatorBelowHeader1.setVisibility(View.VISIBLE);
            holder.lineSeparatorBelowHeader2.setVisibility(View.GONE);
        }
        else
        {
            holder.lineSeparatorBelowHeader2.setVisibility(View.VISIBLE);
            holder.lineSeparatorBelowHeader1.setVisibility(View.GONE);
        }
    }

    private void setTextValues(ViewHolder holder, Object item)
    {
        if (item instanceof RelatedStories)
        {
            RelatedStories relatedStories = (RelatedStories) item;
            holder.localStoriesText.setText(relatedStories.getTitle());
            holder.localStoriesText.setTextSize(context.getResources().getDimension(R.dimen.right_rail_story_text_text_size));
            holder.lineSeparatorBelowText.setBackgroundColor(context.getResources().getColor(R.color.black));
            holder.lineSeparatorBelowText.setVisibility(View.VISIBLE);
        }
        else if (item instanceof DataFeed)
        {
            DataFeed dataFeed = (DataFeed) item;
            holder.localStoriesText.setText(dataFeed.getTitle());
            holder.localStoriesText.setTextSize(context.getResources().getDimension(R.dimen.right_rail_story_text_text_size));
            holder.lineSeparatorBelowText.setBackgroundColor(context.getResources().getColor(R.color.black));
            holder.lineSeparatorBelowText.setVisibility(View.VISIBLE);
        }
        else
        {
            // For other item types, only the separator colour is set, and the text keeps whatever
            // the row held before.
            holder.lineSeparatorBelowText.setBackgroundColor(context.getResources().getColor(R.color.black));
        }
    }

    private void setDynamicSizeToViews(ViewHolder holder)
    {
        // The base sizes of 15 and 18 dip are scaled by the same factor. For example, a factor of
        // 1.2 gives 18 dip for the text and 21.6 dip for the header.
        holder.localStoriesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15 * Utils.getScalingFactorForText(context));
        holder.localStoriesHeader.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * Utils.getScalingFactorForText(context));
    }

    private void setViewHolder(ViewHolder holder, View view)
    {
        holder.localStoriesImage = view.findViewById(R.id.ivArticleImage);
        holder.localStoriesText = view.findViewById(R.id.local_stories_text);
        holder.localStoriesHeader = view.findViewById(R.id.local_stories_header);
        holder.lineSeparatorBelowImage = view.findViewById(R.id.line_separator_below_image);
        holder.lineSeparatorBelowHeader1 = view.findViewById(R.id.line_separator_below_header_1);
        holder.lineSeparatorBelowHeader2 = view.findViewById(R.id.line_separator_below_header_2);
        holder.lineSeparatorBelowText = view.findViewById(R.id.line_separator_below_text);
        holder.localStoriesTextParent = view.findViewById(R.id.local_stories_text_parent);
    }

    // Rebuilds the related and other story lists from the current stories
    public void update()
    {
        // Both lists are cleared before re-splitting, so items already added are not listed twice.
        if (otherStoriesList != null)
        {
            otherStoriesList.clear();
        }

        if (relatedStoriesList != null)
        {
            relatedStoriesList.clear();
        }

        makeSeparateLists();
    }

    /**
     * This is cached in each row's tag by getView and filled once by setViewHolder.
     */
    private static class ViewHolder
    {
        SimpleDraweeView localStoriesImage;
        TextView localStoriesText;
        TextView localStoriesHeader;
        View lineSeparatorBelowImage;
        View lineSeparatorBelowHeader1;
        View lineSeparatorBelowHeader2;
        View lineSeparatorBelowText;
        RelativeLayout localStoriesTextParent;
    }
}
