/*
 * Wraps BillEditPresenter as an RxJava Consumer: each value it receives is cast to Throwable and
 * passed to the presenter's logError. A value of another type fails the cast.
 */
package com.selravo.wjz.mvp.presenter2;

import io.reactivex.functions.Consumer;

final class ThrowableConsumer implements Consumer {
    private final BillEditPresenter presenter;

    private ThrowableConsumer(BillEditPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer forPresenter(BillEditPresenter presenter) {
        return new ThrowableConsumer(presenter);
    }

    @Override public void accept(Object throwable) throws Exception {
        presenter.logError((Throwable)throwable);
    }
}
