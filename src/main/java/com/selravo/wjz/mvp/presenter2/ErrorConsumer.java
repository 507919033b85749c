/*
 * Wraps BillEditPresenter as an RxJava Consumer: each value it receives is cast to Throwable and
 * passed to the presenter's reportError. A value that is not a Throwable fails the cast.
 */
package com.selravo.wjz.mvp.presenter2;

import io.reactivex.functions.Consumer;

final class ErrorConsumer implements Consumer {
    private final BillEditPresenter presenter;

    private ErrorConsumer(BillEditPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer forPresenter(BillEditPresenter presenter) {
        return new ErrorConsumer(presenter);
    }

    @Override public void accept(Object throwable) throws Exception {
        presenter.reportError((Throwable)throwable);
    }
}
