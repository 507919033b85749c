/*
 * Horizontal progress bar on a scale of 100 whose fill color depends on the value.
 * setProgressValue rebuilds the layered drawable with the matching color. It then animates the
 * progress from the last shown value to the new one, and currentProgress carries that last value
 * between calls.
 */
package com.selravo.wjz.budget.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

import com.lanrovan.wjz.common.logging.LogManager;

/**
 * 自定义水平进度条
 */
public class CustomHorizontalProgressBar extends ProgressBar {

    public static final String TAG = CustomHorizontalProgressBar.class.getSimpleName();
    /**
     * Starts at 100, so the first setProgressValue call animates down from a full bar.
     */
    private int currentProgress = 100;


    private int greenColor = Color.parseColor("#3FBEA8");
    private int yellowColor = Color.parseColor("#FFCC00");
    private int redColor = Color.parseColor("#FE5A5B");
    private int grayColor = Color.parseColor("#EFEFEF");

    public CustomHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public CustomHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
    }

    public void setProgressValue(int value) {
        // The new drawable starts with no level, so the last shown progress is applied again
        // before any animation to avoid a blank frame.
        setProgressDrawable(createProgressDrawable(value));
        setProgress(currentProgress);

        // An equal value needs no animation, since the new drawable already shows it.
        if (currentProgress != value) {
            final ValueAnimator animator = ValueAnimator.ofInt(currentProgress, value);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (int) animation.getAnimatedValue();
                    LogManager.getLogger(TAG).log("==> currentValue:" + currentValue, new Object[0]);
                    setProgress(currentValue);
                    // Each frame records its value, so a call made mid-animation starts from what
                    // is on screen.
                    currentProgress = currentValue;
                }
            });
            animator.start();
        }
    }

    private LayerDrawable createProgressDrawable(int value){
        int drawablePaintColor = 0;
        // The value is compared directly with 60 and 20 because the max is fixed at 100: green
        // from 60, yellow from 20, red below.
        if (value >= 60) {
            drawablePaintColor = greenColor;
        } else if (value >= 20) {
            drawablePaintColor = yellowColor;
        } else {
            drawablePaintColor = redColor;
        }

        // Three layers: a gray background, a gray secondary layer and the colored progress layer.
        // Each clipped layer is cut from the left in proportion to its level.
        Drawable[] drawables = new Drawable[3];
        drawables[0] = createRoundedDrawable(grayColor, 0);
        drawables[1] = new ClipDrawable(
                createRoundedDrawable(grayColor, 0),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        ClipDrawable progressDrawable = new ClipDrawable(
                createRoundedDrawable(drawablePaintColor, 0),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);//clip,takes a drawable and a gravity and clips the drawable based on the level value
        drawables[2] = progressDrawable;

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // These ids are how ProgressBar finds the layers to set their clip levels, so they must
        // match the layer order.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    public static Drawable createRoundedDrawable(final @ColorInt int color,
                                                 int cornerRadiusDp) {
        // The radius number is used unscaled for all eight corner radii, so 0 gives square
        // corners.
        ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(new float[]{
                cornerRadiusDp, cornerRadiusDp, cornerRadiusDp, cornerRadiusDp,
                cornerRadiusDp, cornerRadiusDp, cornerRadiusDp, cornerRadiusDp
        }, null, null));

        // A gradient with the same color at both ends paints a solid fill of that color at any
        // size.
        shape.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(
                        0, 0, 0, 0,
                        color,
                        color,
                        Shader.TileMode.REPEAT);
            }
        });

        return shape;
    }
}
