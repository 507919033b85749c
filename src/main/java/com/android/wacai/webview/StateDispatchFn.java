package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;

/**
 * Captures the context and the state value for runState.
 */
final class StateDispatchFn implements rx.functions.Func2 {
    private final WebViewContext webView;
    private final int state;

    private StateDispatchFn(WebViewContext webView, int state) {
        this.webView = webView;
        this.state = state;
    }

    public static rx.functions.Func2 create(WebViewContext webView, int state) {
        return new StateDispatchFn(webView, state);
    }

    /**
     * arg0 handler, arg1 completion; the state is taken from the field.
     */
    @Override
    public Object call(Object arg0, Object arg1) {
        return LifeCycleDispatcher.runState(webView, state, (LifeCycleHandler) arg0, (Completion) arg1);
    }
}
