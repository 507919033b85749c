/*
 * Carries one activity result (request code, result code and intent) into the middleware chain.
 * dispatchActivityResult builds one per result and passes it to MiddlewareManager.execute, and
 * each call forwards the stored values and the cast chain arguments to runActivityResult.
 */
package com.android.wacai.webview;

import android.content.Intent;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

final class ActivityResultFn implements rx.functions.Func4 {
    private final WebViewContext webView;
    private final int requestCode;
    private final int resultCode;
    /**
     * Passed on to DefaultMiddleware.onActivityResult as is, with no null check here.
     */
    private final Intent data;

    private ActivityResultFn(WebViewContext webView, int requestCode, int resultCode, Intent data) {
        this.webView = webView;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    /**
     * A new instance each time, because each result carries its own codes and intent.
     */
    public static rx.functions.Func4 create(WebViewContext webView, int requestCode, int resultCode, Intent data) {
        return new ActivityResultFn(webView, requestCode, resultCode, data);
    }

    /**
     * The context is the one supplied by the chain; the captured webView is passed first. Both reach
     * runActivityResult.
     */
    @Override
    public Object call(Object handler, Object context, Object completion, Object next) {
        return LifeCycleDispatcher.runActivityResult(webView, requestCode, resultCode, data, (LifeCycleHandler) handler, (WebViewContext) context, (Completion) completion, (Next) next);
    }
}
