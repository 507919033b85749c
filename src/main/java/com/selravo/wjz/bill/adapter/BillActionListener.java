/*
 * Callback contract through which bill rows report taps and long presses.
 */
package com.selravo.wjz.bill.adapter;

import com.selravo.wjz.model.api.UserBill;

public interface BillActionListener {
    void onBillClick(UserBill bill);
    void onBillLongClick(UserBill bill);
}
