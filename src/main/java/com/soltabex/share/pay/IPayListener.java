/*
 * Repayment callbacks. RePayController's fallback calls onPayStart, then onPayFinish with a failed
 * Result.
 */
package com.soltabex.share.pay;

import com.soltabex.share.pay.data.Result;

public interface IPayListener {
    void onPayStart();

    void onPayFinish(Result result);
}
