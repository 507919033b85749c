/*
 * Draws a row of DOTS small dots and one larger dot at a fractional slot position. While the view
 * is shown, each draw moves the large dot a step and schedules the next draw 30 ms later, so the
 * animation stops by itself once the view is hidden.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loading indicator: a row of dots with one larger dot travelling along them while shown.
 */
public class MetaballView extends View {
    private static final int DOTS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position;

    public MetaballView(Context context) {
        this(context, null);
    }

    public MetaballView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#4A90E2"));
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 80 by 20 dp unless the parent fixes the size. At that size each slot is 20 dp
        // wide, so the dots get a 4 dp radius and the large one 7.2 dp.
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (20 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) DOTS;
        float radius = Math.min(slot, getHeight()) / 5;
        float cy = getHeight() / 2f;
        for (int i = 0; i < DOTS; i++) {
            canvas.drawCircle(slot * i + slot / 2, cy, radius, paint);
        }
        canvas.drawCircle(slot * position + slot / 2, cy, radius * 1.8f, paint);
        if (getVisibility() == VISIBLE && isShown()) {
            // Adds 0.05 a frame and wraps at DOTS - 1, which is 3. The large dot therefore crosses
            // from the first slot's centre towards the last one in 60 frames (about 1.8 s) and
            // then jumps back to the start.
            position = (position + 0.05f) % (DOTS - 1);
            postInvalidateDelayed(30);
        }
    }
}
