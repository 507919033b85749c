/*
 * Carries a URL override query (URL, post body and page callback) into runUntilStop for
 * dispatchShouldOverride. Each call forwards the stored values, with the cast handler and
 * completion, to runShouldOverride, where only a DefaultMiddleware, through shouldOverrideUrl, can
 * answer true.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;

final class ShouldOverrideFn implements rx.functions.Func2 {
    private final WebViewContext webView;
    private final String urlArg;
    /**
     * Holds the postData value given to dispatchShouldOverride.
     */
    private final String bodyArg;
    private final WebViewCallback callback;

    private ShouldOverrideFn(WebViewContext webView, String url, String body, WebViewCallback callback) {
        this.webView = webView;
        this.urlArg = url;
        this.bodyArg = body;
        this.callback = callback;
    }

    public static rx.functions.Func2 create(WebViewContext webView, String url, String body, WebViewCallback callback) {
        // A new instance for each query, because each one carries its own URL.
        return new ShouldOverrideFn(webView, url, body, callback);
    }

    /**
     * handler must be a LifeCycleHandler and completion a Completion, or the casts throw.
     */
    @Override
    public Object call(Object handler, Object completion) {
        return LifeCycleDispatcher.runShouldOverride(webView, urlArg, bodyArg, callback, (LifeCycleHandler) handler, (Completion) completion);
    }
}
