/*
 * Wraps BillEditPresenter as an RxJava Function: each PhotoEntity it receives is mapped to
 * whatever the presenter's buildPhotoMap returns. Inputs of any other type fail the cast inside
 * apply.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.picker.bean.PhotoEntity;

import io.reactivex.functions.Function;

final class PhotoMapFunction implements Function {
    private final BillEditPresenter presenter;

    private PhotoMapFunction(BillEditPresenter presenter) {
        this.presenter = presenter;
    }

    public static Function forPresenter(BillEditPresenter presenter) {
        return new PhotoMapFunction(presenter);
    }

    @Override public Object apply(Object photo) throws Exception {
        return presenter.buildPhotoMap((PhotoEntity)photo);
    }
}
