/*
 * Logging sink that the crash reporter writes its own messages through, with verbose, debug, info,
 * warn and error levels, each optionally with a Throwable.
 */
package com.lanrovan.android.monitorsdk.crash.log;

/**
 * Where the crash reporter writes its own log lines (android.util.Log's shape).
 */
public interface ACRALog {
    int v(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int w(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    /**
     * Only the warn level also accepts a throwable with no message.
     */
    int w(String tag, Throwable tr);

    int e(String tag, String msg);

    int e(String tag, String msg, Throwable tr);
}
