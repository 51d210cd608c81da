package com.belnotra.news.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley RequestQueue and ImageLoader (with an in-memory bitmap cache). release()
 * stops the queue and drops the cache; the next getInstance() builds them again.
 */
public class VolleyHelper {
    private static VolleyHelper sInstance;
    private final RequestQueue mRequestQueue;
    private final ImageLoader mImageLoader;
    private final LruCache<String, Bitmap> mBitmapCache;

    private VolleyHelper(Context context) {
        // The application context, so the singleton never holds an activity.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        // An eighth of the heap, counted in kilobytes.
        mBitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Kilobytes, the same unit as the maximum size; a bitmap under 1 KB counts as 0.
                return bitmap.getByteCount() / 1024;
            }
        };
        mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return mBitmapCache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                mBitmapCache.put(url, bitmap);
            }
        });
    }

    public static synchronized VolleyHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VolleyHelper(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * Cancels pending requests, stops the queue's threads and empties the bitmap cache.
     */
    public void release() {
        synchronized (VolleyHelper.class) {
            // Cleared only while it still points here, so releasing an old instance leaves a newer
            // one in place.
            if (sInstance == this) {
                sInstance = null;
            }
        }
        // The filter matches every request, so all pending requests are cancelled.
        mRequestQueue.cancelAll(request -> true);
        mRequestQueue.stop();
        mBitmapCache.evictAll();
    }
}
