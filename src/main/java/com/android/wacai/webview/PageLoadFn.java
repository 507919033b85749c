/*
 * Carries a page-load request (URL, post body and page callback) into runUntilStop for
 * dispatchPageLoad. Each call forwards the stored values, with the cast handler and completion, to
 * runPageLoad, where only a DefaultMiddleware answers, through shouldInterceptUrl.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;

final class PageLoadFn implements rx.functions.Func2 {
    private final WebViewContext webView;
    private final String urlArg;
    /**
     * Holds the postData value given to dispatchPageLoad.
     */
    private final String bodyArg;
    /**
     * Passed on unchanged to shouldInterceptUrl.
     */
    private final WebViewCallback callback;

    private PageLoadFn(WebViewContext webView, String url, String body, WebViewCallback callback) {
        this.webView = webView;
        this.urlArg = url;
        this.bodyArg = body;
        this.callback = callback;
    }

    public static rx.functions.Func2 create(WebViewContext webView, String url, String body, WebViewCallback callback) {
        return new PageLoadFn(webView, url, body, callback);
    }

    /**
     * The handler, then the completion. Other types throw ClassCastException.
     */
    @Override
    public Object call(Object handler, Object completion) {
        return LifeCycleDispatcher.runPageLoad(webView, urlArg, bodyArg, callback, (LifeCycleHandler) handler, (Completion) completion);
    }
}
