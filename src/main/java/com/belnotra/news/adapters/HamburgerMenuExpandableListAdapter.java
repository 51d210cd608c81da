/*
 * Builds the rows of an animated expandable menu. Groups come from a list, and each group's
 * children are looked up in a map keyed by the group's getmTitle value. The group and child view
 * methods reuse recycled rows through holders kept in the view tag. Each row is then restyled from
 * the item's enable, expand and selection states, which are compared as enum ordinals. update
 * swaps both collections and calls notifyDataSetChanged so the list queries the counts and views
 * again.
 */
package com.belnotra.news.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnotra.news.R;
import com.belnotra.news.model.HamburgerMenuChildItem;
import com.belnotra.news.model.HamburgerMenuGroupItem;
import com.belnotra.news.views.AnimatedExpandableListView;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class HamburgerMenuExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private final Context mContext;
    /**
     * Both collections are replaced as a pair by update, and every child lookup goes through the
     * title of the group at a position. Two groups with the same title therefore share one child
     * list.
     */
    private List<HamburgerMenuGroupItem> mGroupItems;
    private HashMap<String, List<HamburgerMenuChildItem>> mChildItems;
    /**
     * Loaded once in the constructor and used only for child titles; group titles use the default
     * family through setTypeface(null, style).
     */
    private final Typeface typeFace;
    private final LayoutInflater inflater;

    public HamburgerMenuExpandableListAdapter(final Context context, final List<HamburgerMenuGroupItem> groupItems,
                                              final HashMap<String, List<HamburgerMenuChildItem>> childItems) {
        mContext = context;
        mGroupItems = groupItems;
        mChildItems = childItems;
        typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come straight from positions: getGroupId returns groupPosition and getChildId
        // returns childPosition.
        return true;
    }

    @Override
    public HamburgerMenuChildItem getChild(final int groupPosition, final int childPosition) {

        // A group whose title has no map entry yields null here instead of failing. The same
        // lookup is repeated below.
        if (mChildItems.get(mGroupItems.get(groupPosition).getmTitle()) == null) {
            return null;
        }

        // requireNonNull only satisfies the null check above. A childPosition past the list's end
        // still throws IndexOutOfBoundsException.
        return Objects.requireNonNull(mChildItems.get(mGroupItems.get(groupPosition).getmTitle())).get(childPosition);
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    @Override
    public View getRealChildView(
            final int groupPosition,
            final int childPosition,
            final boolean isLastChild,
            View convertView,
            final ViewGroup parent) {
        HamburgerMenuChildViewHolder holder;
        HamburgerMenuChildItem hamburgerChildItem;
        // A row is inflated only when no recycled one is given. The holder caches the four
        // looked-up views in the tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new HamburgerMenuChildViewHolder();
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            holder.title = convertView.findViewById(R.id.subSectionListItem);
            holder.mChildItemContainer = convertView.findViewById(R.id.child_item_preant);
            holder.mTopShadowLayout = convertView.findViewById(R.id.shadow_layout_top);
            holder.mBottomShadowLayout = convertView.findViewById(R.id.shadow_layout_bottom);
            convertView.setTag(holder);
        } else {
            holder = (HamburgerMenuChildViewHolder) convertView.getTag();
        }
        hamburgerChildItem = getChild(groupPosition, childPosition);
        holder.title.setText(hamburgerChildItem.getmTitle());

        // A SELECTED child gets the highlight drawable and a bold title. Both branches set the
        // background and typeface so that a recycled row never keeps the previous child's style.
        if (hamburgerChildItem.getmSelectioneState() == HamburgerMenuChildItem.ChildItemSelectionState.SELECTED.ordinal()) {
            holder.mChildItemContainer.setBackgroundResource(R.drawable.left_menu_child_highlight);
            holder.title.setTypeface(typeFace, Typeface.BOLD);
        } else {
            holder.mChildItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.title.setTypeface(typeFace, Typeface.NORMAL);
        }

        // The top shadow shows only on the first child and the bottom shadow only on the last. A
        // group with one child shows both.
        if (childPosition == 0) {
            holder.mTopShadowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mTopShadowLayout.setVisibility(View.GONE);
        }

        if (isLastChild){
            holder.mBottomShadowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mBottomShadowLayout.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public int getRealChildrenCount(final int groupPosition) {

        // A group with no map entry reports 0 children, so expanding it shows nothing.
        if (mChildItems.get(mGroupItems.get(groupPosition).getmTitle()) == null) {
            return 0;
        }

        return Objects.requireNonNull(mChildItems.get(mGroupItems.get(groupPosition).getmTitle())).size();
    }

    @Override
    public HamburgerMenuGroupItem getGroup(final int groupPosition) {
        return mGroupItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroupItems.size();
    }

    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(
            final int groupPosition,
            final boolean isExpanded,
            View convertView,
            final ViewGroup parent) {
        HamburgerMenuGroupViewHolder holder;
        HamburgerMenuGroupItem hamburgerGroupItem;
        // This uses the same holder-in-tag reuse as the child rows, with the group layout's three
        // views.
        if (convertView == null) {
            holder = new HamburgerMenuGroupViewHolder();
            convertView = inflater.inflate(R.layout.list_group, parent, false);
            holder.title = convertView.findViewById(R.id.sectionTitle);
            holder.mArrowImageView = convertView.findViewById(R.id.imgGroupView);
            holder.mGroupItemContainer = convertView.findViewById(R.id.group_item_parent);
            convertView.setTag(holder);
        } else {
            holder = (HamburgerMenuGroupViewHolder) convertView.getTag();
        }
        hamburgerGroupItem = getGroup(groupPosition);
        Log.v("HAMBURGER", "groupPosition==  " + groupPosition + "hamburgerGroupItem==  " + hamburgerGroupItem.getmTitle() + hamburgerGroupItem.getmEnableState());
        holder.title.setText(hamburgerGroupItem.getmTitle());
        holder.mGroupItemContainer.setContentDescription(hamburgerGroupItem.getmTitle());
        // The arrow starts hidden and is made visible again only in the enabled branch below.
        holder.mArrowImageView.setVisibility(View.GONE);
        // For an ENABLE group, EXPANDED shows top_arrow, and COLLAPSED or any other value shows
        // bottom_arrow. For example, an expand state of COLLAPSED.ordinal() picks bottom_arrow.
        if (hamburgerGroupItem.getmEnableState() == HamburgerMenuGroupItem.GroupItemEnableState.ENABLE.ordinal()) {
            if (hamburgerGroupItem.getmExpandState() == HamburgerMenuGroupItem.GroupItemExpandState.EXPANDED.ordinal()) {
                holder.mArrowImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.top_arrow));
            } else if (hamburgerGroupItem.getmExpandState() == HamburgerMenuGroupItem.GroupItemExpandState.COLLAPSED.ordinal()) {
                holder.mArrowImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bottom_arrow));
            } else {
                // Group arrow drawn for first time loading, before any expand state is set
                holder.mArrowImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bottom_arrow));
            }
            holder.mArrowImageView.setVisibility(View.VISIBLE);
            Log.v("HAMBURGER", "NOW VISIBLE" + holder.mArrowImageView.getAnimation() + "==== " + hamburgerGroupItem.getmExpandState());
        } else {
            // For a group that is not enabled, the drawable is cleared as well as hidden, so a
            // recycled row shows no stale arrow.
            holder.mArrowImageView.setImageDrawable(null);
            holder.mArrowImageView.setVisibility(View.GONE);
            Log.v("HAMBURGER", "NOW GONE");
        }

        // A selected group gets the highlighted background with a white bold title. Otherwise it
        // gets the plain background, the expand_list_main_item colour and normal weight, which
        // resets recycled rows.
        if (hamburgerGroupItem.getmSelectioneState() == HamburgerMenuGroupItem.GroupItemSelectionState.SELECTED.ordinal()) {
            holder.mGroupItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.sliderbackground_highlighted));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.title.setTypeface(null, Typeface.BOLD);
        } else {
            holder.mGroupItemContainer.setBackgroundColor(mContext.getResources().getColor(R.color.sliderbackground));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.expand_list_main_item));
            holder.title.setTypeface(null, Typeface.NORMAL);
        }
        return convertView;
    }

    /**
     * This method updates the adapter's data
     *
     * @param _mGroupItems
     * @param _mChildItems
     */
    public void update(List<HamburgerMenuGroupItem> _mGroupItems, HashMap<String, List<HamburgerMenuChildItem>> _mChildItems) {
        // The passed collections are stored as given. Later changes to them show up only after the
        // next notifyDataSetChanged.
        this.mGroupItems = _mGroupItems;
        this.mChildItems = _mChildItems;
        notifyDataSetChanged();
    }


    /**
     * This is cached in each group row's tag by getGroupView.
     */
    static class HamburgerMenuGroupViewHolder {
        ImageView mArrowImageView;
        TextView title;
        RelativeLayout mGroupItemContainer; //it is being used to set selection background color.
    }

    static class HamburgerMenuChildViewHolder {
        TextView title;
        RelativeLayout mChildItemContainer; //it is being used to set selection background color.
        /**
         * These are the shadow strips that getRealChildView toggles by the child's position in its
         * group.
         */
        LinearLayout mTopShadowLayout;
        LinearLayout mBottomShadowLayout;
    }
}
