package com.soltabex.share.pay;

import android.content.Context;

import com.soltabex.share.pay.data.RepaymentInfo;
import com.soltabex.share.pay.data.Result;

/**
 * Hands repayment requests to the IRePayInfo that the host registered in ShareController.init.
 * Without one, the payment is reported as started and then failed.
 */
public class RePayController {
    private static Context sContext;
    private static IRePayInfo sPayInfo;

    public static void init(Context context, IRePayInfo payInfo) {
        sContext = context == null ? null : context.getApplicationContext();
        sPayInfo = payInfo;
    }

    public static void repay(RepaymentInfo info, IPayListener listener) {
        if (sPayInfo == null) {
            listener.onPayStart();
            listener.onPayFinish(new Result(false, "repayment is not available"));
            return;
        }
        sPayInfo.repay(sContext, info, listener);
    }
}
