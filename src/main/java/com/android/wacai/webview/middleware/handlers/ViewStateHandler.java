package com.android.wacai.webview.middleware.handlers;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.DefaultMiddleware;
import com.android.wacai.webview.middleware.Next;

/**
 * Shows the page's title in the nav bar when the page reports one. A title that is only the page's address is
 * not shown.
 */
public class ViewStateHandler extends DefaultMiddleware {
    @Override
    public void handleJsCall(WebViewContext context, String title, Completion completion, Next next) {
        if (!TextUtils.isEmpty(title) && !URLUtil.isNetworkUrl(title) && !URLUtil.isFileUrl(title)) {
            context.getHost().getNavBar().setTitle(title);
        }
        next.next();
    }
}
