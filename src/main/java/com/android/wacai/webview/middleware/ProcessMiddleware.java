/*
 * Handler type with a run step; ErrorMiddleware and NavHelperMiddleware implement it.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

public interface ProcessMiddleware extends LifeCycleHandler {

    void run(WebViewContext context, Completion completion, Next next);

}
