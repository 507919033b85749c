package com.soltabex.share.pay;

import android.content.Context;

import com.soltabex.share.pay.data.RepaymentInfo;

/**
 * Supplied by the host app through ShareController.init: carries out a repayment and reports it
 * to the listener.
 */
public interface IRePayInfo {
    void repay(Context context, RepaymentInfo info, IPayListener listener);
}
