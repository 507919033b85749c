/*
 * Keeps the app running after crashes whose stack frames point at SDK modules, and reports those
 * crashes silently instead. installLooperGuard must run first: it stores the PerformanceMonitor,
 * posts a restartable main loop to the main thread, and registers this object with MonitorManager
 * as the crash listener. Crashes that escape the looper and those that reach uncaughtException
 * both go through isCausedBySdk. In release builds they are reported through
 * MonitorManager.reportCrash with the silent flag set.
 */
package com.lanrovan.android.monitorsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrovan.android.SDKManager.registry.ModuleRegistry;
import com.lanrovan.android.monitorsdk.crash.CrashListener;
import com.lanrovan.android.monitorsdk.util.DebugLog;
import com.lanrovan.android.monitorsdk.performance.PerformanceMonitor;
import com.lanrovan.lib.common.init.ModuleManager;

import java.util.ArrayList;
import java.util.List;

public class CrashHandler implements CrashListener {

    /**
     * Read by uncaughtException for its background state; it stays null until installLooperGuard
     * runs.
     */
    private PerformanceMonitor performanceMonitor;

    public void installLooperGuard(PerformanceMonitor performanceMonitor,
                                   final Runnable runnable) {

        this.performanceMonitor = performanceMonitor;

        // Keeps the main looper running when a crash comes from the SDK itself.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                // Each pass runs the caller's runnable again and then re-enters the main loop, so
                // after a swallowed crash the runnable runs once more before messages resume.
                while (true) {
                    try {
                        runnable.run();
                        Looper.loop();
                    } catch (Throwable e) {
                        // In debug builds every crash is rethrown, so no crash is swallowed there.
                        if (!ModuleManager.getInstance().getPayload().isDebug() && isCausedBySdk(e)) {
                            MonitorManager.reportCrash("appCrash", e, true);
                        } else {
                            // crash.
                            throw e;
                        }
                    }
                }
            }
        });
        MonitorManager.setCrashListener(this);
    }

    @Override
    public boolean uncaughtException(Thread thread, Throwable e) {
        try {
            if (!ModuleManager.getInstance().getPayload().isDebug()) {
                if (isCausedBySdk(e)) {
                    MonitorManager.reportCrash("appCrash", e, true);
                    return true;
                }
            }
            if (!ModuleManager.getInstance().getPayload().isDebug()) {
                if (thread != Looper.getMainLooper().getThread()
                        && !performanceMonitor.inBackground) {
                    MonitorManager.reportCrash("appCrash", e, true);
                    return true;
                }
            }
        } catch (Throwable t) {
        }
        // Any failure inside the checks also ends here with false, including a null
        // performanceMonitor when installLooperGuard was never called.
        return false;
    }

    /**
     * Returns true if any frame of the trace, not only the top one, has a class name containing a
     * registered module name. When the registry gives no names, this SDK's package is used
     * instead. Frames from CrashHandler and its inner classes are skipped, because their names
     * contain this class's name. Example: a frame in
     * com.lanrovan.android.monitorsdk.report.ReportManager makes the result true, while a trace of
     * only app frames gives false. Any exception while scanning yields false.
     */
    private boolean isCausedBySdk(Throwable throwable) {
        try {
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            List<String> moduleList = ModuleRegistry.getInstance().getNames();
            if (moduleList == null || moduleList.isEmpty()) {
                moduleList = new ArrayList<String>();
                moduleList.add("com.lanrovan.android.monitorsdk");
            }
            boolean causedBySdk = false;
            if (stackTraceElements != null && stackTraceElements.length > 0) {
                for (StackTraceElement stackTraceElement : stackTraceElements) {
                    if (stackTraceElement != null) {
                        String className = stackTraceElement.getClassName();
                        if (!TextUtils.isEmpty(className)) {
                            for (String module : moduleList) {
                                DebugLog.debug("ExceptionProcessor", module);
                                if (className.contains(module)
                                        && !className.contains(CrashHandler.class.getName())) {
                                    causedBySdk = true;
                                }
                            }
                        }
                    }
                }
            }
            return causedBySdk;
        } catch (Throwable t) {
            return false;
        }
    }
}
