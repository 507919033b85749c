/*
 * Holds one bridge message: its numeric id, the handler name it targets and a pending flag that
 * starts true, with the host reached only through a weak reference.
 */
package com.android.wacai.webview.jsbridge;

import com.android.wacai.webview.WebViewHost;

import java.lang.ref.WeakReference;

/**
 * WebViewJavascriptBridge 中每一个message的实体
 */
public class BridgeMessage {


    private int messageId;
    private String handlerName;
    private boolean pending = true;

    /**
     * Weak so that a held message does not keep the WebViewHost reachable; get() returns null once
     * the host has been collected.
     */
    private WeakReference<WebViewHost> bridgeRef;

    public BridgeMessage(WebViewHost bridge, String handlerName, int messageId) {
        this.bridgeRef = new WeakReference<>(bridge);
        this.handlerName = handlerName;
        this.messageId = messageId;
    }

}
