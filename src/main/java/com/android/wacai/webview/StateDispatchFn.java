package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;

/**
 * Captures the context and the state value for runState.
 */
final class StateDispatchFn implements rx.c.g {
    private final WebViewContext webView;
    private final int state;

    private StateDispatchFn(WebViewContext webView, int state) {
        this.webView = webView;
        this.state = state;
    }

    public static rx.c.g create(WebViewContext webView, int state) {
        return new StateDispatchFn(webView, state);
    }

    /**
     * arg0 handler, arg1 completion; the state is taken from the field.
     */
    @Override
    public Object a(Object arg0, Object arg1) {
        return LifeCycleDispatcher.runState(webView, state, (LifeCycleHandler) arg0, (Completion) arg1);
    }
}
