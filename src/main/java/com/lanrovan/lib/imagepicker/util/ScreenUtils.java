/*
 * Reads the screen's pixel width and height from the context's display metrics, and reports
 * whether external storage is mounted for both reading and writing.
 */
package com.lanrovan.lib.imagepicker.util;

import android.content.Context;
import android.os.Environment;

/**
 * Screen size and storage checks for the picker screens.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
