/*
 * Stand-in for the YouTube Android Player API's player fragment (androidx port): an empty player
 * surface that, once started, initialises a YouTubePlayer for the developer key it was given.
 * An empty key fails with DEVELOPER_KEY_INVALID.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Shows a black surface at least 200 dp high. Once resumed with a listener, it hands that listener
 * a new YouTubePlayer, or DEVELOPER_KEY_INVALID when the key is empty. No YouTube service is
 * contacted, so any non-empty key succeeds, unlike the real fragment.
 */
public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {
    private String developerKey;
    private YouTubePlayer.OnInitializedListener onInitializedListener;
    private YouTubePlayer player;

    public static YouTubePlayerSupportFragmentX newInstance() {
        return new YouTubePlayerSupportFragmentX();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        this.onInitializedListener = listener;
        if (isResumed()) {
            initializePlayer();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout surface = new FrameLayout(inflater.getContext());
        surface.setBackgroundColor(Color.BLACK);
        surface.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        surface.setMinimumHeight(Math.round(200 * inflater.getContext().getResources().getDisplayMetrics().density));
        return surface;
    }

    @Override
    public void onResume() {
        super.onResume();
        initializePlayer();
    }

    private void initializePlayer() {
        if (player != null || onInitializedListener == null) {
            return;
        }
        if (TextUtils.isEmpty(developerKey)) {
            onInitializedListener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            onInitializedListener = null;
            return;
        }
        player = new YouTubePlayer();
        onInitializedListener.onInitializationSuccess(this, player, false);
    }

    @Override
    public void onDestroyView() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }
}
