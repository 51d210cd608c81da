/*
 * Logging facade in which only critical writes anything, at Android info level; e, v, d and i
 * discard their arguments.
 */
package com.belnotra.news.util;

import android.util.Log;

public class AppLogger {
    public static void critical(String tag, String text) {
        Log.i(tag, text);
    }

    public static void e(String tag, String text) {
    }

    public static void v(String tag, String text) {
    }

    public static void d(String tag, String text) {
    }

    public static void i(String tag, String text) {
    }
}
