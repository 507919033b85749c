package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsCallback;
import com.lanrovan.lib.common.init.ErrorReporter;

final class ErrorCallbackFactory {

    private ErrorCallbackFactory() {
    }

    /**
     * Carries the page and the bridge call into the error report, so the reporter can answer the page.
     */
    public static ErrorReporter.Payload create(WebViewContext context, JsCallback callback) {
        return new ErrorCallback(context, callback);
    }

    static final class ErrorCallback implements ErrorReporter.Payload {
        final WebViewContext context;
        final JsCallback callback;

        ErrorCallback(WebViewContext context, JsCallback callback) {
            this.context = context;
            this.callback = callback;
        }
    }
}
