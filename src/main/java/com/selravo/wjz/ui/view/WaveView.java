/*
 * Draws concentric stroked circles that grow from a minimum to a maximum radius and fade as they
 * grow, making a repeating ripple. Each ring has its own endless ValueAnimator. Its update
 * listener writes that ring's radius and alpha into shared arrays and invalidates the view, and
 * onDraw only reads those arrays. startAnimation staggers the rings evenly across one duration.
 * stopAnimation sets a flag that makes every later draw show the rings transparent at the minimum
 * radius.
 */
package com.selravo.wjz.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.common.AppLog;

public class WaveView extends View {

    private final String TAG = "WaveView";

    /**
     * Opaque mid-grey, used when the layout gives no wave colour.
     */
    private final int defaultColor = 0xFF888888;

    private Paint paint;
    private int centerX;
    private int centerY;

    private int minRadius;
    private int maxRadius;

    /**
     * These defaults are replaced in the constructor by the styled attributes. The arrays are
     * sized from the waveCount read there, and it must be at least 1 because startAnimation
     * divides by it.
     */
    private int waveCount = 1;
    private int duration = 0;
    private int maxAlpha = 100;
    private boolean stopped = false;
    private ValueAnimator[] animators;


    private int[] radii;
    private int[] alphas;

    private int radiusRange;


    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by position in the WaveView styleable array, so these indexes must
        // follow the declaration order of its attributes. Index 1 is not read here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveView);

        int waveColor = typedArray.getColor(0, defaultColor);
        minRadius = typedArray.getDimensionPixelSize(2, 0);
        maxRadius = typedArray.getDimensionPixelSize(3, 0);
        waveCount = typedArray.getInt(4, 1);
        duration = typedArray.getInt(5, 100);
        maxAlpha = typedArray.getInt(6, 100);

        // The span the alpha fade is scaled over. It is zero when both radii are equal, and the
        // update listener then keeps a constant maxAlpha.
        radiusRange = maxRadius - minRadius;

        radii = new int[waveCount];
        alphas = new int[waveCount];
        animators = new ValueAnimator[waveCount];

        typedArray.recycle();

        // Rings stay invisible until the animators run, because alphas starts as zeros and onDraw
        // copies those values into this paint.
        paint = new Paint();
        paint.setColor(waveColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(0);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The centre is fixed on the first measure pass and reused afterwards. centerY copies
        // centerX, so a 200 px wide view gets centre (100, 100) whatever its height.
        if (centerX == 0) {
            centerX = MeasureSpec.getSize(widthMeasureSpec) / 2;
            centerY = centerX;
            AppLog.log(TAG, "mCenterX = " + centerX + "; mCenterY = " + centerY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One shared paint gets a new alpha for each ring before that ring's circle is drawn.
        for (int index = 0; index < waveCount; index++) {
            if (!stopped) {
                paint.setAlpha(alphas[index]);
            } else {
                paint.setAlpha(0);
                radii[index] = minRadius;
            }
            canvas.drawCircle(centerX, centerY, radii[index], paint);
        }
    }

    private class RadiusUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private int index;

        public RadiusUpdateListener(int index) {
            this.index = index;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // ofInt animators produce Integer values, so this cast unboxes directly.
            radii[index] = (int) animator.getAnimatedValue();
            // Alpha falls linearly from maxAlpha at minRadius to 0 at maxRadius. For example, min
            // 20, max 120, maxAlpha 100 and radius 70 give 100 - 100*50/100 = 50. Multiplying
            // before dividing keeps integer precision.
            alphas[index] = radiusRange == 0 ? maxAlpha
                    : maxAlpha - (maxAlpha * (radii[index] - minRadius) / radiusRange);
            AppLog.log(TAG, "radius[" + index + "] = " + radii[index]);
            AppLog.log(TAG, "alphas[" + index + "] = " + alphas[index]);
            invalidate();
        }
    }

    public void startAnimation() {
        stopped = false;
        // Rings start one slice of the duration apart; duration 1500 with 3 rings gives delays of
        // 0, 500 and 1000 ms. The delay applies only to the first start, so the rings keep that
        // spacing on each repeat.
        int startDelay = duration / waveCount;
        for (int index = 0; index < waveCount; index++) {
            // Cancelling the old animator first keeps a second start from leaving two animators
            // writing to the same ring.
            if (animators[index] != null) {
                animators[index].cancel();
            }
            animators[index] = ValueAnimator.ofInt(minRadius, maxRadius);
            animators[index].setDuration(duration);
            animators[index].setRepeatMode(ValueAnimator.RESTART);
            animators[index].addUpdateListener(new RadiusUpdateListener(index));
            animators[index].setRepeatCount(ValueAnimator.INFINITE);
            animators[index].setStartDelay(startDelay * index);
            animators[index].start();
        }
    }

    public void stopAnimation() {
        // The flag is set first so that this redraw, and any redraw caused by updates still in
        // flight, draws every ring transparent.
        stopped = true;
        invalidate();
        for (int index = 0; index < waveCount; index++) {
            if (animators[index] != null) {
                animators[index].cancel();
            }
        }
    }
}
