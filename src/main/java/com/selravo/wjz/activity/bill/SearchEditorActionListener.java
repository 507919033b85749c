/*
 * Editor-action listener bound to a BillSearchActivity. Each IME action or key event, with its
 * TextView and action id, goes to BillSearchActivity._lambda$initInputViews$1, whose boolean says
 * whether the action was handled.
 */
package com.selravo.wjz.activity.bill;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final BillSearchActivity activity;

    private SearchEditorActionListener(BillSearchActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(BillSearchActivity activity) {
        return new SearchEditorActionListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return BillSearchActivity._lambda$initInputViews$1(activity, textView, actionId, keyEvent);
    }
}
