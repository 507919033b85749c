/*
 * Touch listener that dismisses the given dialog on each down event it receives and always returns
 * false, so the touch is never consumed and still reaches other handlers.
 */
package com.selravo.wjz.budget.dialog;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
    private final BindingDialog dialog;

    private OutsideTouchListener(final BindingDialog dialog) {
        this.dialog = dialog;
    }
    public static View.OnTouchListener create(final BindingDialog dialog) {
        return new OutsideTouchListener(dialog);
    }

    @Override public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dialog.dismiss();
        }
        return false;
    }
}
