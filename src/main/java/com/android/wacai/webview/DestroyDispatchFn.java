package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;

/**
 * Two-argument form for runUntilStop; there is no Next.
 */
final class DestroyDispatchFn implements rx.functions.Func2 {
    private final WebViewContext webView;

    private DestroyDispatchFn(WebViewContext webView) {
        this.webView = webView;
    }

    public static rx.functions.Func2 create(WebViewContext webView) {
        return new DestroyDispatchFn(webView);
    }


    /**
     * arg0 must be a LifeCycleHandler and arg1 a Completion.
     */
    @Override
    public Object call(Object arg0, Object arg1) {
        return LifeCycleDispatcher.runWebViewDestroy(webView, (LifeCycleHandler) arg0, (Completion) arg1);
    }
}
