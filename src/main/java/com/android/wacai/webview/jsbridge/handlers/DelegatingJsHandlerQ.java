/*
 * Stateless singleton JsHandler that forwards every call, with its context, parameters and
 * callback unchanged, to JsActions.handleQ.
 */
package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsCallback;
import com.android.wacai.webview.handler.JsHandler;

import org.json.JSONObject;

final class DelegatingJsHandlerQ implements JsHandler {

    /**
     * One shared instance; the private constructor prevents any other from being made.
     */
    private static final DelegatingJsHandlerQ INSTANCE = new DelegatingJsHandlerQ();

    private DelegatingJsHandlerQ() {
    }

    public static JsHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(WebViewContext context, JSONObject param, JsCallback callback) {
        JsActions.handleQ(context, param, callback);
    }
}
