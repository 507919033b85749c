/*
 * Handles the close icon on the sign-up reminder: cancels the controller's current dialog and logs
 * a close event with the count parameters built when the dialog was shown.
 */
package com.selravo.wjz.op.action;

import android.view.View;

import java.util.HashMap;

final class SignUpCloseListener implements View.OnClickListener {
    private final RemindPopupController popup;
    private final HashMap params;

    private SignUpCloseListener(RemindPopupController popup, HashMap params) {
        this.popup = popup;
        this.params = params;
    }

    public static View.OnClickListener create(RemindPopupController popup, HashMap params) {
        return new SignUpCloseListener(popup, params);
    }

    @Override
    public void onClick(View v) {
        popup.dialog.cancel();
        com.lanrovan.wjz.common.analytics.EventLogger.logEventWithParams("SignUpPopup_Close", params);
    }
}
