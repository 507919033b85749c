/*
 * Draws a sine wave across the view as about sixty line segments; setValue sets its height, and
 * while animating each onDraw shifts the phase and schedules another draw, which is the whole
 * animation loop.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sound wave drawn while the user records: its height follows the last volume value (0..100)
 * and it moves while animating.
 */
public class AudioWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int value;
    private float phase;
    private boolean animating;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#4A90E2"));
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    /** Starts moving the wave (the animation of the View itself is not used here). */
    public void startAnimation() {
        animating = true;
        invalidate();
    }

    public void stopAnimation() {
        animating = false;
        // Resetting the value drops the idle wave to its minimum height.
        value = 0;
        invalidate();
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        // Height follows the value with a floor of 5 percent: a view 200 high gives mid 100, so
        // value 40 gives amplitude 40 px and value 0 still gives 5 px.
        float amplitude = mid * Math.max(value, 5) / 100f;
        float step = Math.max(1, getWidth() / 60f);
        float lastX = 0;
        float lastY = mid;
        for (float x = step; x <= getWidth(); x += step) {
            // x / width * 4π spans two full sine periods across the view; phase slides them
            // sideways.
            float y = mid + (float) (amplitude * Math.sin(x / getWidth() * 4 * Math.PI + phase));
            canvas.drawLine(lastX, lastY, x, y, paint);
            lastX = x;
            lastY = y;
        }
        if (animating) {
            phase += 0.3f;
            postInvalidateDelayed(50);
        }
    }
}
