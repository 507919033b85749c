/*
 * Carries one state change for dispatchState into runUntilStop. Each call passes the captured
 * WebViewContext and state value, with the cast handler and completion, to runState, where only a
 * DefaultMiddleware acts, through processWithIndex.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;

final class StateDispatchFn implements rx.functions.Func2 {
    private final WebViewContext webView;
    /**
     * The int given to dispatchState, passed on unchanged.
     */
    private final int state;

    private StateDispatchFn(WebViewContext webView, int state) {
        this.webView = webView;
        this.state = state;
    }

    public static rx.functions.Func2 create(WebViewContext webView, int state) {
        return new StateDispatchFn(webView, state);
    }

    /**
     * The handler and the completion; the state is taken from the field.
     */
    @Override
    public Object call(Object handler, Object completion) {
        return LifeCycleDispatcher.runState(webView, state, (LifeCycleHandler) handler, (Completion) completion);
    }
}
