/*
 * Forwards every frame of a ValueAnimator to NavBarImpl.updateColorFromAnimator, together with the
 * position fixed when the listener was built, so one NavBarImpl can drive several animations and
 * tell them apart by that index.
 */
package com.android.wacai.webview.app.nav;

import android.animation.ValueAnimator;

final class NavBarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final NavBarImpl impl;
    private final int position;

    private NavBarAnimationListener(NavBarImpl impl, int position) {
        this.impl = impl;
        this.position = position;
    }

    public static ValueAnimator.AnimatorUpdateListener create(NavBarImpl impl, int position) {
        return new NavBarAnimationListener(impl, position);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        impl.updateColorFromAnimator(position, valueAnimator);
    }
}
