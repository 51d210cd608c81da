/*
 * Stand-in for the YouTube Android Player API (not served by any registry): a player that takes a
 * video id and tells the registered listeners what a player would (loading, loaded, started,
 * playing). Nothing is fetched or played here.
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Plays nothing: loadVideo only posts loading, loaded, video started and playing to the listeners
 * on the main thread. In the real API YouTubePlayer is an interface with a public release. Here it
 * is a class whose release is package-private and is called by the fragment when its view is
 * destroyed.
 */
public class YouTubePlayer {

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    public enum ErrorReason {
        NOT_PLAYABLE
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlaybackEventListener playbackEventListener;
    private PlayerStateChangeListener playerStateChangeListener;
    private OnFullscreenListener onFullscreenListener;
    private boolean fullscreen;
    private int fullscreenControlFlags;
    private boolean released;

    YouTubePlayer() {
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        playerStateChangeListener = listener;
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        onFullscreenListener = listener;
    }

    public void addFullscreenControlFlag(int flag) {
        fullscreenControlFlags |= flag;
    }

    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        if (onFullscreenListener != null) {
            onFullscreenListener.onFullscreen(fullscreen);
        }
    }

    /** The events follow on the main thread, so listeners set right after this call get them. */
    public void loadVideo(final String videoId) {
        handler.post(() -> {
            if (released || playerStateChangeListener == null) {
                return;
            }
            if (TextUtils.isEmpty(videoId)) {
                playerStateChangeListener.onError(ErrorReason.NOT_PLAYABLE);
                return;
            }
            playerStateChangeListener.onLoading();
            playerStateChangeListener.onLoaded(videoId);
            playerStateChangeListener.onVideoStarted();
            if (playbackEventListener != null) {
                playbackEventListener.onPlaying();
            }
        });
    }

    void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }
}
