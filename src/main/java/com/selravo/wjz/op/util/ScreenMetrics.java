/*
 * Returns the default display's metrics as text, looking up the WindowManager once and reusing it
 * from a static field.
 */
package com.selravo.wjz.op.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {

    /**
     * Taken from the first context passed in; later contexts are not used for the lookup.
     */
    private static WindowManager windowManager = null;

	private static void initWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        }
    }

    public static String getScreenMetrics(Context context) {
        initWindowManager(context);
	    DisplayMetrics d = new DisplayMetrics();
	    windowManager.getDefaultDisplay().getMetrics(d);
	    return d.toString();
    }

}
