package com.android.wacai.webview.jsbridge.handlers;

import com.android.wacai.webview.WebViewContext;

import rx.functions.Action0;

final class BackResultFactory {

    private BackResultFactory() {
    }

    /**
     * The back handler that closes the page with the message as its result.
     */
    public static Action0 create(final String message, final WebViewContext context) {
        return new Action0() {
            @Override
            public void call() {
                CompatHandlers.closeWithResult(message, context);
            }
        };
    }
}
