/*
 * Plays a stream with dynamically inserted ads inside a resizable player box. onCreate reads the
 * stream key, ad tag, fallback URL, event label and description URL from its arguments.
 * onCreateView builds a DAIPlayer over the PlayerView and a DAIAdsWrapper that requests the stream
 * and starts it from a bookmarked position. The lifecycle callbacks bookmark, pause, resume and
 * release these two objects, and onStart/onStop register and unregister the fragment on the
 * default EventBus. Click handlers and onConfigurationChanged switch between a pinned 16:9 box,
 * portrait full screen and landscape full screen, logging each switch to GoogleEventTracker and
 * posting ScreenMode events so the host can enter or leave immersive mode.
 */
package com.belnotra.news.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.belnotra.news.DAIPlayer.DAIAdsWrapper;
import com.belnotra.news.DAIPlayer.DAIPlayer;
import com.belnotra.news.DAIPlayer.VideoListItem;
import com.belnotra.news.R;
import com.belnotra.news.SharedNewsReaderResources;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.model.ScreenMode;
import com.belnotra.news.util.GoogleEventTracker;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DAIStreamFragment extends Fragment implements ShowAndHideControlsListener, View.OnClickListener {
    /**
     * Process-wide cookie store that onCreate installs as the default CookieHandler;
     * ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    /**
     * How long, in milliseconds, the live controller overlay stays visible after a touch or tap on
     * the video before a delayed task hides it again.
     */
    private static final int DELAY_MILLIS = 3000;

    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }
    ProgressBar progressBar;
    /**
     * Set true in onCreate and false in onStop; the portrait branch of onConfigurationChanged only
     * rebuilds the full-screen layout while this is true.
     */
    private boolean isVideoPlaying;
    private FrameLayout mParentLayout;
    private PlayerView mVideoView;
    private View adViewHolder;
    private String mAssetKey;
    private String daiAdTag;
    private String streamURL;
    private String daiEventLabel;
    private String descriptionURL;
    private DAIPlayer mVideoPlayer;
    private DAIAdsWrapper mSampleAdsWrapper;
    /**
     * True while either full-screen layout is shown; read through isVideoFullScreen and by the
     * portrait branch of onConfigurationChanged.
     */
    private boolean isVideoFullScreen;
    private VideoListItem mVideoListItem;
    /**
     * Content position per video id, written in onPause from the ads wrapper's content time and
     * read whenever a stream is requested. Because the fragment only ever plays mVideoListItem, it
     * holds at most one entry, and it survives view recreation within the same fragment instance.
     */
    private final HashMap<String, Double> mBookmarks = new HashMap<>();
    /**
     * Full display width captured by setLayoutAspectRatio after the first layout; portrait full
     * screen keeps this width. pinnedHeight holds the matching 16:9 height, which
     * setVideoToPinnedState restores.
     */
    private int videoWidth;
    private int pinnedHeight;
    private ImageView ivSmallScreenLand, ivFullScreenPort, closeBtn;
    private GoogleEventTracker googleEventTracker;
    /**
     * Starts false and is passed to the player only once, in onCreateView; toggleCC flips it but
     * changes only view visibility.
     */
    private boolean isCcEnabled;
    private FrameLayout liveCCHolder;
    private SubtitleView subtitleView;
    private LinearLayout roundBtn, roundBtnLive;
    private ImageView playPauseLive;
    /**
     * When true, onCreateView appends the identity id as a token query parameter to the fallback
     * stream URL before handing it to the ads wrapper.
     */
    private boolean geoPresent;
    private FrameLayout frameLayoutLiveControllerHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        googleEventTracker = GoogleEventTracker.getInstance(getContext());

        // Installs the shared manager only when a different handler is current, so URL connections
        // in this process keep and send cookies through one store.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        // Keys must match those written by newInstance; without arguments all five strings stay
        // null.
        Bundle args = getArguments();
        if (args != null) {
            mAssetKey = args.getString("Dai_LiveStream_Key");
            daiAdTag = args.getString("dai_ad_tag");
            streamURL = args.getString("stream_url");
            daiEventLabel = args.getString("dai_event_label");
            descriptionURL = args.getString("dai_description_url");


            // The label picks the analytics category for every event this fragment logs later. For
            // example, "News Live" selects "DAI Livestream Event", while a label without " Live"
            // (note the leading space) selects "Video Event". The value lives in a static field,
            // so the most recently created fragment sets it for all of them.
            if(daiEventLabel.contains(" Live")){
                NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT= "DAI Livestream Event";
            } else {
                NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT = "Video Event";
            }

        }


        // Keeps the screen on while the stream is shown; onDestroy clears it again.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The one item this fragment plays, built from the asset key and ad tag; its id is the key
        // used for mBookmarks.
        mVideoListItem = new VideoListItem("Watch Live", mAssetKey, null, null, null, daiAdTag);
        isVideoPlaying = true;

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_video, container, false);

        // Must run before setLayoutAspectRatio and the player construction, because both use views
        // found here.
        findViewsByID(root);

        progressBar = root.findViewById(R.id.progressBarLoading);

        setLayoutAspectRatio();

        mVideoPlayer = new DAIPlayer(root.getContext(), mVideoView, googleEventTracker, daiEventLabel, progressBar, subtitleView);
        // The built-in ExoPlayer controls stay off, and the separate controller view is hidden
        // below. Playback is driven by this fragment's own buttons and the live overlay.
        mVideoPlayer.enableControls(false);
        mVideoPlayer.setCcEnabled(isCcEnabled);

        PlayerControlView controller = root.findViewById(R.id.playerControlView);
        controller.setVisibility(View.GONE);

        // The wrapper gets the player, the ad UI container, the shared progress bar and this
        // fragment as its ShowAndHideControlsListener.
        mSampleAdsWrapper = new DAIAdsWrapper(root.getContext(), mVideoPlayer, (ViewGroup) adViewHolder, googleEventTracker, daiEventLabel, progressBar, descriptionURL, mVideoView, this);

        if (geoPresent) {
            streamURL += "?token=" + SharedNewsReaderResources.getInstance().getIdentityId();
        }
        // The fallback URL must be set before requestAndPlayAds, which starts the request.
        mSampleAdsWrapper.setFallbackUrl(streamURL);

        // Resumes from the saved bookmark if one exists, otherwise from 0. On the first creation
        // the map is empty, so playback starts at 0; after the view is recreated, it resumes at
        // the position saved in onPause.
        double start = mBookmarks.containsKey(mVideoListItem.getId()) ? mBookmarks.get(mVideoListItem.getId()) : 0;
        mVideoPlayer.setCanSeek(true);
        // Requests the stream as soon as the view is built. The root is not laid out yet, so the
        // 16:9 sizing happens later, in the global layout listener.
        mSampleAdsWrapper.requestAndPlayAds(mVideoListItem, start);

        return root;
    }

    private void findViewsByID(View root) {
        mParentLayout = root.findViewById(R.id.containerLayout);
        mVideoView = root.findViewById(R.id.videoView);

        subtitleView  = root.findViewById(R.id.exo_subtitles);
        // Subtitles stay hidden until toggleCC turns captions on.
        subtitleView.setVisibility(View.GONE);

        roundBtn = root.findViewById(R.id.round_btn);
        roundBtnLive = root.findViewById(R.id.round_btnLive);


        closeBtn = root.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        ImageButton playBTN = root.findViewById(R.id.exo_play);
        playBTN.setOnClickListener(this);
        ImageButton pauseBTN = root.findViewById(R.id.exo_pause);
        pauseBTN.setOnClickListener(this);

        ivSmallScreenLand = root.findViewById(R.id.ivSmallScreenLand);
        ivSmallScreenLand.setOnClickListener(this);

        ivFullScreenPort = root.findViewById(R.id.ivFullScreenPort);
        ivFullScreenPort.setOnClickListener(this);

        adViewHolder = root.findViewById(R.id.adUiContainer);

        frameLayoutLiveControllerHolder = root.findViewById(R.id.liveControllerHolder);


        // Shows the controller overlay only while the player reports a live stream, then posts a
        // hide after DELAY_MILLIS. Every touch posts a new hide, so the overlay disappears 3 s
        // after the first touch of a series, not the last. Returning false lets the touch go on to
        // the PlayerView's own handling.
        mVideoView.setOnTouchListener((view, motionEvent) -> {

            if (mVideoPlayer != null && mVideoPlayer.isLive()) {
                frameLayoutLiveControllerHolder.setVisibility(View.VISIBLE);
            } else {
                frameLayoutLiveControllerHolder.setVisibility(View.GONE);
            }
            new Handler().postDelayed(() -> frameLayoutLiveControllerHolder.setVisibility(View.GONE), DELAY_MILLIS);

            return false;
        });

        // INVISIBLE keeps the overlay's layout space until the first touch; after that it toggles
        // between VISIBLE and GONE.
        frameLayoutLiveControllerHolder.setVisibility(View.INVISIBLE);

        View ivFullScreenPortLive = root.findViewById(R.id.ivFullScreenPortLive);
        ivFullScreenPortLive.setOnClickListener(this);

        View ivSmallScreenLandLive = root.findViewById(R.id.ivSmallScreenLandLive);
        ivSmallScreenLandLive.setOnClickListener(this);

        View closeBtnLive = root.findViewById(R.id.closeBtnLive);
        closeBtnLive.setOnClickListener(this);


        View ccbtn = root.findViewById(R.id.ccbtn);
        ccbtn.setOnClickListener(this);

        liveCCHolder = root.findViewById(R.id.ccbtnLive);
        liveCCHolder.setOnClickListener(this);


        playPauseLive = root.findViewById(R.id.ImageViewPlayPause);
        // Acts on the player's current state and swaps the icon to show what the next tap will do:
        // while playing, a tap pauses playback and shows the play icon. Each branch logs the
        // matching analytics action.
        playPauseLive.setOnClickListener(v -> {
            if (mVideoPlayer.isPlaying()) {
                playPauseLive.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.exo_controls_play));
                mVideoPlayer.pause();
                googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "playerPause", daiEventLabel, (long) 0);
            } else {
                playPauseLive.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.exo_controls_pause));
                mVideoPlayer.play();
                googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "playerResumePlay", daiEventLabel, (long) 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the ad container is visible, the wrapper resumes. Otherwise, the player restarts
        // only if a stream was already requested and is not playing, so a resume before the
        // request completes does nothing.
        if (adViewHolder.getVisibility() == View.VISIBLE) {
            mSampleAdsWrapper.onResume();
        } else if (mVideoPlayer != null && mVideoPlayer.isStreamRequested() && !mVideoPlayer.isPlaying()) {
            mVideoPlayer.play();
        }
    }


    @Override
    public void onPause() {
        if (mSampleAdsWrapper != null) {

            // Saves the content position before the wrapper pauses, so the next request in
            // onCreateView or restartVideo resumes from it.
            mBookmarks.put(mVideoListItem.getId(), mSampleAdsWrapper.getContentTime());

            mSampleAdsWrapper.onPause();
        }
        // Exceptions from pausing are printed and swallowed, so super.onPause always runs.
        try {
            if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        isVideoPlaying = false;
        try {
            if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        // Pairs with register in onStart, so ScreenMode events are only delivered between onStart
        // and onStop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes the keep-screen-on flag added in onCreate.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Exceptions during release are printed so super.onDestroy still runs.
        try {
            if (mSampleAdsWrapper != null) {
                mSampleAdsWrapper.release();
                mSampleAdsWrapper = null;
            }
            mVideoPlayer.release();
            mVideoPlayer = null;
        }catch (Exception exception){
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        // Releases the wrapper and player together with the view and clears the fields;
        // onCreateView builds fresh ones if the view is recreated.
        mSampleAdsWrapper.release();
        mSampleAdsWrapper = null;

        mVideoPlayer.release();
        mVideoPlayer = null;

        super.onDestroyView();
    }

    public boolean isVideoFullScreen() {
        return isVideoFullScreen;
    }

    public void setVideoFullScreen(boolean videoFullScreen) {
        isVideoFullScreen = videoFullScreen;
    }

    /**
     * Packs the values onCreate reads under the same fixed keys; the fragment must be created
     * through this method for those fields to be set.
     */
    public static DAIStreamFragment newInstance(String liveKey, String daiAdTag, String streamUrl, String daiEventLabel, String daiDescriptionUrl, boolean isLive) {
        Bundle args = new Bundle();
        args.putString("Dai_LiveStream_Key", liveKey);
        args.putString("dai_ad_tag", daiAdTag);
        args.putString("stream_url", streamUrl);
        args.putString("dai_event_label", daiEventLabel);
        args.putString("dai_description_url", daiDescriptionUrl);
        args.putBoolean("isLive", isLive);

        DAIStreamFragment fragment = new DAIStreamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sizes the container to the full display width with a 16:9 height once layout has happened.
     * For example, a width of 1080 px gives (int)(1080*9/16f) = (int)607.5 = 607. The listener
     * removes itself, so this runs only on the first global layout.
     */
    private void setLayoutAspectRatio() {
        ViewTreeObserver vto = mParentLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                DisplayMetrics displaymetrics = new DisplayMetrics();
                // getRealMetrics includes the system bars, so the width is the whole display width
                // in the current orientation.
                requireActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                int height = (int) (width * 9 / (float) 16);
                // The cast requires the container's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mParentLayout.getLayoutParams();

                videoWidth = width;
                lp.width = width;
                lp.height = height;
                pinnedHeight = height;
                mParentLayout.setLayoutParams(lp);
                mParentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // In multi-window mode the layout is left unchanged on rotation. isInMultiWindowMode
        // exists only from API 24 (N), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (requireActivity().isInMultiWindowMode()) {
                return;
            }
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // landscape rotate

            googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "rotateHorizontal", daiEventLabel, (long) 0);

            // Hides the status and navigation bars; with IMMERSIVE_STICKY a swipe shows them only
            // briefly.
            requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            setVideoToFullScreenLandscape();
        }
        // The portrait branch only rebuilds the layout while the video is playing in full screen;
        // otherwise the pinned layout is left as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // portrait rotate

            if (isVideoPlaying && isVideoFullScreen) {

                googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "rotateVertical", daiEventLabel, (long) 0);

                // This clears the immersive flags set on the landscape rotation.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                setVideoToFullScreenPortrait();
            }
        }
    }

    /**
     * Makes the container, the ad container and the video view all fill the real display size, and
     * hides the portrait full-screen and close buttons.
     */
    private void setVideoToFullScreenLandscape() {

        googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "rotateHorizontal", daiEventLabel, (long) 0);

        isVideoFullScreen = true;
        ivFullScreenPort.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) mParentLayout.getLayoutParams();
        parentParams.width = width;
        parentParams.height = height;
        mParentLayout.setLayoutParams(parentParams);

        FrameLayout.LayoutParams videoViewParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        videoViewParams.width = width;
        videoViewParams.height = height;
        // The same params object is assigned to both the ad container and the video view, so ads
        // overlay the video at the same size.
        adViewHolder.setLayoutParams(videoViewParams);
        mVideoView.setLayoutParams(videoViewParams);

    }

    /**
     * Keeps the pinned width (videoWidth) and stretches the height to the full display height. It
     * then requests FULL_SENSOR, so a later rotation to landscape reaches onConfigurationChanged,
     * and posts IMMERSIVE for the host.
     */
    private void setVideoToFullScreenPortrait() {

        googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "openFullScreen", daiEventLabel, (long) 0);

        isVideoFullScreen = true;
        ivFullScreenPort.setVisibility(View.GONE);
        ivSmallScreenLand.setVisibility(View.VISIBLE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        // A new RelativeLayout.LayoutParams carries no layout rules, so any placement rules from
        // the layout XML are replaced.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoWidth, height);
        mParentLayout.setLayoutParams(lp);

        // The video view's params object is changed in place and also assigned to the ad
        // container, so both share one size.
        FrameLayout.LayoutParams videoViewParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        videoViewParams.width = videoWidth;
        videoViewParams.height = height;
        adViewHolder.setLayoutParams(videoViewParams);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        EventBus.getDefault().post(ScreenMode.IMMERSIVE);

    }

    /**
     * Returns to the pinned box: it forces portrait, posts EXIT_IMMERSIVE, and restores full width
     * at pinnedHeight. pinnedHeight is 0 if the first global layout has not run yet.
     */
    public void setVideoToPinnedState() {

        googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "closeFullScreen", daiEventLabel, (long) 0);

        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        EventBus.getDefault().post(ScreenMode.EXIT_IMMERSIVE);

        ivFullScreenPort.setVisibility(View.VISIBLE);
        ivSmallScreenLand.setVisibility(View.GONE);

        // The close button reappears only while the player is buffering or ready.
        if (mVideoPlayer != null && (mVideoPlayer.getPlayerState() == Player.STATE_BUFFERING || mVideoPlayer.getPlayerState() == Player.STATE_READY)) {
            closeBtn.setVisibility(View.VISIBLE);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = pinnedHeight;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        mParentLayout.setLayoutParams(lp);
        // Assumes the video view's parent is a FrameLayout; its params are then shared with the ad
        // container so both match.
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(width, height);

        mVideoView.setLayoutParams(llp);
        FrameLayout.LayoutParams videoViewParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
        videoViewParams.width = width;
        videoViewParams.height = height;
        adViewHolder.setLayoutParams(videoViewParams);

    }

    /**
     * Darkens the button's drawable with an SRC_ATOP color filter while it is pressed and clears
     * the filter on up or cancel. Returning false lets the click listener still fire.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setTappedEffect(ImageView button) {

        button.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Set grayish color filter
                    ImageView view1 = (ImageView) view;
                    view1.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                    view1.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Remove color filter
                    ImageView view2 = (ImageView) view;
                    view2.getDrawable().clearColorFilter();
                    view2.invalidate();
                    break;
            }
            return false;
        });
    }

    /**
     * Empties the player container and stops EventBus delivery, so the close event posted right
     * after is not delivered back to this fragment.
     */
    private void resetView() {
        mParentLayout.removeAllViews();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is needed for onEvent to receive ScreenMode events; onStop undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void showControls() {
    }

    @Override
    public void hideControls() {
    }

    /**
     * Handles only CC_NOT_PRESENT and ignores every other mode. With the default thread mode it
     * runs on the posting thread, and it changes a view.
     */
    @Subscribe
    public void onEvent(ScreenMode screenMode) {
        switch (screenMode) {
            case CC_NOT_PRESENT:
                liveCCHolder.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoView:

                 if (mVideoPlayer.isLive()) {
                     frameLayoutLiveControllerHolder.setVisibility(View.VISIBLE);
                 } else {
                     frameLayoutLiveControllerHolder.setVisibility(View.GONE);
                 }
                 new Handler().postDelayed(() -> frameLayoutLiveControllerHolder.setVisibility(View.GONE), DELAY_MILLIS);

                break;
            case R.id.closeBtn:
            case R.id.closeBtnLive:
                // The container is cleared and the fragment unregistered before the close event is
                // posted, so the host handles the close.
                resetView();
                EventBus.getDefault().post(ScreenMode.PLAYKIT_FRAGMENT_CLOSE);

                break;

            case R.id.exo_play:
                googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "playerResumePlay", daiEventLabel, (long) 0);

                mVideoPlayer.play();
                break;
            case R.id.exo_pause:
                googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "playerPause", daiEventLabel, (long) 0);

                mVideoPlayer.pause();
                break;
            case R.id.ivFullScreenPort:
            case R.id.ivFullScreenPortLive:
                // FULL_SENSOR lets a physical rotation reach onConfigurationChanged, which then
                // switches to the landscape layout.
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                setVideoToFullScreenPortrait();
                // Repeats the flag that setVideoToFullScreenPortrait already sets.
                // setVideoToPinnedState does not clear it, so the case below must.
                isVideoFullScreen = true;
                break;

            case R.id.ivSmallScreenLand:
            case R.id.ivSmallScreenLandLive:
                setVideoToPinnedState();
                isVideoFullScreen = false;
                break;
            case R.id.ccbtn:
            case R.id.ccbtnLive:
                toggleCC();
                break;
        }
    }

    /**
     * Flips the flag and shows or hides the subtitle view and both caption indicators together, so
     * they always match.
     */
    private void toggleCC() {
        isCcEnabled = !isCcEnabled;
        if(isCcEnabled) {
            subtitleView.setVisibility(View.VISIBLE);
            roundBtn.setVisibility(View.VISIBLE);
            roundBtnLive.setVisibility(View.VISIBLE);
        }else{
            subtitleView.setVisibility(View.GONE);
            roundBtn.setVisibility(View.GONE);
            roundBtnLive.setVisibility(View.GONE);
        }

    }

    /**
     * TextUtils.equals compares by content and treats two nulls as equal. streamURL includes any
     * token appended in onCreateView.
     */
    public boolean isSameVideo(String url) {
        return TextUtils.equals(url,streamURL);
    }

    /**
     * Rebuilds the player and wrapper over the existing views and re-requests the stream from the
     * bookmark, so it must only be called after onCreateView. streamURL already carries any token
     * appended there, so it is reused as is.
     */
    public void restartVideo() {
        if (mSampleAdsWrapper!=null){
            mSampleAdsWrapper.release();
        }
        if (mVideoPlayer!=null) {
            mVideoPlayer.release();
        }
        mSampleAdsWrapper = null;
        mVideoPlayer = null;
        // Fetches the tracker again with the current context before it is handed to the new player
        // and wrapper.
        googleEventTracker = GoogleEventTracker.getInstance(getContext());
        mVideoPlayer = new DAIPlayer(getContext(), mVideoView, googleEventTracker, daiEventLabel, progressBar, subtitleView);
        mVideoPlayer.enableControls(false);
        mSampleAdsWrapper = new DAIAdsWrapper(getContext(), mVideoPlayer, (ViewGroup) adViewHolder, googleEventTracker, daiEventLabel, progressBar, descriptionURL, mVideoView, this);

        mSampleAdsWrapper.setFallbackUrl(streamURL);

        double start = mBookmarks.containsKey(mVideoListItem.getId()) ? mBookmarks.get(mVideoListItem.getId()) : 0;
        mVideoPlayer.setCanSeek(true);
        mSampleAdsWrapper.requestAndPlayAds(mVideoListItem, start);
    }
}
