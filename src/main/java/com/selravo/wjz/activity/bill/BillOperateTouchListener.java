/*
 * Touch listener holding both a BillDetailsActivity and a BillEditPresenter. Each touch forwards
 * both, plus the view and the event, to BillDetailsActivity._lambda$initBillOperateStyle$1 and
 * returns its result as the consumed flag. As with the other listeners in this package, instances
 * come only from create.
 */
package com.selravo.wjz.activity.bill;

import android.view.MotionEvent;
import android.view.View;

import com.selravo.wjz.mvp.presenter2.BillEditPresenter;

final class BillOperateTouchListener implements View.OnTouchListener {
    private final BillDetailsActivity activity;
    private final BillEditPresenter presenter;

    private BillOperateTouchListener(BillDetailsActivity activity, BillEditPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public static View.OnTouchListener create(BillDetailsActivity activity, BillEditPresenter presenter) {
        return new BillOperateTouchListener(activity, presenter);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return BillDetailsActivity._lambda$initBillOperateStyle$1(activity, presenter, view, motionEvent);
    }
}
