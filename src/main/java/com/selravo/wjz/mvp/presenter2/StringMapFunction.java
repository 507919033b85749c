/*
 * Wraps BillEditPresenter as an RxJava Function: each String path it receives is mapped to the
 * result of the presenter's resolvePath. Non-String inputs fail the cast.
 */
package com.selravo.wjz.mvp.presenter2;

import io.reactivex.functions.Function;

final class StringMapFunction implements Function {
    private final BillEditPresenter presenter;

    private StringMapFunction(BillEditPresenter presenter) {
        this.presenter = presenter;
    }

    public static Function forPresenter(BillEditPresenter presenter) {
        return new StringMapFunction(presenter);
    }

    @Override public Object apply(Object path) throws Exception {
        return presenter.resolvePath((String)path);
    }
}
