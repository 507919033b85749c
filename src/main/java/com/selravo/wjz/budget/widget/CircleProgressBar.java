/*
 * Ring-shaped progress view drawn on a canvas. Track and progress arcs share one stroke width and
 * leave a gap centered at the bottom. The constructor reads the styled attributes and builds the
 * paints. setProgressValue picks the progress color and animates animatedProgress. Each animation
 * frame redraws the view, which draws the arcs and a small white knob at the arc's end, inside the
 * bounds computed in onMeasure.
 */
package com.selravo.wjz.budget.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.util.DensityUtil;

/**
 * 圆环进度控件
 */
public class CircleProgressBar extends View {

    public static final int DEFAULT_TRACK_COLOR = Color.parseColor("#EFEFEF");
    public static final int DEFAULT_PROGRESS_COLOR = Color.parseColor("#FF5A5B");
    private static final String TAG = CircleProgressBar.class.getSimpleName();

    /**
     * Fallback stroke width from a dimension resource, used when no width attribute is set.
     */
    private int defaultStrokeWidth;
    private int trackColor = DEFAULT_TRACK_COLOR;
    private int progressColor = DEFAULT_PROGRESS_COLOR;
    private int maxProgress = 100;
    private int strokeWidth;
    /**
     * Total degrees of the ring; gapAngle is what remains of 360.
     */
    private int sweepAngle = 360;
    private int startAngle;
    private int gapAngle;
    private RectF arcBounds = new RectF();
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint knobPaint;
    private int greenColor;
    private int yellowColor;
    private int redColor;
    private int grayColor;
    private Context context;
    /**
     * The value actually drawn; it follows the animator, not the last value passed in.
     */
    private int animatedProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        defaultStrokeWidth = this.context.getResources().getDimensionPixelSize(R.dimen.dp_10);
        strokeWidth = defaultStrokeWidth;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        // Only attributes present in the XML are visited; each listed index sets one field and any
        // other index is ignored.
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 15:
                    trackColor = a.getColor(attr, DEFAULT_TRACK_COLOR);
                    break;

                case 16:
                    progressColor = a.getColor(attr, DEFAULT_PROGRESS_COLOR);
                    break;

                case 14:
                    maxProgress = a.getInt(attr, 100);
                    break;

                case 13:
                    sweepAngle = a.getInt(attr, 360);
                    break;

                case 17:
                    startAngle = a.getInt(attr, 0);
                    break;

                case 18:
                    strokeWidth = a.getDimensionPixelSize(attr, defaultStrokeWidth);
                    break;
            }
        }
        a.recycle();

        // The sweep is capped at a full circle so the gap never goes negative, for example sweep
        // 270 leaves a 90 degree gap.
        if (sweepAngle > 360) {
            sweepAngle = 360;
        }
        gapAngle = 360 - sweepAngle;

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStyle(Paint.Style.STROKE);


        knobPaint = new Paint();
        knobPaint.setColor(0xffffffff);
        knobPaint.setStyle(Paint.Style.FILL);
        greenColor = Color.parseColor("#3FBEA8");
        yellowColor = Color.parseColor("#FFCC00");
        redColor = Color.parseColor("#FE5A5B");
        grayColor = Color.parseColor("#EFEFEF");

    }

    public void setProgressValue(int value) {
        // The color is chosen from the fraction of maxProgress, for example 45 of 100 is 0.45 and
        // gives yellow.
        if ((float) value / (float) maxProgress >= 0.6f) {
            progressColor = greenColor;
        } else if ((float) value / (float) maxProgress >= 0.2f) {
            progressColor = yellowColor;
        } else {
            progressColor = redColor;
        }
        progressPaint.setColor(progressColor);

        // Each call animates over 800 ms from maxProgress to the new value, so the ring always
        // starts full, whatever was shown before.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(maxProgress, value);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedProgress = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The bounds are inset by half the stroke so the stroke stays inside the view, for example
        // 200 px wide with a 20 px stroke spans 10 to 190.
        arcBounds.set(0 + (strokeWidth / 2f), 0 + (strokeWidth / 2f), width - (strokeWidth / 2f), height - (strokeWidth / 2f));

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);

        // Android measures arc angles clockwise from three o'clock, so 90 is the bottom; adding
        // half the gap centers the gap there, for example a 90 degree gap starts the arc at 135.
        int startAngle = 90 + gapAngle / 2;
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint);
        float progress = (float) animatedProgress / (float) maxProgress;
        // The progress arc uses the same start and covers the animated fraction of the sweep, for
        // example 0.5 of 270 is 135 degrees.
        float progressSweepAngle = progress * sweepAngle;
        canvas.drawArc(arcBounds, startAngle, progressSweepAngle, false, progressPaint);
        drawKnob(canvas);
    }

    private void drawKnob(Canvas canvas) {
        if (animatedProgress != 0) {
            // The knob angle counts clockwise from the bottom, like the arc. Angle 0 puts the knob
            // at the bottom center and 90 at the left edge. With a 90 degree gap and half progress
            // it is 45 + 135 = 180, the top. The radius is half the bounds width, so the view is
            // expected to be square. At 0 progress no knob is drawn.
            float knobAngle = gapAngle / 2 + ((float) animatedProgress / (float) maxProgress) * sweepAngle;
            canvas.drawCircle((float) (arcBounds.centerX() - Math.sin(Math.toRadians(knobAngle)) * arcBounds.width() / 2.0),
                    (float) (arcBounds.centerY() + Math.cos(Math.toRadians(knobAngle)) * arcBounds.width() / 2.0),
                    DensityUtil.dpToPx(context, 2.0F), knobPaint);
        }
    }
}
