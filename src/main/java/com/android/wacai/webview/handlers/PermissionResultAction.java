/*
 * Delivers the storage permission result back to FileChooserHandler. It keeps the clicked index,
 * the page context, the page's ValueCallback and the Context from the click; call casts the
 * emitted value to Boolean and passes everything to handlePermissionResult, where the index picks
 * the capture or gallery action.
 */
package com.android.wacai.webview.handlers;

import android.content.Context;
import android.webkit.ValueCallback;

import com.android.wacai.webview.WebViewContext;

import rx.functions.Action1;

final class PermissionResultAction implements Action1 {
    private final FileChooserHandler owner;
    private final int index;
    private final WebViewContext webView;
    private final ValueCallback callback;
    private final Context context;

    private PermissionResultAction(
            FileChooserHandler owner,
            int index,
            WebViewContext webView,
            ValueCallback callback,
            Context context) {
        this.owner = owner;
        this.index = index;
        this.webView = webView;
        this.callback = callback;
        this.context = context;
    }

    public static Action1 create(
            FileChooserHandler owner,
            int index,
            WebViewContext webView,
            ValueCallback callback,
            Context context) {
        return new PermissionResultAction(owner, index, webView, callback, context);
    }

    @Override
    public void call(Object o) {
        owner.handlePermissionResult(index, webView, callback, context, (Boolean)o);
    }
}
