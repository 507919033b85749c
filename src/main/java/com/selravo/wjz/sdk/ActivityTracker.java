/*
 * Lazily created singleton whose init, lifecycle and touch hooks accept calls and return without
 * any effect.
 */
package com.selravo.wjz.sdk;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

/**
 * 所有回调均为空实现
 */
public class ActivityTracker {

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    private static ActivityTracker instance;

    private ActivityTracker() {
        // private to prevent anyone else from instantiating
    }

    public void init(Application application) {
    }


    public void onActivityCreated(Activity activity) {
    }


    public void onActivityTouch(Activity activity, MotionEvent event) {


    }

    public void onActivityDestroyed(Activity activity) {


    }
}
