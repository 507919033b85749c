/*
 * Long-click listener that keeps a BillDetailsActivity and forwards each long click to
 * BillDetailsActivity._lambda$setImageLongClick$0. It returns that method's boolean, so the method
 * decides whether the event is consumed.
 */
package com.selravo.wjz.activity.bill;

import android.view.View;

final class BillDetailsImageLongClickListener implements View.OnLongClickListener {
    private final BillDetailsActivity activity;

    private BillDetailsImageLongClickListener(BillDetailsActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(BillDetailsActivity activity) {
        return new BillDetailsImageLongClickListener(activity);
    }

    @Override
    public boolean onLongClick(View view) {
        return BillDetailsActivity._lambda$setImageLongClick$0(activity, view);
    }
}
