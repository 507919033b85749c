package com.lanrovan.lib.imagepicker.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.lanrovan.lib.imagepicker.R;

/**
 * The picker's "at most N pictures" notices.
 */
public class DialogUtils {

    /** Shown by the grid when one more picture than the limit is ticked. */
    public static Dialog createLimitDialog(Context context, int maxCount) {
        return createTipDialog(context, maxCount);
    }

    public static Dialog createTipDialog(Context context, int maxCount) {
        return new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.p_select_limit, maxCount))
                .setPositiveButton(R.string.p_ok, null)
                .create();
    }
}
