package com.selravo.wjz.op.dialog;

import android.content.Context;

/**
 * The dialog of the sign-up and bind-phone reminders.
 */
public class PopupDialog extends BaseDialog {

    public PopupDialog(Context context) {
        super(context);
    }
}
