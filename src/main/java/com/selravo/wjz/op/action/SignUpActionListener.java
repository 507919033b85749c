/*
 * Handles the action button on the sign-up reminder shown to guests. It opens RegistActivity with
 * three flag extras, including one hiding the have-a-look option and one marking a start from
 * guest mode. It then cancels the controller's current dialog and logs the click with the count
 * parameters from the show event.
 */
package com.selravo.wjz.op.action;

import android.view.View;

import com.selravo.wjz.activity.launch.RegistActivity;
import com.selravo.wjz.utils.ActivityNavigator;

import java.util.HashMap;

final class SignUpActionListener implements View.OnClickListener {
    private final RemindPopupController popup;
    private final HashMap params;

    private SignUpActionListener(RemindPopupController popup, HashMap params) {
        this.popup = popup;
        this.params = params;
    }

    public static View.OnClickListener create(RemindPopupController popup, HashMap params) {
        return new SignUpActionListener(popup, params);
    }

    @Override
    public void onClick(View v) {
        final HashMap<String, Object> extras = new HashMap<>();
        extras.put("have_a_look_visible", false);
        extras.put("start_from_guest", true);
        extras.put("already_regist", true);
        ActivityNavigator.startActivityWithExtras(popup.context, RegistActivity.class, extras);
        popup.dialog.cancel();
        com.lanrovan.wjz.common.analytics.EventLogger.logEventWithParams("SignUpPopup_Click", params);
    }
}
