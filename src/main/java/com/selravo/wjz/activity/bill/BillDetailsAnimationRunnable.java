/*
 * Wraps a BillDetailsActivity and an ImageView. When the runnable is run, it passes both to
 * BillDetailsActivity._lambda$createAnimation$9. The constructor is private, so create is the only
 * way to build one.
 */
package com.selravo.wjz.activity.bill;

import android.widget.ImageView;

final class BillDetailsAnimationRunnable implements Runnable {
    private final BillDetailsActivity activity;
    private final ImageView view;

    private BillDetailsAnimationRunnable(BillDetailsActivity activity, ImageView view) {
        this.activity = activity;
        this.view = view;
    }

    public static Runnable create(BillDetailsActivity activity, ImageView view) {
        return new BillDetailsAnimationRunnable(activity, view);
    }

    @Override
    public void run() {
        BillDetailsActivity._lambda$createAnimation$9(activity, view);
    }
}
