package com.android.wacai.webview;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * ProviderHolder keeps one of these in a volatile field.
 */
public interface WebViewFactory {
    WebViewHost createWebView(Context context);
    WebConfig getConfig();

    /**
     * The cookie store of the web views this factory makes.
     */
    CookieManager getCookieManager();
}
