/*
 * Adapts the destroy step to the two-argument function that MiddlewareManager.runUntilStop takes.
 * It holds the WebViewContext given at creation and forwards it, with the cast handler and
 * completion, to runWebViewDestroy.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;

final class DestroyDispatchFn implements rx.functions.Func2 {
    private final WebViewContext webView;

    private DestroyDispatchFn(WebViewContext webView) {
        this.webView = webView;
    }

    public static rx.functions.Func2 create(WebViewContext webView) {
        return new DestroyDispatchFn(webView);
    }


    /**
     * handler must be a LifeCycleHandler and completion a Completion.
     */
    @Override
    public Object call(Object handler, Object completion) {
        return LifeCycleDispatcher.runWebViewDestroy(webView, (LifeCycleHandler) handler, (Completion) completion);
    }
}
