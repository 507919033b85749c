/*
 * Draws a centred filled circle that grows and fades over tickCount ticks, then starts over. Each
 * onDraw cancels pending ticks, draws, and posts tickRunnable after durationMs/tickCount ms. The
 * runnable advances tick, updates alpha and radius and invalidates, so drawing and ticking drive
 * each other. When animationCount is set, invalidation stops after that many cycles and the finish
 * listener is called.
 */
package com.selravo.wjz.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.task.TaskCallback;

public class ColorWaveView extends View {

    private Handler handler = new Handler();

    private Paint paint;
    private float endAlpha;
    private int baseSize;
    private float radius;
    private int tick;
    private int tickCount;
    private float offset;

    private float alphaStep;
    private int durationMs;
    private int cycleCount;
    /**
     * -1 repeats forever and cycles are then not counted.
     */
    private int animationCount = -1;

    private TaskCallback taskFinishListener;

    public ColorWaveView(Context context) {
        this(context, null);
    }

    public ColorWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorWaveView);

        int waveColor = typedArray.getColor(0, Color.WHITE);

        float beginAlpha = typedArray.getFloat(2, 0);
        endAlpha = typedArray.getFloat(1, 1);

        baseSize = typedArray.getDimensionPixelSize(3, 0);

        durationMs = typedArray.getInt(4, 1000);

        tickCount = typedArray.getInt(5, 5);

        radius = baseSize / (float) 2;

        typedArray.recycle();

        paint = new Paint();
        paint.setColor(waveColor);
        paint.setAntiAlias(true);

        // E.g. alpha from 0 to 1 over 5 ticks gives a step of 0.2, so alpha goes from 255 at tick
        // 0 to 0 at tick 5.
        alphaStep = (endAlpha - beginAlpha) / tickCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        if (modeHeight == MeasureSpec.EXACTLY && offset == 0) {
            // Growth per tick chosen so the last tick fills the exact height, e.g. height 200,
            // base 100 and 5 ticks give 10, so the radius runs from 50 to 100. It is computed only
            // once, while offset is still 0.
            offset = (float) (MeasureSpec.getSize(heightMeasureSpec) - baseSize) / (tickCount * 2);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAnimationCount(int animationCount) {
        this.animationCount = animationCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clearing first keeps at most one tick pending, even when the view is redrawn for other
        // reasons.
        cancelAnimation();

        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, radius, paint);

        // Integer division, e.g. 1000 ms and 5 ticks give a 200 ms step.
        handler.postDelayed(tickRunnable, durationMs / tickCount);

        super.onDraw(canvas);
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            // tick runs from 0 to tickCount inclusive, so each cycle has tickCount + 1 frames.
            if (tick < tickCount) {
                tick++;
            } else {
                tick = 0;
                if (animationCount != -1) {
                    cycleCount += 1;
                }
            }
            paint.setAlpha((int) (255 * (endAlpha - tick * alphaStep)));
            // baseSize / 2 is integer division, so an odd size loses half a pixel compared with
            // the constructor's radius.
            radius = baseSize / 2 + offset * tick;

            if (animationCount == -1) {
                invalidate();
            } else {
                if (cycleCount < animationCount) {
                    invalidate();
                } else if (taskFinishListener != null) {
                    taskFinishListener.finish(null);
                }
            }
        }
    };

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.GONE) {
            // Hiding with GONE stops the ticks; the next onDraw starts them again.
            cancelAnimation();
        }
        super.setVisibility(visibility);
    }

    public void cancelAnimation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setTaskFinishListener(TaskCallback taskFinishListener) {
        this.taskFinishListener = taskFinishListener;
    }
}
