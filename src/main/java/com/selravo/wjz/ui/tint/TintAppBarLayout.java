/*
 * An AppBarLayout that can act as a theme-tinting background target. At inflation it records a
 * background type from the tint_background_type attribute. It accepts either a plain color or a
 * weakly held drawable as its background, and it forwards drawable requests to a listener
 * registered through setTintBackgroundListener. Until that listener is set, getDrawableRef returns
 * null.
 */
package com.selravo.wjz.ui.tint;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.selravo.wjz.R;
import com.selravo.wjz.utils.ViewUtils;

import java.lang.ref.WeakReference;

public class TintAppBarLayout extends AppBarLayout implements TintBackgroundable {

    private int backgroundType;
    private TintDrawableSource backgroundListener;

    public TintAppBarLayout(Context context) {
        this(context, null);
    }

    public TintAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the tint_background_type styleable gives the type, 0 when the attribute is
        // absent; the array is recycled at once so it is released back to the framework.
        TypedArray bgTa = context.obtainStyledAttributes(attrs, R.styleable.tint_background_type);
        backgroundType = bgTa.getInt(0, 0);
        bgTa.recycle();
    }

    @Override
    public void setTintBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setTintBackground(WeakReference<Drawable> drawableWeakReference) {
        // A null reference or a cleared one leaves the current background as it was.
        if (drawableWeakReference != null && drawableWeakReference.get() != null) {
            ViewUtils.setBackground(this, drawableWeakReference.get());
        }
    }

    public void setTintBackgroundListener(TintDrawableSource tintDrawableSource) {
        backgroundListener = tintDrawableSource;
    }

    @Override
    public WeakReference<Drawable> getDrawableRef() {
        // Passes through whatever the listener supplies; with no listener registered the result is
        // null.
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
