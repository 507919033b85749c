package com.selravo.wjz.ui.tint;

import android.support.annotation.ColorInt;

public interface TintTextable extends Tintable {
    /**
     * 为 View 设置 文字 颜色
     *
     * @param color 文字颜色
     */
    void setTintTextColor(@ColorInt int color);

    /**
     * 为 View 设置 文字 游标 颜色
     *
     * @param color 游标颜色
     */
    void setTintCursorColor(@ColorInt int color);

    /**
     * tintView reads 1 as text only, 2 as cursor only, 3 as neither, and anything else as both.
     */
    int getTintTextType();
}
