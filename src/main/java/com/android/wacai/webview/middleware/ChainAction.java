package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

import rx.e_2;

/**
 * Connects the chain built in buildChain to MiddlewareManager.startChain; the raw types pass the
 * typed function through unchanged.
 */
final class ChainAction implements e_2.a_2 {

    private final MiddlewareManager manager;
    private final WebViewContext context;
    private final rx.c.i function;

    private ChainAction(MiddlewareManager manager, WebViewContext context, rx.c.i function) {
        this.manager = manager;
        this.context = context;
        this.function = function;
    }

    public static e_2.a_2 create(MiddlewareManager manager, WebViewContext context, rx.c.i function) {
        return new ChainAction(manager, context, function);
    }

    @Override
    public void call(Object t) {
        // Unchecked cast; an argument of any other type throws ClassCastException.
        manager.startChain(context, function, (rx.k<? super Void>) t);
    }
}
