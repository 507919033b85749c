/*
 * Handler type whose proceed step gets only context and Completion.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

public interface CallbackMiddleware extends LifeCycleHandler {

    void proceed(WebViewContext context, Completion completion);

}
