package com.android.wacai.webview;

/**
 * The web settings a WebViewFactory builds its web views with.
 */
public class WebConfig {
}
