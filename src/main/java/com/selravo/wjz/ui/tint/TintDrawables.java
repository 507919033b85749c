/*
 * Builds plain rectangle drawables: the ShapeDrawable fills the shape with its own paint, and an
 * anonymous RectShape draws an optional outline on top with a second paint.
 */
package com.selravo.wjz.ui.tint;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * Plain coloured shapes used as dividers and backgrounds.
 */
public class TintDrawables {

    /** A rectangle filled with fillColor and, unless strokeColor is transparent, outlined by it. */
    public static Drawable createShapeDrawable(final int fillColor, final int strokeColor) {
        ShapeDrawable drawable = new ShapeDrawable(new RectShape() {
            private final Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(Canvas canvas, Paint paint) {
                // super draws the fill with the drawable's paint, which holds fillColor; the
                // outline comes after, so it lies over the fill's edge along rect(), the bounds
                // the shape was resized to.
                super.draw(canvas, paint);
                if (Color.alpha(strokeColor) != 0) {
                    stroke.setStyle(Paint.Style.STROKE);
                    stroke.setColor(strokeColor);
                    canvas.drawRect(rect(), stroke);
                }
            }
        });
        drawable.getPaint().setColor(fillColor);
        return drawable;
    }
}
