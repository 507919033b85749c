package com.lanrovan.android.monitorsdk.data;

/**
 * The kinds of monitoring, each switched on or off in MonitorConfig and each with its reporter.
 */
public enum MonitorType {
    MONITOR_APP_CRASH, MONITOR_ANR, MONITOR_CUSTOM_ERROR, MONITOR_NETWORK, MONITOR_PERFORMANCE
}
