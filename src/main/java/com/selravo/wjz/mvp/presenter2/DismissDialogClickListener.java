/*
 * Click listener that dismisses the BindingDialog it was created with; BindPhonePresenter puts it
 * on its dialog's confirm button, where dismissal also closes the activity.
 */
package com.selravo.wjz.mvp.presenter2;

import android.view.View;

import com.selravo.wjz.budget.dialog.BindingDialog;

final class DismissDialogClickListener implements View.OnClickListener {
    private final BindingDialog dialog;

    private DismissDialogClickListener(BindingDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(BindingDialog dialog) {
        return new DismissDialogClickListener(dialog);
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
