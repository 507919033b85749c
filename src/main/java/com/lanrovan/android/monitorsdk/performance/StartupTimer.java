package com.lanrovan.android.monitorsdk.performance;

import com.lanrovan.android.monitorsdk.util.DebugLog;

/**
 * Times the app's start, from MonitorManager.init to the first activity.
 */
public class StartupTimer {
    private long startTime;
    private long duration = -1;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void finish() {
        duration = System.currentTimeMillis() - startTime;
        DebugLog.debug("MonitorSDK", "startup cost:" + duration);
    }
}
