/*
 * Gives every hook a pass-through default, so a subclass overrides only the events it handles. The
 * step hooks call next() at once, and the boolean hooks answer false without invoking completion.
 */
package com.android.wacai.webview.middleware;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.android.wacai.webview.WebViewCallback;
import com.android.wacai.webview.WebViewContext;

/**
 * 默认实现的Middleware, 直接调用{@link Next#next()}
 */
public abstract class DefaultMiddleware implements HandlerMiddleware {
    @Override
    public void process(WebViewContext context, Completion completion, Next next) {
        next.next();
    }

    /**
     * Behaves exactly like process; the index argument is ignored here.
     */
    public void processWithIndex(WebViewContext context, int index, Completion completion, Next next) {
        next.next();
    }

    /**
     * The boolean hooks all answer false, which lets the URL or prompt go past this handler
     * untouched.
     */
    public boolean shouldOverrideUrl(WebViewContext context, String url,
                                     String title, WebViewCallback callback, Completion completion) {
        return false;
    }

    /**
     * A link the page opens: a middleware that takes it invokes completion and answers true.
     */
    public boolean overrideUrlLoading(WebViewContext context, String url, Completion completion) {
        return false;
    }

    public boolean shouldInterceptUrl(WebViewContext context, String url,
                                     String title, WebViewCallback callback, Completion completion) {
        return false;
    }

    public boolean shouldHandlePrompt(WebViewContext context, String url,
                                      String title, String defaultValue, WebViewCallback callback, Completion completion ) {
        return false;
    }

    /**
     * Passing on lets every later handler see the same activity result, as ScriptResultMiddleware
     * does after its own work.
     */
    public void onActivityResult(WebViewContext context, int requestCode, int resultCode, Intent data, Completion completion, Next next){
        next.next();
    }

    /**
     * A subclass that overrides a step hook must still call next or completion, or the chain waits
     * forever.
     */
    public void handleJsCall(WebViewContext context, String data, Completion completion , Next next){
        next.next();
    }

    public void onFileChooser(WebViewContext context, ValueCallback<Uri> filePathCallback, Completion completion , Next next){
        next.next();
    }
}
