/*
 * Helpers tied to window layout. A global-layout listener infers soft keyboard visibility from how
 * much of the window stays visible, another method finds where this app's task sits among the
 * running tasks, and a third removes a layout listener with the call that suits the platform
 * level.
 */
package com.selravo.wjz.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

public class LayoutUtils {


    /**
     * Does not register itself; the caller adds it to a view tree observer and later removes it,
     * for example with removeLayoutListener.
     */
    public static final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

        private KeyboardListener listener;
        private View rootView;

        public KeyboardWatcher(Activity activity, KeyboardListener listener) {
            super();
            this.rootView = activity.getWindow().getDecorView();
            this.listener = listener;
        }

        @Override
        public void onGlobalLayout() {

            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            rootView.getWindowVisibleDisplayFrame(r);

            // Compares the visible frame height with the decor view's height. Below 80 percent the
            // keyboard counts as visible, and the difference is passed as the offset. Example: a
            // 2000 px decor with 1200 px visible gives 0.6, so visible is true with an offset of
            // 800.
            int heightDiff = r.bottom - r.top;
            int softKeyboardHeightDp = rootView.getHeight();
            boolean isVis = ((double) heightDiff / softKeyboardHeightDp) < 0.8;

            listener.onKeyboardChanged(isVis, softKeyboardHeightDp - heightDiff);

        }
    }

    public interface KeyboardListener {

        public void onKeyboardChanged(boolean visible, int heightOffset);
    }


    /**
     * Returns 1 when this package owns the top activity of the first task, and 2 when it owns the
     * top of another of up to ten running tasks. It returns 3 when no task matches or no tasks
     * come back.
     */
    public static final int getForegroundState(Context context) {
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rasks = activityManager.getRunningTasks(10);
        if (rasks == null || rasks.size() == 0) {
            return 3;
        }
        if (rasks.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        }
        for (ActivityManager.RunningTaskInfo task : rasks) {
            if (task.topActivity.getPackageName().equals(packageName)) {
                return 2;
            }
        }
        return 3;
    }

    @TargetApi(16)
    public static void removeLayoutListener(final View v, final ViewTreeObserver.OnGlobalLayoutListener victim) {
        if (Build.VERSION.SDK_INT < 16) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(victim);
        } else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(victim);
        }
    }
}
