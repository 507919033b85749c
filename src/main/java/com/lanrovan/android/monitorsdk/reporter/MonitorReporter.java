package com.lanrovan.android.monitorsdk.reporter;

/**
 * The network-monitoring settings that NetworkMonitorInstaller hands to the monitoring network
 * and response delivery it installs into Volley.
 */
public class MonitorReporter {
}
