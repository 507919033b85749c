/*
 * Forwards a message received from JS to the host's bridge, and drops it when the host has no
 * bridge.
 */
package com.android.wacai.webview.jsbridge;

import com.android.wacai.webview.WebViewHost;

/**
 * 用来做javascript和java的连接，总体的处理在 {@link JsBridgeImpl.MessageHandler}中完成，
 * 本类专注于Host和Bridge之间消息的传递
 */
public class JsBridgePipe {

    /**
     * 接收来自js的消息
     */
    public static void handleMessageFromJs(WebViewHost host, String data, String responseId, String responseData, String callbackId, String handlerName) {
        if (host.getBridge() != null) host.getBridge().handleMessageFromJs(data, responseId, responseData, callbackId, handlerName);
    }
}
