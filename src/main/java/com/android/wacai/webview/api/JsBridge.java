package com.android.wacai.webview.api;

/**
 * The page's JS bridge: messages from JS come in through handleMessageFromJs, messages to JS go out through
 * send (with a callback when JS is to answer).
 */
public interface JsBridge {
    void handleMessageFromJs(String data, String responseId, String responseData, String callbackId, String handlerName);

    void send(String handlerName, String data);

    void send(String handlerName, String data, JsCallback callback);

    void send(String data);
}
