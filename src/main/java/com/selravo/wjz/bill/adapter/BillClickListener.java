/*
 * Tap handler for one bill row: the adapter creates one per bind, and each tap is forwarded to the
 * adapter's shared bill listener with the bill the handler was built with.
 */
package com.selravo.wjz.bill.adapter;

import android.view.View;

import com.selravo.wjz.model.api.UserBill;

final class BillClickListener implements View.OnClickListener {
    private final BillListAdapter adapter;
    private final UserBill bill;

    private BillClickListener(BillListAdapter adapter, UserBill bill) {
        this.adapter = adapter;
        this.bill = bill;
    }

    public static View.OnClickListener create(BillListAdapter adapter, UserBill bill) {
        return new BillClickListener(adapter, bill);
    }
    
    @Override
    public void onClick(View v) {
        adapter.billListener.onBillClick(bill);
    }
}
