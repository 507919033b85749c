/*
 * RxJava Action0 that, each time it is called, runs JsActions.executeWebViewTask on the
 * WebViewContext captured at creation.
 */
package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;

final class WebViewTaskAction implements rx.functions.Action0 {

    private final WebViewContext context;

    private WebViewTaskAction(WebViewContext context) {
        this.context = context;
    }

    public static rx.functions.Action0 create(WebViewContext context) {
        return new WebViewTaskAction(context);
    }

    @Override
    public void call() {
        JsActions.executeWebViewTask(context);
    }
}
