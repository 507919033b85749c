/*
 * CustomDialog selection listener bound to a BillDetailsActivity. The chosen position is passed,
 * together with the activity, to BillDetailsActivity._lambda$showDialog$8.
 */
package com.selravo.wjz.activity.bill;

import com.selravo.wjz.ui.view.dialog.CustomDialog;

final class ShowDialogCallback implements CustomDialog.OnSelectListener {
    private final BillDetailsActivity activity;

    private ShowDialogCallback(BillDetailsActivity activity) {
        this.activity = activity;
    }

    public static CustomDialog.OnSelectListener create(BillDetailsActivity activity) {
        return new ShowDialogCallback(activity);
    }

    @Override
    public void onSelect(int position) {
        BillDetailsActivity._lambda$showDialog$8(activity, position);
    }
}
