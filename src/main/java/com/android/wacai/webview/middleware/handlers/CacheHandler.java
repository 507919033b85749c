package com.android.wacai.webview.middleware.handlers;

import android.webkit.WebSettings;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.ProcessMiddleware;
import com.android.wacai.webview.util.NetworkUtils;

/**
 * When the web view is created: load from the network while one is available, else from the cache.
 */
public class CacheHandler implements ProcessMiddleware {
    @Override
    public void run(WebViewContext context, Completion completion, Next next) {
        context.getWebView().getSettings().setCacheMode(NetworkUtils.isNetworkAvailable()
                ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        next.next();
    }
}
