/*
 * Shows or hides the host's nav bar according to the nav parameter in the context's URL, then
 * always passes on.
 */
package com.android.wacai.webview.middleware.uri;

import android.net.Uri;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.ProcessMiddleware;

/**
 * 按链接中的导航参数设置导航栏
 */
public class NavHelperMiddleware implements ProcessMiddleware {
    @Override
    public void run(WebViewContext context, Completion completion, Next next) {
        try {
            // The page's own URL: when the web view is created it has loaded nothing yet.
            Uri uri = Uri.parse(context.getUrl());
            // Only a non-1 value hides the bar; TRUE and NONE both show it. For example,
            // lanrovanClientNav=0 hides the bar, and a URL with no such parameter shows it.
            if (UrlUtils.getLanrovanNavMode(uri) == UrlUtils.NavMode.FALSE) {
                context.getHost().getNavBar().getHelper().hide(false);
            } else {
                context.getHost().getNavBar().getHelper().show();
            }
        } catch (Exception e) {

        }

        // An exception from the block above, such as one from a null URL, is swallowed, so the
        // chain still moves on.
        next.next();
    }
}
