/* Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3), which no registry here serves: only the members the app calls. */
package com.github.mikephil.charting.utils;

public class Utils {
    public static int getSDKInt() {
        return android.os.Build.VERSION.SDK_INT;
    }
}
