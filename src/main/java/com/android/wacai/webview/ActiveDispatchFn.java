package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

/**
 * Captures the context given to dispatchActive for runActive.
 */
final class ActiveDispatchFn implements rx.functions.Func4 {
    private final WebViewContext webView;

    private ActiveDispatchFn(WebViewContext webView) {
        this.webView = webView;
    }

    public static rx.functions.Func4 create(WebViewContext webView) {
        return new ActiveDispatchFn(webView);
    }

    /**
     * arg0 handler, arg1 chain context, arg2 completion, arg3 next.
     */
    @Override
    public Object call(Object arg0, Object arg1, Object arg2, Object arg3) {
        return LifeCycleDispatcher.runActive(webView, (LifeCycleHandler) arg0, (WebViewContext) arg1, (Completion) arg2, (Next) arg3);
    }
}
