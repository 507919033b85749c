/*
 * A shared Next whose next() only calls LifeCycleDispatcher.finishTask; runState gives it to
 * DefaultMiddleware.processWithIndex.
 */
package com.android.wacai.webview;

import com.android.wacai.webview.middleware.Next;

final class NoopFn implements Next {
    private static final NoopFn INSTANCE = new NoopFn();

    private NoopFn() {
    }

    public static Next getInstance() {
        return INSTANCE;
    }

    @Override
    public void next() {
        LifeCycleDispatcher.finishTask();
    }
}
