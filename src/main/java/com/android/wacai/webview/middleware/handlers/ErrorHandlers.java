package com.android.wacai.webview.middleware.handlers;

import android.net.Uri;
import android.text.TextUtils;

import com.android.wacai.webview.WebViewContext;
import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.DefaultMiddleware;
import com.android.wacai.webview.middleware.LoadMiddleware;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.support.WebViewHelper;
import com.android.wacai.webview.util.NetworkUtils;

public class ErrorHandlers {

    /**
     * Back on a page that has nothing loaded (it failed while offline): load it again once a network is there.
     */
    public static class RetryHandler implements LoadMiddleware {
        @Override
        public void handle(WebViewContext context, Completion completion, Next next) {
            if (TextUtils.isEmpty(context.getWebView().getTitle()) && NetworkUtils.isNetworkAvailable()) {
                context.getWebView().reload();
            }
            next.next();
        }
    }

    /**
     * Last in the chain: a link that no middleware took and that the web view cannot show (another scheme
     * than http, https, file or javascript) is handed to the app's router or the system.
     */
    public static class FallbackHandler extends DefaultMiddleware {
        @Override
        public boolean overrideUrlLoading(WebViewContext context, String url, Completion completion) {
            String scheme = url == null ? null : Uri.parse(url).getScheme();
            if (scheme == null || "http".equals(scheme) || "https".equals(scheme)
                    || "file".equals(scheme) || "javascript".equals(scheme)) {
                return false;
            }
            completion.invoke();
            return WebViewHelper.tryOpen(context.getHost().getHostActivity(), url);
        }
    }
}
