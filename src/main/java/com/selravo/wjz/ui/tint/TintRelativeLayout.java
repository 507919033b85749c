/*
 * A RelativeLayout that serves as a theme-tinting background target. It keeps a background type
 * read from tint_background_type during inflation. It takes a color or a weakly referenced
 * drawable as its background, and it hands drawable requests to a listener registered through
 * setTintBackgroundListener. Until that listener is set, getDrawableRef returns null.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class TintRelativeLayout extends RelativeLayout implements TintBackgroundable {

    private int backgroundType;
    private TintDrawableSource backgroundListener;

    public TintRelativeLayout(Context context) {
        this(context, null);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so only the XML attributes and the theme style apply.
        this(context, attrs, 0);
    }

    public TintRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray bgTypeTa = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        // Index 0 of the styleable is the type, 0 when unset; the array is recycled straight after
        // reading.
        backgroundType = bgTypeTa.getInt(0, 0);
        bgTypeTa.recycle();
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(WeakReference<Drawable> drawableWeakReference) {
        // A null reference, or one whose drawable has been cleared, leaves the background
        // unchanged.
        if (drawableWeakReference != null && drawableWeakReference.get() != null) {
            ViewUtils.setBackground(this, drawableWeakReference.get());
        }
    }

    public void setTintBackgroundListener(TintDrawableSource tintDrawableSource) {
        backgroundListener = tintDrawableSource;
    }

    @Override
    public WeakReference<Drawable> getDrawableRef() {
        // The drawable comes from the listener alone; none registered means null.
        if (backgroundListener != null) {
            return backgroundListener.getDrawableRef();
        }
        return null;
    }

    @Override
    public int getTintBackgroundType() {
        return backgroundType;
    }
}
