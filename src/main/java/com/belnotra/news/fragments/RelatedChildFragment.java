/*
 * Shows the full text of one related story for an article picked from a section's feed, fetched as
 * JSON over the network, and on tablets adds a side list of other stories from the same feed.
 * onAttach must store the context before onCreateView, which reads the arguments, fills mNewsList
 * for the section and binds the views. onActivityCreated then picks the related story's URL from
 * that list and queues a Volley request. The success listener parses the reply, fills the views
 * and, when asked, opens the share sheet. The static visibility flag and the shared resource
 * singleton tell other code whether this fragment currently has a view.
 */
package com.belnotra.news.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.activity.ImageDetailActivity;
import com.belnotra.news.adapters.LocalStoriesAdapter;
import com.belnotra.news.common.FeedParserJson;
import com.belnotra.news.common.VolleyHelper;
import com.belnotra.news.model.Author;
import com.belnotra.news.model.ContentManager;
import com.belnotra.news.model.DataFeed;
import com.belnotra.news.model.Image;
import com.belnotra.news.model.NewsFeed;
import com.belnotra.news.model.PromoFeed;
import com.belnotra.news.model.Slides;
import com.belnotra.news.util.AppLogger;
import com.belnotra.news.util.DataFeedValueFetcher;
import com.belnotra.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RelatedChildFragment extends Fragment {

	/**
	 * Log tag taken from the class's simple name.
	 */
	public static final String TAG = RelatedChildFragment.class.getSimpleName();

	/**
	 * Section name from the arguments; it picks which feed fills mNewsList and must be non-null
	 * before onCreateView compares it.
	 */
	private String mSection;
	/**
	 * Stories of the current section; mCurrentArticleIndex points into it, and onDestroyView swaps
	 * in a new empty list.
	 */
	private List<DataFeed> mNewsList = new ArrayList<>();

	private RelativeLayout mBaselayout;
	private LocalStoriesAdapter mLocalStoriesAdapter;
	private ListView mLocalStoriesList;

	// Boolean - Tablet or Not
	private boolean mIsTablet;

	/**
	 * Parsed related story, null until the network reply arrives; the share button and
	 * shareContent both read it.
	 */
	private DataFeed receivedFeedFromNetwork = null;
	public DataFeed getReceivedFeedFromNetwork() {
		return receivedFeedFromNetwork;
	}
	/**
	 * Holds the string "share_intent_value" when the story should be shared as soon as it loads;
	 * set to null after one share.
	 */
	private String shareIntent = "";
	private String category;
	private String videoTitle;
	private boolean liveTagPresent;
	/**
	 * Static, so one flag covers every instance: true from the end of onCreateView until
	 * onDestroyView.
	 */
	public static boolean isVisibleToUser;
	/**
	 * Index of the parent article in mNewsList.
	 */
	private int mCurrentArticleIndex;
	/**
	 * Index into the parent article's related-story list; it selects which story is fetched.
	 */
	private int mCurrentRelatedArticleIndex;
	private NewsFeed mContent;

	// Views associated with the article layout
	private View lineSeparatorAboveCopyRight;
	private View lineSeparatorAboveArticle;
	private View shareHeader;
	private TextView tvArticleDate;
	private TextView tvArticleTitle;
	private TextView tvArticleByLine;
	private TextView tvArticleAuthorName;
	private SimpleDraweeView articleImageView;
	private ImageView ivShareBtn;
	private ImageView videoThumbImageView;
	private TextView footerCopyRight;
	private ProgressBar progressBar;
	private WebView tvArticleDescription;

	private LinearLayout load_progress;
	private ScrollView articleScrollView;

	// TypeFaces
	private Typeface roboto_bold;
	private Typeface roboto_italic;

	private Context mContext;
	private int mScreenHeight;
	private int mTotalHeight;

	/**
	 * Other stories for the tablet side list; the item click listener indexes it by position.
	 */
	private final List<Object> combinedRightPaneList = new ArrayList<>();


	// instance of delegates defined by the parent activity
	private ArticleFragment.DelegateDataFeedClicks mDelegateDataFeedClicks;

	/**
	 * The bundle starts empty, so callers must put the section and indices in it before the
	 * fragment is created, or onCreateView fails on phones.
	 */
	public static RelatedChildFragment newInstance(){
		Bundle bundle = new Bundle();
		RelatedChildFragment articleFragmentObj = new RelatedChildFragment();
		articleFragmentObj.setArguments(bundle);
		return articleFragmentObj;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mContext is set in onAttach, so this relies on attach running before view creation.
		mIsTablet = Utils.isTablet(mContext);

		// Fonts must be loaded before findViewByIdAllViews applies them to the text views.
		initializeFonts();
		setHasOptionsMenu(true);

		// Both paths pass the indices as ints; tablets may omit the bundle entirely.
		if (mIsTablet) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				mCurrentArticleIndex = bundle.getInt("article_postion");
				mSection = bundle.getString("SECTION");
				mCurrentRelatedArticleIndex = bundle.getInt("related_article_postion");
				shareIntent = bundle.getString("share_intent_value");
			}
		} else {
			// requireArguments throws when no bundle was set, so on phones the arguments are
			// mandatory.
			mSection = requireArguments().getString("SECTION");
			mCurrentArticleIndex = getArguments().getInt("article_postion");
			mCurrentRelatedArticleIndex = getArguments().getInt("related_article_postion");
		}

		View view = inflater.inflate(R.layout.related_article_detail, container, false);

		findViewByIdAllViews(view);
		// The article stays hidden until the success listener makes it visible with real content.
		articleScrollView.setVisibility(View.GONE);

		// Breaking news and live video alerts each show a single feed, so the list is reset to
		// hold just that item; any other section uses the items of its stored content.
		if (mSection.equalsIgnoreCase("Breaking News Alert")) {
			DataFeed dataFeed = ContentManager.getInstance().getBreakingNewsFeedFromAPI();
			if (dataFeed != null) {
				if (mNewsList != null) {
					mNewsList.clear();
				}
				if (mNewsList != null) {
					mNewsList.add(dataFeed);
				}
			}
		} else if (mSection.equalsIgnoreCase("Live Video Alerts")) {
			// Assumes at least one live stream exists; an empty list makes get(0) throw.
			DataFeed localLivefeed = ContentManager.getInstance().getLiveStreams().get(0);
			if (mNewsList != null) {
				mNewsList.clear();
			}
			if (mNewsList != null) {
				mNewsList.add(localLivefeed);
			}
		} else {
			mContent = ContentManager.getInstance().getContent(mSection);
			if (mContent != null) {
				if (mNewsList != null) {
					mNewsList.clear();
				}
				// Replaces the list reference with the section's item list, so
				// mCurrentArticleIndex now indexes those items.
				mNewsList = mContent.getItems();
			}
		}
		// The lambda reads the field at click time, so it shares whatever story has arrived by
		// then.
		ivShareBtn.setOnClickListener(v -> Utils.shareArticle(Utils.getContentToShare(receivedFeedFromNetwork), requireContext()));
		if (mIsTablet) {
			// The side list and bottom padding exist only in the tablet layout, whose extra views
			// were bound in findViewByIdAllViews.
			setValuesToRightPaneViews();
			pinnedToBottom();
			SharedNewsReaderResources.getInstance().setArticleDetailFragment(null);
		}
		SharedNewsReaderResources.getInstance().setLazyloaded(true);
		isVisibleToUser = true;
		return view;
	}

	/**
	 * Pads the base layout so the article's footer sits at the bottom of the screen when the
	 * content is shorter than the screen.
	 */
	private void pinnedToBottom() {
		Display display = requireActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		mScreenHeight = size.y;
		Rect contentViewTop =
				new Rect();
		getActivity().getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(contentViewTop);
		// The one-second delay lets the views be laid out, so their measured heights are non-zero
		// when summed.
		tvArticleTitle.postDelayed(() -> {
            try {

                // Adds the ad height, action bar, image, share header, title, footer and
                // separator, plus a fixed 23dp margin.
                mTotalHeight = SharedNewsReaderResources.getInstance()
                        .getAdViewHeight()
                        + requireActivity().getActionBar().getHeight()
                        + articleImageView
                        .getMeasuredHeight()
                        + shareHeader
                        .getMeasuredHeight()
                        + tvArticleTitle
                        .getMeasuredHeight()
                        + footerCopyRight
                        .getMeasuredHeight()
						+ lineSeparatorAboveCopyRight
						.getMeasuredHeight()
                        + Utils.convertDpToPx(mContext,23);

                // Each optional view counts only when shown, together with the margin that goes
                // with it.
                if (tvArticleDescription.isShown()) {
                    mTotalHeight = mTotalHeight + tvArticleDescription.getMeasuredHeight() + Utils.convertDpToPx(mContext,5);
                }
                if (lineSeparatorAboveArticle.isShown()) {
					mTotalHeight = mTotalHeight + lineSeparatorAboveArticle.getMeasuredHeight() + Utils.convertDpToPx(mContext,10);
                }
                if (tvArticleByLine.isShown()) {
                    mTotalHeight = mTotalHeight + tvArticleByLine.getMeasuredHeight() + Utils.convertDpToPx(mContext,23);
                }
                if (tvArticleAuthorName.isShown()) {
                    mTotalHeight = mTotalHeight + tvArticleAuthorName.getMeasuredHeight() + Utils.convertDpToPx(mContext,10);
                }
                AppLogger.d("ADAMWA", "bola ::" + mTotalHeight);

                // For example, a 1600 px screen with 1200 px of content gets 400 px of bottom
                // padding; taller content gets none. Any exception during the sum is printed and
                // leaves the padding unchanged.
                if (mTotalHeight < mScreenHeight) {
                    mBaselayout.setPadding(0, 0, 0, mScreenHeight
                            - mTotalHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 1000);
	}

	/**
	 * Called after each successful reply; setting shareIntent to null makes the automatic share
	 * happen at most once.
	 */
	private void shareContent(){
		if (shareIntent != null && shareIntent.equals("share_intent_value")){
			// Tells other parts of the app that the screen was left for the share sheet.
			SharedNewsReaderResources.getInstance().setBackFromShareIntent(true);
			Utils.shareArticle(Utils.getContentToShare(receivedFeedFromNetwork), mContext);
			shareIntent = null;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			// mContext stays null when the context is not an Activity, and later calls that use it
			// would then fail.
			mContext = context;
			// ensure parent activity has implemented and instance of the corresponding delegate interface
			mDelegateDataFeedClicks = (ArticleFragment.DelegateDataFeedClicks) mContext;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Takes the parent article from mNewsList, then its related story at the related index,
		// and fetches that story's full content URL; both indices must be in range.
		String contentURL = DataFeedValueFetcher.getRelatedStories(mNewsList.get(mCurrentArticleIndex)).get(mCurrentRelatedArticleIndex)
				.getFullcontenturl();

		StringRequest stringRequest = new StringRequest(contentURL, successListener,
				errorListener);
		// The reply arrives later on the listeners below; nothing is shown until then.
		VolleyHelper.getInstance(mContext).getRequestQueue().add(stringRequest);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Updates the article details after the feed has been received
	 *
	 * @param updatedFeed the feed received from the network
	 */
	private void updateDisplay(final DataFeed updatedFeed) {
		// A null feed leaves the loading indicator visible.
		if (updatedFeed != null) {
			load_progress.setVisibility(View.GONE);
			setValuesToArticleViews(updatedFeed);
		}
	}

	/**
	 * Binds one parsed story to the views, showing or hiding each optional part according to
	 * whether its data is present.
	 */
	private void setValuesToArticleViews(DataFeed feedFromNetworkSource) {
		List<String> tags = feedFromNetworkSource.getTags();
		// The flag is only ever set here, to true, when either spelling of the live tag is
		// present.
		if(tags.contains("Live")|| tags.contains("live")){
			liveTagPresent = true;
		}

		category = feedFromNetworkSource.getCategory();
		videoTitle = feedFromNetworkSource.getTitle();

		String articleContent = DataFeedValueFetcher.getContent(feedFromNetworkSource);
		final String videoPlayerUrl = DataFeedValueFetcher.getUrl(feedFromNetworkSource);
		String mKalld = DataFeedValueFetcher.getKalId(feedFromNetworkSource);

		List<Author> authorList = feedFromNetworkSource.getAuthors();
		List<String> authors = new ArrayList<>();
		// An author with a non-empty title becomes "Name - Title"; one without becomes just the
		// name.
		for (Author author : authorList) {
			if (author.getTitle() != null && !author.getTitle().equalsIgnoreCase("")) {
				authors.add(author.getName() + " - " + author.getTitle());
			} else {
				authors.add(author.getName());
			}
		}


		List<Image> images = feedFromNetworkSource.getImages();

		tvArticleTitle.setText(feedFromNetworkSource.getTitle());
        /*
         * Do not show published date if it's not available
		 */
		if (feedFromNetworkSource.getUpdatedDate() != null
				&& !feedFromNetworkSource.getUpdatedDate().equalsIgnoreCase("")) {
			tvArticleDate.setVisibility(View.VISIBLE);
			tvArticleDate.setText(Utils.getRequiredTimeStamp(feedFromNetworkSource.getUpdatedDate()));
		} else {
			tvArticleDate.setVisibility(View.GONE);
		}

		// sub title
		if (!TextUtils.isEmpty(feedFromNetworkSource.getSubtitle())
				&& !feedFromNetworkSource.getTitle().equalsIgnoreCase(feedFromNetworkSource.getSubtitle())) {
			tvArticleByLine.setVisibility(View.VISIBLE);
			tvArticleByLine.setText(feedFromNetworkSource.getSubtitle());
		} else {
			tvArticleByLine.setVisibility(View.GONE);
		}

		// article content
		if (articleContent != null && !articleContent.equalsIgnoreCase("")) {
			tvArticleDescription.setVisibility(View.VISIBLE);
			Utils.loadHtmlDataOntoWebView(getActivity(), tvArticleDescription, articleContent,
					videoPlayerUrl, false, progressBar);
			Utils.customWebViewMovementMethod(mContext, tvArticleDescription);
		} else {
			tvArticleDescription.setVisibility(View.GONE);
		}
		// Multiple Authors
		if (authors.size() > 0) {
			tvArticleAuthorName.setVisibility(View.VISIBLE);
			StringBuilder authorNames = new StringBuilder();
			// Joins names as "By A and B and C" for three authors.
			for (int i = 0; i < authors.size(); i++) {
				String author = authors.get(i);
				authorNames.append(i == 0 ? "By " + author : " and " + author);
			}
			if (!authorNames.toString().equalsIgnoreCase("")) {
				tvArticleAuthorName.setText(authorNames.toString());
			}
		} else {
			tvArticleAuthorName.setVisibility(View.GONE);
		}

		// The separator above the article follows the same condition as the content, so it only
		// appears when there is body text.
		if (articleContent != null && !articleContent.equalsIgnoreCase("")) {
			lineSeparatorAboveArticle.setVisibility(View.VISIBLE);
		} else {
			lineSeparatorAboveArticle.setVisibility(View.GONE);
		}
		// We should not show image for promotions
		if (!(feedFromNetworkSource instanceof PromoFeed)) {
			String imageUrl = feedFromNetworkSource.getThumbUrl();
			if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
				articleImageView.setImageURI(Uri.parse(imageUrl));
			}

			if(!mIsTablet) { // if it is phone
				// Phones set the image aspect ratio here; tablets size it in displayArticleImage.
				Utils.setArticleImageAspectRatio(mContext,articleImageView);
			}
		} else {
			articleImageView.setVisibility(View.GONE);
		}

		// Set the listener for video or gallery link

		if (mKalld != null) {
			videoThumbImageView.setVisibility(View.VISIBLE);
			articleImageView.setOnClickListener(new VideoPlayClickListener(mKalld));
		} else if (images != null && images.size() > 0) {

			// collect the image urls and their descriptions
			ArrayList<String> imageUrls = new ArrayList<>(images.size());
			ArrayList<String> mDescription = new ArrayList<>(images.size());

			// A single image gets no slideshow indicator
			if(images.size() == 1){
				videoThumbImageView.setVisibility(View.GONE);
				imageUrls.add(images.get(0).getUrl());
				mDescription.add("");
			}else {
				videoThumbImageView.setVisibility(View.VISIBLE);
				videoThumbImageView.setImageResource(R.drawable.slideshow);
				List<Slides> slides = feedFromNetworkSource.getSlides();
				for (int x = 0; x < images.size(); x++) {

					// Each caption comes from the image title, else the slide caption at the same
					// index, else empty, so slides must be at least as long as images whenever
					// titles are missing.
					imageUrls.add(x, images.get(x).getUrl());

					if (!TextUtils.isEmpty(images.get(x).getTitle()))
						mDescription.add(x, images.get(x).getTitle());
					else {
						if (slides != null && !TextUtils.isEmpty(slides.get(x).getCaption())) {
							mDescription.add(x, slides.get(x).getCaption());
						} else {
							mDescription.add(x, "");
						}
					}
				}
			}
			articleImageView.setOnClickListener((new GalleryClickListener(imageUrls, mDescription)));

		}

		if (feedFromNetworkSource.getCopyright() != null && feedFromNetworkSource.getCopyright().trim().length() > 0) {
			footerCopyRight.setText(Utils.fromHtmlForCopyright(feedFromNetworkSource.getCopyright().trim().toUpperCase()));
		} else {
			footerCopyRight.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		// Clears the shared flags, and the fresh list means the next onCreateView starts from no
		// stories.
		isVisibleToUser = false;
		mContent = null;
		if (mNewsList != null &&mNewsList.size() > 0){
			mNewsList.clear();
		}
		mNewsList = new ArrayList<>();
		SharedNewsReaderResources.getInstance().setLazyloaded(false);
		super.onDestroyView();
	}

	/**
	 * Network success listener, on success it parses the JSON and updates on to the UI
	 */
	private final Response.Listener<String> successListener = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			// A reply that cannot be parsed into a feed is ignored and the loading indicator
			// stays.
			final DataFeed feed = FeedParserJson.parseSingleFeed(response);
			if (feed != null) {
				// Stores the story's type in the shared resources for other screens to read.
				SharedNewsReaderResources.getInstance().setFeedType(feed.getType());

				articleScrollView.setVisibility(View.VISIBLE);
				updateDisplay(feed);
				// The field must be set before shareContent, which shares this feed.
				receivedFeedFromNetwork = feed;
				shareContent();
			}
		}
	};

	/**
	 * Network error listener, show the error on the logs
	 */
	private final Response.ErrorListener errorListener = error -> VolleyLog.e("Error: ", error.getMessage());



	/**
	 * Initialize the fonts for title and body
	 */
	private void initializeFonts() {
		// Both fonts are read from the app's assets on every view creation.
		roboto_bold = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");
		roboto_italic = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Italic.ttf");
	}


	/**
	 * The video id passed in is not stored; a click only shows an alert built from the
	 * network-unavailable string.
	 */
	private class VideoPlayClickListener implements View.OnClickListener {

		VideoPlayClickListener(String mKalld) {

		}

		@Override
		public void onClick(View view) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
			alertDialog.setMessage(R.string.network_unavailable).setPositiveButton(R.string.okBtn,
					(dialog, which) -> dialog.dismiss());
			alertDialog.create().show();
		}


	}

	/**
	 * Opens the image viewer with parallel lists of URLs and captions, matched by index.
	 */
	private class GalleryClickListener implements View.OnClickListener {
		private final ArrayList<String> imageUrls;
		private final ArrayList<String> mDescription;

		GalleryClickListener(ArrayList<String> imageUrls, ArrayList<String> mDescription) {
			this.imageUrls = imageUrls;
			this.mDescription = mDescription;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(mContext, ImageDetailActivity.class);
			// Passes -1 under the image extra key along with the two lists.
			intent.putExtra("extra_image", -1);
			Bundle bundle = new Bundle();
			bundle.putSerializable("ENCLOSURE_URLS", imageUrls);
			bundle.putSerializable("GALLERY_DESCRIPTION", mDescription);

			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private void findViewByIdAllViews(View view) {

		// These two views are looked up only on tablets, where setValuesToRightPaneViews and
		// pinnedToBottom use them.
		if (mIsTablet) {
			mLocalStoriesList = view.findViewById(R.id.local_stories_list);
			mBaselayout = view.findViewById(R.id.baselayout);
		}

		shareHeader = view.findViewById(R.id.share_header);
		lineSeparatorAboveCopyRight = view.findViewById(R.id.line_separator_above_copyright);
		// The date and share button are found inside the share header.
		tvArticleDate = shareHeader.findViewById(R.id.tvArticleDate);
		ivShareBtn = shareHeader.findViewById(R.id.share_image);
		tvArticleTitle = view.findViewById(R.id.tvArticleTitle);
		progressBar = view.findViewById(R.id.progress_web_loading);
		tvArticleByLine = view.findViewById(R.id.tvArticleByLine);
		tvArticleDescription = view.findViewById(R.id.tvArticleDescription);
		tvArticleAuthorName = view.findViewById(R.id.tvAuthorName);
		articleImageView = view.findViewById(R.id.ivArticleImage);
		if (mIsTablet) {
			// Needs articleImageView bound first, since it changes that view's layout height.
			displayArticleImage();
		}
		videoThumbImageView = view.findViewById(R.id.ivVideoThumb);
        lineSeparatorAboveArticle = view.findViewById(R.id.lineSeparatorAboveArticle);
		articleScrollView = view.findViewById(R.id.articleScrollView);
		load_progress = view.findViewById(R.id.load_progress);
		footerCopyRight = view.findViewById(R.id.copyright_text);
		// Shown until updateDisplay hides it after a parsed reply.
		load_progress.setVisibility(View.VISIBLE);
		tvArticleTitle.setTypeface(roboto_bold);
		tvArticleByLine.setTypeface(roboto_bold);
		tvArticleAuthorName.setTypeface(roboto_italic);
		tvArticleByLine.setTextColor(getResources().getColor(R.color.article_byline));
		footerCopyRight.setTypeface(roboto_italic);
		setDynamicSizeToViews();
	}

	/**
	 * Scales each base text size by the app's text factor; with a factor of 1.5 the title becomes
	 * 45 dip.
	 */
	@SuppressWarnings("SuspiciousNameCombination")
	private void setDynamicSizeToViews() {
		// Set the text size for date, article title, byline, body and footer copyright text
		tvArticleDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(18 * Utils.getScalingFactorForText(mContext)));
		tvArticleTitle.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP,
				(30 * Utils.getScalingFactorForText(mContext)));
		tvArticleByLine.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(20 * Utils.getScalingFactorForText(mContext)));
		tvArticleAuthorName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(16 * Utils.getScalingFactorForText(mContext)));
		// The WebView takes an int size, so 17 times 1.5 gives 25.5, which the cast truncates to
		// 25.
		tvArticleDescription.getSettings().setDefaultFontSize((int) (17 * Utils
				.getScalingFactorForText(mContext)));
		footerCopyRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				(14 * Utils.getScalingFactorForText(mContext)));
	}



	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		displayArticleImage();
	}

	/**
	 * On tablets the image gets 60% of the screen width, minus the sliding menu offset in
	 * landscape, with a 16:9 height; a 2000 px portrait width gives 1200 by 675.
	 */
	private void displayArticleImage() {
		if (mIsTablet) {
			Display display = requireActivity().getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width;
			if (Utils.isTabletLanscapeMode(mContext)) {
				width = (int) (size.x * 0.6f) - Utils.convertDpToPx(mContext, Math.round(getResources().getDimension(R.dimen.slidingmenu_offset)));
			} else {
				width = (int) (size.x * 0.6f);
			}
			int height = (int) (width * 0.5625f);
			articleImageView.getLayoutParams().height = height;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The home button finishes the whole activity; true is returned for every item, so all
		// selections count as handled.
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				requireActivity().finish();
				break;
		}
		return true;
	}

	private final AdapterView.OnItemClickListener localStoriesListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes combinedRightPaneList. This holds only while the adapter was
			// built over that same list, which setValuesToRightPaneViews fills.
			Object obj = combinedRightPaneList.get(position);
			// Entries are only DataFeed objects, so the cast holds; null entries are skipped.
			if (obj != null) {
				mDelegateDataFeedClicks.showNestedDataFeed((DataFeed) obj);
			}

		}
	};

	/**
	 * Fills the tablet side list with other stories from the same feed and attaches the click
	 * listener.
	 */
	private void setValuesToRightPaneViews() {
		combinedRightPaneList.clear();
		DataFeed dataFeed = mNewsList.get(mCurrentArticleIndex);
		// Collect up to 10 other stories following the current one, wrapping around the list
		int col = mCurrentArticleIndex + 1;
		// Runs at most ten iterations and stops early at ten stories. With five stories and index
		// 3 the loop visits 4, wraps, then 0, 1, 2, skips 3 and the repeated 4, giving 4, 0, 1, 2.
		for (int i = 0; Objects.requireNonNull(combinedRightPaneList).size() < 10 && i < 10; i++) {
			if (col >= mNewsList.size()) {
				// Set to -1 so the increment below restarts at 0; the wrap uses up one of the ten
				// iterations.
				col = -1;
			} else {
				DataFeed feed = mNewsList.get(col);
				// Skips the current story and any repeat of one already collected, as judged by
				// equals.
				if (!feed.equals(dataFeed)) {
					if (!combinedRightPaneList.contains(feed)) {
						combinedRightPaneList.add(feed);
					}
				}
			}
			col = col + 1;
		}

		// The list is shown only when this call creates the adapter; if an adapter already exists
		// or nothing was collected, the list is hidden while the existing adapter is still set on
		// it.
		if (mLocalStoriesAdapter == null && combinedRightPaneList.size() > 0) {
			mLocalStoriesList.setVisibility(View.VISIBLE);
			mLocalStoriesAdapter = new LocalStoriesAdapter(mContext, combinedRightPaneList);
		} else {
			mLocalStoriesList.setVisibility(View.GONE);
		}
		mLocalStoriesList.setAdapter(mLocalStoriesAdapter);
		mLocalStoriesList.setOnItemClickListener(localStoriesListener);
	}

}
