/*
 * Adapts VUserBill's time-change callback to BillDetailPresenter2: each instance holds one
 * presenter and one bill, and forwards every picked time in milliseconds to onTimeSelected with
 * that bill.
 */
package com.selravo.wjz.mvp.presenter2;

import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.presenter.BillEditViewModel;

/**
 * 修改交易时间
 */

final class BillSelectCallback implements VUserBill.TimeChangeListener {

    private final BillDetailPresenter2 presenter;

    private final BillEditViewModel bill;

    public static VUserBill.TimeChangeListener create(BillDetailPresenter2 presenter, BillEditViewModel bill) {
        return new BillSelectCallback(presenter, bill);
    }

    private BillSelectCallback(BillDetailPresenter2 presenter, BillEditViewModel bill) {
        this.presenter = presenter;

        this.bill = bill;
    }

    @Override
    public void onTimeChanged(long milis) {
        presenter.onTimeSelected(bill, milis);
    }

}
