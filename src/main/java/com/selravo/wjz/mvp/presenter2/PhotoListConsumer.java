/*
 * Wraps BillEditPresenter as an RxJava Consumer: each value it receives is cast to a raw List and
 * passed to the presenter's removeMissingPhotos. It keeps no other state.
 */
package com.selravo.wjz.mvp.presenter2;

import io.reactivex.functions.Consumer;

import java.util.List;

final class PhotoListConsumer implements Consumer {
    private final BillEditPresenter presenter;

    private PhotoListConsumer(BillEditPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer forPresenter(BillEditPresenter presenter) {
        return new PhotoListConsumer(presenter);
    }

    @Override public void accept(Object list) throws Exception {
        presenter.removeMissingPhotos((List)list);
    }
}
