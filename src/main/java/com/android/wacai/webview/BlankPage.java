/*
 * Loads and recognises a bundled blank asset page. isBlank compares the full asset URL, while
 * getBlankPath gives only the file name.
 */
package com.android.wacai.webview;

import android.text.TextUtils;

public class BlankPage {

    public static void loadBlank(WebViewHost webView) {
        webView.postUrl("file:///android_asset/blank.html", null);
    }

    public static boolean isBlank(String url) {
        return TextUtils.equals("file:///android_asset/blank.html", url);
    }

    public static String getBlankPath() {
        return "blank.html";
    }
}
