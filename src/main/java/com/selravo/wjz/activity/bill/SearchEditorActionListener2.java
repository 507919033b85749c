/*
 * Editor-action listener bound to a BillSearchActivity, for a second input. Each action, with its
 * TextView, action id and key event, goes to BillSearchActivity._lambda$initInputViews$2, whose
 * result marks it handled or not.
 */
package com.selravo.wjz.activity.bill;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    private final BillSearchActivity activity;

    private SearchEditorActionListener2(BillSearchActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(BillSearchActivity activity) {
        return new SearchEditorActionListener2(activity);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return BillSearchActivity._lambda$initInputViews$2(activity, textView, actionId, keyEvent);
    }
}
