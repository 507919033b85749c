package com.selravo.wjz.op.dialog;

import android.content.Context;

/**
 * The guest sign-up prompt's dialog.
 */
public class CommonDialog extends BaseDialog {

    public CommonDialog(Context context) {
        super(context);
    }
}
