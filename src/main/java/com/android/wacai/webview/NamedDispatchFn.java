/*
 * Carries a name into the middleware chain for dispatchNamed. It holds only the name, no context,
 * and forwards it with the cast handler, chain context, completion and next step to runNamed.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

final class NamedDispatchFn implements rx.functions.Func4 {
    private final String name;

    private NamedDispatchFn(String name) {
        this.name = name;
    }

    public static rx.functions.Func4 create(String name) {
        return new NamedDispatchFn(name);
    }

    @Override
    public Object call(Object handler, Object context, Object completion, Object next) {
        return LifeCycleDispatcher.runNamed(name, (LifeCycleHandler) handler, (WebViewContext) context, (Completion) completion, (Next) next);
    }
}
