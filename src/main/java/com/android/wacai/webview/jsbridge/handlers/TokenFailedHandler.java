/*
 * A stateless JsHandler that is shared as one instance through create. handle passes the page
 * context, the JSON parameters and the callback unchanged to CompatHandlers.handleTokenFailed,
 * which does all the work.
 */
package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsCallback;
import com.android.wacai.webview.handler.JsHandler;

import org.json.JSONObject;

final class TokenFailedHandler implements JsHandler {

    private static final TokenFailedHandler INSTANCE = new TokenFailedHandler();

    private TokenFailedHandler() {
    }

    public static JsHandler create() {
        return INSTANCE;
    }

    @Override
    public void handle(WebViewContext context, JSONObject param, JsCallback callback) {
        CompatHandlers.handleTokenFailed(context, param, callback);
    }
}
