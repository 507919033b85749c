/*
 * A stateless JsHandler that is shared as one instance through create. handle passes the page
 * context, the call's JSON parameters and the callback unchanged to
 * CompatHandlers.handleCloseWithMessage, which does all the work.
 */
package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsCallback;
import com.android.wacai.webview.handler.JsHandler;

import org.json.JSONObject;

final class CloseWithMessageHandler implements JsHandler {

    private static final CloseWithMessageHandler INSTANCE = new CloseWithMessageHandler();

    private CloseWithMessageHandler() {
    }

    public static JsHandler create() {
        return INSTANCE;
    }

    @Override
    public void handle(WebViewContext context, JSONObject param, JsCallback callback) {
        CompatHandlers.handleCloseWithMessage(context, param, callback);
    }
}
