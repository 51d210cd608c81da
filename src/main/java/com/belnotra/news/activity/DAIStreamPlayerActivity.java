/*
 * Hosts a DAIStreamFragment full screen for a live stream, taking its asset key and URL from the
 * launching intent. The screen finishes when PLAYKIT_FRAGMENT_CLOSE arrives on the EventBus, which
 * is only received between onStart and onStop. finish() is overridden so that a push launch with
 * this screen as the task's only activity opens the home screen before closing.
 */
package com.belnotra.news.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.belnotra.news.fragments.DAIStreamFragment;
import com.belnotra.news.model.ScreenMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Plays a pushed live stream (extras asset_key, stream_url) in a DAIStreamFragment. The
 * fragment's close button ends the screen; when the push started the app ("push_launch") with
 * nothing below this screen, the home screen follows.
 */
public class DAIStreamPlayerActivity extends FragmentActivity {

    private static final String VIDEO_FRAGMENT = "PINNED_VIDEO_FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        // Only on first creation. After recreation the fragment manager restores the fragment, and
        // adding it again would stack a second player.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            DAIStreamFragment fragment = DAIStreamFragment.newInstance(intent.getStringExtra("asset_key"), null,
                    intent.getStringExtra("stream_url"), "Watch Live", null, true);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, VIDEO_FRAGMENT)
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so a close event posted while stopped is missed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(ScreenMode screenMode) {
        if (screenMode == ScreenMode.PLAYKIT_FRAGMENT_CLOSE) {
            finish();
        }
    }

    @Override
    public void finish() {
        // When other screens sit below, closing simply returns to them.
        if (getIntent().hasExtra("push_launch") && isTaskRoot()) {
            startActivity(new Intent(this, NewsReaderHomeActivity.class));
        }
        super.finish();
    }
}
