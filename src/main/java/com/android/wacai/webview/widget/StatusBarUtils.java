package com.android.wacai.webview.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * Colours the status bar (from Lollipop on) and applies the given system UI visibility flags to the window.
     */
    public static void setStatusBarColor(Activity activity, int color, int visibility) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(visibility);
        }
    }
}
