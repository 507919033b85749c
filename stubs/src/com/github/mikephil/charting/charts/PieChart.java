/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3), which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/** Draws the slices of the first data set as a ring; a tap on a slice selects it. */
public class PieChart extends Chart<PieData> {
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private int holeColor = Color.WHITE;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored: this stub never draws entry labels or slice values, which MPAndroidChart draws on
     * the slices by default.
     */
    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
    }

    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public int getHoleColor() {
        return holeColor;
    }

    /**
     * Ignored: a drag never turns this stub's ring. In MPAndroidChart, rotation by touch is on by
     * default.
     */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTap = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        this.drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
    }

    public void setCenterTextSize(float sizeDp) {
        this.centerTextSize = sizeDp;
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (PieEntry e : set.getValues()) {
            total += e.getY();
        }
        return total;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float total = total(set);
        float angle = 270;
        for (int i = 0; i < set.getEntryCount() && total > 0; i++) {
            float sweep = set.getEntryForIndex(i).getY() / total * 360;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            angle += sweep;
        }
        // Only the hole is drawn, without the half-transparent ring MPAndroidChart puts around it
        // by default.
        if (drawHole) {
            slicePaint.setColor(holeColor);
            canvas.drawCircle(oval.centerX(), oval.centerY(), size / 2 * holeRadius / 100, slicePaint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(centerTextSize * getResources().getDisplayMetrics().density);
            canvas.drawText(centerText.toString(), oval.centerX(), oval.centerY(), textPaint);
        }
    }

    /**
     * A tap selects and reports a slice, but this stub never draws that slice shifted out as
     * MPAndroidChart does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || !highlightPerTap || data == null || event.getAction() != MotionEvent.ACTION_UP) {
            return isTouchEnabled();
        }
        PieDataSet set = data.getDataSet();
        float total = total(set);
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        double radius = Math.min(getWidth(), getHeight()) / 2.0;
        if (total <= 0 || Math.hypot(dx, dy) > radius || Math.hypot(dx, dy) < radius * holeRadius / 100) {
            select(null, null);
            return true;
        }
        double touchAngle = (Math.toDegrees(Math.atan2(dy, dx)) + 90 + 360) % 360;
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = entry.getY() / total * 360;
            if (touchAngle >= start && touchAngle < start + sweep) {
                select(entry, new Highlight(i, entry.getY(), 0));
                return true;
            }
            start += sweep;
        }
        return true;
    }
}
