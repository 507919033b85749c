package com.selravo.wjz.ui.tint;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import java.lang.ref.WeakReference;

public interface TintBackgroundable extends Tintable {
    /**
     * 为 View 设置 背景 颜色
     *
     * @param color 背景颜色
     */
    void setTintBackground(@ColorInt int color);

    /**
     * 为 View 设置 背景 资源
     *
     * @param drawableRef drawable ref
     */
    void setTintBackground(WeakReference<Drawable> drawableRef);

    /**
     * For type 1, tintView skips a null reference and leaves the background as it is.
     */
    WeakReference<Drawable> getDrawableRef();

    /**
     * tintView reads 2 as keep own background, 1 as restore getDrawableRef(), and anything else as
     * apply the tint color.
     */
    int getTintBackgroundType();
}
