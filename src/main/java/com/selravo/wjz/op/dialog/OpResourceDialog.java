package com.selravo.wjz.op.dialog;

import android.content.Context;

/**
 * The dialog that shows an operation resource overlay.
 */
public class OpResourceDialog extends BaseDialog {

    public OpResourceDialog(Context context) {
        super(context);
    }
}
