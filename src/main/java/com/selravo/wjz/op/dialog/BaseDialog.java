package com.selravo.wjz.op.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Base of the app's own dialogs: no title bar; the content view and window size are set by the
 * caller.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Whether the dialog stays when the screen that opened it goes on. */
    public boolean isSticky() {
        return false;
    }
}
