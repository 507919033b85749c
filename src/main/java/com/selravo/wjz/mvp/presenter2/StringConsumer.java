/*
 * Wraps BillEditPresenter as an RxJava Consumer: each value it receives is cast to a String path
 * and passed to the presenter's loadCameraPhoto. It keeps no other state.
 */
package com.selravo.wjz.mvp.presenter2;

import io.reactivex.functions.Consumer;

final class StringConsumer implements Consumer {
    private final BillEditPresenter presenter;

    private StringConsumer(BillEditPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer forPresenter(BillEditPresenter presenter) {
        return new StringConsumer(presenter);
    }

    @Override public void accept(Object path) throws Exception {
        presenter.loadCameraPhoto((String)path);
    }
}
