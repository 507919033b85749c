/*
 * Focus listener bound to a BillSearchActivity. Whenever a view gains or loses focus, the view and
 * the new focus state are passed to BillSearchActivity._lambda$initInputViews$0.
 */
package com.selravo.wjz.activity.bill;

import android.view.View;

final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    private final BillSearchActivity activity;

    private SearchFocusChangeListener(BillSearchActivity activity) {
        this.activity = activity;
    }

    public static View.OnFocusChangeListener create(BillSearchActivity activity) {
        return new SearchFocusChangeListener(activity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        BillSearchActivity._lambda$initInputViews$0(activity, view, hasFocus);
    }
}
