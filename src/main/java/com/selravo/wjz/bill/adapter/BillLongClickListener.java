package com.selravo.wjz.bill.adapter;

import android.view.View;

import com.selravo.wjz.model.api.UserBill;

final class BillLongClickListener implements View.OnLongClickListener {
    private final BillListAdapter adapter;
    private final UserBill bill;

    private BillLongClickListener(BillListAdapter adapter, UserBill bill) {
        this.adapter = adapter;
        this.bill = bill;
    }
    
    public static View.OnLongClickListener create(BillListAdapter adapter, UserBill bill) {
        return new BillLongClickListener(adapter, bill);
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.billListener.onBillLongClick(bill);
        // True consumes the long press, as in the compact row's handler, so no click follows it.
        return true;
    }
}
