package com.lanrovan.android.monitorsdk.performance;

import android.util.Printer;

import java.io.FileNotFoundException;

/**
 * Installed as the main looper's message logger. Looper prints ">>>>> Dispatching" before and
 * "<<<<< Finished" after each message; the time between them is the message's cost. While a
 * message runs, the lag thread samples the main stack (message 18); when it ends, the monitor
 * decides whether the cost was a lag worth reporting.
 */
public class PrinterProxy implements Printer {
    private final PerformanceMonitor monitor;
    private long dispatchStart;

    public PrinterProxy(PerformanceMonitor monitor) throws FileNotFoundException {
        this.monitor = monitor;
    }

    @Override
    public void println(String x) {
        if (x == null) {
            return;
        }
        if (x.startsWith(">>>>>")) {
            dispatchStart = System.currentTimeMillis();
            monitor.lagMonitorActive = true;
            if (monitor.lagHandler != null && !monitor.inBackground) {
                monitor.lagHandler.removeMessages(18);
                monitor.lagHandler.sendEmptyMessageDelayed(18, 200);
            }
        } else if (x.startsWith("<<<<<") && dispatchStart > 0) {
            long end = System.currentTimeMillis();
            monitor.lagMonitorActive = false;
            if (monitor.lagHandler != null) {
                monitor.lagHandler.removeMessages(18);
            }
            monitor.reportLag(dispatchStart, end, end - dispatchStart);
            dispatchStart = 0;
        }
    }
}
