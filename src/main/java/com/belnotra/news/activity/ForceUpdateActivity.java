package com.belnotra.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;
import com.belnotra.news.util.Utils;

/**
 * Shown when the app's version is below the configured forced version: it says so and leads to
 * the store page (VAR_PLAYSTORE_URL). The app goes no further; Back closes it.
 */
public class ForceUpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 24dp in pixels; at a density of 2.0 that is 48 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(this);
        message.setText(R.string.force_update_message);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        message.setGravity(Gravity.CENTER);
        // Bottom padding only, as the gap between the message and the button.
        message.setPadding(0, 0, 0, padding);
        layout.addView(message);

        Button update = new Button(this);
        update.setText(R.string.force_update_button);
        // The click leaves this screen in place, so coming back from the store shows it again.
        update.setOnClickListener(v -> Utils.openInBrowser(this, NewsReaderConfiguration.getInstance(this).getmPlayStoreUrl()));
        layout.addView(update);

        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        // The screens below (the splash) must not come back.
        finishAffinity();
    }
}
