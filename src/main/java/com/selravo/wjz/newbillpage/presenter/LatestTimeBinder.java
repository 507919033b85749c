/*
 * Adapts the model's id callback so that each id result is passed to the presenter's view.
 */
package com.selravo.wjz.newbillpage.presenter;

import com.selravo.wjz.newbillpage.NewBillPageContract;

final class LatestTimeBinder implements NewBillPageContract.IdCallback {

    private final NewBillPresenter presenter;

    private LatestTimeBinder(NewBillPresenter p) {
        presenter = p;
    }

    public static NewBillPageContract.IdCallback create(NewBillPresenter p){
        return new LatestTimeBinder(p);
    }

    @Override
    public void onIdResult(long id) {
        // Reads presenter.view only when called, so it is fine to create the binder during the
        // presenter's field initialisation.
        presenter.view.showId(id);
    }
}
