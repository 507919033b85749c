/*
 * Packages a URL, callback and web view context as a PendingTaskManager task queued by
 * WebViewHelper.openPageAfterLogin. When run it calls openPageOrLogin, which opens the URL if the
 * user is now logged in, or shows the host if the web view has no title.
 */
package com.android.wacai.webview.support;

import com.android.wacai.webview.PendingTaskManager;
import com.android.wacai.webview.WebViewContext;
import com.lanrovan.android.neutron.core.Callback;

final class ResumePageOpener implements PendingTaskManager.Task {
    private final Callback callback;
    private final String url;
    private final WebViewContext webView;

    private ResumePageOpener(WebViewContext webViewContext, String url, Callback callback) {
        this.webView = webViewContext;
        this.url = url;
        this.callback = callback;
    }

    public static PendingTaskManager.Task create(WebViewContext webViewContext, String url, Callback callback) {
        return new ResumePageOpener(webViewContext, url, callback);
    }

    @Override
    public void run() {
        WebViewHelper.openPageOrLogin(webView, url, callback);
    }
}
