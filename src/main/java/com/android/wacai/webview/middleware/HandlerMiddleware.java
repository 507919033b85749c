/*
 * Handler type whose process step gets the context, a Completion and a Next.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

public interface HandlerMiddleware extends LifeCycleHandler {

    void process(WebViewContext context, Completion completion, Next next);

}
