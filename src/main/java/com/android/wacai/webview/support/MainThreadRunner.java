/*
 * Runs an action on the Android main thread: at once and synchronously when already there,
 * otherwise later, when an empty Observable's completion is delivered on the main-thread
 * scheduler.
 */
package com.android.wacai.webview.support;

import android.os.Looper;

import rx.Observable;

public class MainThreadRunner {
    public static void runOnMainThread(rx.functions.Action0 runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.call();
        } else {
            // Hop to the main thread before running the action.
            Observable.empty().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber() {
                @Override
                public void onCompleted() {
                    runnable.call();
                }
            });
        }
    }
}
