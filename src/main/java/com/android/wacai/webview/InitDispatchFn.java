/*
 * Adapts the init step to the four-argument function that MiddlewareManager.buildChain takes. One
 * shared instance forwards the cast handler, context, completion and next step to runInit, where
 * only a HandlerMiddleware processes them.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

final class InitDispatchFn implements rx.functions.Func4 {
    private static final InitDispatchFn INSTANCE = new InitDispatchFn();

    private InitDispatchFn() {
    }

    public static rx.functions.Func4 getInstance() {
        return INSTANCE;
    }


    @Override
    public Object call(Object handler, Object context, Object completion, Object next) {
        return LifeCycleDispatcher.runInit((LifeCycleHandler) handler, (WebViewContext) context, (Completion) completion, (Next) next);
    }
}
