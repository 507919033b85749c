package com.selravo.wjz.common;

/**
 * Debug log of the utility classes; writes through AppLog.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        AppLog.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        AppLog.debug(tag, msg);
    }
}
