package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;

/**
 * Same shape as ShouldOverrideFn, but it routes to runPageLoad.
 */
final class PageLoadFn implements rx.c.g {
    private final WebViewContext webView;
    private final String urlArg;
    private final String bodyArg;
    private final WebViewCallback callback;

    private PageLoadFn(WebViewContext webView, String url, String body, WebViewCallback callback) {
        this.webView = webView;
        this.urlArg = url;
        this.bodyArg = body;
        this.callback = callback;
    }

    public static rx.c.g create(WebViewContext webView, String url, String body, WebViewCallback callback) {
        return new PageLoadFn(webView, url, body, callback);
    }

    /**
     * arg0 is the handler and arg1 the completion. Other types throw ClassCastException.
     */
    @Override
    public Object a(Object arg0, Object arg1) {
        return LifeCycleDispatcher.runPageLoad(webView, urlArg, bodyArg, callback, (LifeCycleHandler) arg0, (Completion) arg1);
    }
}
