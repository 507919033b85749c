package com.lanrovan.android.monitorsdk.trace;

import android.os.Looper;

/**
 * A snapshot of the main thread's stack, taken by sample(). It is a Throwable so that the stack
 * trace formatting and hashing of DeviceInfoCollector apply to it unchanged.
 */
public class ThreadSampler extends Throwable {
    public final long sampleTime;

    private ThreadSampler(StackTraceElement[] stack) {
        super("main thread stack");
        sampleTime = System.currentTimeMillis();
        setStackTrace(stack);
    }

    public static ThreadSampler sample() {
        return new ThreadSampler(Looper.getMainLooper().getThread().getStackTrace());
    }
}
