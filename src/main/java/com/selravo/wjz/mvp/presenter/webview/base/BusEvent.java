/*
 * Event contract for WebView messaging; each event exposes only an integer type that subscribers
 * switch on.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

/**
 * 用于WebView通信的事件类
 */

public interface BusEvent<DATA> {
    int getType();
}
