/*
 * Finishes the activity after five minutes on the main looper without a call to onActivity. Each
 * onActivity cancels the pending finish and posts a new one, onPause cancels it and blocks
 * reposting, and onResume restarts the full countdown.
 */
package com.selravo.wjz.scan.capture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanning screen after five minutes without a scan, so the camera is not left on.
 */
public class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean paused;
    private final Runnable finishActivity = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /** Restarts the countdown. */
    public synchronized void onActivity() {
        // Removed first so at most one finish is ever pending.
        handler.removeCallbacks(finishActivity);
        if (!paused) {
            handler.postDelayed(finishActivity, INACTIVITY_DELAY_MS);
        }
    }

    public synchronized void onPause() {
        paused = true;
        handler.removeCallbacks(finishActivity);
    }

    public synchronized void onResume() {
        paused = false;
        onActivity();
    }

    /**
     * Cancels the pending finish without setting paused, so a later onActivity or onResume posts
     * it again.
     */
    public synchronized void shutdown() {
        handler.removeCallbacks(finishActivity);
    }
}
