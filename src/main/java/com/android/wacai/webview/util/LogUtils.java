/*
 * Provides the log(tag, content) call used across the webview code.
 */
package com.android.wacai.webview.util;

public class LogUtils {
    public static void log(String tag, String content) {
        // 空实现
    }
}
