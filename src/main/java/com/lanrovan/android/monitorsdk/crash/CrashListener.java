package com.lanrovan.android.monitorsdk.crash;

/**
 * Asked first about every uncaught exception; returning true means it was handled (reported
 * silently) and the process goes on.
 */
public interface CrashListener {
    boolean uncaughtException(Thread thread, Throwable throwable);
}
