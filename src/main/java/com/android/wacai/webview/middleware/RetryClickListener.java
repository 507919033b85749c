/*
 * Click listener bound to one context. Each click reloads that context's web view through
 * MiddlewareRegistry.
 */
package com.android.wacai.webview.middleware;

import android.view.View;

import com.android.wacai.webview.WebViewContext;

final class RetryClickListener implements View.OnClickListener {

    private final WebViewContext context;

    private RetryClickListener(WebViewContext context) {
        this.context = context;
    }

    public static View.OnClickListener create(WebViewContext context) {
        return new RetryClickListener(context);
    }

    @Override
    public void onClick(View v) {
        MiddlewareRegistry.reloadPage(context, v);
    }
}
