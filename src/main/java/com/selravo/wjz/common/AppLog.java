/*
 * Static wrappers over android.util.Log: log, d and debug write at debug level, i and info at info
 * level, and e at error level.
 */
package com.selravo.wjz.common;

import android.util.Log;

/**
 * The app's log, written to logcat under the given tag ("wjz" when none is given).
 */
public final class AppLog {

    /**
     * Used by the one-argument log.
     */
    private static final String DEFAULT_TAG = "wjz";

    /**
     * Private, so no instance is made; every member is static.
     */
    private AppLog() {
    }

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
