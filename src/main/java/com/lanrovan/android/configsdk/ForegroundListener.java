/*
 * Invokes the given action each time the app moves from background to foreground. The first
 * activity start sets the started flag and fires the callback. A later stop clears the flag only
 * if the app then looks backgrounded, so switching between the app's own activities fires nothing.
 * Because the flag starts false, the first activity the app ever starts also triggers the
 * callback.
 */
package com.lanrovan.android.configsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lanrovan.lib.common.util.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ForegroundListener implements Application.ActivityLifecycleCallbacks{

    /**
     * True from a start that fired the callback until a stop finds the app in the background.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    private rx.functions.Action0 callback;

    public ForegroundListener(rx.functions.Action0 callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Only the change from false to true fires the callback; starts that happen while the flag is
     * already set are ignored.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (started.get() == false) {
            started.set(true);
            dispatchForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * If another of this app's activities is still on top, the flag stays set and the next start
     * does not fire again.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (started.get() == true && isAppInBackground(activity)) {
            started.set(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


    /**
     * Runs synchronously inside onActivityStarted, on the caller's thread.
     */
    private void dispatchForeground() {
        callback.call();
    }

    /**
     * True when another package's task is on top, or when this process is found
     * with an importance other than foreground.
     */
    private boolean isAppInBackground(Context context) {
        final String myPkgName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only one task, so just the topmost task's activity package is compared.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager == null ? null
                : activityManager.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            String topActivityPkgName = tasks.get(0).topActivity
                    .getPackageName();
            if (!StringUtils.equals(myPkgName, topActivityPkgName)) {
                return true;
            }
        }

        // Reached when the top task belongs to this package or no task list is available; the
        // decision then falls to this process's importance.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null
                : activityManager.getRunningAppProcesses();
        if (processes != null && !processes.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (android.os.Process.myPid() == process.pid) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // When neither the task list nor the process list gives an answer, the app is treated as
        // being in the foreground and the flag stays set.
        return false;
    }

}
