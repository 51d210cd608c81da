/*
 * Runs the breaking-news and live-stream alert area at the top of a news list inside the home
 * activity. The host calls setSection and setHeaderBaseView, then onCreateView to find the two
 * alert lists, then onActivityCreated, which creates the handler and, only for the "topStories"
 * section, asks the activity's alert presenter to fetch both feeds with this object as the
 * callback. The onBreakingNews and onLiveStream callbacks store the feeds and reset the animation
 * flags kept in SharedNewsReaderResources when content is new. They may play a ticker banner in
 * the action bar, after which updateTheNotificationUI fills and sizes the lists. A delayed
 * runnable hides the lists again outside top stories, and onStop cancels it.
 */
package com.belnotra.news.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.adapters.BreakingNewsAdapter;
import com.belnotra.news.adapters.LiveStreamAlertAdapter;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.ArticleFragment;
import com.belnotra.news.interfaces.RequesterView;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DAILivestream;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.LiveStreamFeed;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FragmentAlertHelperImp implements FragmentAlertHelper, RequesterView {

  /**
   * Section key. Only "topStories" shows the alert lists; it must be set before onActivityCreated,
   * onBreakingNews or onHomeBackPressed, which call equals on it.
   */
  private String mSection;
  /**
   * Last feed passed to onBreakingNews; its items back the breaking-news adapter in
   * updateTheNotificationUI.
   */
  private NewsFeed newsFeedBreakingNews;
  /**
   * Null when the feed is null or has no items, otherwise the feed's items; index 0 drives the
   * ticker title and the banner click.
   */
  private List<DataFeed> breakingNewsAlert;
  /**
   * Last list from onLiveStream, which may be null or empty; both cases hide the live-stream list.
   */
  private List<DataFeed> liveStreamAlerts;

  private Context mContext;
  private ListView mListViewBreakingNews;
  private ListView mListViewLiveStreamNews;
  /**
   * Header dimmed to 0.4 alpha by setAlphaOfView; onResume and onHomeBackPressed put it back to
   * full opacity.
   */
  private View headerClickEffect;
  /**
   * Root view given to setHeaderBaseView; the two alert lists are looked up inside it.
   */
  private View notificationHeader;
  /**
   * The notification_layout child of the header, which receives the slide-down animation.
   */
  private View notificationHeaderAnimated;

  /**
   * Gate for showing the breaking-news list; true only while the section is top stories.
   */
  private boolean shouldShowAIRNotificationHeaders = true;
  private boolean isLiveStreamReceived = false;
  /**
   * Created in onActivityCreated; the feed callbacks use it without a null check, so they need
   * onActivityCreated to have run first.
   */
  private Handler notificationHandler;
  private View listGap;
  private static final String TAG = "FragmentAlertHelperImp";
  /**
   * Posted after each feed callback with the delay from NewsReaderConstants. When it runs it
   * checks the section again and hides both lists outside top stories.
   */
  private final Runnable notificationRunnable = new Runnable() {
    @Override
    public void run() {
      if (!mSection.equals("topStories")) {
        shouldShowAIRNotificationHeaders = false;
        mListViewBreakingNews.setVisibility(View.GONE);
        mListViewLiveStreamNews.setVisibility(View.GONE);
      } else {
        shouldShowAIRNotificationHeaders = true;
      }
    }
  };

  private FragmentAlertHelperImp(Context context) {
    this.mContext = context;
  }

  /**
   * Builds a new helper on each call; no instance is shared.
   */
  public static FragmentAlertHelperImp getInstance(Context context) {
    return new FragmentAlertHelperImp(context);
  }

  @Override
  public void onBreakingNews(NewsFeed responseNewsFeed) {
    newsFeedBreakingNews = responseNewsFeed;
    breakingNewsAlert = new ArrayList<>();
    if (responseNewsFeed == null || responseNewsFeed.getItems() == null || responseNewsFeed.getItems().size() <= 0) {
      breakingNewsAlert = null;
    } else {
      breakingNewsAlert = responseNewsFeed.getItems();
      ContentManager.getInstance().setBreakingNews(breakingNewsAlert.get(0));
      SharedNewsReaderResources.getInstance().setAnimationRan(false);
      SharedNewsReaderResources.getInstance().setSlidDownRan(false);
      ContentManager.getInstance().setBreakingNews(breakingNewsAlert.get(0));
    }
    // When the ticker has already run, the lists are refreshed directly instead of waiting for a
    // ticker to end.
    if (breakingNewsAlert != null && SharedNewsReaderResources.getInstance().isAnimationRan()) {
      notifyEndOfAnimation();
    }
    if (breakingNewsAlert != null) {
      // Dark-red ticker with the first alert's title. Clearing the notification-received flag
      // afterwards stops onLiveStream from starting a second ticker.
      runTickerAnimation(breakingNewsAlert.get(0).getTitle(), R.color.alert_dark_red);
      SharedNewsReaderResources.getInstance().setNotificationReceived(false);
    }

    // Removing before posting leaves at most one pending hide check, timed from the latest feed.
    notificationHandler.removeCallbacks(notificationRunnable);
    notificationHandler.postDelayed(notificationRunnable, NewsReaderConstants.mHideTimeForBreakingNewsInNonTopStorySection);
  }

  @Override
  public void onError(VolleyError error) {
  }

  @Override
  public void onWeather(List<Alert> listAlerts, Notification notification) {
    ((NewsReaderHomeActivity) mContext).onWeather(listAlerts, notification);
  }

  @Override
  public void onLiveStream(List<DataFeed> liveStreamAlertsResponse) {
    AppLogger.d(TAG, "onLiveStream");
    if (liveStreamAlertsResponse == null) {
      if (breakingNewsAlert != null) {
        runTickerAnimation(breakingNewsAlert.get(0).getTitle(), R.color.alert_dark_red);
        SharedNewsReaderResources.getInstance().setNotificationReceived(false);
      }
    }
    isLiveStreamReceived = true;
    liveStreamAlerts = liveStreamAlertsResponse;
    ContentManager.getInstance().setLiveStreams(liveStreamAlerts);
    // If the first stream's id matches the first one stored in ContentManager, the flags are left
    // alone. Otherwise, including a null or empty list, the animation and slide-down flags are
    // reset so they replay.
    if (liveStreamAlerts != null && liveStreamAlerts.size() > 0 && liveStreamAlerts.get(0).getId().equals(ContentManager.getInstance().getLiveStreams().get(0).getId())) {

    } else {
      SharedNewsReaderResources.getInstance().setAnimationRan(false);
      SharedNewsReaderResources.getInstance().setSlidDownRan(false);
      ContentManager.getInstance().setLiveStreams(liveStreamAlerts);
    }
    if (liveStreamAlerts != null && liveStreamAlerts.size() > 0 && SharedNewsReaderResources.getInstance().isAnimationRan()) {
      notifyEndOfAnimation();
    }
    // The navy-blue ticker plays only while the notification-received flag set by onCreateView is
    // still set, i.e. no breaking-news ticker has cleared it.
    if (liveStreamAlerts != null && liveStreamAlerts.size() > 0 && SharedNewsReaderResources.getInstance().isNotificationReceived()) {
      runTickerAnimation(liveStreamAlerts.get(0).getTitle(), R.color.alert_navy_blue);
      SharedNewsReaderResources.getInstance().setNotificationReceived(false);
    }
    notificationHandler.removeCallbacks(notificationRunnable);
    notificationHandler.postDelayed(notificationRunnable, NewsReaderConstants.mHideTimeForBreakingNewsInNonTopStorySection);
  }

  @Override
  public void onActivityCreated() {
    notificationHandler = new Handler();
    if (mSection.equals("topStories")) {
      shouldShowAIRNotificationHeaders = true;
      ((NewsReaderHomeActivity) mContext).getAlertPresenter().fetchBreakingNewsAlert(FragmentAlertHelperImp.this);
      ((NewsReaderHomeActivity) mContext).getAlertPresenter().fetchLiveStreamAlert(FragmentAlertHelperImp.this);
    } else {
      shouldShowAIRNotificationHeaders = false;
      mListViewBreakingNews.setVisibility(View.GONE);
      mListViewLiveStreamNews.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreateView() {
    findHeaderViews(notificationHeader);
    SharedNewsReaderResources.getInstance().setNotificationReceived(true);
  }

  /**
   * Wires row taps. A breaking-news row of type "DAILivestream" opens the DAI player. Any other
   * row is logged to analytics and opened as an article: as a fragment on tablets, or through
   * Utils.showArticle on phones.
   */
  private void findHeaderViews(View mHeaderParentView) {
    mListViewBreakingNews = mHeaderParentView.findViewById(R.id.listViewBreakingNews);
    mListViewLiveStreamNews = mHeaderParentView.findViewById(R.id.listViewLiveStreamNews);
    mListViewBreakingNews.setOnItemClickListener((parent, view, position, id) -> {
      if (breakingNewsAlert.get(position).getType().equalsIgnoreCase("DAILivestream")) {
        String url = breakingNewsAlert.get(position).getUrl();
        String assetKey = breakingNewsAlert.get(position).getDaiAssetKey();
        String hlsUrl = breakingNewsAlert.get(position).getHlsURL();
        String analyticsTitle = breakingNewsAlert.get(position).getTitle();
        Utils.navigateToDAIPlayer(mContext, assetKey, null, hlsUrl, analyticsTitle, url, true);
      } else {
        GoogleEventTracker.getInstance(mContext).logScreenWithCustomDimension(breakingNewsAlert.get(position), "Breaking News Alert");
        // The article screen shows ContentManager's breaking news, so it must be the tapped row.
        ContentManager.getInstance().setBreakingNews(breakingNewsAlert.get(position));
        if (Utils.isTablet(mContext)) {
          showArticleOnTablet();
        } else {
          Utils.showArticle(mContext, breakingNewsAlert.get(position).getId(), "Breaking News Alert", null);
        }
      }
    });
    // A live-stream row opens through showLiveStreamFeed, which picks the player or article by the
    // item's runtime type.
    mListViewLiveStreamNews.setOnItemClickListener((parent, view, position, id) -> showLiveStreamFeed(liveStreamAlerts.get(position)));
  }

  @Override
  public void notifyEndOfAnimation() {
    AppLogger.d(TAG, "notifyEndOfAnimation");
    updateTheNotificationUI();
  }

  /**
   * Fills and shows the lists. Breaking news is shown only while shouldShowAIRNotificationHeaders
   * is set; live streams are shown whenever the list is non-empty.
   */
  private void updateTheNotificationUI() {
    AppLogger.d(TAG, "updateTheNotificationUI");
    if (breakingNewsAlert == null) {
      mListViewBreakingNews.setVisibility(View.GONE);
    } else {
      // The slide-down animation runs once after each new alert, which resets the flag to false;
      // later updates show the header without animating.
      if (SharedNewsReaderResources.getInstance().isSlidDownRan()) {
        notificationHeaderAnimated.setAnimation(null);
      } else {
        SharedNewsReaderResources.getInstance().setSlidDownRan(true);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slip_down_slide);
        notificationHeaderAnimated.startAnimation(animation);
      }
      // The adapter uses newsFeedBreakingNews's items, the same list that breakingNewsAlert holds
      // when it is non-null.
      mListViewBreakingNews.setAdapter(new BreakingNewsAdapter(mContext, newsFeedBreakingNews.getItems()));
      // A ListView inside another scrolling layout needs an explicit height to show every row.
      setListViewHeightBasedOnChildren(mListViewBreakingNews);
      if (shouldShowAIRNotificationHeaders) {
        mListViewBreakingNews.setVisibility(View.VISIBLE);
      } else {
        mListViewBreakingNews.setVisibility(View.GONE);
      }
    }
    if (liveStreamAlerts != null && liveStreamAlerts.size() > 0) {
      mListViewLiveStreamNews.setVisibility(View.VISIBLE);
      // Checks the same shared slide-down flag as the breaking-news block above.
      if (SharedNewsReaderResources.getInstance().isSlidDownRan()) {
        notificationHeaderAnimated.setAnimation(null);
      } else {
        SharedNewsReaderResources.getInstance().setSlidDownRan(true);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slip_down_slide);
        notificationHeaderAnimated.startAnimation(animation);
      }
      mListViewLiveStreamNews.setAdapter(new LiveStreamAlertAdapter(mContext, liveStreamAlerts));
      setListViewHeightBasedOnChildren(mListViewLiveStreamNews);

    } else {
      mListViewLiveStreamNews.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResume(Context context) {
    if (headerClickEffect != null) {
      headerClickEffect.setAlpha(1.0f);
    }
    mContext = context;
  }

  /**
   * While true, refreshFragment does nothing, so the lists are not rebuilt under a running ticker.
   */
  private boolean runningTickerAnimation = false;

  @Override
  public void refreshFragment() {
    if (!runningTickerAnimation && !TextUtils.isEmpty(mSection)) {

      if (mSection.equals("topStories")) {
        shouldShowAIRNotificationHeaders = true;
        updateTheNotificationUI();
      } else {
        shouldShowAIRNotificationHeaders = false;
        mListViewBreakingNews.setVisibility(View.GONE);
        mListViewLiveStreamNews.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onStop() {
    // The handler exists only after onActivityCreated, so onStop can arrive before it is created.
    if (notificationHandler != null) {
      notificationHandler.removeCallbacks(notificationRunnable);
    }
  }

  @Override
  public void onHomeBackPressed() {
    if (mSection.equals("topStories")) {
      shouldShowAIRNotificationHeaders = true;
      ((NewsReaderHomeActivity) mContext).getAlertPresenter().fetchBreakingNewsAlert(FragmentAlertHelperImp.this);
    } else {
      shouldShowAIRNotificationHeaders = false;
    }
    if (headerClickEffect != null)
      headerClickEffect.setAlpha(1f);
  }

  // Opens the first live stream alert if any, otherwise the first breaking news alert
  private final View.OnClickListener alertAnimClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (liveStreamAlerts != null && liveStreamAlerts.size() > 0) {
        showLiveStreamFeed((liveStreamAlerts.get(0)));
      } else if (breakingNewsAlert.get(0).getType().equalsIgnoreCase("DAILivestream")) {
        String assetKey = breakingNewsAlert.get(0).getDaiAssetKey();
        String title = breakingNewsAlert.get(0).getTitle();
        String hlsURL = breakingNewsAlert.get(0).getHlsURL();
        String url = breakingNewsAlert.get(0).getUrl();
        // With a null or empty asset key the tap does nothing.
        if (assetKey != null && !assetKey.equalsIgnoreCase("")) {
          Utils.navigateToDAIPlayer(mContext, assetKey, null, hlsURL, title, url, true);
        }
      } else {
        GoogleEventTracker.getInstance(mContext).logScreenWithCustomDimension(breakingNewsAlert.get(0), "Breaking News Alert");
        Utils.showArticle(mContext, breakingNewsAlert.get(0).getId(), "Breaking News Alert", null);
      }
    }
  };

  /**
   * Builds a banner in the action bar: a clickable outer layout, a coloured child of action-bar
   * height and a single-line bold white title. The child slides in while the text plays
   * right_slide_child_in. When that ends the child plays right_slide_out and the banner is removed
   * 1500 ms later. When the slide-out ends, the animation-ran flag is set and the lists are
   * rebuilt.
   */
  private void runTickerAnimation(String title, int resid) {
    AppLogger.d(TAG, "runTickerAnimation");

    if (!SharedNewsReaderResources.getInstance().isAnimationRan()) {
      // Set only when a ticker starts, and cleared when its slide-out animation ends.
      runningTickerAnimation = true;
      RelativeLayout.LayoutParams param =
              new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ((NewsReaderHomeActivity) mContext).getActionBarheight());
      final LinearLayout ly = new LinearLayout(mContext);
      ly.setOnClickListener(alertAnimClickListener);
      ly.setOrientation(LinearLayout.VERTICAL);
      final LinearLayout LyChild = new LinearLayout(mContext);
      LyChild.setBackgroundColor(mContext.getResources().getColor(resid));
      LyChild.setOrientation(LinearLayout.VERTICAL);

      Animation animScrollRight = AnimationUtils.loadAnimation(mContext, R.anim.right_slide_parent_in);
      LyChild.startAnimation(animScrollRight);
      ViewGroup.LayoutParams layoutParams =
              new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((NewsReaderHomeActivity) mContext).getActionBarheight());
      LyChild.setLayoutParams(layoutParams);
      LyChild.setGravity(Gravity.CENTER_VERTICAL);
      // The text width starts at the screen width and grows to the measured title width. For
      // example, a 1080 px screen and a 1500 px title give a 1500 px TextView, so the title is not
      // cut off.
      Display display = ((NewsReaderHomeActivity) mContext).getWindowManager().getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      int width = size.x;

      final TextView textView = new TextView(mContext);
      textView.setText(title);
      textView.setSingleLine();
      textView.setTypeface(null, Typeface.BOLD);
      textView.setTextColor(Color.WHITE);
      textView.setGravity(Gravity.CENTER_VERTICAL);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19 * Utils.getScalingFactorForText(mContext));

      Rect bounds = new Rect();
      Paint textPaint = textView.getPaint();
      textPaint.getTextBounds(title, 0, title.length(), bounds);
      int textWidth = bounds.width();
      if (textWidth > width) {
        width = textWidth;
      }
      textView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));


      Animation animScale = AnimationUtils.loadAnimation(mContext, R.anim.right_slide_child_in);
      // Fill-after keeps the text in its end position until the slide-out begins.
      animScale.setFillAfter(true);
      final Animation finalAnimScrollRight = AnimationUtils.loadAnimation(mContext, R.anim.right_slide_out);
      finalAnimScrollRight.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // The slide-out has finished and the banner is on its way out, so taps are disabled.
          ly.setOnClickListener(null);

          runningTickerAnimation = false;
          SharedNewsReaderResources.getInstance().setAnimationRan(true);
          notifyEndOfAnimation();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
      finalAnimScrollRight.setFillAfter(true);

      animScale.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          LyChild.startAnimation(finalAnimScrollRight);
          LyChild.invalidate();
          // Taps stop as soon as the slide-out starts.
          ly.setOnClickListener(null);
          Handler postHandle = new Handler();
          postHandle.postDelayed(() -> {
            try {
              ((NewsReaderHomeActivity) mContext).getmActionBarView().removeView(ly);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }, 1500);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
      // The animations are started before the banner is attached to the action bar.
      textView.startAnimation(animScale);
      textView.invalidate();
      LyChild.addView(textView);
      ly.addView(LyChild);
      ((NewsReaderHomeActivity) mContext).getmActionBarView().addView(ly, param);
    } else {
      // The ticker already ran for this content, so the lists are refreshed without a banner.
      notifyEndOfAnimation();
    }
  }

  /**
   * Remembers the tapped header so its alpha can be restored later; a null view is ignored.
   */
  private void setAlphaOfView(View headerClickEffect) {
    if (headerClickEffect != null) {
      this.headerClickEffect = headerClickEffect;
      headerClickEffect.setAlpha(0.4f);
    }
  }

  private void showLiveStreamFeed(DataFeed feedItem) {
    // getTags must return a non-null list here.
    List<String> mTags = feedItem.getTags();
    boolean liveStream = false;
    if (mTags.contains("Live") || mTags.contains("live")) {
      liveStream = true;
    }
    // A LiveStreamFeed plays its HLS url when that is non-empty, otherwise the configured player
    // url, and uses its teaser title. A DAILivestream needs a non-empty asset key. Anything else
    // opens as an article.
    if (feedItem instanceof LiveStreamFeed) {
      String assetKey = feedItem.getDaiAssetKey();
      String hlsUrl = feedItem.getHlsURL();
      String title = feedItem.getTeasertitle();

      String playerUrl = NewsReaderConfiguration.getInstance().getmAnvatoPlayerUrl();
      if (!TextUtils.isEmpty(hlsUrl)) {
        playerUrl = hlsUrl;
      }

      String url = feedItem.getUrl();
      Utils.navigateToDAIPlayer(mContext, assetKey, null, playerUrl, title, url, true);
    } else if (feedItem instanceof DAILivestream) {
      String assetKey = feedItem.getDaiAssetKey();
      String hlsUrl = feedItem.getHlsURL();
      String title = feedItem.getTitle();
      String url = feedItem.getUrl();
      if (assetKey != null && !assetKey.equalsIgnoreCase("")) {
        Utils.navigateToDAIPlayer(mContext, assetKey, null, hlsUrl, title, url, true);
      }
    } else {
      Utils.showArticle(mContext, feedItem.getId(), "Live Video Alerts", null);
    }
  }

  private void showArticleOnTablet() {
    // Adds an ArticleFragment over contentLayout and puts it on the back stack under
    // "breakingNewsfragment". It then switches the action bar's drawer icon to the back-style
    // drawable.
    Fragment mArticleFragment = ArticleFragment.newInstance();
    Bundle bundle = new Bundle();
    bundle.putString("SECTION", "Breaking News Alert");
    // The position is passed as a string; the breaking-news section holds only the tapped item.
    bundle.putString("article_postion", "0");
    mArticleFragment.setArguments(bundle);
    FragmentTransaction fragmentTransaction1 = ((NewsReaderHomeActivity) mContext).getSupportFragmentManager().beginTransaction();
    fragmentTransaction1.add(R.id.contentLayout, mArticleFragment, "breakingNewsfragment");
    fragmentTransaction1.addToBackStack("breakingNewsfragment");
    fragmentTransaction1.commit();
    ImageView imageView = Objects.requireNonNull(Objects.requireNonNull((NewsReaderHomeActivity) mContext).getActionBar()).getCustomView().findViewById(R.id.app_drawer_indicator);
    Utils.setPreviousVectorDrawable(mContext, imageView);
  }

  @Override
  public void setSection(String mSection) {
    this.mSection = mSection;
  }

  @Override
  public void setHeaderBaseView(View headerBaseView) {
    this.notificationHeader = headerBaseView;
    this.notificationHeaderAnimated = headerBaseView.findViewById(R.id.notification_layout);
  }

  private void setListViewHeightBasedOnChildren(ListView listView) {
    // The measuring is posted so that the list has a measured width when it runs. Each row is
    // measured at that exact width with unspecified height, and the sum becomes the list height.
    // For example, three 120 px rows give 360 px.
    final ListAdapter listAdapter = listView.getAdapter();
    listView.post(() -> {
      int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
      int totalHeight = 0;
      View view = null;
      for (int i = 0; i < listAdapter.getCount(); i++) {
        view = listAdapter.getView(i, null, listView);
        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
        totalHeight += view.getMeasuredHeight();
      }
      ViewGroup.LayoutParams params = listView.getLayoutParams();
      params.height = totalHeight;
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
      listView.setLayoutParams(params);
    });
  }
}
