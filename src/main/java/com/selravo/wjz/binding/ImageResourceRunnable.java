/*
 * Deferred task that, when run, sets on the ImageView a click listener built from the resource
 * view model. It changes only click handling, not the image.
 */
package com.selravo.wjz.binding;

import android.widget.ImageView;

import com.selravo.wjz.op.resource.OpResourceViewModel;

final class ImageResourceRunnable implements Runnable {
    private final ImageView view;
    private final OpResourceViewModel params;

    private ImageResourceRunnable(ImageView view, OpResourceViewModel params) {
        this.view = view;
        this.params = params;
    }

    public static Runnable create(ImageView view, OpResourceViewModel params) {
        return new ImageResourceRunnable(view, params);
    }

    @Override
    public void run() {
        view.setOnClickListener(NavUrlClickListener.create(params));
    }
}
