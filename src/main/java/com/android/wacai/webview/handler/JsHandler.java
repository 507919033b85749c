/*
 * Contract for one JavaScript bridge call: handle gets the web view context, the call's JSON
 * parameters and a callback for returning a result.
 */
package com.android.wacai.webview.handler;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.api.JsCallback;

import org.json.JSONObject;

public interface JsHandler {
    void handle(WebViewContext webView, JSONObject params, JsCallback callback);
}
