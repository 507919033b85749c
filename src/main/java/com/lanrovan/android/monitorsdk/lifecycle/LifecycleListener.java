package com.lanrovan.android.monitorsdk.lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

/**
 * What LifecycleMonitor fans out: activity lifecycle, global layout, pre-draw ticks and touches.
 * Each method does nothing unless a listener overrides it.
 */
public interface LifecycleListener {
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    default void onActivityStarted(Activity activity) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }

    default void onActivityStopped(Activity activity) {
    }

    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    default void onActivityDestroyed(Activity activity) {
    }

    default void onGlobalLayout() {
    }

    /** Called before each draw, with the current time in milliseconds. */
    default void onPreDraw(long currentTime) {
    }

    /**
     * Sees each touch before the window does. A non-empty result ("true" or "false") becomes the
     * dispatch result; an empty one leaves it to the window.
     */
    default String dispatchTouch(Window.Callback callback, MotionEvent event) {
        return "";
    }

    default void onFrameTick(long frameTimeNanos) {
    }

    default void onForeground() {
    }
}
