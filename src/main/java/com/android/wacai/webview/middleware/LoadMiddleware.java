/*
 * Handler type whose handle step gets the context, a Completion and a Next.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

public interface LoadMiddleware extends LifeCycleHandler {

    void handle(WebViewContext context, Completion completion, Next next);

}
