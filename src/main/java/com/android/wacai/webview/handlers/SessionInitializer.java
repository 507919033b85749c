/*
 * As a processing step, syncs all session cookies when SessionCookieManager reports that any are
 * missing. Any exception is swallowed, so next is still called and the chain keeps going.
 */
package com.android.wacai.webview.handlers;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.ProcessMiddleware;
import com.android.wacai.webview.support.SessionCookieManager;

public class SessionInitializer implements ProcessMiddleware {

    @Override
    public void run(WebViewContext webViewContext, Completion completion, Next next) {
        try {
            if (!SessionCookieManager.getInstance().hasAllCookies()) {
                SessionCookieManager.getInstance().syncAllCookies();
            }
        } catch (Exception ignored) {
        }
        next.next();
    }
}
