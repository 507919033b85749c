/*
 * ACRA.init creates one reporter and passes it the handler it replaces. On an uncaught exception,
 * the crash listener gets the first chance to handle it. Otherwise saveReport builds a ReportData
 * from fixed crash fields plus the configured fields and writes it as a JSON file named by
 * timestamp. sendPendingReports posts those files through the log SDK's Logger on one background
 * thread and deletes each file the server accepts. An AtomicBoolean keeps two sends from running
 * at once.
 */
package com.lanrovan.android.monitorsdk.crash;

import android.content.Context;

import com.lanrovan.android.logsdk.Logger;
import com.lanrovan.android.monitorsdk.config.ReportConfig;
import com.lanrovan.android.monitorsdk.crash.util.IOUtils;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.util.DeviceInfoCollector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles uncaught exceptions. The crash listener is asked first; a crash it does not take is
 * written as a JSON report file under files/monitor-crash and then passed to the previous handler
 * (which ends the process). Report files are sent to the log endpoint at the next start and when
 * the network comes back, and deleted once the server has them.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final ReportConfig config;
    private final Thread.UncaughtExceptionHandler previous;
    /**
     * Locked on itself, because putCustomData and a crash can run on different threads.
     */
    private final Map<String, String> customData = new HashMap<>();
    /**
     * True while a sender thread is running; set by compareAndSet and cleared at the end of that
     * thread.
     */
    private final AtomicBoolean sending = new AtomicBoolean(false);

    ErrorReporter(Context context, ReportConfig config, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.config = config;
        this.previous = previous;
    }

    public void putCustomData(String key, String value) {
        synchronized (customData) {
            customData.put(key, value);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        CrashListener listener = ACRA.getCrashListener();
        // Any failure in the listener or while saving is logged here, so the previous handler
        // still runs.
        try {
            if (listener != null && listener.uncaughtException(thread, throwable)) {
                // A crash the listener handles returns without reaching the previous handler, so
                // the process keeps running.
                return;
            }
            saveReport(throwable);
        } catch (Throwable t) {
            ACRA.log.e(ACRA.LOG_TAG, "could not write crash report", t);
        }
        // previous is null when no default handler was set before ACRA.init.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    File reportDir() {
        // Under the app's private files directory, so saving needs no storage permission.
        return new File(context.getFilesDir(), "monitor-crash");
    }

    void saveReport(Throwable throwable) throws Exception {
        ReportData data = new ReportData();
        data.put(ReportField.MONITOR_TYPE, "appCrash");
        data.put(ReportField.CRASH_TYPE, "native");
        data.put(ReportField.IS_SILENT, "false");
        data.put(ReportField.STACK_TRACE, DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE, throwable, null));
        data.put(ReportField.STACK_TRACE_HASH, DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE_HASH, throwable, null));
        data.put(ReportField.USER_CRASH_DATE, DeviceInfoCollector.collectField(context, ReportField.USER_CRASH_DATE));
        // When there is no config or field list, only the fixed crash fields above are saved.
        ReportField[] fields = config == null ? null : config.getReportFields();
        if (fields != null) {
            for (ReportField field : fields) {
                String value;
                if (field == ReportField.CUSTOM_DATA) {
                    synchronized (customData) {
                        // Formatted under the lock, because other threads may still be adding
                        // entries.
                        value = DeviceInfoCollector.formatMap(customData);
                    }
                } else {
                    value = DeviceInfoCollector.collectField(context, field);
                }
                // Fields for which the collector returns null are left out of the report.
                if (value != null) {
                    data.put(field, value);
                }
            }
        }
        File dir = reportDir();
        // If the directory cannot be created, this throws; uncaughtException logs the error and
        // moves on to the previous handler.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        // Named by the current time in milliseconds.
        FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".json"));
        try {
            out.write(data.toJson().toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /** Sends every stored report on a background thread; a sent report's file is deleted. */
    public void sendPendingReports() {
        // listFiles returns null when the directory does not exist yet, for example before the
        // first crash.
        final File[] files = reportDir().listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // Only one caller can start a sender. A call made while a send is running returns at once,
        // and files that the running send did not list wait for a later call.
        if (!sending.compareAndSet(false, true)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (File file : files) {
                    try {
                        String json = IOUtils.streamToString(new FileInputStream(file));
                        // Level 0. Logger.log returns false when there is no endpoint, on a
                        // network failure or on a non-2xx answer, and in each case the file is
                        // kept for the next attempt.
                        if (Logger.log(0, json)) {
                            file.delete();
                        }
                    } catch (Exception e) {
                        // A file that cannot be read or sent is logged, and the loop continues
                        // with the next file.
                        ACRA.log.w(ACRA.LOG_TAG, "could not send " + file.getName(), e);
                    }
                }
                // Cleared after the loop so a later call can start a new sender.
                sending.set(false);
            }
        }, "monitor-crash-sender").start();
    }

    public void notifyNetChanage() {
        // Retries the stored reports when connectivity changes; does nothing when no reports are
        // stored or a send is already running.
        sendPendingReports();
    }
}
