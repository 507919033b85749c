package com.selravo.wjz.ui.tint;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/**
 * Makes solid shapes in a given colour.
 */
public class TintDrawableFactory {

    /** A shape filled with color, its corners rounded by radius pixels (0 for square corners). */
    public static Drawable createDrawable(int color, int radius) {
        float[] radii = new float[8];
        java.util.Arrays.fill(radii, radius);
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        drawable.getPaint().setColor(color);
        return drawable;
    }
}
