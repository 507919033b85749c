/*
 * Stateless singleton JsHandler that forwards every call, with its context, parameters and
 * callback unchanged, to JsActions.handleI.
 */
package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsCallback;
import com.android.wacai.webview.handler.JsHandler;

import org.json.JSONObject;

final class DelegatingJsHandlerI implements JsHandler {

    /**
     * One shared instance; the private constructor prevents any other from being made.
     */
    private static final DelegatingJsHandlerI INSTANCE = new DelegatingJsHandlerI();

    private DelegatingJsHandlerI() {
    }

    public static JsHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(WebViewContext context, JSONObject param, JsCallback callback) {
        JsActions.handleI(context, param, callback);
    }
}
