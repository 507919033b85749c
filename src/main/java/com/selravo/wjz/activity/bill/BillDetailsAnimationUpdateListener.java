/*
 * Adapts a View and an int to ValueAnimator.AnimatorUpdateListener. On every animation frame the
 * animator calls onAnimationUpdate, which hands the stored view, the stored value and the animator
 * to BillDetailsActivity._lambda$startAnimation$4.
 */
package com.selravo.wjz.activity.bill;

import android.animation.ValueAnimator;
import android.view.View;

final class BillDetailsAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;
    private final int value;

    private BillDetailsAnimationUpdateListener(View view, int value) {
        this.view = view;
        this.value = value;
    }

    public static ValueAnimator.AnimatorUpdateListener create(View view, int value) {
        return new BillDetailsAnimationUpdateListener(view, value);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        BillDetailsActivity._lambda$startAnimation$4(view, value, valueAnimator);
    }
}
