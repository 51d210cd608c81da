package com.belnotra.news.map_util;

import android.os.Looper;
import android.text.TextUtils;

import com.wsi.mapsdk.log.MLogOut;

/**
 * Leveled logging to the device log.
 *
 * <p>Usage: call DLog.{level}.tagMsg(tag, "your text", varNumber);
 *
 * <p>The tag is prefixed with TWCdemo_ and suffixed with the thread: #Tmain for the main thread,
 * #T{threadId} for others. If prefix and tag together are too long for a log tag, the tag is moved
 * into the message.
 */
public enum DLog {
    /**
     * Lowest level; a logger is skipped when its level is below minLevel, so with minLevel at
     * NOLOGGING (8) every logger, this one included, is silent.
     */
    none(1),
    v(2),
    d(3),
    i(4),
    w(5),
    e(6),
    a(7),
    ;

    public static final String PROPERTY_TAG = "TWCDLog";
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;
    public static final int NOLOGGING = 8;
    public static final int PROPERTY_LEVEL = DEBUG;
    public static final String TAG_PREFIX = "TWCdemo_";

    /**
     * Global minimum level for logging. Message with logger lower that this value
     * will not print.
     */
    public static int minLevel = NOLOGGING;

    private final int mLevel;
    private final MLogOut mOut = new MLogOut();

    DLog(final int mLevel) {
        this.mLevel = mLevel;
    }

    /**
     * Logs the message to the system log with this logger if its level is allowed.
     * The message parts are joined without separator.
     */
    public void tagMsg(final Object tag, final Object... msgs) {
        // Checked before joining the parts, so a disabled level never pays for building the
        // message.
        if (mLevel < minLevel) {
            return;
        }
        final String msg = TextUtils.join("", msgs);
        println(tagStr(tag), msg);
    }

    /**
     * A String is used as is; any other object becomes SimpleName@hexIdentityHash, for example
     * "MapView@1a2b3c". A null tag throws NullPointerException here.
     */
    public static String tagStr(final Object tag) {
        String tagName;
        if (tag instanceof String) {
            tagName = tag.toString();
        } else {
            tagName = tag.getClass().getSimpleName() + '@' + Integer
                    .toHexString(System.identityHashCode(tag));
        }
        // Compares against the main looper's thread, so the suffix is #Tmain only on the UI thread
        // and #T{id} otherwise.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            tagName += "#Tmain";
        } else {
            tagName += "#T" + Thread.currentThread().getId();
        }
        return tagName;
    }

    protected void println(String tag, final String msg) {
        try {
            // When the prefix plus the tag exceeds the printer's limit, only the prefix is used as
            // the tag and "tag: " is put in front of the message, so no text is lost.
            if (TAG_PREFIX.length() + tag.length() <= mOut.outPrn.maxTagLen()) {
                mOut.outPrn.println(mLevel, TAG_PREFIX + tag, msg);
            } else {
                mOut.outPrn.println(mLevel, TAG_PREFIX, tag + ": " + msg);
            }
        } catch (IllegalArgumentException e) {
            mOut.outPrn.println(mLevel, TAG_PREFIX, e.getMessage());
        }
    }
}
