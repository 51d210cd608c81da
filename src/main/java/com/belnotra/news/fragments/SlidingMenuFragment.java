/*
 * Builds the sliding navigation menu as an expandable list from the configured sections. Sections
 * with subsections become expandable groups with child rows, and sections without them become
 * directly selectable disabled groups. onCreateView inflates the layout and builds the group list
 * and the title-keyed child map, and onActivityCreated then wraps them in the adapter and attaches
 * the three listeners, so the model must already exist by then. Click handlers record selection in
 * the shared model objects, remember the last selected child and the last selected disabled group
 * by position, push the model to the adapter, and forward each event to the attached listener.
 */
package com.belnotra.news.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.adapters.HamburgerMenuExpandableListAdapter;
import com.belnotra.news.model.HamburgerMenuChildItem;
import com.belnotra.news.model.HamburgerMenuChildItem.ChildItemSelectionState;
import com.belnotra.news.model.HamburgerMenuGroupItem;
import com.belnotra.news.model.HamburgerMenuGroupItem.GroupItemEnableState;
import com.belnotra.news.model.HamburgerMenuGroupItem.GroupItemExpandState;
import com.belnotra.news.model.HamburgerMenuGroupItem.GroupItemSelectionState;
import com.belnotra.news.model.Section;
import com.belnotra.news.model.SubSection;
import com.belnotra.news.util.AppLogger;
import com.belnotra.news.views.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SlidingMenuFragment : Inflate Sliding navigation menu Layout and contain all common functionality
 * of SlidingMenuFragment
 */
public class SlidingMenuFragment extends Fragment {

	/**
	 * Contract that the attaching activity is cast to in onAttach. Child clicks, group clicks and
	 * scroll-state changes of the menu list are forwarded through it, and group clicks always pass
	 * -1 as childPosition.
	 */
	public interface onLeftMenuItemClickListener {
		/**
		 * onLeftMenuGroupItemClick
		 *
		 * @param parent   list view that was clicked
		 * @param v        clicked group view
		 * @return true if the click was handled
		 */
		public boolean onLeftMenuGroupItemClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);

		/**
		 * onLeftMenuChildItemClick
		 *
		 * @param parent   list view that was clicked
		 * @param v        clicked child view
		 * @return true if the click was handled
		 */
		public boolean onLeftMenuChildItemClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);

		/**
		 * Receives every scroll-state change of the menu list unchanged; per-frame scroll
		 * positions are not forwarded.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState);
	}

	/**
	 * Assigned in onAttach only when the context is an Activity; all three list listeners call
	 * through it.
	 */
	private onLeftMenuItemClickListener mLeftMenuItemClickListener;
	private AnimatedExpandableListView mLeftExpandableListView;
	/**
	 * One group per configured section, in list order, so group positions equal section indices.
	 */
	private List<HamburgerMenuGroupItem> mGroupItems;
	/**
	 * Keyed by group title, with null for disabled groups; sections sharing a title share one
	 * entry and the last put wins.
	 */
	private HashMap<String, List<HamburgerMenuChildItem>> mChildItems;
	private HamburgerMenuExpandableListAdapter mLeftExpandableListAdapter;
	/**
	 * Position of the disabled group shown as selected; starts at the home-screen section's index,
	 * or 0 if no section matches.
	 */
	private int mLastDisabledSelectedGroupPosition;
	/**
	 * -1 means no child has been selected yet; set together with mLastSelectedChildGroup in
	 * onChildClick and never reset afterwards.
	 */
	private int mLastSelectedChildItem = -1;
	private int mLastSelectedChildGroup = -1;
	/**
	 * Turns the group indicator half a turn about its own centre; one instance is shared by all
	 * groups and configured on each enabled-group click.
	 */
	private final RotateAnimation mRotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
	private static final String TAG = "SlidingMenuFragment";

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// checking if parent activity implementing interface or not
		if (context instanceof Activity)
			try {
				// A non-implementing activity fails here with a message naming the context, rather
				// than later on the first click.
				mLeftMenuItemClickListener = (onLeftMenuItemClickListener) context;
			} catch (ClassCastException e) {
				throw new ClassCastException(context.toString()
						+ "hasn't implemented interface onLeftMenuItemClickListener");
			}
	}

	// create fragment from left menu layout
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v("HAMBURGERR", "IN ON CREATE OF HAMBURGER");
		View rootView = inflater.inflate(R.layout.left_list_view, container, false);

		mLeftExpandableListView = rootView.findViewById(R.id.left_expandable_list);

		// Rebuilds the model every time the view is created, before onActivityCreated hands it to
		// the adapter.
		createAdapterData();

		return rootView;
	}

	@Override
	public void onResume() {
		Log.v("HAMBURGERR", "IN ON onResume OF HAMBURGER");
		super.onResume();
	}

	@Override
	public void onPause() {
		Log.v("HAMBURGERR", "IN ON onPause OF HAMBURGER");
		super.onPause();
	}

	@Override
	public void onStop() {
		Log.v("HAMBURGERR", "IN ON onStop OF HAMBURGER");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		Log.v("HAMBURGERR", "IN ON onDestroyView OF HAMBURGER");
		super.onDestroyView();
	}

	/**
	 * For each section, a non-empty subsection list gives an ENABLE group with NONE selection and
	 * one NONE child per subsection; otherwise a DISABLED group with no children. For example, a
	 * section with two subsections gets a child entry of two rows, while a section without
	 * subsections whose screen matches the home screen becomes SELECTED and its index is stored.
	 */
	private void createAdapterData() {

		mGroupItems = new ArrayList<HamburgerMenuGroupItem>();
		NewsReaderConfiguration mNewsReaderConfiguration = NewsReaderConfiguration.getInstance(
				getActivity());

		mChildItems = new HashMap<String, List<HamburgerMenuChildItem>>();
		for (Section section : mNewsReaderConfiguration.getmSectionList()) {


			HamburgerMenuGroupItem groupItem = new HamburgerMenuGroupItem();
			groupItem.setmTitle(section.getTitle());
			groupItem.setmUrl(section.getUrl());
			// Every group starts in NONE; PostAnimation later records EXPANDED or COLLAPSED after
			// the first toggle.
			groupItem.setmExpandState(GroupItemExpandState.NONE.ordinal());

			List<HamburgerMenuChildItem> childItemsList = new ArrayList<HamburgerMenuChildItem>();

			List<SubSection> subSectionlist = section.getSubSections();
			if (subSectionlist != null && subSectionlist.size() > 0) {
				groupItem.setmEnableState(GroupItemEnableState.ENABLE.ordinal());
				groupItem.setmSelectioneState(GroupItemSelectionState.NONE.ordinal());
				for (SubSection subSection : subSectionlist) {
					HamburgerMenuChildItem child = new HamburgerMenuChildItem();
					child.setmTitle(subSection.getTitle());
					child.setmUrl(subSection.getUrl());
					child.setmSelectioneState(ChildItemSelectionState.NONE.ordinal());
					childItemsList.add(child);
				}
				mChildItems.put(groupItem.getmTitle(), childItemsList);
			} else {

				// A null screen never matches the home screen; the comparison ignores case.
				if (section.getScreen() != null && section.getScreen()
						.equalsIgnoreCase(mNewsReaderConfiguration.getmHomeScreen())) {
					// if section is disabled than by default that should be
					// selected and set it last group selected position
					mLastDisabledSelectedGroupPosition = mNewsReaderConfiguration.getmSectionList().indexOf(
							section);
					groupItem.setmSelectioneState(GroupItemSelectionState.SELECTED.ordinal());
				} else {
					groupItem.setmSelectioneState(GroupItemSelectionState.DESELECTED
							.ordinal());
				}

				groupItem.setmEnableState(GroupItemEnableState.DISABLED.ordinal());
				mChildItems.put(section.getTitle(), null);
			}
			mGroupItems.add(groupItem);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter and listeners are attached only when the layout contained the list view.
		if (mLeftExpandableListView != null) {
			mLeftExpandableListAdapter = new HamburgerMenuExpandableListAdapter(getActivity(), mGroupItems, mChildItems);
			mLeftExpandableListView.setAdapter(mLeftExpandableListAdapter);
			mLeftExpandableListView.setOnChildClickListener(new ExpandableViewOnChildClickListner());
			mLeftExpandableListView.setOnGroupClickListener(new ExpandableViewOnGroupClickListner());
			mLeftExpandableListView.setOnScrollListener(new ExpandableViewOnScrollListner());
		}

	}

	private class ExpandableViewOnScrollListner implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mLeftMenuItemClickListener.onScrollStateChanged(view, scrollState);

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	}

	private class ExpandableViewOnChildClickListner implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
			AppLogger.d(TAG, "OnChildClickListener(): Item Position = " + id);

			// The highlight and bold text are applied to the clicked row at once; the model update
			// below records the same selection for the adapter.
			v.setBackgroundResource(R.drawable.left_menu_child_highlight);
			TextView textView = v.findViewById(R.id.subSectionListItem);

			if (textView != null) {
				textView.setTypeface(null, Typeface.BOLD);
			}

			mChildItems.get(mGroupItems.get(groupPosition).getmTitle()).get(childPosition).setmSelectioneState(ChildItemSelectionState.SELECTED.ordinal());

			// The previously selected child is deselected unless the same child was clicked again,
			// which would otherwise undo the selection just made.
			if (mLastSelectedChildItem != -1) {
				if (!(mLastSelectedChildGroup == groupPosition && mLastSelectedChildItem == childPosition)) {
					mChildItems.get(mGroupItems.get(mLastSelectedChildGroup).getmTitle()).get(mLastSelectedChildItem).setmSelectioneState(ChildItemSelectionState.DESELECTED.ordinal());
				}
			}
			mLastSelectedChildItem = childPosition;
			mLastSelectedChildGroup = groupPosition;
			// Choosing a child clears the disabled-group selection, so a child and a disabled
			// group are not shown selected together.
			mGroupItems.get(mLastDisabledSelectedGroupPosition).setmSelectioneState(GroupItemSelectionState.DESELECTED.ordinal());
			mLeftExpandableListAdapter.update(mGroupItems, mChildItems);

			// After 400 ms, every other group recorded as EXPANDED is collapsed with animation and
			// marked COLLAPSED; the clicked child's group stays open.
			mLeftExpandableListView.postDelayed(new Runnable() {
				@Override
				public void run() {

					for (HamburgerMenuGroupItem i : mGroupItems) {
						if (i.getmExpandState() == GroupItemExpandState.EXPANDED.ordinal()) {
							int position = mGroupItems.indexOf(i);
							if (position != groupPosition) {
								mLeftExpandableListView.collapseGroupWithAnimation(position);
								mGroupItems.get(position).setmExpandState(GroupItemExpandState.COLLAPSED.ordinal());

							}
						}
					}
					mLeftExpandableListAdapter.update(mGroupItems, mChildItems);
				}
			}, 400);

			// The listener's return value tells the list whether the click was consumed.
			return mLeftMenuItemClickListener.onLeftMenuChildItemClick(parent, v, groupPosition, childPosition, id);
		}
	}

	private class ExpandableViewOnGroupClickListner implements OnGroupClickListener {
		int groupPos;

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
			AppLogger.d(TAG, "OnGroupClickListener(): Item Position = " + id);

			// The expansion is toggled here for every group, enabled or not, before the listener
			// is told.
			if (mLeftExpandableListView.isGroupExpanded(groupPosition)) {
				mLeftExpandableListView.collapseGroupWithAnimation(groupPosition);
			} else {
				mLeftExpandableListView.expandGroupWithAnimation(groupPosition);
			}

			groupPos = groupPosition;
			// For enabled groups the arrow rotates for 300 ms, and PostAnimation runs 500 ms after
			// the click, 200 ms after the rotation ends, to record the new expand state.
			if (mGroupItems.get(groupPos).getmEnableState() == GroupItemEnableState.ENABLE.ordinal()) {
				mRotateAnimation.setFillAfter(true);
				mRotateAnimation.setDuration(300);
				ImageView indicator = v.findViewById(R.id.imgGroupView);
				indicator.startAnimation(mRotateAnimation);
				indicator.postDelayed(new PostAnimation(indicator, groupPosition), 500);
			} else {

				// A disabled group behaves as a selectable item: it is highlighted and marked
				// SELECTED in the model.
				v.setBackgroundResource(R.color.sliderbackground_highlighted);
				TextView textView = v.findViewById(R.id.sectionTitle);

				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setTypeface(null, Typeface.BOLD);
				mGroupItems.get(groupPosition).setmSelectioneState(GroupItemSelectionState.SELECTED.ordinal());
				// The previous disabled group is deselected only if it differs and is still
				// selected, so clicking the same group again leaves it selected.
				if ((mLastDisabledSelectedGroupPosition != groupPosition) && (mGroupItems.get(mLastDisabledSelectedGroupPosition).getmSelectioneState() ==
						GroupItemSelectionState.SELECTED.ordinal())) {
					mGroupItems.get(mLastDisabledSelectedGroupPosition).setmSelectioneState(GroupItemSelectionState.DESELECTED.ordinal());
				}
				mLastDisabledSelectedGroupPosition = groupPosition;
				// The last child is shown deselected, but its indices are kept, so a later child
				// click deselects it again harmlessly.
				if (mLastSelectedChildItem != -1) {
					mChildItems.get(mGroupItems.get(mLastSelectedChildGroup).getmTitle()).get(mLastSelectedChildItem).setmSelectioneState(ChildItemSelectionState.DESELECTED.ordinal());
				}
				mLeftExpandableListAdapter.update(mGroupItems, mChildItems);
				// On the next frame every group recorded as EXPANDED is collapsed without
				// animation, leaving only the selected disabled group highlighted.
				mLeftExpandableListView.post(new Runnable() {
					public void run() {
						for (HamburgerMenuGroupItem i : mGroupItems) {
							if (i.getmExpandState() == GroupItemExpandState.EXPANDED.ordinal()) {
								int position = mGroupItems.indexOf(i);
								mLeftExpandableListView.collapseGroup(position);
								mGroupItems.get(position).setmExpandState(GroupItemExpandState.COLLAPSED.ordinal());
							}
						}
						mLeftExpandableListAdapter.update(mGroupItems, mChildItems);
					}
				});
			}
			// -1 marks this as a group click for the listener.
			return mLeftMenuItemClickListener.onLeftMenuGroupItemClick(parent, v, groupPos, -1, id);
		}
	}

	/**
	 * Runs after the indicator rotation: reads the real expansion from the list, swaps the arrow
	 * image to match, records the expand state and pushes the model to the adapter.
	 */
	class PostAnimation implements Runnable {

		private final ImageView indicator;
		private final int grpPos;

		PostAnimation(ImageView indicator, int grpPos) {
			this.indicator = indicator;
			this.grpPos = grpPos;
		}

		@Override
		public void run() {
			indicator.setVisibility(View.GONE);
			// Clearing the fill-after rotation lets the new arrow image appear unrotated instead
			// of staying turned by the shared animation.
			indicator.clearAnimation();
			if (mLeftExpandableListView.isGroupExpanded(grpPos)) {
				indicator.setImageDrawable(SlidingMenuFragment.this.getResources().getDrawable(R.drawable.top_arrow));
				mGroupItems.get(grpPos).setmExpandState(GroupItemExpandState.EXPANDED.ordinal());
			} else {
				indicator.setImageDrawable(SlidingMenuFragment.this.getResources().getDrawable(R.drawable.bottom_arrow));
				mGroupItems.get(grpPos).setmExpandState(GroupItemExpandState.COLLAPSED.ordinal());
			}
			indicator.setVisibility(View.VISIBLE);

			mLeftExpandableListAdapter.update(mGroupItems, mChildItems);
		}
	}

	/**
	 * Collapses every group, disabled ones included, without animation on the list's next frame
	 * and marks each COLLAPSED; it needs the view to have been created, since it posts to
	 * mLeftExpandableListView.
	 */
	public void collapseAllGroups(){
		mLeftExpandableListView.post(new Runnable() {
			public void run() {
				for (HamburgerMenuGroupItem i : mGroupItems) {
					int position = mGroupItems.indexOf(i);
					mLeftExpandableListView.collapseGroup(position);
					mGroupItems.get(position).setmExpandState(GroupItemExpandState.COLLAPSED.ordinal());
				}
				mLeftExpandableListAdapter.update(mGroupItems, mChildItems);
			}
		});
	}
}
