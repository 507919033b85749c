/*
 * Converts density-independent pixels to whole pixels using the display density, for example 10 dp
 * at density 2.5 gives 25.
 */
package com.android.wacai.webview.util;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
