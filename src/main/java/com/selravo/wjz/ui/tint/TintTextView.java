/*
 * An AppCompatTextView that can be tinted both as text and as a background target. Construction
 * reads a text type from TintText and a background type from tint_background_type. It applies the
 * theme color at once only when the text type is 1. Background drawables come from a listener set
 * through setTintBackgroundListener, and color or drawable backgrounds are applied by the two
 * setTintBackground overloads.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class TintTextView extends AppCompatTextView implements TintTextable, TintBackgroundable {

    /**
     * The initializer of 1 is overwritten in the constructor, whose attribute default is also 1.
     */
    private int textType = 1;
    private int backgroundType;
    private TintDrawableSource backgroundListener;

    public TintTextView(Context context) {
        this(context, null);
    }

    public TintTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray bgTa = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TintText);
        // Both arrays are read before either is recycled; an absent TintText attribute keeps the
        // type at 1.
        textType = ta.getInt(0, 1);
        backgroundType = bgTa.getInt(0, 0);
        bgTa.recycle();
        ta.recycle();
        // Only type 1 gets the theme text color here; any other type keeps the text color from the
        // layout.
        if (textType == 1) {
            setTintTextColor(TintHelper.getThemeColor());
        }
    }

    /**
     * Changes only the stored type; the text color already set is not reapplied or cleared.
     */
    public void setTintType(int textType) {
        this.textType = textType;
    }

    @Override
    public void setTintTextColor(@ColorInt int color) {
        setTextColor(color);
    }

    @Override
    public void setTintCursorColor(@ColorInt int color) {

    }

    @Override
    public int getTintTextType() {
        return textType;
    }

    @Override
    public int getTintBackgroundType() {
        return backgroundType;
    }

    public void setTintBackgroundListener(TintDrawableSource tintDrawableSource) {
        backgroundListener = tintDrawableSource;
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(WeakReference<Drawable> drawableWeakReference) {
        // A null or cleared reference leaves the background as it was.
        if (drawableWeakReference != null && drawableWeakReference.get() != null) {
            ViewUtils.setBackground(this, drawableWeakReference.get());
        }
    }

    @Override
    public WeakReference<Drawable> getDrawableRef() {
        // Returns the listener's drawable reference, or null when no listener has been set.
        if (backgroundListener != null) {
            return backgroundListener.getDrawableRef();
        }
        return null;
    }

}
