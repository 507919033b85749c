/*
 * Completion tied to one manager and one chain's subscriber. Invoking it makes the manager emit
 * null and then complete on that subscriber, which reports the chain done before it reaches the
 * list's end.
 */
package com.android.wacai.webview.middleware;

/**
 * 可跳出整个链执行的方法
 */
final class ManagerCompletion implements Completion {

    private final MiddlewareManager manager;
    private final rx.Subscriber<? super Void> subscriber;

    private ManagerCompletion(MiddlewareManager manager, rx.Subscriber<? super Void> subscriber) {
        this.manager = manager;
        this.subscriber = subscriber;
    }

    public static Completion create(MiddlewareManager manager, rx.Subscriber<? super Void> subscriber) {
        return new ManagerCompletion(manager, subscriber);
    }

    @Override
    public void invoke() {
        manager.complete(subscriber);
    }
}
