/*
 * Handles a tap on the bind-phone reminder's action button. It opens BindPhoneActivity in bind
 * mode and asks it to show the password field when the user has no email on record or user data is
 * missing. It then logs the click with the same count parameters the show event used, and cancels
 * the controller's current dialog.
 */
package com.selravo.wjz.op.action;

import android.view.View;

import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.utils.ActivityNavigator;

import java.util.HashMap;

final class BindPhoneActionListener implements View.OnClickListener {
    private final RemindPopupController popup;
    private final HashMap params;

    private BindPhoneActionListener(RemindPopupController popup, HashMap params) {
        this.popup = popup;
        this.params = params;
    }

    public static View.OnClickListener create(RemindPopupController popup, HashMap params) {
        return new BindPhoneActionListener(popup, params);
    }

    @Override
    public void onClick(View v) {
        final HashMap<String, Object> extras = new HashMap<>();
        extras.put("is_bind", true);
        if (popup.needsBindEmail()) {
            extras.put("is_show_pwd", true);
        }
        ActivityNavigator.startActivityWithExtras(popup.context, BindPhoneActivity.class, extras);
        com.lanrovan.wjz.common.analytics.EventLogger.logEventWithParams("BindPhonePopup_Click", params);
        popup.dialog.cancel();
    }
}
