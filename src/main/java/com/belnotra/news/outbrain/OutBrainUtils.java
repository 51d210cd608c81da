/*
 * Opens a link in the app's news reader web view, tagged with the source WEB_SOURCE_OUTBRAIN, or
 * shows a short toast when it can't; openWhatIs sends a URL taken from string resources through
 * the same path.
 */
package com.belnotra.news.outbrain;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.belnotra.news.R;
import com.belnotra.news.util.Utils;

public class OutBrainUtils {

    public static boolean isClicked = false;

    public static void openURLInBrowser(String url, Context context) {
        try {
            // Navigation needs both a valid URL and Utils.isWebPageClicked false; when a page open
            // is already flagged, even a valid URL gets the toast and isClicked is reset.
            if (URLUtil.isValidUrl(url) && !Utils.isWebPageClicked) {
                Utils.navigateToNewsReaderWebView(context, url, "WEB_SOURCE_OUTBRAIN");
            } else {
                isClicked = false;
                Toast.makeText(context, "Not a Valid URL", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions from navigation or the toast are printed and swallowed, so callers get no
            // sign of failure.
            e.printStackTrace();
        }
    }

    public static void openWhatIs(Context context) {
        String whatIsURL = context.getString(R.string.what_is_url);
        openURLInBrowser(whatIsURL, context);
    }
}
