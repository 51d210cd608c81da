package com.belnotra.news.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups open with a short animation (the new child rows fade in) and
 * close at once. The adapter must extend {@link AnimatedExpandableListAdapter}.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final int ANIMATION_DURATION = 200;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expands the group at once and fades its child rows in.
     *
     * @return true if the group was expanded, false if it already was
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        boolean expanded = expandGroup(groupPos);
        if (expanded) {
            // Deferred to a later message so the group's child rows exist as views before the fade
            // starts; straight after expandGroup they may not be laid out yet.
            post(() -> fadeInChildren(groupPos));
        }
        return expanded;
    }

    /**
     * Collapses the group at once; its rows leave with the next layout.
     *
     * @return true if the group was collapsed, false if it already was
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    private void fadeInChildren(int groupPos) {
        int first = getFirstVisiblePosition();
        // Only rows currently on screen are faded; children scrolled out of view appear without
        // animation.
        for (int i = 0; i < getChildCount(); i++) {
            // getExpandableListPosition takes flat list positions, so the child index is offset by
            // the first visible position: first visible 10 and child 2 give flat position 12.
            long packedPosition = getExpandableListPosition(first + i);
            if (getPackedPositionType(packedPosition) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packedPosition) == groupPos) {
                Animation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(ANIMATION_DURATION);
                getChildAt(i).startAnimation(animation);
            }
        }
    }

    /**
     * Adapter for AnimatedExpandableListView: subclasses give their rows through getRealChildView
     * and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so subclasses supply rows only through getRealChildView and getRealChildrenCount.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
