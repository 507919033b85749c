/*
 * Lets a subclass override only the AnimatorListener callbacks it needs, such as onAnimationEnd
 * alone; the other callbacks stay empty.
 */
package com.selravo.wjz.ui.interfaces;

import android.animation.Animator;

/**
 * An animator listener whose callbacks do nothing unless overridden.
 */
public abstract class AnimatorEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
