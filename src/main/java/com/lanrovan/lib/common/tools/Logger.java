/*
 * Gates android.util.Log behind one static switch. While enabled is false, each log method returns
 * 0 and getStackTrace returns "" without touching Log. Once enabled, each one passes its arguments
 * to the matching Log call and returns its result.
 */
package com.lanrovan.lib.common.tools;

import android.util.Log;

public class Logger {
    /**
     * Public and static, so flipping it turns logging on or off for every caller at once. It
     * starts off, so nothing is logged until a caller sets it.
     */
    public static boolean enabled = false;

    public static int debug(String tag, String msg) {
        if (!enabled) {
            return 0;
        }
        return Log.d(tag, msg);
    }

    public static int debugWithThrowable(String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return 0;
        }
        return Log.d(tag, msg, throwable);
    }

    public static int info(String tag, String msg) {
        if (!enabled) {
            return 0;
        }
        return Log.i(tag, msg);
    }

    public static int warn(String tag, String msg) {
        if (!enabled) {
            return 0;
        }
        return Log.w(tag, msg);
    }

    public static int warnWithThrowable(String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return 0;
        }
        return Log.w(tag, msg, throwable);
    }

    public static int error(String tag, String msg) {
        if (!enabled) {
            return 0;
        }
        return Log.e(tag, msg);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (!enabled) {
            return 0;
        }
        return Log.e(tag, msg, throwable);
    }

    /**
     * Gated like the log methods, so a caller gets "" here while logging is off, even for a real
     * throwable.
     */
    public static String getStackTrace(Throwable throwable) {
        if (!enabled) {
            return "";
        }
        return  Log.getStackTraceString(throwable);
    }
}
