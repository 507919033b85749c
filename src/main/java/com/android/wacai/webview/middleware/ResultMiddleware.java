/*
 * Handler type whose execute step gets the context, a Completion and a Next.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

public interface ResultMiddleware extends LifeCycleHandler {

    void execute(WebViewContext context, Completion completion, Next next);

}
