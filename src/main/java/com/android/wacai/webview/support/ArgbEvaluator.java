/*
 * Blends two colours packed as ARGB ints for property animations, moving each 8-bit channel
 * linearly by the animation fraction.
 */
package com.android.wacai.webview.support;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {
    private static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    // Interpolates each ARGB channel separately.
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer; anything else fails the cast.
        int start = (Integer) startValue;
        int startA = (start >> 24) & 255;
        int startR = (start >> 16) & 255;
        int startG = (start >> 8) & 255;
        int startB = start & 255;
        int end = (Integer) endValue;
        // With fraction 0.5, start 0xFF000000 and end 0xFFFFFFFF, each colour channel becomes 0 +
        // (int)(255 * 0.5) = 127, giving 0xFF7F7F7F; the cast truncates the channel step toward
        // zero.
        return (startB + (int) (((end & 255) - startB) * fraction))
                | ((startA + (int) ((((end >> 24) & 255) - startA) * fraction)) << 24)
                | ((startR + (int) ((((end >> 16) & 255) - startR) * fraction)) << 16)
                | (((int) ((((end >> 8) & 255) - startG) * fraction) + startG) << 8);
    }
}
