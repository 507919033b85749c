package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

/**
 * Carries only the call name; the context comes from the chain.
 */
final class NamedDispatchFn implements rx.functions.Func4 {
    private final String name;

    private NamedDispatchFn(String name) {
        this.name = name;
    }

    public static rx.functions.Func4 create(String name) {
        return new NamedDispatchFn(name);
    }

    /**
     * Argument order: handler, context, completion, next.
     */
    @Override
    public Object call(Object arg0, Object arg1, Object arg2, Object arg3) {
        return LifeCycleDispatcher.runNamed(name, (LifeCycleHandler) arg0, (WebViewContext) arg1, (Completion) arg2, (Next) arg3);
    }
}
