/*
 * Animates a view's rotation over 300 ms, from 180 to 0 degrees by default or from 0 to 180 when
 * reverse is set; a null view starts nothing.
 */
package com.selravo.wjz.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimationUtils2 {

    public final static void rotateArrow(View view, boolean reverse) {
        if(view!=null){
            float start = 180f, end = 0f;
            if (reverse) {
                start = 0f;
                end = 180f;
            }
            ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", start, end);
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(300);
            if (anim != null) {
                animSet.play(anim);
            }
            animSet.start();
        }
    }
}
