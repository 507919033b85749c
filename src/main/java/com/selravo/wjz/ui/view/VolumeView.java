/*
 * Draws BARS horizontal bars stacked from the bottom, each wider than the one below. As many bars
 * as the clamped volume calls for use the solid paint, and the rest use the translucent one.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording dialog's level meter: a column of bars, lit from the bottom up to the volume
 * (0..100).
 */
public class VolumeView extends View {
    private static final int BARS = 7;
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int volume;

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(Color.WHITE);
        offPaint.setColor(Color.parseColor("#66FFFFFF"));
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    public int getVolume() {
        return volume;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Maps 0..100 to 0..BARS lit bars with rounding. For example, volume 50 gives 3.5, which
        // rounds to 4 lit bars; 7 or less gives none.
        int lit = Math.round(volume * BARS / 100f);
        float slot = getHeight() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            // Bar i sits in the i-th slot counted from the bottom. It fills the lower 60% of that
            // slot, and its width is (i + 1) / BARS of the view.
            float bottom = getHeight() - i * slot;
            float width = getWidth() * (i + 1) / (float) BARS;
            canvas.drawRect(0, bottom - slot * 0.6f, width, bottom, i < lit ? onPaint : offPaint);
        }
    }
}
