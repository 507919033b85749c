/*
 * For each instance, doProcess runs on the first process call only, and later calls just pass on.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

/**
 * 只执行一次, 之后直接调用{@link Next#next()}
 */
public abstract class OnceMiddleware implements HandlerMiddleware {

    /**
     * This flag is never reset, so a shared instance runs doProcess once for its whole lifetime.
     */
    private boolean invoked = false;

    @Override
    public void process(WebViewContext context, Completion completion, Next next) {
        if (!invoked) {
            invoked = true;
            doProcess(context, completion, next);
        } else {
            // 本身已经是once, 因此只需要next继续执行即可
            next.next();
        }
    }

    /**
     * An implementation must itself call next or completion.
     */
    protected abstract void doProcess(WebViewContext context, Completion completion, Next next);

}
