/*
 * Converts dp to pixels by multiplying by the display density, so 16 dp at density 2.0 gives 32
 * px.
 */
package com.selravo.wjz.budget.util;

import android.content.Context;

/**
 * 尺寸转换相关工具类
 */
public class DensityUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

}
