/*
 * Called once by a handler to hand control on; MiddlewareManager's implementation throws on a
 * second call.
 */
package com.android.wacai.webview.middleware;

public interface Next {

    /**
     * 通知中间件执行下一步
     */
    void next();

}
