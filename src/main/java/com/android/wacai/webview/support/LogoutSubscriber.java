package com.android.wacai.webview.support;

import com.android.wacai.webview.WebViewContext;

import rx.e_2;
import rx.k;

final class LogoutSubscriber implements e_2.a_2 {
    private final WebViewContext webView;

    private LogoutSubscriber(WebViewContext webViewContext) {
        this.webView = webViewContext;
    }

    public static e_2.a_2 create(WebViewContext webViewContext) {
        return new LogoutSubscriber(webViewContext);
    }

    @Override
    public void call(Object obj) {
        WebViewHelper.doLogout(webView, (k) obj);
    }
}
