package com.android.wacai.webview.support;

import android.os.Looper;

import rx.e_2;

public class MainThreadRunner {
    public static void runOnMainThread(rx.c.a_2 runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.a();
        } else {
            // Hop to the main thread before running the action.
            e_2.a().a(rx.a.b.a_2.a()).b(new ResultSubscriber() {
                @Override
                public void onCompleted() {
                    runnable.a();
                }
            });
        }
    }
}
