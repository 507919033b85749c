/*
 * Holds a single shared function that turns a context into the error view built by
 * MiddlewareRegistry. Each call inflates a new view.
 */
package com.android.wacai.webview.middleware;

import android.view.View;

import com.android.wacai.webview.WebViewContext;

final class ErrorViewFunc implements rx.functions.Func1<WebViewContext, View> {

    private static final ErrorViewFunc INSTANCE = new ErrorViewFunc();

    private ErrorViewFunc() {}

    public static rx.functions.Func1<WebViewContext, View> getInstance() {
        return INSTANCE;
    }

    @Override
    public View call(WebViewContext context) {
        return MiddlewareRegistry.createErrorView(context);
    }
}
