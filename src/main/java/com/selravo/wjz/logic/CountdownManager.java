/*
 * Keeps one app-wide countdown built on Android's CountDownTimer, which ticks once per second.
 * Each tick stores the time left in remainingMillis and passes the tick and the finish to the
 * single registered listener. start always stops any running timer first, so at most one timer
 * reports. restart resumes from the last stored tick or from a value set through
 * setRemainingMillis.
 */
package com.selravo.wjz.logic;

import android.os.CountDownTimer;

public class CountdownManager {
    private static CountdownManager instance;
    private CountDownTimer timer;
    /**
     * Written on every tick and by setRemainingMillis, and read only by restart; onFinish leaves
     * it at the last tick value.
     */
    private long remainingMillis;
    private CountdownListener listener;

    private CountdownManager() {
    }

    public static CountdownManager getInstance() {
        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    public void setRemainingMillis(long remainingMillis) {
        this.remainingMillis = remainingMillis;
    }


    /**
     * The timer is cancelled first so two timers never drive the same listener; start(5000) ticks
     * with about 5000, 4000, 3000 and so on, then calls onFinish.
     */
    public void start(long millis) {
        cancel();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                // The field is read on each callback, so a listener swapped mid-run gets the rest
                // of the ticks.
                if (null != listener) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (null != listener) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    public void restart() {
        start(remainingMillis);
    }

    public void cancel() {
        // Clearing the reference makes a second cancel a no-op.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public interface CountdownListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}
