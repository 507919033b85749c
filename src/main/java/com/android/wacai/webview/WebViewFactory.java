package com.android.wacai.webview;

import android.content.Context;

/**
 * ProviderHolder keeps one of these in a volatile field.
 */
public interface WebViewFactory {
    WebViewHost createWebView(Context context);
    WebConfig getConfig();
}
