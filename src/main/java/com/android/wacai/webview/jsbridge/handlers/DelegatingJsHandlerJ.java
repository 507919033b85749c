/*
 * Stateless singleton JsHandler that forwards every call, with its context, parameters and
 * callback unchanged, to JsActions.handleJ.
 */
package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsCallback;
import com.android.wacai.webview.handler.JsHandler;

import org.json.JSONObject;

final class DelegatingJsHandlerJ implements JsHandler {

    /**
     * One shared instance; the private constructor prevents any other from being made.
     */
    private static final DelegatingJsHandlerJ INSTANCE = new DelegatingJsHandlerJ();

    private DelegatingJsHandlerJ() {
    }

    public static JsHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void handle(WebViewContext context, JSONObject param, JsCallback callback) {
        JsActions.handleJ(context, param, callback);
    }
}
