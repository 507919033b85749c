package com.android.wacai.webview.support;

import rx.Subscriber;

/**
 * A subscriber whose callbacks do nothing until overridden, so callers override only the ones they need.
 */
public class ResultSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
