/*
 * Plays HLS streams with one ExoPlayer in a PlayerView, and drives a buffering spinner, a separate
 * subtitle view and analytics events. The constructor builds the player once. It attaches a
 * listener, and gives the view a ForwardingPlayer, so seeks the controls make through seekTo(int,
 * long) are checked against mCanSeek and routed to the callback. This class's own seekTo methods
 * go straight to the player. setStreamUrl prepares a source and play() starts it. After release(),
 * the methods that touch the player do nothing or return defaults. The listener logs start once
 * per stream, plus completion and errors. It also posts CC_NOT_PRESENT on the EventBus and
 * forwards cues and TXXX text.
 */
package com.belnotra.news.DAIPlayer;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.model.ScreenMode;
import com.belnotra.news.util.GoogleEventTracker;

import org.greenrobot.eventbus.EventBus;

/**
 * ExoPlayer for the HLS streams of DAIAdsWrapper (the IMA stream URL or the fallback URL), shown
 * in the fragment's PlayerView. Seeks made with the player's controls go through the
 * GDDSPlayerCallback, so the wrapper can snap back to an unplayed ad break; seeks made by code go
 * straight to the player.
 */
public class DAIPlayer {

    /**
     * Receives the user's seeks and the ID3 user text (TXXX) that the IMA SDK reads from the
     * stream.
     */
    public interface GDDSPlayerCallback {
        /**
         * Gets the index and position the controls asked for. The player has not moved, so the
         * receiver must seek itself; this class's seekTo methods do not come back here.
         */
        void onSeek(int index, long milliseconds);

        /**
         * Gets the first value of each TXXX frame, in frame order, and only while a callback is
         * set.
         */
        void onUserTextReceived(String userText);
    }

    private final Context mContext;
    private final PlayerView mPlayerView;
    private final GoogleEventTracker mGoogleEventTracker;
    private final String mEventLabel;
    private final ProgressBar mProgressBar;
    private final SubtitleView mSubtitleView;
    /**
     * Null after release(); every method that uses it checks for that first.
     */
    private ExoPlayer mPlayer;
    private GDDSPlayerCallback mPlayerCallback;
    /**
     * Starts true. While false, seeks from the controls are dropped, not queued; seeks made by
     * code are not affected.
     */
    private boolean mCanSeek = true;
    /**
     * Set by setStreamUrl and never cleared in this class, not even by release().
     */
    private boolean mStreamRequested;
    /**
     * Reset by each setStreamUrl, so playerStart is logged once per stream, on its first
     * STATE_READY.
     */
    private boolean mStartLogged;
    /**
     * Reused by getCurrentPositionPeriod, so reading the position allocates no Period.
     */
    private final Timeline.Period mPeriod = new Timeline.Period();

    public DAIPlayer(Context context, PlayerView playerView, GoogleEventTracker googleEventTracker, String eventLabel,
                     ProgressBar progressBar, SubtitleView subtitleView) {
        mContext = context;
        mPlayerView = playerView;
        mGoogleEventTracker = googleEventTracker;
        mEventLabel = eventLabel;
        mProgressBar = progressBar;
        mSubtitleView = subtitleView;
        // Built here rather than in setStreamUrl, so the view and listener are attached once;
        // after release() no new player is made.
        mPlayer = new ExoPlayer.Builder(context).build();
        mPlayer.addListener(new PlayerListener());
        // Only the seeks the view makes through seekTo(int, long) pass the override; other calls
        // reach mPlayer unchanged.
        mPlayerView.setPlayer(new ForwardingPlayer(mPlayer) {
            @Override
            public void seekTo(int mediaItemIndex, long positionMs) {
                // Seeks from the controls: refused while seeking is off, else handed to the callback.
                if (!mCanSeek) {
                    return;
                }
                if (mPlayerCallback != null) {
                    mPlayerCallback.onSeek(mediaItemIndex, positionMs);
                } else {
                    // With no callback set, the controls' seek goes ahead as asked.
                    super.seekTo(mediaItemIndex, positionMs);
                }
            }
        });
    }

    /**
     * Loads the stream; playback starts with play().
     */
    public void setStreamUrl(String url) {
        if (mPlayer == null) {
            return;
        }
        mStreamRequested = true;
        mStartLogged = false;
        // The new source replaces any media set before, so a second call switches streams.
        HlsMediaSource mediaSource = new HlsMediaSource.Factory(new DefaultDataSource.Factory(mContext))
                .createMediaSource(MediaItem.fromUri(Uri.parse(url)));
        mPlayer.setMediaSource(mediaSource);
        // prepare() starts loading only; playWhenReady keeps its value, so after pause() the new
        // stream waits for play().
        mPlayer.prepare();
    }

    public void play() {
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * True while playback is wanted, also while the stream is buffering.
     */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.getPlayWhenReady();
    }

    public boolean isStreamRequested() {
        return mStreamRequested;
    }

    public boolean isLive() {
        return mPlayer != null && mPlayer.isCurrentMediaItemLive();
    }

    /**
     * One of Player.STATE_IDLE, STATE_BUFFERING, STATE_READY, STATE_ENDED.
     */
    public int getPlayerState() {
        return mPlayer != null ? mPlayer.getPlaybackState() : Player.STATE_IDLE;
    }

    /**
     * Goes straight to the player, skipping mCanSeek and the callback, so onSeek can call it
     * without looping.
     */
    public void seekTo(long milliseconds) {
        if (mPlayer != null) {
            mPlayer.seekTo(milliseconds);
        }
    }

    public void seekTo(int windowIndex, long milliseconds) {
        if (mPlayer != null) {
            mPlayer.seekTo(windowIndex, milliseconds);
        }
    }

    /**
     * The position from the start of the stream's period rather than of its window; for a live
     * stream the window is the part still available, which moves on.
     */
    public long getCurrentPositionPeriod() {
        // After release() the position reads as 0.
        if (mPlayer == null) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        Timeline timeline = mPlayer.getCurrentTimeline();
        // Before the first manifest the timeline is empty, and the window position is returned
        // unchanged.
        if (!timeline.isEmpty()) {
            // getPositionInWindowMs is negative when the window starts after the period start. For
            // example, a window starting 600000 ms into the period gives -600000, so a window
            // position of 30000 becomes 630000.
            position -= timeline.getPeriod(mPlayer.getCurrentPeriodIndex(), mPeriod).getPositionInWindowMs();
        }
        return position;
    }

    public long getDuration() {
        // C.TIME_UNSET after release() and while the player does not know the duration.
        return mPlayer != null ? mPlayer.getDuration() : C.TIME_UNSET;
    }

    public void setCanSeek(boolean canSeek) {
        mCanSeek = canSeek;
    }

    public void enableControls(boolean enable) {
        // With the controller off, no seeks come from the controls at all, whatever mCanSeek says.
        mPlayerView.setUseController(enable);
    }

    public void setCcEnabled(boolean enabled) {
        if (mSubtitleView != null) {
            // GONE only hides the view; onCues keeps feeding it, so captions show at once when
            // enabled again.
            mSubtitleView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setGDDSPlayerCallback(GDDSPlayerCallback callback) {
        mPlayerCallback = callback;
    }

    /**
     * Safe to call more than once: DAIAdsWrapper and DAIStreamFragment both release the player.
     */
    public void release() {
        if (mPlayer != null) {
            // The view is detached first so it holds no released player.
            mPlayerView.setPlayer(null);
            mPlayer.release();
            // Cleared so later calls see a released player and do nothing.
            mPlayer = null;
        }
    }

    private void logEvent(String action) {
        if (mGoogleEventTracker != null) {
            mGoogleEventTracker.logEvent(NewsReaderConstants.DAI_PLAYER_VIDEO_EVENT, action, mEventLabel, 0L);
        }
    }

    private class PlayerListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (mProgressBar != null) {
                // Shown only while buffering; INVISIBLE keeps the spinner's layout space.
                mProgressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);
            }
            // The start event waits for the first STATE_READY of a stream. Every STATE_ENDED logs
            // a completion.
            if (playbackState == Player.STATE_READY && !mStartLogged) {
                mStartLogged = true;
                logEvent("playerStart");
            } else if (playbackState == Player.STATE_ENDED) {
                logEvent("playerComplete");
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            if (mProgressBar != null) {
                // An error ends buffering without a state change to READY, so the spinner is
                // hidden here.
                mProgressBar.setVisibility(View.INVISIBLE);
            }
            logEvent("playerError");
        }

        @Override
        public void onTracksChanged(@NonNull Tracks tracks) {
            // Empty track sets do not count as lacking captions. Any other set without a text
            // track posts CC_NOT_PRESENT, each time the tracks change.
            if (!tracks.isEmpty() && !tracks.containsType(C.TRACK_TYPE_TEXT)) {
                EventBus.getDefault().post(ScreenMode.CC_NOT_PRESENT);
            }
        }

        @Override
        public void onCues(@NonNull CueGroup cueGroup) {
            if (mSubtitleView != null) {
                mSubtitleView.setCues(cueGroup.cues);
            }
        }

        @Override
        public void onMetadata(@NonNull Metadata metadata) {
            // Without a callback the metadata has nowhere to go.
            if (mPlayerCallback == null) {
                return;
            }
            for (int i = 0; i < metadata.length(); i++) {
                Metadata.Entry entry = metadata.get(i);
                // Only user text frames pass; other ID3 frames and other metadata kinds are
                // skipped.
                if (entry instanceof TextInformationFrame && "TXXX".equals(((TextInformationFrame) entry).id)) {
                    mPlayerCallback.onUserTextReceived(((TextInformationFrame) entry).values.get(0));
                }
            }
        }
    }
}
