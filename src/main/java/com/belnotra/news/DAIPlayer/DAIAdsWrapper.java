/*
 * Runs IMA dynamic ad insertion for a DAIPlayer: when the item has an ad tag it first requests a
 * client-side pre-roll, and it always requests a live or VOD stream whose stitched URL is handed
 * to the player. requestAndPlayAds sets up loaders and requests, then the SDK calls back
 * onAdsManagerLoaded, which keeps an AdsManager for the pre-roll and a StreamManager for the
 * stream. onAdEvent switches visibility between the ad container and the video container as the
 * pre-roll starts and ends. The StreamManager converts between stream time (ads included) and
 * content time for bookmarks and seek snap-back. onAdError plays mFallbackUrl, so setFallbackUrl
 * has to be called before the request to take effect.
 */
package com.belnotra.news.DAIPlayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.fragments.DAIStreamFragment;
import com.belnotra.news.model.ScreenMode;
import com.belnotra.news.util.GoogleEventTracker;
import com.belnotra.news.util.SharedPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as error, event and loaded listener on every loader and manager it creates, so
 * all SDK callbacks for both the pre-roll and the stream arrive in this one object.
 */
public class DAIAdsWrapper implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener {
  private static final String PLAYER_TYPE = "AcmeMediaDAIStreamPlayer";

  private final Context mContext;
  private final ViewGroup mAdUiContainer;
  private StreamManager mStreamManager;
  private final ImaSdkFactory mSdkFactory;
  private DAIPlayer mVideoPlayer;
  private AdsLoader mAdsLoader;
  /**
   * Stream time in seconds that the user seeked to when a snap-back to an unplayed ad break
   * happened; zero means no return seek is pending.
   */
  private double mSnapBackTime;
  /**
   * Content time in seconds to resume at; a value above zero makes loadUrl seek there once the
   * stream URL arrives.
   */
  private double mBookMarkContentTime;
  private AdsManager mAdsManager;
  private String mFallbackUrl;
  private final List<VideoStreamPlayer.VideoStreamPlayerCallback> mPlayerCallbacks;
  private StreamDisplayContainer mDisplayContainer;

  private final GoogleEventTracker googleEventTracker;
  private final String daiEventLabel;
  private final ProgressBar progressBar;
  private final String descriptionURL;
  private final ViewGroup videoContainer;
  private VideoListItem videoListItem;
  ImaSdkSettings settings;
  private DAIStreamFragment callbackListener;
  private String TAG = "DAIAdsWrapper";
  /**
   * Keeps the last started pre-roll manager after mAdsManager is set to null on completion, so
   * onPause and onResume can still reach it.
   */
  private AdsManager cloneManager;

  public DAIAdsWrapper(Context context, DAIPlayer videoPlayer, ViewGroup container, GoogleEventTracker googleEventTracker,
                       String daiEventLabel, ProgressBar progressBar, String descriptionURL, PlayerView videoContainer, DAIStreamFragment callbackListener) {
    mVideoPlayer = videoPlayer;
    mContext = context;
    mAdUiContainer = container;
    mSdkFactory = ImaSdkFactory.getInstance();
    mPlayerCallbacks = new ArrayList<VideoStreamPlayer.VideoStreamPlayerCallback>();
    this.googleEventTracker = googleEventTracker;
    this.daiEventLabel = daiEventLabel;
    this.progressBar = progressBar;
    this.descriptionURL = descriptionURL;
    this.videoContainer = videoContainer;
    this.callbackListener = callbackListener;
    createAdsLoader();
  }


  /**
   * The first loader renders into mAdUiContainer through an SDK-owned player and only serves the
   * pre-roll request; settings is kept in a field so the stream loaders get the same player type.
   */
  private void createAdsLoader() {
    settings = ImaSdkFactory.getInstance().createImaSdkSettings();
    settings.setPlayerType(PLAYER_TYPE);
    mAdsLoader = mSdkFactory.createAdsLoader(
        mContext, settings, ImaSdkFactory.createAdDisplayContainer(mAdUiContainer, ImaSdkFactory.createSdkOwnedPlayer(mContext, mAdUiContainer)));
  }

  public void requestAndPlayAds(VideoListItem videoListItem, double bookmarkContentTime) {
    this.videoListItem = videoListItem;
    mBookMarkContentTime = bookmarkContentTime;
    mAdsLoader.addAdErrorListener(this);
    mAdsLoader.addAdsLoadedListener(this);
    if (!TextUtils.isEmpty(videoListItem.getAdTag())) {
      // Request the pre-roll ad for the item's ad tag.
      AdsRequest request = buildIMAAdsRequest();
      // After the pre-roll request, mAdsLoader is replaced by a loader built on a
      // StreamDisplayContainer around videoContainer, which the stream request needs.
      mAdsLoader.requestAds(request);

      mDisplayContainer = ImaSdkFactory.createStreamDisplayContainer(videoContainer, createVideoStreamPlayer());
      mAdsLoader = mSdkFactory.createAdsLoader(mContext, settings, mDisplayContainer);
      mAdsLoader.addAdErrorListener(this);
      mAdsLoader.addAdsLoadedListener(this);
      mAdsLoader.requestStream(buildStreamRequest(videoListItem));
    } else {
      mDisplayContainer =
          ImaSdkFactory.createStreamDisplayContainer(videoContainer, createVideoStreamPlayer());
      mAdsLoader = mSdkFactory.createAdsLoader(mContext, settings, mDisplayContainer);
      mAdsLoader.addAdErrorListener(this);
      mAdsLoader.addAdsLoadedListener(this);
      mAdsLoader.requestStream(buildStreamRequest(videoListItem));
    }
  }

  private AdsRequest buildIMAAdsRequest() {
    // The %s receives the item's ad tag; the bracketed macros are left in place. A non-empty
    // configured pre-roll URL replaces this template and is formatted the same way.
    String refURL = "https://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=%s&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
    if (!TextUtils.isEmpty(NewsReaderConfiguration.getInstance().getPreRollAdURL())) {
      refURL = NewsReaderConfiguration.getInstance().getPreRollAdURL();
    }
    String adTagUrl = String.format(refURL, videoListItem.getAdTag());
    AdsRequest request = mSdkFactory.createAdsRequest();
    request.setAdTagUrl(adTagUrl);
    return request;
  }

  /**
   * Installs the player's seek handler before building the request, so seeks made during the
   * stream go through snap-back checks; returns null when there is no player.
   */
  private StreamRequest buildStreamRequest(VideoListItem videoListItem) {
    if (mVideoPlayer == null) {
      return null;
    }
    mVideoPlayer.setGDDSPlayerCallback(new DAIPlayer.GDDSPlayerCallback() {
      @Override
      public void onSeek(int index, long milliseconds) {
        double mInMilliSecond = milliseconds;
        if (mStreamManager != null) {
          // Example: a seek to 95000 ms gives stream time 95.0; if the previous cue point spans 60
          // to 90 seconds, is unplayed and ends after the bookmark's stream time, the player jumps
          // to 60000 ms, remembers 95 for after the break and blocks further seeking.
          double streamTime = mInMilliSecond / 1000.0;
          CuePoint cuepoint = mStreamManager.getPreviousCuePointForStreamTime(streamTime);
          double contentTime = mStreamManager.getStreamTimeForContentTime(mBookMarkContentTime);
          if (cuepoint != null && !cuepoint.isPlayed() && cuepoint.getEndTime() > contentTime) {
            mSnapBackTime = streamTime;
            double snapBackMs = cuepoint.getStartTime() * 1000;
            Log.i("IMA", "SnapBack to " + snapBackMs);
            mVideoPlayer.seekTo(index, Math.round(snapBackMs));
            mVideoPlayer.setCanSeek(false);
            return;
          }
        }
        mVideoPlayer.seekTo(index, Math.round(mInMilliSecond));
      }

      @Override
      public void onUserTextReceived(String userText) {
      }
    });
    StreamRequest request;
    // A non-null asset key selects a live request with its API key; otherwise a VOD request is
    // built from the content source id and video id.
    if (videoListItem.getAssetKey() != null) {
      // Live stream request.
      request = mSdkFactory.createLiveStreamRequest(videoListItem.getAssetKey(), videoListItem.getApiKey());
    } else {
      // VOD request.
      request = mSdkFactory.createVodStreamRequest(
          videoListItem.getContentSourceId(), videoListItem.getVideoId(), null);
    }
    String url = NewsReaderConfiguration.getInstance(mContext).getmDefaultAdTag();
    Map<String, String> adTagParameters = new HashMap<>();
    // description_url is always sent, as an empty string when none was given; ui is added only
    // when a default ad tag is configured, with "/Android" appended.
    adTagParameters.put("description_url", descriptionURL == null ? "" : descriptionURL);
    if (!TextUtils.isEmpty(url)) {
      adTagParameters.put("ui", url + "/Android");
    }
    request.setAdTagParameters(adTagParameters);
    return request;
  }

  /**
   * Adapts SDK player calls to DAIPlayer; the SDK passes the stitched stream URL through loadUrl
   * and reports ad break boundaries through these callbacks.
   */
  private VideoStreamPlayer createVideoStreamPlayer() {
    return new VideoStreamPlayer() {
      @Override
      public void loadUrl(String url, List<HashMap<String, String>> subtitles) {
        if (mVideoPlayer != null) {
          mVideoPlayer.setStreamUrl(url);
          // Playback starts here only when the ad container is hidden; while a pre-roll is
          // showing, the completion events in onAdEvent start the player instead.
          if (mAdUiContainer.getVisibility() == View.GONE) {
            mVideoPlayer.play();
          }
        }

        // The bookmark is content time, so it is turned into stream time first: content 120 s with
        // 30 s of ads before it becomes 150 s, then a seek to 150000 ms.
        if (mBookMarkContentTime > 0) {
          double bookMarkStreamTime = mStreamManager.getStreamTimeForContentTime(mBookMarkContentTime);
          mVideoPlayer.seekTo((long) (bookMarkStreamTime * 1000));
        }
      }

      @Override
      public VideoProgressUpdate getContentProgress() {
        if (mVideoPlayer == null) {
          return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        // Position and duration are in milliseconds, as the SDK progress update expects.
        long position = mVideoPlayer.getCurrentPositionPeriod();
        long duration = mVideoPlayer.getDuration();
        return new VideoProgressUpdate(position, duration);
      }

      @Override
      public void addCallback(VideoStreamPlayerCallback videoStreamPlayerCallback) {
        mPlayerCallbacks.add(videoStreamPlayerCallback);
      }

      @Override
      public void removeCallback(VideoStreamPlayerCallback videoStreamPlayerCallback) {
        mPlayerCallbacks.remove(videoStreamPlayerCallback);
      }

      @Override
      public void onAdBreakStarted() {
        // Seeking and controls stay off for the whole stream ad break and are turned back on in
        // onAdBreakEnded.
        mVideoPlayer.setCanSeek(false);
        mVideoPlayer.enableControls(false);

        googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "adStart", daiEventLabel, 0L);
      }

      @Override
      public void onAdBreakEnded() {
        mVideoPlayer.setCanSeek(true);
        mVideoPlayer.enableControls(true);
        // Return to the position the user seeked to before the snap-back.
        if (mSnapBackTime > 0) {
          Log.i("IMA", "DAIAdsWrapper seeking " + mSnapBackTime);
          mVideoPlayer.seekTo(Math.round(mSnapBackTime * 1000));
        }
        // Cleared after every break so a later break does not seek back to an old position.
        mSnapBackTime = 0;

        googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "adComplete", daiEventLabel, 0L);
      }

      @Override
      public int getVolume() {
        return 0;
      }

      @Override
      public void onAdPeriodStarted() {

      }

      @Override
      public void onAdPeriodEnded() {
      }

      @Override
      public void seek(long time) {
      }

      @Override
      public void pause() {
      }

      @Override
      public void resume() {
      }
    };
  }

  /**
   * Content time in seconds with inserted ads left out, or 0 before the stream manager exists;
   * this is the value to pass back later as bookmarkContentTime.
   */
  public double getContentTime() {
    if (mStreamManager != null) {
      return mStreamManager.getContentTimeForStreamTime(mVideoPlayer.getCurrentPositionPeriod() / 1000.0);
    } else {
      return 0;
    }
  }

  @Override
  public void onAdError(AdErrorEvent adErrorEvent) {
    // The spinner is hidden on every error, but the fallback stream plays only when a player and a
    // non-empty fallback URL exist; view changes sit in their own try so a failure there does not
    // undo the started playback.
    progressBar.setVisibility(View.INVISIBLE);
    if (mVideoPlayer != null && !TextUtils.isEmpty(mFallbackUrl)) {
      mVideoPlayer.setStreamUrl(mFallbackUrl);
      mVideoPlayer.play();
      try {
        mAdUiContainer.setVisibility(View.GONE);
        callbackListener.hideControls();
        videoContainer.setVisibility(View.VISIBLE);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onAdEvent(AdEvent adEvent) {
    try {
      Log.d(TAG, "onAdEvent() called with: event = [" + adEvent.getType() + "]");
      switch (adEvent.getType()) {
        case LOADED:
          // A loaded pre-roll pauses the player if the stream was already requested and brings the
          // ad container in front of the video.
          if (mVideoPlayer != null && (mVideoPlayer.isStreamRequested())) {
            mVideoPlayer.pause();
          }
          videoContainer.setVisibility(View.GONE);
          mAdUiContainer.setVisibility(View.VISIBLE);
          googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "adStart", daiEventLabel, 0L);
          // AdEventType.LOADED will be fired when ads are ready to be played.
          // AdsManager.start() begins ad playback.
          if (mAdsManager != null) {
            mAdsManager.start();
            cloneManager = mAdsManager;
          }
          break;
        case CONTENT_PAUSE_REQUESTED:
          // Only reacts while the pre-roll container is on screen, so the stream's own events here
          // do not pause playback.
          if (mAdUiContainer.getVisibility() == View.VISIBLE) {
            mVideoPlayer.pause();
            callbackListener.showControls();
          }
          break;
        case CONTENT_RESUME_REQUESTED:
        case ALL_ADS_COMPLETED:
        case AD_BREAK_ENDED:
        case COMPLETED:
          // Any of these four events ends the pre-roll: the manager is destroyed once, guarded by
          // the null check, the video is shown and resumed, and VIDEO_STARTED is posted on the
          // event bus.
          googleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, "adComplete", daiEventLabel, 0L);
          if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
          }
          mAdUiContainer.setVisibility(View.GONE);
          callbackListener.hideControls();
          videoContainer.setVisibility(View.VISIBLE);
          mVideoPlayer.play();
          EventBus.getDefault().post(ScreenMode.VIDEO_STARTED);
          break;
        case CLICKED:
          // A click on the pre-roll pauses it, since the click usually leaves the app.
          if (mAdsManager != null) {
            mAdsManager.pause();
          }
          break;
        case AD_PROGRESS:
          break;
        default:
          Log.d(TAG, String.format("Event: %s\n", adEvent.getType()));
      }
    } catch (Exception e) {
      e.printStackTrace();
      Log.d("AD", "onAdEvent: Ad failed to load");
    }
  }

  @Override
  public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
    try {
      // The stream's event has no ads manager; the exception is caught below, keeping the
      // pre-roll's.
      AdsManager adsManager = adsManagerLoadedEvent.getAdsManager();
      adsManager.addAdErrorListener(this);
      mAdsManager = adsManager;
      mAdsManager.addAdEventListener(this);
      AdsRenderingSettings mAdsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
      mAdsRenderingSettings.setPlayAdsAfterTime(1);
      mAdsManager.init(mAdsRenderingSettings);
    } catch (Exception e) {
      progressBar.setVisibility(View.INVISIBLE);
      e.printStackTrace();
    }
    // Runs independently of the block above: the pre-roll's event has no stream manager, so this
    // part throws and is caught, while the stream's event fills mStreamManager.
    try {
      StreamManager streamManager = adsManagerLoadedEvent.getStreamManager();
      streamManager.addAdErrorListener(this);
      mStreamManager = streamManager;
      mStreamManager.addAdEventListener(this);
      mStreamManager.init();
      // Start the stream and show the video once the stream manager is set up.
      if (mVideoPlayer != null) {
        Log.e("Tag", "onAdsManagerLoaded=====play");
        mVideoPlayer.play();
        mAdUiContainer.setVisibility(View.GONE);
        videoContainer.setVisibility(View.VISIBLE);
      }
      // The stream id is only recorded after init and playback setup succeed.
      logStreamId(mStreamManager.getStreamId());
    } catch (Exception e) {
      Log.e("Tag", "onAdsManagerLoaded");
      e.printStackTrace();
    }
  }

  /**
   * Stores stream ids newest first, capped at ten: with ten stored, the new id makes eleven and
   * the entry at index 10, the oldest, is removed. Repeated ids are not merged.
   */
  private void logStreamId(final String streamId) {
    SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(this.mContext);
    ArrayList<String> mergedStreamIds = new ArrayList<>();
    ArrayList<String> lastTenStreams = sharedPrefUtils.getListString("last_ten_live_streams");
    mergedStreamIds.add(0, streamId);
    mergedStreamIds.addAll(lastTenStreams);
    if (mergedStreamIds.size() > 10) {
      for (int i = mergedStreamIds.size() - 1; i >= 10; i--) {
        mergedStreamIds.remove(i);
      }
    }
    sharedPrefUtils.putListString("last_ten_live_streams", mergedStreamIds);
  }

  public void setFallbackUrl(String url) {
    mFallbackUrl = url;
  }

  /**
   * After release both fields are null, so the wrapper cannot play again and getContentTime
   * returns 0.
   */
  public void release() {
    if (mStreamManager != null) {
      mStreamManager.destroy();
    }
    mStreamManager = null;
    if (mVideoPlayer != null) {
      mVideoPlayer.release();
    }
    mVideoPlayer = null;
  }

  /**
   * Pauses the current pre-roll manager, or failing that the last one started; onResume below
   * follows the same order.
   */
  public void onPause() {
    if (mAdsManager != null) {
      mAdsManager.pause();
    } else if (cloneManager != null) {
      mAdsManager = cloneManager;
      mAdsManager.pause();
    }
  }

  public void onResume() {
    if (mAdsManager != null) {
      mAdsManager.resume();
    } else if (cloneManager != null) {
      mAdsManager = cloneManager;
      mAdsManager.resume();
    }
  }
}
