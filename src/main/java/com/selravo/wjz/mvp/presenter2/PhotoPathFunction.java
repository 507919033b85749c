/*
 * Maps a PhotoEntity to its path through the static BillEditPresenter.getPhotoPath. It needs no
 * presenter or state, so one shared instance is returned by getInstance.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.picker.bean.PhotoEntity;

import io.reactivex.functions.Function;

final class PhotoPathFunction implements Function {
    private static final PhotoPathFunction INSTANCE = new PhotoPathFunction();

    private PhotoPathFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override public Object apply(Object photo) throws Exception {
        return BillEditPresenter.getPhotoPath((PhotoEntity)photo);
    }
}
