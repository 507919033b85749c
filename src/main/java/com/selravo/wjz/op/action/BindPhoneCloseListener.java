/*
 * Handles the close icon on the bind-phone reminder: cancels the controller's current dialog, then
 * logs a close event carrying the count parameters built when that dialog was shown.
 */
package com.selravo.wjz.op.action;

import android.view.View;

import java.util.HashMap;

final class BindPhoneCloseListener implements View.OnClickListener {
    private final RemindPopupController popup;
    private final HashMap params;

    private BindPhoneCloseListener(RemindPopupController popup, HashMap params) {
        this.popup = popup;
        this.params = params;
    }

    public static View.OnClickListener create(RemindPopupController popup, HashMap params) {
        return new BindPhoneCloseListener(popup, params);
    }

    @Override
    public void onClick(View v) {
        popup.dialog.cancel();
        com.lanrovan.wjz.common.analytics.EventLogger.logEventWithParams("BindPhonePopup_Close", params);
    }
}
