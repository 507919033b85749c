/*
 * Adapts the crash reporter's ACRALog interface onto DebugLog by mapping each one-letter method to
 * the matching level. Crash-reporter logging therefore obeys the same debug-mode and enabled
 * switches as the rest of the module. Each call returns DebugLog's result, which is 0 when output
 * is suppressed.
 */
package com.lanrovan.android.monitorsdk.util;

import com.lanrovan.android.monitorsdk.crash.log.ACRALog;

/**
 * forwards ACRA's log calls to DebugLog
 */
public final class AcraLogAdapter implements ACRALog {
    public AcraLogAdapter() {
    }

    public int v(String tag, String msg) {
        return DebugLog.verbose(tag, msg);
    }

    public int v(String tag, String msg, Throwable tr) {
        return DebugLog.verbose(tag, msg, tr);
    }

    public int d(String tag, String msg) {
        return DebugLog.debug(tag, msg);
    }

    public int d(String tag, String msg, Throwable tr) {
        return DebugLog.debug(tag, msg, tr);
    }

    public int i(String tag, String msg) {
        return DebugLog.info(tag, msg);
    }

    public int i(String tag, String msg, Throwable tr) {
        return DebugLog.info(tag, msg, tr);
    }

    public int w(String tag, String msg) {
        return DebugLog.warn(tag, msg);
    }

    public int w(String tag, String msg, Throwable tr) {
        return DebugLog.warn(tag, msg, tr);
    }

    /**
     * Warning that carries only a throwable and no message text.
     */
    public int w(String tag, Throwable tr) {
        return DebugLog.warn(tag, tr);
    }

    public int e(String tag, String msg) {
        return DebugLog.error(tag, msg);
    }

    public int e(String tag, String msg, Throwable tr) {
        return DebugLog.error(tag, msg, tr);
    }

    /**
     * Formatting a stack trace is not gated, so this returns text even when logging is off.
     */
    public String getStackTraceString(Throwable tr) {
        return DebugLog.getStackTraceString(tr);
    }
}
