package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

/**
 * Holds no state; it uses the context that the chain passes in as arg1.
 */
final class DeActiveDispatchFn implements rx.functions.Func4 {
    private static final DeActiveDispatchFn INSTANCE = new DeActiveDispatchFn();

    private DeActiveDispatchFn() {
    }

    public static rx.functions.Func4 getInstance() {
        return INSTANCE;
    }

    /**
     * Argument order: handler, context, completion, next.
     */
    @Override
    public Object call(Object arg0, Object arg1, Object arg2, Object arg3) {
        return LifeCycleDispatcher.runDeActive((LifeCycleHandler) arg0, (WebViewContext) arg1, (Completion) arg2, (Next) arg3);
    }
}
