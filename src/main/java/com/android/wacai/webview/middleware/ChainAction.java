/*
 * Adapts a chain start to Observable.OnSubscribe. Each subscription asks the manager to run its
 * chain from index 0 with the stored context and function, and the subscriber becomes the chain's
 * exit.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WebViewContext;

import rx.Observable;

final class ChainAction implements Observable.OnSubscribe {

    private final MiddlewareManager manager;
    private final WebViewContext context;
    private final rx.functions.Func4 function;

    private ChainAction(MiddlewareManager manager, WebViewContext context, rx.functions.Func4 function) {
        this.manager = manager;
        this.context = context;
        this.function = function;
    }

    public static Observable.OnSubscribe create(MiddlewareManager manager, WebViewContext context, rx.functions.Func4 function) {
        return new ChainAction(manager, context, function);
    }

    @Override
    public void call(Object t) {
        // The cast is unchecked, but the manager only ever calls onNext(null) and onCompleted on
        // this subscriber, so any element type accepts those calls.
        manager.startChain(context, function, (rx.Subscriber<? super Void>) t);
    }
}
