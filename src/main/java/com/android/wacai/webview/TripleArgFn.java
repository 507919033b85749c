/*
 * Carries a message, a default value and a URL, with the context and page callback, into
 * runUntilStop for dispatchTriple. Each call forwards them, with arg0 cast to the handler and arg1
 * to the completion, to runTriple, which offers them to DefaultMiddleware.shouldHandlePrompt.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;

final class TripleArgFn implements rx.functions.Func2 {
    private final WebViewContext webView;
    private final String message;
    private final String defaultValue;
    private final String url;
    private final WebViewCallback callback;

    private TripleArgFn(WebViewContext webView, String message, String defaultValue, String url, WebViewCallback callback) {
        this.webView = webView;
        this.message = message;
        this.defaultValue = defaultValue;
        this.url = url;
        this.callback = callback;
    }

    public static rx.functions.Func2 create(
            WebViewContext webView, String message, String defaultValue, String url, WebViewCallback callback) {
        return new TripleArgFn(webView, message, defaultValue, url, callback);
    }


    @Override
    public Object call(Object arg0, Object arg1) {
        // arg0 must be a LifeCycleHandler and arg1 a Completion, or the casts throw
        // ClassCastException.
        return LifeCycleDispatcher.runTriple(webView, message, defaultValue, url, callback, (LifeCycleHandler) arg0, (Completion) arg1);
    }
}
