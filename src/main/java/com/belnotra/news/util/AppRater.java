/*
 * Counts app launches in the "apprater" shared preferences. Once the count reaches the configured
 * minimum and two days have passed since the first recorded launch, it shows a rating dialog.
 * app_launched has to run on each launch, and it loads the configuration that showRateDialog later
 * reads for the store URL. Showing the dialog sets the don't-show flag, so every later launch
 * returns early.
 */
package com.belnotra.news.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.belnotra.news.NewsReaderConfiguration;
import com.belnotra.news.R;

public class AppRater {
    private static final String TAG = "apprater";
    private static final String FIRST_LAUNCH = "date_firstlaunch";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String DONT_SHOW = "dontshowagain";
    private static final String APP_RATER = "apprater";
    private static final int DAYS_UNTIL_PROMPT = 2;

    private static NewsReaderConfiguration mNewsReaderconfigObj;

    public static void app_launched(final Context context) {
        mNewsReaderconfigObj = NewsReaderConfiguration.getInstance(context);
        // Throws NumberFormatException if the configured minimum is not a whole number. A value of
        // 1 or less lets the first launch qualify, subject to the two-day wait.
        int minUsageCount = Integer.parseInt(mNewsReaderconfigObj.getMinUsageForRating());

        SharedPreferences prefs = context.getSharedPreferences(APP_RATER, 0);
        if (prefs.getBoolean(DONT_SHOW, false)) {
            AppLogger.i(TAG, "Don't show the rating dialog");
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch count
        long launch_count = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        editor.putLong(LAUNCH_COUNT, launch_count);

        // Get date of first launch
        // millisecs
        long date_firstLaunch = prefs.getLong(FIRST_LAUNCH, 0);
        // Zero means no launch time has been stored yet, so this launch becomes the reference
        // time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(FIRST_LAUNCH, date_firstLaunch);
            AppLogger.i(TAG, "Storing date of first launch: " + date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= minUsageCount) {
            // millisecs
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(context, editor);
            }
        }
        // Also saves the don't-show flag that showRateDialog put into this editor, so the dialog
        // does not appear again even if neither button is pressed.
        editor.apply();
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        editor.putBoolean(DONT_SHOW, true);
        AppLogger.i(TAG, "showing the rate dialog");
        String urlPlayStore = mNewsReaderconfigObj.getmPlayStoreUrl();
        // Keeps the text before the first "=" and appends "=" plus this app's package. A URL with
        // no "=" gets "=" and the package added to the whole string.
        String[] urlPlayStoreToken = urlPlayStore.split("=");
        String packageNameForPlayStore = urlPlayStoreToken[0] + "=" + context.getApplicationContext().getPackageName();

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating);
        dialog.setTitle(null);

        Button buttonRate = dialog.findViewById(R.id.buttonRate);
        buttonRate.setOnClickListener((View v) -> {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageNameForPlayStore)));
            editor.putBoolean(DONT_SHOW, true);
            editor.apply();
            dialog.dismiss();
        });

        Button buttonCancel = dialog.findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener((View v) -> {
            editor.putBoolean(DONT_SHOW, true);
            editor.commit();
            dialog.dismiss();
        });
        dialog.show();
    }
}
