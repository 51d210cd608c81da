/*
 * Shows one news article inside a one-row ListView: the adapter's only row inflates the article
 * header, wires its views into a shared view holder, and binds the article picked by the section
 * and position arguments. Articles come from ContentManager by section (breaking news, live
 * streams or a regular feed) into mNewsList, and a bind-once counter stops setValuesInUI from
 * rebinding on later getView calls until refreshFragment resets it. Tablets add a right pane of
 * related and neighbouring stories and pad the layout so the footer reaches the screen bottom;
 * phones get two description WebViews and an inline banner. Each row bind also requests a banner
 * ad and content recommendations, and taps on images, video badges, share and recommendation cards
 * open the matching screens.
 */
package com.belnotra.news.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Outbrain;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.activity.ImageDetailActivity;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.adapters.LocalStoriesAdapter;
import com.belnotra.news.common.LocationProvider;
import com.belnotra.news.common.Network;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.model.Author;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.Image;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.RelatedStories;
import com.belnotra.news.model.Slides;
import com.belnotra.news.outbrain.OutBrainUtils;
import com.belnotra.news.util.AppLogger;
import com.belnotra.news.util.DataFeedValueFetcher;
import com.belnotra.news.util.Utils;
import com.belnotra.news.views.ArticleDescriptionViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ArticleFragment extends Fragment implements View.OnTouchListener, Handler.Callback, RecommendationsListener {
    private static final String TAG = ArticleFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every instance: set true in onCreateView and false in
     * onDestroyView.
     */
    public static boolean isVisibleToUser = false; // Used to check whether the News Article fragment is currently in visible state or not
    /**
     * Static and overwritten in each onCreateView; chooses between the tablet layout (right pane,
     * bottom padding, single description WebView) and the phone layout (two WebViews, inline ad).
     */
    private static boolean mIsTablet = false;
    /**
     * Message codes sent through handler after a tap on the first or the second description
     * WebView; handleMessage uses them to pick which WebView to query.
     */
    private static final int CLICK_ON_WEBVIEW = 1, CLICK_ON_WEBVIEW_2 = 2;
    /**
     * Articles of the current section; mCurrentArticleIndex indexes into it, so every read of the
     * current article assumes the index is below its size.
     */
    private List<DataFeed> mNewsList = new ArrayList<>();
    private int mCurrentArticleIndex, mScreenHeight, mTotalHeight;
    private String hls;
    private Context mContext;
    private PublisherAdView mAdView;
    private ArticleDescriptionViewHolder.ViewHolder viewHolder;
    private String mSection, newsItemUrl;
    private NewsFeed mContent;
    private ArticleItemContainerAdapter adapter;
    private ListView articleItemContainerList;
    private LocalStoriesAdapter mLocalStoriesAdapter;
    private boolean isArcUrl; // This flag indicates whether it's an ARC Story or not
    private String category;
    private FrameLayout container;
    private Typeface roboto_black, roboto_bold, roboto_italic;
    private DelegateDataFeedClicks mDelegateDataFeedClicks;
    private OnNextStroyTapListener mOnNextStroyTapListener;
    private RelativeLayout mOutbrainContainer;
    private LinearLayout classicRecommendationsContainer;
    private FrameLayout whatIsWrapper;

    /**
     * Runs this fragment's handleMessage for the delayed tap messages posted from onTouch.
     */
    private final Handler handler = new Handler(this);
    /**
     * Right-pane items for tablets: RelatedStories entries of the current article first, then
     * other DataFeed items from mNewsList, capped at 10 by setValuesToRightPaneViews.
     */
    private final List<Object> combinedRightPaneList = new ArrayList<>();
    /**
     * Touch-down coordinates kept by onTouch so the matching ACTION_UP can tell a tap from a drag.
     */
    private float startX, startY;
    /**
     * Holds the share argument; shareContent sets it to null after one share so later row binds do
     * not share again.
     */
    private String shareIntent = "";
    /**
     * Bind-once flag: 0 means setValuesInUI still has to fill the views, 1 means it already did;
     * refreshFragment puts it back to 0.
     */
    private int count = 0;
    private String videoTitle;
    private boolean liveTagPresent;

    /**
     * Rebinds this fragment to another article of the same section: the list is emptied, the
     * bind-once flag is cleared, and notifying the adapter makes getView run setValuesInUI again,
     * which refills mNewsList from ContentManager before reading the new index.
     */
    public void refreshFragment(int position) {
        if (mNewsList != null) {
            mNewsList.clear();
        }
        count = 0;
        mCurrentArticleIndex = position;
        adapter.notifyDataSetChanged();
        // Scrolls the single-row list back to the top so the new article starts at its title.
        articleItemContainerList.setSelectionAfterHeaderView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach has already run by now, so mContext is set for initializeFonts and doAdViewTask
        // below.
        mIsTablet = Utils.isTablet(requireActivity());
        viewHolder = new ArticleDescriptionViewHolder.ViewHolder();
        // The active fragment held by SharedNewsReaderResources must implement
        // OnNextStroyTapListener, or this cast throws ClassCastException; the tablet footer click
        // forwards to it.
        mOnNextStroyTapListener = (OnNextStroyTapListener) SharedNewsReaderResources.getInstance().getActiveFragment();
        initializeFonts();
        setHasOptionsMenu(true);
        mSection = requireArguments().getString("SECTION");
        shareIntent = getArguments().getString("share_intent_value");
        // The position arrives as a string argument; a missing or non-numeric value makes
        // Integer.valueOf throw and the view is never created.
        mCurrentArticleIndex = Integer.valueOf((requireArguments().getString("article_postion")));
        // The ad view is built before the layout is inflated so that findViewByIdAllViews can add
        // it to the phone ad slot when the row is created.
        doAdViewTask();

        View view = inflater.inflate(R.layout.article_item_container, container, false);
        articleItemContainerList = view.findViewById(R.id.article_item_container_list);

        // One placeholder entry gives the ListView exactly one row; its text is never shown, and
        // all binding happens in the adapter's getView.
        final List<String> newsList = new ArrayList<>(1);
        newsList.add("article page description");
        adapter = new ArticleItemContainerAdapter(viewHolder, newsList);
        articleItemContainerList.setAdapter(adapter);

        SharedNewsReaderResources.getInstance().setLazyloaded(true);
        isVisibleToUser = true;

        return view;
    }

    /**
     * Chooses the article source from mSection and fills mNewsList, then binds the article or
     * related-story views, the footer and, on tablets, the right pane; the count guard makes it do
     * this once per bind cycle even though getView calls it on every row refresh.
     */
    private void setValuesInUI() {
        if (count == 0) {
            count = 1;

            if (mSection.equalsIgnoreCase("Breaking News Alert")) {
                DataFeed breakingNews;
                // The API flag is consumed here: it is reset to false, so the next breaking-news
                // bind reads ContentManager's stored breaking news instead.
                if (NewsReaderConstants.BREAKINGNEWS_FROM_API) {
                    breakingNews = ContentManager.getInstance().getBreakingNewsFeedFromAPI();
                    NewsReaderConstants.BREAKINGNEWS_FROM_API = false;
                } else {
                    breakingNews = ContentManager.getInstance().getBreakingNews();
                }

                // With no breaking news item the list keeps its earlier contents, and later index
                // reads work on those.
                if (breakingNews != null) {
                    if (mNewsList != null)
                        mNewsList.clear();
                    if (mNewsList != null)
                        mNewsList.add(breakingNews);
                }
                viewHolder.redShadow.setVisibility(View.VISIBLE);
                viewHolder.alertTypeText.setVisibility(View.VISIBLE);

            } else if (mSection.equalsIgnoreCase("Live Video Alerts")) {
                // The live-stream list is dereferenced without a null check, so ContentManager
                // must return a non-null list here.
                List<DataFeed> liveVideoList = ContentManager.getInstance().getLiveStreams();
                if (liveVideoList.size() > 0) {
                    if (mNewsList != null)
                        mNewsList.clear();
                    Objects.requireNonNull(mNewsList).addAll(liveVideoList);
                }
                viewHolder.redShadow.setVisibility(View.GONE);
                viewHolder.alertTypeText.setVisibility(View.GONE);

            } else {
                // For regular sections mNewsList becomes the feed's own item list; when no content
                // exists for the section mNewsList stays as it was.
                mContent = ContentManager.getInstance().getContent(mSection);
                if (mContent != null) {
                    if (mNewsList != null)
                        mNewsList.clear();
                    mNewsList = mContent.getItems();
                }

                viewHolder.redShadow.setVisibility(View.GONE);
                viewHolder.alertTypeText.setVisibility(View.GONE);

            }

            viewHolder.ivShareBtn.setOnClickListener(new ShareButtonClickListener());

            // A related-article position argument switches this instance to showing that related
            // story, and the footer is not populated.
            if (requireArguments().getString("related_article_postion") != null) {
                setValuesToRelatedArticleViews();
            } else {
                setValuesToArticleViews();
                setValuesToFooterViews();
            }
            // Breaking news on tablets hides the right pane; every other section fills it. Both
            // then pad the layout bottom.
            if (mIsTablet) {

                if (mSection.equalsIgnoreCase("Breaking News Alert")) {
                    viewHolder.mLocalStoriesList.setVisibility(View.GONE);
                    viewHolder.local_stories_list_parent.setVisibility(View.GONE);

                } else {
                    setValuesToRightPaneViews();
                }
                pinnedToBottom();
            }

            // The title gets focus last, after all views are filled, so accessibility services
            // start reading at the article title.
            viewHolder.tvArticleTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED); // Used to focus onto the Title initially when the Article is opened .
        }
    }

    /*
    *
    * Used to set the focus onto the hamburger_icon by default without focusing into ListView on Resume
    * */
    @Override
    public void onResume() {
        super.onResume();

        // Clearing the list focus first keeps the ListView from holding focus when the drawer
        // indicator asks for it below.
        articleItemContainerList.clearFocus();
        // The action bar must exist and carry a custom view with app_drawer_indicator;
        // requireNonNull throws otherwise.
        View mActionBarView = Objects.requireNonNull(requireActivity().getActionBar()).getCustomView().findViewById(R.id.app_drawer_indicator);
        mActionBarView.requestFocus();
        mActionBarView.setFocusable(true);
        mActionBarView.setContentDescription("Back");
        mActionBarView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

    }

    /**
     * Tablet-only: after a one-second delay, so the views have been measured, it adds the measured
     * heights of the header parts plus fixed dp gaps and, if the article is shorter than the
     * screen, pads the base layout so the footer lands at the bottom.
     */
    private void pinnedToBottom() {

        Display display = requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The full display height is the target; the window frame read into rect below is not used
        // in the sum.
        mScreenHeight = size.y;

        Rect rect = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);

        viewHolder.tvArticleTitle.postDelayed(() -> {

            try {
                mTotalHeight = SharedNewsReaderResources.getInstance().getAdViewHeight() + requireActivity().getActionBar().getHeight() + viewHolder.articleImageView.getMeasuredHeight() + viewHolder.shareHeader.getMeasuredHeight() + viewHolder.tvArticleTitle.getMeasuredHeight() + viewHolder.footerCopyRight.getMeasuredHeight() + viewHolder.includedFooter.getMeasuredHeight() + viewHolder.lineSeparatorAboveCopyRight.getMeasuredHeight() + Utils.convertDpToPx(getActivity(), 23);

                if (viewHolder.tvArticleDescription.isShown()) {
                    // Tablets have a single description WebView; phones also count the lower
                    // WebView.
                    if (mIsTablet)
                        mTotalHeight = mTotalHeight + viewHolder.tvArticleDescription.getMeasuredHeight();
                    else {
                        mTotalHeight = mTotalHeight + viewHolder.tvArticleDescription.getMeasuredHeight() + viewHolder.tvArticleDescriptionLower.getMeasuredHeight();
                    }

                    mTotalHeight = mTotalHeight + Utils.convertDpToPx(getActivity(), 5);
                }

                if (viewHolder.alertTypeText.isShown()) {
                    mTotalHeight = mTotalHeight + viewHolder.alertTypeText.getMeasuredHeight() + Utils.convertDpToPx(getActivity(), 20);
                }

                if (viewHolder.lineSeparatorAboveArticle.isShown()) {
                    mTotalHeight = mTotalHeight + viewHolder.lineSeparatorAboveArticle.getMeasuredHeight() + Utils.convertDpToPx(getActivity(), 10);
                }

                if (viewHolder.tvArticleByLine.isShown()) {
                    mTotalHeight = mTotalHeight + viewHolder.tvArticleByLine.getMeasuredHeight() + Utils.convertDpToPx(getActivity(), 23);
                }

                if (viewHolder.tvArticleAuthorName.isShown()) {
                    mTotalHeight = mTotalHeight + viewHolder.tvArticleAuthorName.getMeasuredHeight() + Utils.convertDpToPx(getActivity(), 10);
                }

                AppLogger.d("ADAMWA", "bola ::" + mTotalHeight);

                // Example: screen height 1600px and summed height 1200px give bottom padding of
                // 400px plus 22dp; when the content is taller than the screen no padding is set.
                if (mTotalHeight < mScreenHeight) {

                    viewHolder.mBaselayout.setPadding(0, 0, 0, (mScreenHeight - mTotalHeight) + Utils.convertDpToPx(getActivity(), 22));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }


    /**
     * Shares the current article once when the fragment was opened with the share argument;
     * nulling shareIntent afterwards stops the repeated getView calls from sharing again.
     */
    private void shareContent() {
        if (shareIntent != null && shareIntent.equals("share_intent_value")) {

            SharedNewsReaderResources.getInstance().setBackFromShareIntent(true);
            // The index check only rules out negatives; an index at or past the list size still
            // makes get throw, which getView's try block catches.
            if (mNewsList != null && mCurrentArticleIndex > -1 &&
                    mNewsList.get(mCurrentArticleIndex) != null) {
                Utils.shareArticle(Utils.getContentToShare(mNewsList.get(mCurrentArticleIndex)), mContext);
            }
            shareIntent = null;
        }
    }

    /**
     * Builds the tablet right pane: related stories of the current article, then up to 10 passes
     * over the following articles, wrapping to the start, skipping the current article and
     * duplicates, until the pane holds 10 items.
     */
    private void setValuesToRightPaneViews() {
        combinedRightPaneList.clear();
        List<RelatedStories> relatedStoriesList = DataFeedValueFetcher.getRelatedStories(mNewsList.get(mCurrentArticleIndex));
        if (relatedStoriesList != null && relatedStoriesList.size() > 0) {
            combinedRightPaneList.addAll(relatedStoriesList);
        }

        DataFeed item = mNewsList.get(mCurrentArticleIndex);
        int nextPosition = (mCurrentArticleIndex + 1);
        // Each pass, including the one that wraps, uses one of the 10 tries. Example: 5 articles,
        // current index 3, no related stories: pass 0 adds article 4, pass 1 wraps, passes 2 to 4
        // add articles 0 to 2, pass 5 skips 3, then articles repeat and are skipped, leaving 4
        // items.
        for (int i = 0; i < 10; i++) {
            if (combinedRightPaneList.size() >= 10)
                break;
            if (nextPosition >= mNewsList.size()) {
                // Wrap around to the start of the list on the next pass
                nextPosition = -1;
            } else {
                DataFeed value = mNewsList.get(nextPosition);
                // The current article is compared by equals, so an equal item elsewhere in the
                // list is skipped as well.
                if (!value.equals(item)) {
                    if (!combinedRightPaneList.contains(value)) {
                        combinedRightPaneList.add(value);
                    }
                }
            }
            nextPosition++;
        }

        // The adapter is created once with combinedRightPaneList; later calls reuse it and only
        // ask it to update and redraw, since the same list object was refilled above.
        if (mLocalStoriesAdapter == null && combinedRightPaneList.size() > 0) {
            viewHolder.mLocalStoriesList.setVisibility(View.VISIBLE);
            mLocalStoriesAdapter = new LocalStoriesAdapter(getActivity(), combinedRightPaneList);
        } else if (mLocalStoriesAdapter != null) {
            mLocalStoriesAdapter.update();
            mLocalStoriesAdapter.notifyDataSetChanged();
        }

        if (combinedRightPaneList.size() <= 0) {
            viewHolder.mLocalStoriesList.setVisibility(View.GONE);
        } else {
            viewHolder.mLocalStoriesList.setVisibility(View.VISIBLE);
        }
        // Setting the adapter even when it is still null (empty pane) leaves an empty, hidden
        // list.
        viewHolder.mLocalStoriesList.setAdapter(mLocalStoriesAdapter);
        viewHolder.mLocalStoriesList.setOnItemClickListener(localStoriesListener);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mContext = context;
            mDelegateDataFeedClicks = (DelegateDataFeedClicks) context;
        }
    }

    /**
     * Right-pane taps: a related story opens in related-article view by its index in the current
     * article's related list; a plain feed item is handed to the host activity to show.
     */
    private final AdapterView.OnItemClickListener localStoriesListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Object object = combinedRightPaneList.get(position);
            if (object != null) {

                int articleIndex;
                if (object instanceof RelatedStories) {
                    // findArticlePositionInList can return -1 when the story is not in the current
                    // article's related list, and that -1 is passed on unchanged.
                    articleIndex = findArticlePositionInList((RelatedStories) object);

                    showRelatedStories(articleIndex);

                } else if (object instanceof DataFeed) {
                    mDelegateDataFeedClicks.showNestedDataFeed((DataFeed) object);
                }
            }
        }

    };

    /**
     * Returns the position of the given story in the current article's related-stories list,
     * matched by equals, or -1 when the list is empty, has no related stories or lacks the story.
     */
    private int findArticlePositionInList(RelatedStories relatedStory) {
        if (mNewsList != null && mNewsList.size() > 0) {
            List<RelatedStories> relatedStories = DataFeedValueFetcher.getRelatedStories(mNewsList
                    .get(mCurrentArticleIndex));
            if (relatedStories != null && relatedStories.size() > 0 && relatedStories.contains(relatedStory)) {
                return relatedStories.indexOf(relatedStory);
            }

        }

        return -1;

    }

    /**
     * Tablets stack a RelatedChildFragment over contentLayout with a back-stack entry, so Back
     * returns to this article; phones open a related-article pager through Utils.
     */
    private void showRelatedStories(int articleIndex) {

        if (mIsTablet) {
            Fragment fragment = RelatedChildFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("article_postion", mCurrentArticleIndex);
            bundle.putString("SECTION", mSection);
            bundle.putInt("related_article_postion", articleIndex);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = Objects.requireNonNull(getFragmentManager()).beginTransaction();
            fragmentTransaction.addToBackStack("RelatedArticle");
            // add, not replace, keeps this fragment and its views alive underneath the related
            // story.
            fragmentTransaction.add(R.id.contentLayout, fragment).commit();

        } else {

            Utils.addRelatedArticlePagerFragment(mContext, mCurrentArticleIndex, articleIndex, mSection);
        }
    }

    /**
     * Fills the title, date, description WebView and image from one RelatedStories entry instead
     * of the feed item; ARC loading is always off for related stories.
     */
    private void setValuesToRelatedArticleViews() {

        // Shows the related story at the position passed in. Throws if the current article has no
        // related stories.
        RelatedStories relatedStories = DataFeedValueFetcher.getRelatedStories(mNewsList
                .get(mCurrentArticleIndex)).get(Integer.parseInt(requireArguments().getString("related_article_postion")));

        viewHolder.tvArticleTitle.setVisibility(View.VISIBLE);
        viewHolder.tvArticleTitle.setText(relatedStories.getTitle());
        viewHolder.tvArticleTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        viewHolder.tvArticleTitle.setContentDescription(relatedStories.getTitle());

        viewHolder.tvArticleDate.setVisibility(View.VISIBLE);
        viewHolder.tvArticleDate.setText(Utils.getRequiredTimeStamp(relatedStories.getPublishedDate()));

        // A null description becomes an empty string so the WebView loader always gets text.
        String articleContent = relatedStories.getDescription() == null ? "" : relatedStories.getDescription();
        String imageUrl = relatedStories.getUrl();

        viewHolder.tvArticleDescription.setVisibility(View.VISIBLE);
        if (mIsTablet) {
            Utils.loadHtmlDataOntoWebView(getActivity(), viewHolder.tvArticleDescription, articleContent, imageUrl, false, viewHolder.progressBar);
        } else {
            Utils.loadHtmlDataOntoWebView(getActivity(), viewHolder.tvArticleDescription, articleContent, imageUrl, false, viewHolder.progressBar);
        }


        Utils.customWebViewMovementMethod(mContext, viewHolder.tvArticleDescription);

        // The image comes only from the related story's thumbnail URL; there is no fallback here
        // if it is null.
        String articleImage = relatedStories.getThumburl();
        viewHolder.articleImageView.setVisibility(View.VISIBLE);
        viewHolder.articleImageView.setImageURI(Uri.parse(articleImage));

    }

    private void setValuesToFooterViews() {

        // Example: 5 articles and index 3 show article 4 in the footer; index 4 is the last, so
        // the next-story parts are hidden.
        if ((mCurrentArticleIndex) < (mNewsList.size() - 1)) {
            viewHolder.includedFooter.setVisibility(View.VISIBLE);
            viewHolder.footerTitle.setVisibility(View.VISIBLE);
            viewHolder.footerImage.setVisibility(View.VISIBLE);
            DataFeed nextItem = mNewsList.get(mCurrentArticleIndex + 1);
            viewHolder.includedFooter.setTag(nextItem);
            String title = nextItem.getTitle();
            String thumbUrl = nextItem.getThumbUrl();

            if (title != null && title.trim().length() > 0) {
                viewHolder.footerTitle.setVisibility(View.VISIBLE);
                viewHolder.footerTitle.setText(title);
            } else viewHolder.footerTitle.setVisibility(View.GONE);

            // An empty thumbnail URL leaves whatever image the footer view already had.
            if (!TextUtils.isEmpty(thumbUrl)) viewHolder.footerImage.setImageURI(Uri.parse(thumbUrl));

        } else {
            viewHolder.footerTitle.setVisibility(View.GONE);
            viewHolder.footerImage.setVisibility(View.GONE);
            viewHolder.includedFooter.setVisibility(View.GONE);
            if (!mIsTablet)
                viewHolder.imageViewSwipe.setVisibility(View.GONE);
        }

        DataFeed mNewsItem = mNewsList.get(mCurrentArticleIndex);

        if (mNewsItem.getCopyright() != null && mNewsItem.getCopyright().trim().length() > 0) {

            viewHolder.footerCopyRight.setVisibility(View.VISIBLE);
            viewHolder.footerCopyRight.setText(Utils.fromHtmlForCopyright(mNewsItem.getCopyright().trim().toUpperCase()));
        } else viewHolder.footerCopyRight.setVisibility(View.GONE);


        if (mNewsList != null) {
            if (mNewsList.size() < 2 || ((mCurrentArticleIndex + 1) == mNewsList.size()))
                if (Utils.isTablet(mContext)) {
                    viewHolder.includedFooter.setVisibility(View.GONE);
                } else {
                    viewHolder.includedFooter.setVisibility(View.VISIBLE);
                }
            else {
                viewHolder.includedFooter.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Binds the current feed item: title, subtitle, date, author line, description WebView, main
     * image, and either a video badge with a play listener or a gallery listener over the images
     * and slides. Any exception is only logged, leaving the views partly filled.
     */
    private void setValuesToArticleViews() {
        try {
            DataFeed item = mNewsList.get(mCurrentArticleIndex);

            // category, videoTitle and newsItemUrl are kept in fields; newsItemUrl later becomes
            // the ad request's content URL.
            category = item.getCategory();
            videoTitle = item.getTitle();
            newsItemUrl = item.getUrl();

            // Regarding Live Tag
            List<String> tags = item.getTags();

            // Only the exact tags "Live" and "live" count; liveTagPresent is only ever set to true
            // here.
            if (tags != null && (tags.contains("Live") || tags.contains("live"))) { // Checking the Tags list for the Live Video , whether it contains the "live" tag or not
                // Marking the flag as "true" , if the Live tag is present in the Tags list
                liveTagPresent = true;
            }

            // The feed type is shared through SharedNewsReaderResources; buildAdRequest reads it
            // back for the ad's type extra.
            SharedNewsReaderResources.getInstance().setFeedType(item.getType());
            String articleContent = DataFeedValueFetcher.getContent(item);
            String imageUrl = DataFeedValueFetcher.getUrl(item);
            String kalId = null;
            String youtubeId = null;
            // If one lookup throws, kalId is reset but youtubeId and hls keep any value already
            // read before the failure.
            try {
                kalId = DataFeedValueFetcher.getKalId(item);
                youtubeId = DataFeedValueFetcher.getYouTubeId(item);
                hls = DataFeedValueFetcher.getHlsId(item);
            } catch (Exception e) {
                Log.e(TAG, "" + e);
                kalId = null;
            }

            List<Author> authorList = item.getAuthors();
            List<String> authorNameList = new ArrayList<>();
            if (authorList != null) {
                for (Author author : authorList) {
                    // Example: an author with name X and title Editor becomes "X - Editor"; an
                    // empty or null title leaves just the name.
                    if (author.getTitle() != null && !author.getTitle().equalsIgnoreCase("")) {
                        authorNameList.add(author.getName() + " - " + author.getTitle());
                    } else
                        authorNameList.add(author.getName());
                }
            }

            // The item's images are copied into a new list so the additions below do not touch the
            // item's own list.
            List<Image> imageList = item.getImages() == null ? null : new ArrayList<>(item.getImages());

            // A thumbnail entry is appended when images are null or non-empty, but not for an
            // empty list. Example: null gives [thumb]; [a, b] gives [a, b, thumb]; [] stays [].
            if (imageList == null || imageList.size() > 0) {
                Image defaultImage = new Image();
                defaultImage.setTitle(item.getTitle());
                defaultImage.setUrl(item.getThumbUrl());

                if (imageList == null) {
                    imageList = new ArrayList<Image>();
                }

                imageList.add(defaultImage);
            }

            List<Slides> slidesImageList = item.getSlides();
            isArcUrl = item.isArcUrl();
            // Slides are appended after the images, each turned into an Image with its caption as
            // title.
            convertSlidesToImageList(imageList, slidesImageList);

            // container is found in findViewByIdAllViews, which getView runs before this method on
            // first inflation.
            container.setVisibility(View.VISIBLE);

            viewHolder.tvArticleTitle.setVisibility(View.VISIBLE);
            viewHolder.tvArticleTitle.setText(item.getTitle());
            // The subtitle is shown only when it is non-empty and differs from the title, ignoring
            // case.
            if (!TextUtils.isEmpty(item.getSubtitle()) && !(item.getTitle().equalsIgnoreCase(item.getSubtitle()))) {
                viewHolder.tvArticleByLine.setVisibility(View.VISIBLE);
                viewHolder.tvArticleByLine.setText(item.getSubtitle());
            } else {
                viewHolder.tvArticleByLine.setVisibility(View.GONE);
            }
            viewHolder.tvArticleTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
            viewHolder.tvArticleTitle.setContentDescription(item.getTitle());

            // Visibility depends on the published date, but the text shown is built from the
            // updated date.
            if (item.getPublishedDate() != null && !item.getPublishedDate().equalsIgnoreCase("")) {
                viewHolder.tvArticleDate.setVisibility(View.VISIBLE);
                viewHolder.tvArticleDate.setText(Utils.getRequiredTimeStamp(item.getUpdatedDate()));
                viewHolder.tvArticleDate.setContentDescription(Utils.getRequiredTimeStamp(item.getUpdatedDate()));

            } else {
                viewHolder.tvArticleDate.setVisibility(View.GONE);
            }
            // ARC stories load the WebView even with empty content, since the loader gets the URL
            // and the ARC flag.
            if ((articleContent != null && !articleContent.equalsIgnoreCase("")) || isArcUrl == true) {
                viewHolder.tvArticleDescription.setVisibility(View.VISIBLE);

                if (mIsTablet) {
                    Utils.loadHtmlDataOntoWebView(getActivity(), viewHolder.tvArticleDescription, articleContent, imageUrl, isArcUrl, viewHolder.progressBar);
                } else {
                    Utils.loadHtmlDataOntoWebView(getActivity(), viewHolder.tvArticleDescription, articleContent, imageUrl, isArcUrl, viewHolder.progressBar);
                }
                Utils.customWebViewMovementMethod(mContext, viewHolder.tvArticleDescription);
            } else {
                viewHolder.tvArticleDescription.setVisibility(View.GONE);
                if (!mIsTablet)
                    viewHolder.tvArticleDescriptionLower.setVisibility(View.GONE);
            }

            if (articleContent != null && !articleContent.equalsIgnoreCase(""))
                viewHolder.lineSeparatorAboveArticle.setVisibility(View.VISIBLE);
            else
                viewHolder.lineSeparatorAboveArticle.setVisibility(View.GONE);

            if (authorNameList.size() > 0) {
                viewHolder.tvArticleAuthorName.setVisibility(View.VISIBLE);
                // Authors force the separator visible even when the article content is empty.
                viewHolder.lineSeparatorAboveArticle.setVisibility(View.VISIBLE);
                StringBuilder authorNames = new StringBuilder();
                for (int authorNameIndex = 0; authorNameIndex < authorNameList.size(); authorNameIndex++) {
                    String authorName = authorNameList.get(authorNameIndex);
                    // Example: names A and B - Editor give "By A and B - Editor"; a third name is
                    // appended with another " and ".
                    authorNames.append(authorNameIndex == 0 ? "By " + authorName : " and " + authorName);
                }

                if (!authorNames.toString().equalsIgnoreCase("")) {
                    viewHolder.tvArticleAuthorName.setText(authorNames.toString());
                } else {
                    viewHolder.tvArticleAuthorName.setText("");
                    viewHolder.lineSeparatorAboveArticle.setVisibility(View.GONE);
                }

            } else {
                viewHolder.tvArticleAuthorName.setVisibility(View.GONE);
                viewHolder.tvArticleAuthorName.setText("");
                viewHolder.lineSeparatorAboveArticle.setVisibility(View.GONE);

            }

            String thumbUrl = item.getThumbUrl();
            // Falls back to the item URL when there is no thumbnail.
            String articleImage = TextUtils.isEmpty(thumbUrl) ? item.getUrl() : thumbUrl;
            viewHolder.articleImageView.setVisibility(View.VISIBLE);
            viewHolder.articleImageView.setImageURI(Uri.parse(articleImage));

            // Any video id, a DAI asset key, a LiveStream type or an HLS id turns the image into a
            // play button; the gallery branch below is then skipped.
            if (kalId != null || item.getDaiAssetKey() != null || youtubeId != null || (item.getType().equalsIgnoreCase("LiveStream")) || hls != null) {

                viewHolder.videoThumbImageView.setVisibility(View.VISIBLE);
                viewHolder.videoThumbImageView.setImageResource(R.drawable.ic_video_thumb);
                viewHolder.videoThumbImageView.setOnClickListener(new VideoPlayClickListener(kalId, youtubeId));

            } else {

                if (imageList != null && imageList.size() > 0) {
                    ArrayList<String> imageUrls = new ArrayList<>(imageList.size());
                    ArrayList<String> imageDescriptionList = new ArrayList<>(imageList.size());
                    // Exactly one image opens a one-image gallery with an empty description; more
                    // images show the slideshow badge and open every image with its title.
                    if (imageList.size() == 1) { //Single Image
                        viewHolder.articleImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                        // The traversal order is set so screen readers go title, date, image, then
                        // description.
                        viewHolder.articleImageView.setAccessibilityTraversalAfter(viewHolder.tvArticleDate.getId());
                        viewHolder.tvArticleDescription.setAccessibilityTraversalAfter(viewHolder.articleImageView.getId());
                        viewHolder.articleImageView.setContentDescription("Image");
                        viewHolder.videoThumbImageView.setVisibility(View.GONE);

                        imageUrls.add(imageList.get(0).getUrl());
                        imageDescriptionList.add("");

                    } else {  // Slide Show
                        viewHolder.videoThumbImageView.setAccessibilityTraversalAfter(viewHolder.tvArticleDate.getId());
                        viewHolder.tvArticleDescription.setAccessibilityTraversalAfter(viewHolder.videoThumbImageView.getId());
                        viewHolder.videoThumbImageView.setVisibility(View.VISIBLE);
                        viewHolder.videoThumbImageView.setImageResource(R.drawable.slideshow);

                        for (int i = 0; i < imageList.size(); i++) {
                            imageUrls.add(i, imageList.get(i).getUrl());
                            imageDescriptionList.add(i, imageList.get(i).getTitle());

                        }

                    }
                    viewHolder.articleImageView.setOnClickListener(new GalleryClickListener(imageUrls, imageDescriptionList));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one Image per slide to imageList, with the slide URL and caption; null or empty
     * slides add nothing, and imageList must not be null when slides exist.
     */
    private void convertSlidesToImageList(List<Image> imageList, List<Slides> slidesImageList) {
        Log.d(TAG, "convertSlidesToImageList() called with: images = [" + imageList + "], slides = [" + slidesImageList + "]");
        if (slidesImageList != null && slidesImageList.size() > 0) {
            for (int i = 0; i < slidesImageList.size(); i++) {
                Slides slide = slidesImageList.get(i);
                Image image = new Image();
                image.setUrl(slide.getUrl());
                image.setTitle(slide.getCaption());
                imageList.add(image);
            }
        }
    }

    /**
     * Loads the three Roboto typefaces from the app assets; mContext must already be set by
     * onAttach.
     */
    private void initializeFonts() {

        roboto_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");
        roboto_italic = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Italic.ttf");
        roboto_black = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Black.ttf");
    }

    /* Retrieves all views in a View and attaching the click listeners.
     */
    private void findViewByIdAllViews(ArticleDescriptionViewHolder.ViewHolder viewHolder, View v) {

        // Outbrain initialization with the partner key and the configured test mode
        try {
            // Registration or test-mode failures are only logged, and the views are still wired
            // below.
            Outbrain.register(mContext, NewsReaderConfiguration.getInstance().getOutBrain().getPartnerKey());
            Outbrain.setTestMode(NewsReaderConfiguration.getInstance().getOutBrain().isTestMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        container = v.findViewById(R.id.container);
        mOutbrainContainer = v.findViewById(R.id.outbrain_layout);
        classicRecommendationsContainer = v.findViewById(R.id.classicRecommendationsContainer);
        whatIsWrapper = v.findViewById(R.id.recommended_by_wrapper);


        if (mIsTablet) {
            viewHolder.mLocalStoriesList = v.findViewById(R.id.local_stories_list);
            viewHolder.lineSeparatorAboveCopyRight = v.findViewById(R.id.line_separator_above_copyright);
            viewHolder.local_stories_list_parent = v.findViewById(R.id.local_stories_list_parent);
        } else {
            RelativeLayout webView = v.findViewById(R.id.second_webView_container);
            viewHolder.tvArticleDescriptionLower = new WebView(mContext);
            webView.addView(viewHolder.tvArticleDescriptionLower);
            // Both description WebViews report touches to this fragment so taps on images inside
            // them can be detected.
            viewHolder.tvArticleDescriptionLower.setOnTouchListener(this);
            // Default font size is 17 scaled by the app text factor; setDynamicSizeToViews later
            // resets it for phones to also divide by the system font scale.
            viewHolder.tvArticleDescriptionLower.getSettings().setDefaultFontSize((int) (Utils.getScalingFactorForText(mContext) * 17));
            viewHolder.adParent = v.findViewById(R.id.adLayout);
        }

        viewHolder.shareHeader = v.findViewById(R.id.share_header);
        viewHolder.visibilityContainer = v.findViewById(R.id.visibility_container);
        viewHolder.tvArticleDate = viewHolder.shareHeader.findViewById(R.id.tvArticleDate);
        viewHolder.ivShareBtn = viewHolder.shareHeader.findViewById(R.id.share_image);
        viewHolder.tvArticleTitle = v.findViewById(R.id.tvArticleTitle);
        viewHolder.tvArticleTitle.requestFocus();
        viewHolder.progressBar = v.findViewById(R.id.progress_web_loading);
        viewHolder.tvArticleByLine = v.findViewById(R.id.tvArticleByLine);

        if (mIsTablet) {
            viewHolder.tvArticleDescription = v.findViewById(R.id.tvArticleDescription);
        } else {
            // On phones the upper description WebView is also created in code, with scrollbars
            // that stay visible.
            RelativeLayout webView = v.findViewById(R.id.first_webView_container);
            viewHolder.tvArticleDescription = new WebView(mContext);
            viewHolder.tvArticleDescription.setScrollbarFadingEnabled(false);
            webView.addView(viewHolder.tvArticleDescription);
        }
        viewHolder.tvArticleDescription.setOnTouchListener(this);
        viewHolder.tvArticleDescription.getSettings().setDefaultFontSize((int) (Utils.getScalingFactorForText(mContext) * 17));

        viewHolder.tvArticleAuthorName = v.findViewById(R.id.tvAuthorName);
        viewHolder.articleImageView = v.findViewById(R.id.ivArticleImage);

        // Tablets size the image from the screen width and keep the base layout for bottom
        // padding; phones apply the shared aspect-ratio helper.
        if (mIsTablet) {
            displayArticleImage();
            viewHolder.mBaselayout = v.findViewById(R.id.baselayout);
        } else {
            Utils.setArticleImageAspectRatio(mContext, viewHolder.articleImageView);
        }
        viewHolder.videoThumbImageView = v.findViewById(R.id.ivVideoThumb);
        viewHolder.lineSeparatorAboveArticle = v.findViewById(R.id.lineSeparatorAboveArticle);
        viewHolder.includedFooter = v.findViewById(R.id.included_footer);

        // Only tablets make the whole footer a next-story button; the tap goes to the active
        // fragment's listener with the footer view, whose tag holds the next DataFeed.
        if (mIsTablet)
            viewHolder.includedFooter.setOnClickListener(v1 -> mOnNextStroyTapListener.onNextStoryTap(v1));

        viewHolder.footerCopyRight = viewHolder.includedFooter.findViewById(R.id.copyright_text);

        if (viewHolder.footerCopyRight == null)
            viewHolder.footerCopyRight = v.findViewById(R.id.copyright_text);
        viewHolder.footerImage = viewHolder.includedFooter.findViewById(R.id.footer_Image);
        viewHolder.footerTitle = viewHolder.includedFooter.findViewById(R.id.footer_title);
        viewHolder.imageViewSwipe = viewHolder.includedFooter.findViewById(R.id.swipeIcon);

        if (!mIsTablet) {
            Utils.setArticleImageAspectRatio(mContext, viewHolder.footerImage);
            // On phones the recommendation layout inside the footer starts hidden.
            viewHolder.outbrainLayout = viewHolder.includedFooter.findViewById(R.id.outbrain_layout);
            viewHolder.outbrainLayout.setVisibility(View.GONE);
        }
        viewHolder.redShadow = v.findViewById(R.id.red_shadow);
        viewHolder.alertTypeText = v.findViewById(R.id.alert_type_text);

        // A non-empty channel category becomes the upper-case alert label; otherwise the label
        // keeps its layout text.
        String alertType = SharedNewsReaderResources.getInstance().getChannelCategory();

        if (alertType != null && !alertType.equalsIgnoreCase("")) {
            viewHolder.alertTypeText.setText(alertType.toUpperCase());
        }

        // setting views with fonts and color
        viewHolder.tvArticleDate.setTypeface(roboto_black);
        viewHolder.tvArticleDate.setTextColor(getResources().getColor(R.color.white));

        viewHolder.tvArticleTitle.setTypeface(roboto_black);
        viewHolder.tvArticleByLine.setTypeface(roboto_bold);
        viewHolder.tvArticleByLine.setTextColor(getResources().getColor(R.color.article_byline));

        viewHolder.tvArticleAuthorName.setTypeface(roboto_italic);
        viewHolder.tvArticleAuthorName.setTextColor(getResources().getColor(R.color.article_author));

        viewHolder.footerCopyRight.setTypeface(roboto_italic);
        setDynamicSizeToViews(viewHolder);

        // Adding the ad view fails if it already has a parent, for example when the row is
        // inflated again; the failure is only logged.
        if (!mIsTablet)
            try {
                viewHolder.adParent.addView(mAdView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        viewHolder.tvArticleDate.setAccessibilityTraversalAfter(viewHolder.tvArticleTitle.getId());
        viewHolder.ivShareBtn.setAccessibilityTraversalAfter(viewHolder.tvArticleDescription.getId());
        // The description is ordered before the action-bar drawer indicator for screen readers; a
        // missing action bar makes requireNonNull throw here.
        viewHolder.tvArticleDescription.setAccessibilityTraversalBefore(Objects.requireNonNull(requireActivity().getActionBar()).getCustomView().findViewById(R.id.app_drawer_indicator).getId());
        viewHolder.tvArticleTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);

    }

    /**
     * Sets each text size as a base dp value times the app's text scaling factor; null views, such
     * as the tablet-only or phone-only ones, are skipped.
     */
    private void setDynamicSizeToViews(ArticleDescriptionViewHolder.ViewHolder viewHolder) {

        // Defaults to 1 when the system font scale setting is missing.
        float fontScale = Settings.System.getFloat(mContext.getContentResolver(), Settings.System.FONT_SCALE, 1);
        if (viewHolder.tvArticleDate != null)
            viewHolder.tvArticleDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * Utils.getScalingFactorForText(mContext));
        if (viewHolder.alertTypeText != null)
            viewHolder.alertTypeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * Utils.getScalingFactorForText(mContext));
        if (viewHolder.tvArticleTitle != null)
            viewHolder.tvArticleTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30 * Utils.getScalingFactorForText(mContext));
        if (viewHolder.tvArticleByLine != null)
            viewHolder.tvArticleByLine.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20 * Utils.getScalingFactorForText(mContext));
        if (viewHolder.tvArticleAuthorName != null)
            viewHolder.tvArticleAuthorName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * Utils.getScalingFactorForText(mContext));
        if (viewHolder.tvArticleDescription != null) {
            if (mIsTablet) {
                viewHolder.tvArticleDescription.getSettings().setDefaultFontSize((int) (Utils.getScalingFactorForText(mContext) * 17.0F));
            } else {
                // Example: scaling factor 1.2 and system font scale 1.5 give (1.2 / 1.5) × 17 =
                // 13.6, cut to 13 as the WebView default font size.
                viewHolder.tvArticleDescription.getSettings().setDefaultFontSize((int) ((Utils.getScalingFactorForText(mContext) / fontScale) * 17.0F));
                // tvArticleDescriptionLower exists only on phones, which is the only branch that
                // touches it.
                viewHolder.tvArticleDescriptionLower.getSettings().setDefaultFontSize((int) ((Utils.getScalingFactorForText(mContext) / fontScale) * 17.0F));
            }
        }
        if (viewHolder.footerTitle != null)
            viewHolder.footerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18 * Utils.getScalingFactorForText(mContext));
        if (viewHolder.footerCopyRight != null)
            viewHolder.footerCopyRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * Utils.getScalingFactorForText(mContext));

    }

    /**
     * In case of Tablet the image ratio is adjusted with 16:9 which will be change according to the screen width and height.
     */
    private void displayArticleImage() {
        if (mIsTablet) {
            Display display = requireActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Example: a 2000px wide screen gives width 1200px; in landscape the sliding-menu
            // offset is subtracted first; height is 0.5625 of the width, so 1200 gives 675.
            int width = (int) (size.x * 0.60f);
            if (Utils.isTabletLanscapeMode(mContext)) {
                width = width - Utils.convertDpToPx(mContext, Math.round(getResources().getDimension(R.dimen.slidingmenu_offset)));
            }
            int height = (int) (width * 0.5625f);
            if (viewHolder != null && viewHolder.articleImageView != null) {
                // Only the layout params are changed; no layout request is made here.
                viewHolder.articleImageView.getLayoutParams().height = height;
            }

        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the tablet image height after rotation; on phones displayArticleImage does
        // nothing.
        displayArticleImage();
    }

    /**
     * Clears the list and starts a new empty one, which the next view creation fills again.
     */
    @Override
    public void onDestroyView() {
        // The lazy-loaded flag is also cleared below so shared state shows no article view is
        // loaded.
        isVisibleToUser = false; // this variable will indicate that when the fragment is not in visible state i.e. its been unloaded or destroyed after connectivity or any other change.
        mContent = null;
        if (mNewsList != null && mNewsList.size() > 0) mNewsList.clear();
        SharedNewsReaderResources.getInstance().setLazyloaded(false);
        mNewsList = new ArrayList<>();
        super.onDestroyView();

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the whole host activity; every item, home or not, is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
        }
        return true;
    }

    /**
     * Gives a new instance of ArticleFragment with an empty argument bundle
     *
     * @return Returns the instance of ArticleFragment
     */
    public static ArticleFragment newInstance() {

        // The bundle starts empty; callers must add SECTION and article_postion before
        // onCreateView reads them.
        Bundle args = new Bundle();
        ArticleFragment fragment = new ArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Creates the ad view and sizes it from the parent width
    private void doAdViewTask() {
        // Builds the banner view, sizing it from the parent width in dp; without an ad tag no unit
        // id, size or listener is set and buildAdRequest never loads it.
        mAdView = new PublisherAdView(mContext);
        mAdView.setBackgroundColor(Color.WHITE);
        String adTag = SharedNewsReaderResources.getInstance().getCurrentAdTag();
        if (adTag != null && !adTag.isEmpty()) {
            mAdView.setAdUnitId(adTag);

            // Tablet landscape and phones get one custom size; tablet portrait offers the custom
            // size and SMART_BANNER together.
            if (Utils.isTabletLanscapeMode(mContext)) {
                AdSize size = Utils.getCustomAdSize(Utils.convertPixelsToDp(SharedNewsReaderResources.getInstance().getParentWidth(), mContext));
                mAdView.setAdSizes(size);

            } else if (!Utils.isTablet(mContext)) {
                AdSize size = Utils.getCustomAdSize(Utils.convertPixelsToDp(SharedNewsReaderResources.getInstance().getParentWidth(), mContext));
                mAdView.setAdSizes(size);

            } else {
                AdSize size = Utils.getCustomAdSize(Utils.convertPixelsToDp(SharedNewsReaderResources.getInstance().getParentWidth(), mContext));
                mAdView.setAdSizes(size, AdSize.SMART_BANNER);
            }

            mAdView.setAdListener(listener);

        }

    }

    /**
     * Shows or hides the phone ad slot with the load result; adParent is only found on phones, so
     * on tablets both callbacks change nothing.
     */
    private final AdListener listener = new AdListener() {

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);

            if (viewHolder.adParent != null) {
                viewHolder.adParent.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();

            if (viewHolder.adParent != null) {
                viewHolder.adParent.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Builds a banner request with section, placement and feed-type extras, the pos=story
     * targeting, and the article URL and device location when known; getView calls it on every row
     * bind.
     */
    private void buildAdRequest() {

        Bundle bundle = new Bundle();
        bundle.putString("section", mSection);
        bundle.putString("placement", "banner");
        // The feed type comes from setValuesToArticleViews, so it matches the current article only
        // after that has run.
        bundle.putString("type", SharedNewsReaderResources.getInstance().getFeedType());

        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                .addCustomTargeting("pos", "story");

        if (newsItemUrl != null) {
            builder.setContentUrl(newsItemUrl);
        }

        Location deviceLocation = LocationProvider.getDeviceLocation();
        if (deviceLocation != null) {
            builder.setLocation(deviceLocation);
        }

        // With no ad tag doAdViewTask sets no ad unit, and loadAd would throw without one.
        if (!TextUtils.isEmpty(mAdView.getAdUnitId()))
            mAdView.loadAd(builder.build());


    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = motionEvent.getX();
                startY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
                float endX = motionEvent.getX();
                float endY = motionEvent.getY();
                if (isAClick(startX, endX, startY, endY)) {
                    // The listener is attached to the description WebViews themselves.
                    if (view == viewHolder.tvArticleDescription)
                        handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
                    else if (view == viewHolder.tvArticleDescriptionLower)
                        handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW_2, 500);

                }
                break;
        }
        // Returning false lets the WebView still handle the touch itself, for scrolling and links.
        return false;
    }

    /**
     * Example: down at (100, 100), up at (104, 97) moves 4 and 3px, a tap; up at (100, 106) moves
     * 6px on Y, not a tap.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        return !(differenceX > 5 || differenceY > 5);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A new message is built because the one passed in belongs to this handler; the reply must
        // go to ClickHandler instead.
        Message message = new Message();
        message.setTarget(new ClickHandler());
        if (msg.what == CLICK_ON_WEBVIEW) {
            viewHolder.tvArticleDescription.requestImageRef(message);
            return true;
        } else if (msg.what == CLICK_ON_WEBVIEW_2) {
            viewHolder.tvArticleDescriptionLower.requestImageRef(message);
            return true;
        }
        return false;
    }

    /**
     * Opens the tapped image in ImageDetailActivity, once whatever keys the bundle holds.
     */
    private class ClickHandler extends Handler {
        /**
         * Opens the tapped image alone in the image detail screen, with a blank description and -1
         * as the image extra; a null URL, such as a tap on no image, starts nothing.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            String url = msg.getData().getString("url");
            ArrayList<String> navigationImageUrls = new ArrayList<>();
            ArrayList<String> navigationImageDescriptionList = new ArrayList<>();
            navigationImageUrls.add(url);
            navigationImageDescriptionList.add(" ");
            Intent i = new Intent(mContext, ImageDetailActivity.class);
            i.putExtra("extra_image", -1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ENCLOSURE_URLS", navigationImageUrls);
            bundle.putSerializable("GALLERY_DESCRIPTION", navigationImageDescriptionList);
            i.putExtras(bundle);
            // navigationImageUrls always holds one entry here, so only the URL check decides.
            if (url != null && navigationImageUrls.size() > 0)
                startActivity(i);
        }

    }

    // Used to make the call of Outbrain Requestation.
    private void fetchForRecommendations() {
        // Requests recommendations for the current article's URL, or an empty string when it has
        // none; out-of-range indexes skip the request, and results arrive through the listener
        // methods below.
        OBRequest request = new OBRequest();
        request.setWidgetId(NewsReaderConfiguration.getInstance().getOutBrain().getWidgetId());
        if (mNewsList != null && (mCurrentArticleIndex < mNewsList.size())) {
            String articleUrl = mNewsList.get(mCurrentArticleIndex).getUrl();
            request.setUrl(articleUrl == null ? "" : articleUrl);
            Outbrain.fetchRecommendations(request, this);
        }
    }

    // called on the success of Outbrain API request and will provide the Response as : "OBRecommendationsResponse"
    @Override
    public void onOutbrainRecommendationsSuccess(OBRecommendationsResponse response) {
        // Recommendations arrive here and are rendered into the classic container by
        // setRecommendations.
        setRecommendations(response);
    }

    // called on the failure of Outbrain API request.
    @Override
    public void onOutbrainRecommendationsFailure(Exception e) {
        // A failed request only logs; the recommendation views keep their previous state.
        e.printStackTrace();

    }

    // called to check the response for recommendations.
    private void setRecommendations(OBRecommendationsResponse response) {
        // Clears earlier cards, then adds one card per recommendation; any error, such as a view
        // not yet found, is only logged.
        try {
            LayoutInflater inflater = requireActivity().getLayoutInflater();

            // Clearing first keeps cards from piling up, since getView fetches recommendations on
            // every row bind.
            classicRecommendationsContainer.removeAllViews();
            // If no recommendations received then will hide the mOutbrainContainer layout.
            if (response.getAll().size() == 0) {
                mOutbrainContainer.setVisibility(View.GONE);
            }

            // The what-is wrapper opens the Outbrain explanation page in the browser.
            whatIsWrapper.setOnClickListener(v -> {
                // Open the browser to provide a brief information about the concept of OutBrain sponsored content/recommendations.
                OutBrainUtils.openWhatIs(mContext);
            });

            // Adds a card to the Outbrain layout for every obtained recommendation.
            for (OBRecommendation recommendation : response.getAll()) {
                addClassicRecommendationView(recommendation, inflater);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // it prepares the view for a recommendation.
    private void addClassicRecommendationView(OBRecommendation recommendation, LayoutInflater inflater) {

        // classic_with_image is the layout file of Outbrain recommendation Card.
        View convertView = inflater.inflate(R.layout.classic_with_image, classicRecommendationsContainer, false);

        //Title TextView
        final TextView titleLabel = convertView.findViewById(R.id.outbrain_layouts_title_text_label);

        // author name label
        final TextView authorLabel = convertView.findViewById(R.id.outbrain_layouts_author_text_label);

        // Disclosure image
        final SimpleDraweeView disclosureImageView = convertView.findViewById(R.id.outbrain_rec_disclosure_image_view);

        // Rec Image
        final SimpleDraweeView recImageView = convertView.findViewById(R.id.outbrain_layouts_image_view);

        // Whole rectangular/square recommendation card view.
        RelativeLayout recViewContainer = convertView.findViewById(R.id.outbrain_classic_recommendation_view_container);

        // Setup Title Text
        titleLabel.setText(recommendation.getContent());
        // Title text size is 16dp times the app text scaling factor, matching the other scaled
        // labels.
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * Utils.getScalingFactorForText(mContext));

        // Set Author Name
        if (recommendation.isPaid()) {
            // Only paid recommendations show a source name; organic cards keep the label's layout
            // text.
            authorLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * Utils.getScalingFactorForText(mContext));
            authorLabel.setText(recommendation.getSourceName());
        }

        //Set Rec Image
        if (recImageView != null) {
            // The thumbnail is read without a null check, so a recommendation without one throws
            // here and setRecommendations stops adding cards.
            recImageView.setImageURI(Uri.parse(recommendation.getThumbnail().getUrl()));
        }

        // Click listener on the whole card view of recommendation.
        recViewContainer.setOnClickListener(v -> {
            // Will perform click request only if the Outbrain recommendation is a paid content post.
            if (recommendation.isPaid()) {

                // A shared flag prevents multiple instances of clicks for the card.

                if (!OutBrainUtils.isClicked) {
                    // OutBrainUtils.isClicked is static and shared by every card and disclosure
                    // icon; once set, further taps open nothing until it is cleared.
                    OutBrainUtils.isClicked = true;
                    // Will open the Outbrain recommendation card article in the Default Browser on the user's device.
                    OutBrainUtils.openURLInBrowser(Outbrain.getUrl(recommendation), mContext);
                }
            }
        });

        // Disclosure Button Click
        if (recommendation.isPaid() && recommendation.isRTB()) {
            // The disclosure icon is shown and clickable only for paid RTB recommendations, and
            // shares the click flag with the card.
            disclosureImageView.setImageURI(Uri.parse(recommendation.getDisclosure().getIconUrl()));
            disclosureImageView.setOnClickListener(v -> {
                String url = recommendation.getDisclosure().getClickUrl();

                if (!OutBrainUtils.isClicked) {
                    OutBrainUtils.isClicked = true;
                    // Opens the disclosure click URL in the Default Browser.
                    OutBrainUtils.openURLInBrowser(url, mContext);
                }

            });

        }

        // Cards are appended in response order.
        classicRecommendationsContainer.addView(convertView);

    }

    /**
     * Shares the current article through Utils; mNewsList must still hold the current index when
     * tapped.
     */
    private class ShareButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (mNewsList != null && mCurrentArticleIndex > -1 &&
                    mNewsList.get(mCurrentArticleIndex) != null) {

                Utils.shareArticle(Utils.getContentToShare(mNewsList.get(mCurrentArticleIndex)), mContext);
            }

        }
    }

    /**
     * Opens the image detail screen with the article's image URLs and titles, built in
     * setValuesToArticleViews, and -1 as the image extra.
     */
    private class GalleryClickListener implements View.OnClickListener {
        private final ArrayList<String> urls;
        private final ArrayList<String> description;

        GalleryClickListener(ArrayList<String> urls, ArrayList<String> description) {
            this.urls = urls;
            this.description = description;
        }

        @Override
        public void onClick(View arg0) {
            Intent i = new Intent(mContext, ImageDetailActivity.class);
            i.putExtra("extra_image", -1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ENCLOSURE_URLS", urls);
            bundle.putSerializable("GALLERY_DESCRIPTION", description);
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    /**
     * Starts the player for the current article; kalId is kept for the listener but the player
     * choice uses the type, YouTube id and the fragment's hls field.
     */
    private class VideoPlayClickListener implements View.OnClickListener {
        private final String kalId;
        private final String youTubeId;

        VideoPlayClickListener(String kalId, String youTubeId) {
            this.kalId = kalId;
            this.youTubeId = youTubeId;
        }

        @Override
        public void onClick(View v) {

            // The DAI asset key is read from the current article only when the network is
            // available.
            String daiAssetKey = null;

            // Without a network only an alert with an OK button is shown and no player starts.
            if (Network.isNetworkAvailable(v.getContext())) {
                daiAssetKey = mNewsList.get(mCurrentArticleIndex).getDaiAssetKey();
                String videoTitle = mNewsList.get(mCurrentArticleIndex).getTitle();
                String livestreamURL = mNewsList.get(mCurrentArticleIndex).getHlsURL();
                String type = mNewsList.get(mCurrentArticleIndex).getType();
                String url = mNewsList.get(mCurrentArticleIndex).getUrl();

                String teasertitle = mNewsList.get(mCurrentArticleIndex).getTeasertitle();

                // Livestreams open the DAI player here; other articles a YouTube or HLS player.
                if (type.equals("LiveStream") || type.equals("DAILivestream")) {
                    // The last argument is true for livestreams and false for HLS videos below;
                    // the type test is case-sensitive.
                    Utils.navigateToDAIPlayer(mContext, daiAssetKey, null, livestreamURL, videoTitle, url, true);
                } else if (NewsReaderConfiguration.getInstance().getYouTube().isEnabled() && !TextUtils.isEmpty(youTubeId)) {
                    ((NewsReaderHomeActivity) mContext).addYouTubeVideoPlayer(mContext, youTubeId, youTubeId + "||" + teasertitle);
                } else if (hls != null) {
                    Utils.navigateToDAIPlayer(mContext, daiAssetKey, null, hls, videoTitle, url, false);
                }

                if (articleItemContainerList != null && !mIsTablet) {
                    // Posted so it runs after the player is added; the list scrolls by the first
                    // row's top (negative when already scrolled) plus the visibility container
                    // height. Example: top -100 and height 600 scroll 500px.
                    articleItemContainerList.post(() -> {
                        // Scroll the list past the visibility container
                        int offsetToloadSRMplayer = viewHolder.visibilityContainer.getHeight();
                        int offset = articleItemContainerList.getChildAt(0).getTop();
                        offset = offset + offsetToloadSRMplayer;
                        articleItemContainerList.scrollListBy(offset);
                    });

                }
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ArticleFragment.this.mContext);
                alertDialog.setMessage(R.string.network_unavailable).setPositiveButton(R.string.okBtn, (dialog, id) -> dialog.dismiss());
                AlertDialog dialog = alertDialog.create();
                dialog.show();
            }
        }
    }

    /**
     * Single-row adapter whose one row is the whole article header; it owns a view holder
     * reference that getView refreshes from the row's tag when a view is recycled.
     */
    private class ArticleItemContainerAdapter extends BaseAdapter {

        private final List<String> newsList;

        private ArticleDescriptionViewHolder.ViewHolder viewHolder;

        ArticleItemContainerAdapter(ArticleDescriptionViewHolder.ViewHolder viewHolder, List<String> newsList) {

            this.newsList = newsList;
            this.viewHolder = viewHolder;

        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public String getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Inflates the article header when no view is recycled and binds the article values
        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            View articleHeaderView;
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) requireActivity().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                articleHeaderView = layoutInflater.inflate(R.layout.article_item_header, parent, false);
                findViewByIdAllViews(viewHolder, articleHeaderView);
                articleHeaderView.setTag(viewHolder);
            } else {
                articleHeaderView = convertView;
                viewHolder = (ArticleDescriptionViewHolder.ViewHolder) articleHeaderView.getTag();
            }

            // A negative index skips binding, ads and sharing, but recommendations are still
            // fetched below.
            if (mCurrentArticleIndex >= 0) {
                try {
                    setValuesInUI();
                    buildAdRequest();
                    shareContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Recommendation errors are caught separately so they cannot undo the row bind
                // above.
                fetchForRecommendations();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return articleHeaderView;
        }

    }

    public interface refreshAdOnActivity {

    }

    /**
     * Implemented by the active fragment from SharedNewsReaderResources; tablets call it with the
     * footer view, whose tag holds the next article.
     */
    public interface OnNextStroyTapListener {
        void onNextStoryTap(View v);
    }

    /**
     * Implemented by the host activity, checked by the cast in onAttach; receives plain feed items
     * tapped in the tablet right pane.
     */
    public interface DelegateDataFeedClicks {
        void showNestedDataFeed(DataFeed feed);
    }
}
