/*
 * KeyboardView subclass that keeps a key index, a state drawable for that key and a stroke paint.
 * These are filled from XML attributes or from setKeyColors. Drawing is left to the base class.
 */
package com.selravo.wjz.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.selravo.wjz.R;

public class MyKeyboardView extends KeyboardView {

    private int keyIndex;
    private StateListDrawable keyDrawable;
    private int defaultColor;
    private Paint paint;

    public MyKeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyKeyboardView);
        // Attributes are read by position in the MyKeyboardView styleable array. An unset drawable
        // gives null, and a drawable of any other type than StateListDrawable makes the cast throw
        // ClassCastException.
        keyIndex = a.getInt(0, 0);
        keyDrawable = (StateListDrawable) a.getDrawable(1);
        // Gray is used when index 2 is not set.
        defaultColor = a.getColor(2, Color.GRAY);
        a.recycle();

        paint = new Paint();
        paint.setColor(defaultColor);
        // Stroke style makes anything drawn with this paint outlined rather than filled.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setKeyColors(int keyIndex, int colorNormal, int colorPress) {
        this.keyIndex = keyIndex;
        Drawable drawableNormal = new ColorDrawable();
        // SRC mode makes the filter color replace the drawable's content, so each ColorDrawable
        // shows exactly the color it is given.
        drawableNormal.setColorFilter(colorNormal, PorterDuff.Mode.SRC);
        Drawable drawablePressed = new ColorDrawable();
        drawablePressed.setColorFilter(colorPress, PorterDuff.Mode.SRC);
        keyDrawable = new StateListDrawable();
        // The first state needs pressed. The empty set matches everything else
        // and must be added last, because the first matching entry wins.
        keyDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
        keyDrawable.addState(new int[]{}, drawableNormal);
        // Requests a redraw so the view is drawn again after the colors change.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
