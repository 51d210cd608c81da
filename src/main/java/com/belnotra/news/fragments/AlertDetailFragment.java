/*
 * Lists the in-memory air notifications held by the shared presenter, stores their ids in shared
 * preferences, and opens a detail screen for the tapped row. onAttach must supply the presenter
 * and onCreate the preferences editor before onCreateView builds the list, and a click later reads
 * that same presenter list by position. A tapped alert or notification opens in an overlay
 * fragment, a feed matching the configured live stream URL goes to a player or article, and a feed
 * matching the breaking news URL opens as an article. While the fragment exists it marks itself
 * alive in SharedNewsReaderResources and hides the home activity's components, and onDestroy
 * undoes both.
 */
package com.belnotra.news.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.activity.NewsReaderHomeActivity;
import com.belnotra.news.adapters.AlertDetailAdapter;
import com.belnotra.news.interfaces.AlertPresenter;
import com.belnotra.news.interfaces.HomeActivityOnBackPressListener;
import com.belnotra.news.model.AIRNotification;
import com.belnotra.news.model.Alert;
import com.belnotra.news.model.ArticleFeed;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DAILivestream;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.LiveStreamFeed;
import com.belnotra.news.model.Notification;
import com.belnotra.news.model.VideoFeed;
import com.belnotra.news.util.AlertPresenterImp;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class AlertDetailFragment extends Fragment implements HomeActivityOnBackPressListener {
    /**
     * Static, so it is shared by every instance and readable without a reference; true from
     * onCreateView until onDestroyView.
     */
    public static boolean isVisibleToUser;
    private ListView alertDetailListView;
    private LinearLayout loadProgress;
    private List<String> savedIds = new ArrayList<>();
    private NewsReaderConfiguration mNewsReaderConfiguration;
    private boolean mIsTablet;
    private AlertPresenter alertPresenter;
    /**
     * Last tapped row, kept so onResume and onHomeBackPressed can set it back to full opacity.
     */
    private View clickedView;
    private SharedPreferences sharedPreference;
    private SharedPreferences.Editor editor;
    /**
     * The position indexes the presenter's list, which is the list initializeViews gave the
     * adapter, so rows and items line up.
     */
    private final AdapterView.OnItemClickListener alertItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            clickedView = view;
            Object airNotificationsObject = alertPresenter.getListOfAIRNotifications().get(position);
            showData(airNotificationsObject);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Set only when the context is an Activity; initializeViews and item clicks call the
            // presenter and need it set.
            alertPresenter = AlertPresenterImp.getInstance((Activity) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull throws if the fragment is not attached to an activity.
        mIsTablet = Utils.isTablet(Objects.requireNonNull(getActivity()));
        SharedNewsReaderResources.getInstance().setAlertDetailFragmentAlive(true);
        mNewsReaderConfiguration = NewsReaderConfiguration.getInstance(getActivity());
        if (getActivity() instanceof NewsReaderHomeActivity) {
            ((NewsReaderHomeActivity) getActivity()).hideComponents();
        }

        //SharedPreference Creation
        sharedPreference = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // The editor is created here because initializeViews, run later from onCreateView, writes
        // through it.
        editor = sharedPreference.edit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alert_list, container, false);
        setHasOptionsMenu(true);
        // Views must be looked up first, because initializeViews uses both of them.
        findAllViewByIds(rootView);
        initializeViews();
        isVisibleToUser = true;
        return rootView;
    }

    /**
     * The progress bar is hidden at once because the list is already in the presenter and nothing
     * is loaded here.
     */
    private void initializeViews() {
        loadProgress.setVisibility(View.GONE);
        List<AIRNotification> listAIRNotifications = alertPresenter.getListOfAIRNotifications();
        AlertDetailAdapter alertDetailAdapter = new AlertDetailAdapter(getActivity(), listAIRNotifications);
        alertDetailListView.setAdapter(alertDetailAdapter);

        //Save Current List of ids In the Shared Preference
        savedIds = Utils.prepareListOfIds(listAIRNotifications);
        // The ids are stored as a set, so duplicates collapse: ["a","b","a"] is saved as {a,b}.
        // apply() writes in the background without blocking.
        Set<String> savedIdsSet = new HashSet<>(savedIds);
        editor.putStringSet("ALERT_DETAIL_IDS", savedIdsSet);
        editor.apply();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the alert icon while this list is shown and switches the drawer indicator to the
        // drawable Utils.setPreviousVectorDrawable sets; requireNonNull throws if there is no
        // action bar.
        if (menu.findItem(R.id.alert_icon) != null) {
            menu.findItem(R.id.alert_icon).setVisible(false);
        }
        ImageView backIcon = (ImageView) Objects.requireNonNull(Objects.requireNonNull(getActivity()).getActionBar()).getCustomView().findViewById(R.id.app_drawer_indicator);
        Utils.setPreviousVectorDrawable(getActivity(), backIcon);
        super.onPrepareOptionsMenu(menu);

    }

    private void findAllViewByIds(View rootView) {
        alertDetailListView = rootView.findViewById(R.id.alert_list);
        loadProgress = rootView.findViewById(R.id.load_progress);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is attached after onCreateView, once alertDetailListView has been found.
        alertDetailListView.setOnItemClickListener(alertItemClickListener);
    }

    /**
     * Checks run in order: Alert or Notification first, then a feed whose URL equals the live
     * stream URL ignoring case, then the breaking news URL. Any other feed does nothing. Items
     * that are not alerts or notifications are cast to DataFeed, so they must be DataFeeds with a
     * non-null feed URL.
     */
    private void showData(Object object) {
        if ((object instanceof Alert) || (object instanceof Notification)) {
            showAlertOrNotification(object);
        } else if (isNotAlertOrNotification(object) && ((DataFeed) object).getFeedUrl().equalsIgnoreCase(mNewsReaderConfiguration.getmLiveStreamUrl())) {
            showLiveStreamFeed(object);
        } else if (isNotAlertOrNotification(object)) {
            DataFeed alert = (DataFeed) object;
            if (alert.getFeedUrl().equalsIgnoreCase(mNewsReaderConfiguration.getmBreakingNewsUrl())) {
                // The feed is stored in ContentManager before either article screen is opened.
                ContentManager.getInstance().setBreakingNews(alert);
                if (mIsTablet) {
                    showArticleOnTablet();
                } else {
                    showArticle(alert.getId());
                }
            }
        }
    }

    private boolean isNotAlertOrNotification(Object object) {
        return !(object instanceof Alert) && !(object instanceof Notification);
    }

    /**
     * The fragment is added, not replaced, so this list stays underneath, and the back stack entry
     * lets Back remove it. This fragment is set as its target.
     */
    private void showAlertOrNotification(Object itemObject) {
        Fragment alertDetailFragment = AlertDisplayFragment.newInstance(itemObject);
        alertDetailFragment.setTargetFragment(this, 0);
        FragmentTransaction fr = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        fr.add(R.id.contentLayout, alertDetailFragment, "ALERT_DISPLAY_FRAGMENT");
        fr.addToBackStack("ALERT_DISPLAY_FRAGMENT");
        fr.commit();
    }

    /**
     * The position is passed as the string "0", with a fixed section label.
     */
    private void showArticleOnTablet() {
        Fragment articleFragment = ArticleFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("SECTION", "Breaking News Alert");
        bundle.putString("article_postion", "0");
        articleFragment.setArguments(bundle);
        FragmentTransaction fr = Objects.requireNonNull(getActivity()).getSupportFragmentManager().beginTransaction();
        fr.add(R.id.contentLayout, articleFragment, "breakingNewsfragment");
        fr.addToBackStack("breakingNewsfragment");
        fr.commit();
    }

    /**
     * Tags are read by concrete type, and any feed that is not a video, live stream or DAI live
     * stream is cast to ArticleFeed.
     */
    private void showLiveStreamFeed(Object object) {
        DataFeed liveStream = (DataFeed) object;

        List<String> tags;
        if (object instanceof VideoFeed) {
            tags = ((VideoFeed) object).getTags();
        } else if (object instanceof LiveStreamFeed) {
            tags = ((LiveStreamFeed) object).getTags();
        } else if (object instanceof DAILivestream) {
            tags = ((DAILivestream) object).getTags();
        } else {
            tags = ((ArticleFeed) object).getTags();
        }
        if (tags.contains("Live") || tags.contains("live")) {
            // Content is still live
            // Do nothing
        }
        if (object instanceof LiveStreamFeed) {
            LiveStreamFeed liveFeed = (LiveStreamFeed) object;
            String daiAssetKey = liveFeed.getDaiAssetKey();
            String hlsUrl = liveFeed.getHlsURL();
            String teaserTitle = liveFeed.getTeasertitle();
            String shareURL = liveFeed.getUrl();

            // A live stream without an HLS URL falls back to the configured player URL, so the
            // player always gets a URL.
            if (TextUtils.isEmpty(hlsUrl)) {
                hlsUrl = mNewsReaderConfiguration.getmAnvatoPlayerUrl();
            }
            Utils.navigateToDAIPlayer(getContext(), daiAssetKey, null, hlsUrl, teaserTitle, shareURL, false);
        } else if (object instanceof DAILivestream) {
            DAILivestream liveFeed = (DAILivestream) object;
            String daiAssetKey = liveFeed.getDaiAssetKey();
            String hlsUrl = liveFeed.getHlsURL();
            String teaserTitle = liveFeed.getTeasertitle();
            String shareURL = liveFeed.getUrl();

            // A DAI live stream opens the player only when it has a non-empty asset key; otherwise
            // the tap does nothing.
            if (daiAssetKey != null && !daiAssetKey.equalsIgnoreCase("")) {
                Utils.navigateToDAIPlayer(getContext(), daiAssetKey, null, hlsUrl, teaserTitle, shareURL, false);
            }
        } else {
            // Any other feed on the live stream URL opens as an article under the "Live Video
            // Alerts" section.
            Utils.showArticle(getActivity(), liveStream.getId(), "Live Video Alerts", null);
        }
    }

    /**
     * Phone path for breaking news; the tablet path uses showArticleOnTablet.
     */
    private void showArticle(String id) {
        Utils.addArticleParentFragment(getActivity(), id, "Breaking News Alert", null);
    }

    @Override
    public void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        super.onResume();
        // The tapped row is set back to full opacity when the list is shown again.
        if (clickedView != null) {
            clickedView.setAlpha(1.0f);
        }
    }

    @Override
    public void onDestroyView() {
        // The flag is cleared before the view is torn down, so it never stays true without a view.
        isVisibleToUser = false;
        super.onDestroyView();
    }

    @Override
    public void onHomeBackPressed() {
        if (clickedView != null) {
            clickedView.setAlpha(1.0f);
        }
        // Sets a shared flag that records the Back press from this screen.
        SharedNewsReaderResources.getInstance().setBackPressedOnAlertFragment(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses onCreate: the alive flag is cleared and the home activity's hidden components
        // are shown again.
        SharedNewsReaderResources.getInstance().setAlertDetailFragmentAlive(false);
        if (getActivity() instanceof NewsReaderHomeActivity)
            ((NewsReaderHomeActivity) getActivity()).unHideComponents();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the presenter singleton once detached; it is set again on the
        // next onAttach.
        alertPresenter = null;
    }

}
