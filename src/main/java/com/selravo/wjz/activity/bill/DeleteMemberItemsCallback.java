/*
 * MaterialDialog list callback bound to a BillDetailsActivity. When the user picks an item, the
 * dialog, the item view, its position and its text go to
 * BillDetailsActivity._lambda$showDeleteMemberItemsDialog$5, which acts on the choice.
 */
package com.selravo.wjz.activity.bill;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

final class DeleteMemberItemsCallback implements MaterialDialog.ListCallback {
    private final BillDetailsActivity activity;

    private DeleteMemberItemsCallback(BillDetailsActivity activity) {
        this.activity = activity;
    }

    public static MaterialDialog.ListCallback create(BillDetailsActivity activity) {
        return new DeleteMemberItemsCallback(activity);
    }

    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int position, CharSequence charSequence) {
        BillDetailsActivity._lambda$showDeleteMemberItemsDialog$5(activity, materialDialog, view, position, charSequence);
    }
}
