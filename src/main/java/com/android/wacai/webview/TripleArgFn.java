package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;

/**
 * Captures three strings for runTriple: message, default value and url, in that order.
 */
final class TripleArgFn implements rx.functions.Func2 {
    private final WebViewContext webView;
    private final String firstArg;
    private final String secondArg;
    private final String thirdArg;
    private final WebViewCallback callback;

    private TripleArgFn(WebViewContext webView, String firstArg, String secondArg, String thirdArg, WebViewCallback callback) {
        this.webView = webView;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.callback = callback;
    }

    public static rx.functions.Func2 create(
            WebViewContext webView, String firstArg, String secondArg, String thirdArg, WebViewCallback callback) {
        return new TripleArgFn(webView, firstArg, secondArg, thirdArg, callback);
    }


    /**
     * The fields must be passed in creation order; swapping them would mix up the message and the
     * url.
     */
    @Override
    public Object call(Object arg0, Object arg1) {
        return LifeCycleDispatcher.runTriple(webView, firstArg, secondArg, thirdArg, callback, (LifeCycleHandler) arg0, (Completion) arg1);
    }
}
