/*
 * Holds a single shared instance. When run, it puts the host's nav bar into the error state
 * through MiddlewareRegistry and then passes on.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

final class ErrorMiddleware implements ProcessMiddleware {

    private static final ErrorMiddleware INSTANCE = new ErrorMiddleware();

    private ErrorMiddleware() {
    }

    public static ProcessMiddleware getInstance() {
        return INSTANCE;
    }

    @Override
    public void run(WebViewContext context, Completion completion, Next next) {
        MiddlewareRegistry.applyErrorState(context, completion, next);
    }
}
