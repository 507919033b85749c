/*
 * Carries a file-chooser request into the middleware chain. dispatchFileChooser builds one holding
 * the WebViewContext and the ValueCallback, and each call forwards both, with the cast chain
 * arguments, to runFileChooser, which gives them to DefaultMiddleware.onFileChooser.
 */
package com.android.wacai.webview;

import android.webkit.ValueCallback;

import com.android.wacai.webview.middleware.Completion;
import com.android.wacai.webview.middleware.LifeCycleHandler;
import com.android.wacai.webview.middleware.Next;

final class FileChooserFn implements rx.functions.Func4 {
    private final WebViewContext webView;
    /**
     * Kept as a raw ValueCallback, although dispatchFileChooser passes a ValueCallback<Uri>.
     */
    private final ValueCallback callback;

    private FileChooserFn(WebViewContext webView, ValueCallback callback) {
        this.webView = webView;
        this.callback = callback;
    }

    public static rx.functions.Func4 create(WebViewContext webView, ValueCallback callback) {
        return new FileChooserFn(webView, callback);
    }

    @Override
    public Object call(Object handler, Object context, Object completion, Object next) {
        return LifeCycleDispatcher.runFileChooser(webView, callback, (LifeCycleHandler) handler, (WebViewContext) context, (Completion) completion, (Next) next);
    }
}
