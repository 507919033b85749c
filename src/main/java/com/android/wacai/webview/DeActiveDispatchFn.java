/*
 * Adapts the deactivation step to the four-argument function that MiddlewareManager.execute takes.
 * One shared instance forwards each call to LifeCycleDispatcher.runDeActive, and only a
 * ResultMiddleware handles it there.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

/**
 * Holds no state; it uses the context that the chain passes in.
 */
final class DeActiveDispatchFn implements rx.functions.Func4 {
    private static final DeActiveDispatchFn INSTANCE = new DeActiveDispatchFn();

    private DeActiveDispatchFn() {
    }

    public static rx.functions.Func4 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object handler, Object context, Object completion, Object next) {
        // The casts throw ClassCastException if the chain passes other types.
        return LifeCycleDispatcher.runDeActive((LifeCycleHandler) handler, (WebViewContext) context, (Completion) completion, (Next) next);
    }
}
