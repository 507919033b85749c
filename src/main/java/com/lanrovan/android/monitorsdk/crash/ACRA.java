package com.lanrovan.android.monitorsdk.crash;

import android.app.Application;

import com.lanrovan.android.monitorsdk.config.ReportConfig;
import com.lanrovan.android.monitorsdk.crash.log.ACRALog;
import com.lanrovan.android.monitorsdk.util.AcraLogAdapter;

/**
 * Entry of the crash reporter: init installs an ErrorReporter as the default uncaught exception
 * handler and sends the reports that earlier crashes left behind.
 */
public class ACRA {
    public static final String LOG_TAG = "MonitorCrash";

    public static boolean DEV_LOGGING = false;

    public static ACRALog log = new AcraLogAdapter();

    private static ErrorReporter errorReporter;

    private static CrashListener crashListener;

    public static void setLog(ACRALog acraLog) {
        if (acraLog != null) {
            log = acraLog;
        }
    }

    /** Runs once; later calls keep the first reporter. */
    public static synchronized void init(Application application, ReportConfig config) {
        if (errorReporter != null) {
            return;
        }
        errorReporter = new ErrorReporter(application, config, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(errorReporter);
        errorReporter.sendPendingReports();
    }

    public static boolean isInitialised() {
        return errorReporter != null;
    }

    public static ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public static void setCrashListener(CrashListener listener) {
        crashListener = listener;
    }

    static CrashListener getCrashListener() {
        return crashListener;
    }
}
