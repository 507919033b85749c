/*
 * Supplies screen measurements in pixels. The status bar height comes from reflection on the
 * platform's internal dimen resources. The navigation bar height is the real display height minus
 * the usable display height. Display heights use a window manager cached by init, and each getter
 * calls init itself, so no setup call is needed beforehand. Reflection failures are printed and
 * fall back to zero or to the usable height instead of throwing.
 */
package com.lanrovan.wjz.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕参数工具类
 */
public class ScreenUtils {

    private static WindowManager windowManager;
    private static Context appContext;

    /**
     * Only the first context's application context is kept, for the life of the process; later calls are ignored. Every
     * height below comes from that context's window manager.
     */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
            windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the resource id of the internal status_bar_height dimen by reflection; any
            // failure leaves the result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(resId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getNavigationBarHeight(Context context) {
        // Example: a real height of 2340 and a usable height of 2214 give 126. Where both match,
        // the result is 0.
        return getRealScreenHeight(context) - getScreenHeight(context);
    }

    public static int getScreenHeight(Context context) {
        init(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The usable height, which can leave out system bars such as the navigation bar.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getRealScreenHeight(Context context) {
        init(context);
        int realScreenHeight;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // Called reflectively so that any failure is caught. The fallback makes real and
            // usable heights equal, so the navigation bar height becomes 0.
            method.invoke(display, metrics);
            // 获取虚拟高度
            realScreenHeight = metrics.heightPixels;
        } catch (Exception e) {
            realScreenHeight = getScreenHeight(context);
            e.printStackTrace();
        }
        return realScreenHeight;
    }
}
