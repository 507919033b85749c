/*
 * Defers logout until subscription: each subscriber to an Observable built from this OnSubscribe
 * triggers its own WebViewHelper.doLogout call, which emits one Boolean and completes.
 */
package com.android.wacai.webview.support;

import com.android.wacai.webview.WebViewContext;

import rx.Observable;
import rx.Subscriber;

final class LogoutSubscriber implements Observable.OnSubscribe {
    private final WebViewContext webView;

    private LogoutSubscriber(WebViewContext webViewContext) {
        this.webView = webViewContext;
    }

    public static Observable.OnSubscribe create(WebViewContext webViewContext) {
        return new LogoutSubscriber(webViewContext);
    }

    @Override
    public void call(Object obj) {
        WebViewHelper.doLogout(webView, (Subscriber) obj);
    }
}
