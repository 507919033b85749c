/*
 * Touch listener bound to a BillDetailsActivity. Each touch event, with its view, goes to
 * BillDetailsActivity._lambda$initBillOperateStyle$3, whose boolean result tells Android whether
 * the touch was consumed.
 */
package com.selravo.wjz.activity.bill;

import android.view.MotionEvent;
import android.view.View;

final class BillDetailsTouchListener implements View.OnTouchListener {
    private final BillDetailsActivity activity;

    private BillDetailsTouchListener(BillDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnTouchListener create(BillDetailsActivity activity) {
        return new BillDetailsTouchListener(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return BillDetailsActivity._lambda$initBillOperateStyle$3(activity, view, motionEvent);
    }
}
