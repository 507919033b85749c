/*
 * Adapts the activation step to the four-argument function that MiddlewareManager.execute takes.
 * It keeps the WebViewContext given at creation and forwards it, with the cast chain arguments, to
 * LifeCycleDispatcher.runActive.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

final class ActiveDispatchFn implements rx.functions.Func4 {
    private final WebViewContext webView;

    private ActiveDispatchFn(WebViewContext webView) {
        this.webView = webView;
    }

    public static rx.functions.Func4 create(WebViewContext webView) {
        return new ActiveDispatchFn(webView);
    }

    /**
     * The handler, the chain's context, the completion and the next step, in that order.
     */
    @Override
    public Object call(Object handler, Object context, Object completion, Object next) {
        // runActive hands this captured context, not the chain's, to LoadMiddleware.handle.
        return LifeCycleDispatcher.runActive(webView, (LifeCycleHandler) handler, (WebViewContext) context, (Completion) completion, (Next) next);
    }
}
