package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

/**
 * Holds no state, so one shared instance serves every init dispatch.
 */
final class InitDispatchFn implements rx.functions.Func4 {
    private static final InitDispatchFn INSTANCE = new InitDispatchFn();

    private InitDispatchFn() {
    }

    public static rx.functions.Func4 getInstance() {
        return INSTANCE;
    }


    /**
     * Argument order: handler, context, completion, next. A wrong type throws ClassCastException.
     */
    @Override
    public Object call(Object arg0, Object arg1, Object arg2, Object arg3) {
        return LifeCycleDispatcher.runInit((LifeCycleHandler) arg0, (WebViewContext) arg1, (Completion) arg2, (Next) arg3);
    }
}
