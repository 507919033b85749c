package com.android.wacai.webview.api;

/**
 * Answers one bridge call: respond with the result text, or fail with an error that JS receives as a
 * BridgeError.
 */
public interface JsCallback {
    void respond(String responseData);

    void fail(String errorName);

    void fail(int errorCode, String errorName);
}
