/*
 * Draws one filled rectangle whose length is the shown rate; setProgress stores the target at once
 * and either sets the shown rate directly or lets a ValueAnimator move it, redrawing at each step.
 */
package com.selravo.wjz.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A single bar that fills its view to a rate between 0 and 1, across (HORIZONTAL) or upward
 * (VERTICAL), optionally growing to it.
 */
public class HistogramView extends View {
    private final Paint ratePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int orientation = LinearLayout.HORIZONTAL;
    private boolean anim;
    /**
     * progress is the clamped target; shown is what onDraw uses and, during an animation, lags
     * behind it.
     */
    private float progress;
    private float shown;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratePaint.setColor(Color.parseColor("#4A90E2"));
    }

    public void setRateBackgroundColor(int color) {
        ratePaint.setColor(color);
        invalidate();
    }

    public void setAnim(boolean anim) {
        this.anim = anim;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** The rate to show, clamped to 0..1. */
    public void setProgress(double progress) {
        // Clamped: 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = (float) Math.max(0, Math.min(1, progress));
        if (anim) {
            // Each animation starts from 0, not from the rate shown before, and runs for 500 ms.
            ValueAnimator animator = ValueAnimator.ofFloat(0, this.progress);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shown = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            shown = this.progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any orientation value other than HORIZONTAL draws the vertical bar.
        if (orientation == LinearLayout.HORIZONTAL) {
            canvas.drawRect(0, 0, getWidth() * shown, getHeight(), ratePaint);
        } else {
            // The vertical bar grows up from the bottom: a height of 200 with shown 0.25 fills
            // from y 150 to 200.
            canvas.drawRect(0, getHeight() * (1 - shown), getWidth(), getHeight(), ratePaint);
        }
    }
}
