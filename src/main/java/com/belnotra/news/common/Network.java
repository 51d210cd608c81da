package com.belnotra.news.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.belnotra.news.views.NewsFeedItemView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Connectivity check and blocking HTTP GETs. The GETs must run off the main thread (loaders,
 * the push extender, the widget's factory and threads).
 */
public class Network {
    private static final String TAG = "Network";
    /**
     * Applies to connecting and to each read separately, so a slow body can take longer than 15 s
     * in all.
     */
    private static final int TIMEOUT_MS = 15000;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The body of a GET on url, or null when url is null or the request fails. feedRefreshType is a
     * NewsFeedItemView.FeedRefreshType ordinal; a pull refresh asks for a fresh answer, never a
     * cached one.
     */
    public static String getResponseAsString(String url, int feedRefreshType) {
        if (url == null) {
            return null;
        }
        try {
            // Only PULLREFRESH bypasses caches; every other type may be answered from the HTTP
            // cache. The body is read as UTF-8 whatever charset the server names.
            return new String(download(url, feedRefreshType != NewsFeedItemView.FeedRefreshType.PULLREFRESH.ordinal()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "GET " + url + " failed: " + e);
            return null;
        }
    }

    public static String getResponseAsStringForWidgets(String url) {
        return getResponseAsString(url, NewsFeedItemView.FeedRefreshType.NORMALREFRESH.ordinal());
    }

    /**
     * The image's bytes; throws when the download fails, so the caller keeps its placeholder.
     */
    public static byte[] getImageFromUrlForWidgets(String url) throws IOException {
        // Caches are allowed here.
        return download(url, true);
    }

    /**
     * Decodes the image, subsampled by a power of two while it stays at least width x height.
     */
    public static Bitmap convertToBitmap(byte[] image, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass reads only the size into outWidth and outHeight; no pixels are decoded.
        BitmapFactory.decodeByteArray(image, 0, image.length, options);
        options.inSampleSize = 1;
        // Example: a 1600x1200 image for 300x200. At 2 the next step gives 400x300, which still
        // fits, so the size goes to 4. At 4 the next step gives 200x150, which is too small, so
        // the image is decoded at 400x300.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Null when the bytes cannot be decoded as an image.
        return BitmapFactory.decodeByteArray(image, 0, image.length, options);
    }

    private static byte[] download(String url, boolean useCaches) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(useCaches);
            if (!useCaches) {
                connection.setRequestProperty("Cache-Control", "no-cache");
            }
            int responseCode = connection.getResponseCode();
            // Any status but 200 is a failure, including other 2xx codes.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + responseCode);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
            }
            return body.toByteArray();
        } finally {
            // Runs on every path, the error paths included.
            connection.disconnect();
        }
    }
}
