/*
 * Writes info and debug log lines under "TdFinance-" plus the tag; a null message is logged as the
 * text "null".
 */
package com.jalvotra.tdfinancesdk.util;

import android.util.Log;

public class Logger {
    private static final String PREFIX = "TdFinance-";

    public static void log(String tag, String message) {
        Log.i(PREFIX + tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(PREFIX + tag, String.valueOf(message));
    }
}
