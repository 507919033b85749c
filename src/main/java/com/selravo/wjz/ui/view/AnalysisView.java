/*
 * Draws a 270-degree arc that spins while analysis runs; each onDraw advances the start angle and
 * schedules the next draw, so the spin lasts until stopAnalysis ends that chain and the arc stays
 * at its last angle.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc shown while a spoken bill is being analysed, in the theme colour.
 */
public class AnalysisView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean analysing;
    private float angle;

    public AnalysisView(Context context) {
        this(context, null);
    }

    public AnalysisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#4A90E2"));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void startAnalysis() {
        analysing = true;
        invalidate();
    }

    public void stopAnalysis() {
        analysing = false;
        invalidate();
    }

    public boolean isAnalysing() {
        return analysing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        // Insetting by the stroke width keeps the stroke, which is drawn centred on the oval's
        // edge, inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        if (analysing) {
            // 10 degrees for each 30 ms frame, wrapping at 360: 350 becomes 0.
            angle = (angle + 10) % 360;
            postInvalidateDelayed(30);
        }
    }
}
