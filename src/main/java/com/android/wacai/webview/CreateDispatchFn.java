/*
 * Adapts the web-view-creation step to the four-argument function that
 * MiddlewareManager.buildChain takes. It holds the WebViewContext given at creation and forwards
 * it, with the cast chain arguments, to LifeCycleDispatcher.runWebViewCreate.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

final class CreateDispatchFn implements rx.functions.Func4 {
    private final WebViewContext webView;

    private CreateDispatchFn(WebViewContext webView) {
        this.webView = webView;
    }

    public static rx.functions.Func4 create(WebViewContext webView) {
        return new CreateDispatchFn(webView);
    }

    /**
     * The handler, the chain's context, the completion and the next step, in that order.
     */
    @Override
    public Object call(Object handler, Object context, Object completion, Object next) {
        // runWebViewCreate gives ProcessMiddleware.run this captured context rather than the
        // chain's.
        return LifeCycleDispatcher.runWebViewCreate(webView, (LifeCycleHandler) handler, (WebViewContext) context, (Completion) completion, (Next) next);
    }
}
