/*
 * Posts a JsBridgeEvent whose message type is the given block name and whose model carries the
 * code; events tagged bindPhone are what BindPhoneBridgeBundle.handleMessage picks up.
 */
package com.selravo.wjz.mvp.presenter.webview.event;

import com.selravo.wjz.mvp.presenter.webview.bridge.SecurityJsBridgeBundle;

/**
 * 发送SecurityJsBridge event
 */

public class BridgeEventSender {
    public static void sendEvent(String type, int code ) {
        new SecurityJsBridgeBundle.JsBridgeEvent().setMsgType(type).setMsg(new SecurityJsBridgeBundle.JSBaseModel().setCode(code)).build().post();
    }
}
