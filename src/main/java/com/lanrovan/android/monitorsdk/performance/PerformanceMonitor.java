/*
 * Gathers app performance data (cold start time, first-window time per activity, CPU, memory and
 * GC samples, ANR and lag stack samples) and sends reports through ReportManager. Activity
 * lifecycle and touch callbacks arrive through LifecycleListener after the constructor registers
 * with LifecycleMonitor, and they update shared timestamps and flags such as lastActivityTime,
 * inBackground and anrPending. start() runs two HandlerThreads: cpuHandler on CpuMonitorThread
 * handles sampling (2), ANR probes (5), background checks (8), long-background shutdown (11) and
 * ANR reports (17), and lagHandler on LagMonitorThread takes stack samples (18).
 * MainThreadHandler, created at the first onActivityCreated, answers ANR probes (5), re-adds the
 * idle handler (1) and retries startMonitor (14). Until the threads' loopers are prepared,
 * cpuHandler and lagHandler are null and the callbacks skip scheduling.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.lanrovan.android.monitorsdk.LifecycleMonitor;
import com.lanrovan.android.monitorsdk.MainThreadExecutor;
import com.lanrovan.android.monitorsdk.MonitorManager;
import com.lanrovan.android.monitorsdk.data.ActivityRecord;
import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.lifecycle.LifecycleListener;
import com.lanrovan.android.monitorsdk.performance.metrics.CpuStatsCollector;
import com.lanrovan.android.monitorsdk.performance.metrics.FpsInfo;
import com.lanrovan.android.monitorsdk.performance.metrics.HardwareStats;
import com.lanrovan.android.monitorsdk.performance.metrics.IoStats;
import com.lanrovan.android.monitorsdk.performance.metrics.MemoryStats;
import com.lanrovan.android.monitorsdk.report.ReportManager;
import com.lanrovan.android.monitorsdk.trace.ThreadSampler;
import com.lanrovan.android.monitorsdk.util.DebugLog;
import com.lanrovan.android.monitorsdk.util.DeviceInfoCollector;
import com.lanrovan.android.monitorsdk.util.ToastHelper;
import com.lanrovan.lib.common.init.ModuleManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统性能监控器
 * <p/>
 * 采集启动时间、页面加载时间、FPS、卡顿、ANR、CPU、内存（包括GC）及IO开销
 */
public class PerformanceMonitor implements LifecycleListener {
    /**
     * Test-only constructor: registers with no dispatcher, starts no threads and leaves
     * appContext, monitorHost, hardwareInfo and scoreCalculator null, so only code that avoids
     * those fields can run.
     */
    @VisibleForTesting
    public PerformanceMonitor() {}

    /**
     * Wires the monitor to the lifecycle dispatcher, reads static hardware figures and, when an
     * ActivityManager is available, takes first process, system and memory samples so that the
     * device score and thresholds exist before any activity appears. It starts no threads; start()
     * does that.
     */
    public PerformanceMonitor(Application application, LifecycleMonitor dispatcher) {
        this.appContext = application;
        // 为主线程Looper安装消息日志代理
        new MainThreadExecutor().execute(this, new Runnable() {
            @Override
            public void run() {
                try {
                    // The weak reference lets message 2 notice when the proxy has been collected
                    // and install a new one; if the PrinterProxy constructor throws
                    // FileNotFoundException, messagePrinter stays null and that re-install check
                    // never runs.
                    PrinterProxy proxy = new PrinterProxy(PerformanceMonitor.this);
                    Looper.getMainLooper().setMessageLogging(proxy);
                    messagePrinter = new WeakReference<>(proxy);
                } catch (FileNotFoundException ignored) {
                }
            }
        });
        // Registering here means every later lifecycle callback and dispatchTouch call arrives
        // through monitorHost; onActivityPaused also reads its startedCount.
        monitorHost = dispatcher;
        monitorHost.addListener(this);
        // logDir is only set when MonitorManager.filesPath exists; mkdir creates one directory
        // level, so the files path itself must already exist.
        if (MonitorManager.filesPath != null) {
            logDir = MonitorManager.filesPath + "/OnlineMonitor";
            File dir = new File(logDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        if (hardwareInfo == null) {
            hardwareInfo = new HardWareInfoGetterImpl(this, this.appContext);
        }
        if (scoreCalculator == null) {
            scoreCalculator = new ScoreCalculator();
        }
        // Looks up a hidden runtime method by reflection; on any failure threadStatsMethod stays
        // null and readThreadStats leaves threadTotal and runningThreads untouched.
        try {
            threadStatsMethod = Class.forName("org.apache.harmony.dalvik.ddmc.DdmVmInternal").getMethod("getThreadStats");
        } catch (Exception ignored) {
        }
        // The CPU count is narrowed to a short and copied into both hardwareStats and processStats
        // for the score calculators.
        cpuCount = (short) hardwareInfo.getCpuCount();
        cpuMaxFreq = hardwareInfo.getCpuMaxFreq();
        hardwareStats.cpuMaxFreq = cpuMaxFreq;
        long gpuMaxFreq = hardwareInfo.getGpuMaxFreq();
        hardwareStats.gpuMaxFreq = gpuMaxFreq;
        hardwareStats.cpuProcessCount = cpuCount;
        // Both registerComponentCallbacks and message 11 use whichever instance this field holds,
        // so register and unregister match.
        memoryCallbacks = new MemoryCallbacks();
        activityManager = (ActivityManager) this.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager no samples, scores or memory totals are taken, and
        // lagLowThreshold, checkIntervalMs and startupWindowMs keep their field defaults of 100,
        // 2000 and 1000.
        if (activityManager != null) {
            processStats.cpuCount = cpuCount;
            // The process refresh, process list and system sample come before updateScores so the
            // calculators see real data rather than zeros.
            processStats.refresh();
            collectProcessInfo();
            collectSystemStats();
            activityManager.getMemoryInfo(memoryInfo);
            memoryClassMb = activityManager.getMemoryClass();
            this.largeMemoryClass = activityManager.getLargeMemoryClass();
            glEsVersion = activityManager.getDeviceConfigurationInfo().getGlEsVersion();
            // heapLimit is the per-app heap limit in MB; collectMemoryStats divides by it, so
            // later memory sampling relies on it being set to a nonzero value here.
            if (MonitorManager.largeHeap) {
                heapLimit = this.largeMemoryClass;
            } else {
                heapLimit = memoryClassMb;
            }
            // MemoryInfo.totalMem is used where the API level allows it; any Throwable, or an
            // older level, falls back to parsing /proc/meminfo.
            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Bytes to MB by two integer divisions, for example 3221225472 bytes gives
                        // 3072 MB.
                        totalMemoryMb = memoryInfo.totalMem / 1024 / 1024;
                    }
                } catch (Throwable e) {
                    totalMemoryMb = readTotalMemory();
                }
            } else {
                totalMemoryMb = readTotalMemory();
            }
            // availMem is converted the same way, and lowMemory is the system's flag at this
            // moment.
            availMemoryMb = memoryInfo.availMem / 1024 / 1024;
            lowMemory = memoryInfo.lowMemory;
            memoryCollector.maxCanUseMemory = heapLimit;
            hardwareStats.deviceTotalMemory = totalMemoryMb;
            // Order matters: updateScores fills deviceScore and the first system score, then
            // adjustThresholds reads them. avgProcessScore is still 0 here, so every branch
            // needing it at 60 or 70 fails and the last branch always matches, giving 300 ms, 6000
            // ms and a 2000 ms startup window.
            updateScores();
            adjustThresholds();
        }
    }

    private static final String TAG = PerformanceMonitor.class.getSimpleName();
    /**
     * Directory for monitor files under MonitorManager.filesPath; static, so every instance shares
     * it.
     */
    public static String logDir;
    /**
     * Compared with the scroll tracker's scroll and drag counts in dispatchTouch; a touch down
     * reschedules sampling while either count is below it.
     */
    public static int frameThreshold = 20;
    public static int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * Base for the CPU thread's priority; low-scoring devices run it at one step above this value,
     * which Android treats as lower priority.
     */
    public static int priorityBase = android.os.Process.THREAD_PRIORITY_DEFAULT;
    public HardWareInfoGetterImpl hardwareInfo;
    public LifecycleMonitor monitorHost;

    /**
     * Both threads are created with the instance but only run after start(); their handlers are
     * assigned inside onLooperPrepared on each thread.
     */
    protected CpuMonitorThread cpuThread = new CpuMonitorThread(TAG, android.os.Process.THREAD_PRIORITY_DEFAULT);
    protected LagMonitorThread lagThread = new LagMonitorThread(TAG, android.os.Process.THREAD_PRIORITY_DEFAULT);

    private ActivityManager activityManager;
    /**
     * Reused buffer that getMemoryInfo fills in place on each memory sample.
     */
    private ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    /**
     * Per-process sampler for this pid; collectSystemStats reads its CPU percents, IO wait, load
     * averages, thread count and major faults after each refresh.
     */
    public ProcessStats processStats = new ProcessStats(android.os.Process.myPid());
    private MemoryStats memoryCollector = new MemoryStats();
    private IoStats ioCollector = new IoStats();
    private CpuStatsCollector cpuCollector = new CpuStatsCollector();
    private ComponentCallbacks memoryCallbacks = new MemoryCallbacks();
    private ScoreCalculator scoreCalculator;
    /**
     * Cached reflective handle for thread statistics, or null when the lookup failed.
     */
    private Method threadStatsMethod;

    public int memoryClassMb;
    public int largeMemoryClass;
    public int heapLimit;
    public String glEsVersion;
    public long totalMemoryMb;
    public long availMemoryMb;
    public boolean lowMemory;
    public int pid = android.os.Process.myPid();
    public int runningServices;
    public int processCount;
    private int processImportance;
    public int statusBarHeight;

    /**
     * Weak so the monitor does not keep the printer alive; message 2 checks for a cleared
     * reference and re-installs.
     */
    private volatile WeakReference<PrinterProxy> messagePrinter;
    /**
     * Latest stack sample and the time it was taken, written every 200 ms by message 18 on the lag
     * thread and read by reportLag to decide whether the sample falls inside a lag.
     */
    private volatile ThreadSampler lagStackSource;
    private volatile long lagStartTime;
    /**
     * Replaced by callbackContext in registerComponentCallbacks, so toasts and system services may
     * use a different context after a long background.
     */
    private volatile Context appContext;
    /**
     * Set from the first created activity's application context and used when callbacks are
     * registered again.
     */
    public volatile Context callbackContext;
    /**
     * Assigned on the CPU thread when its looper is ready; every scheduling call checks it for
     * null first.
     */
    public Handler cpuHandler;
    public Handler lagHandler;

    private MessageQueue mainQueue;
    private Handler mainHandler;
    HardwareStats hardwareStats = new HardwareStats();
    public ScrollFrameTracker scrollTracker;

    /**
     * Gate for message 18: stack sampling only continues while this is true, and message 11 clears
     * it.
     */
    public volatile boolean lagMonitorActive = false;
    public short cpuCount;
    public float cpuMaxFreq;
    /**
     * Hardware score computed once while it is 0; it selects the lag tolerance in reportLag, the
     * thresholds in adjustThresholds and the CPU thread priority.
     */
    public short deviceScore;
    public int cacheVersion;
    public int auxFrameCount;
    /**
     * Current, minimum, maximum and average running scores; sums and sample counts are cleared by
     * resetCounters, min and max are not.
     */
    private short systemRunningScore;
    private short processRunningScore;
    private short maxProcessScore;
    private short maxSystemScore;
    private short minProcessScore;
    private short minSystemScore;
    private int processSamples;
    private short firstSystemScore;
    private int systemSamples;
    private int sumProcessScore;
    private int sumSystemScore;
    private short avgProcessScore;
    public short avgSystemScore;
    /**
     * Incremented by onForeground and reset to 0 on each touch down.
     */
    public short foregroundCount;
    /**
     * ANR probe state: below 0 means probing has stopped, 0 to 2 allows another probe, and each
     * probe sent adds 1; scheduleAnrCheck restarts from 0.
     */
    private volatile int anrCounter;
    /**
     * Last time the main thread showed activity (lifecycle, touch, idle or config callbacks); the
     * ANR probe measures gaps from it.
     */
    public volatile long lastActivityTime;
    /**
     * True after onActivityPaused sees no started activities; cleared in onBackToForeground.
     */
    public volatile boolean inBackground;
    public String currentActivity;
    public long activityStartTime;
    private long resumeTime;
    public boolean everStopped = false;
    /**
     * Set by message 11 after five minutes in the background; while true, message 2 does no
     * sampling.
     */
    private boolean inBackgroundLong;
    /**
     * Idle-window bookkeeping for queueIdle: absolute times while measuring, then offsets from
     * activity start or resume once idleReached is set.
     */
    private long lastIdleTime;
    private long idleWindowStart;
    private boolean idleReached;
    /**
     * True while an ANR probe has been posted to the main thread and not yet answered within 5 s.
     */
    private volatile boolean anrPending;
    /**
     * Time of the last completed sample in message 2; resetting it to 0 makes the next message 2
     * sample at once.
     */
    public long lastReportTime;
    public long pendingCheckTime;
    /**
     * Set when /proc/<pid>/sched does not exist.
     */
    public boolean schedUnavailable;
    public float waitSum;
    public float execRuntime;
    public float waitMax;
    public float waitCount;
    public float avgPerCpu;
    public float prevWaitSum;
    public float prevExecRuntime;
    public int iowaitSum;
    public int iowaitCount;
    public int prevIowaitSum;
    public int prevIowaitCount;
    /**
     * -1 marks that no sched read has succeeded yet; the first successful readSchedStats stores
     * all initial and base values.
     */
    public int initialIowaitSum = -1;
    public int initialIowaitCount;
    public float initialAvgPerCpu;
    /**
     * Baselines for IO-wait counts and per-CPU load, set by the first sched read and again by
     * snapshotIoStats at each activity stop; collectSystemStats copies them when a new sample run
     * begins.
     */
    public int ioWaitCountBase;
    public int ioWaitOffset;
    public float avgPerCpuBase;
    public int ioWaitCountStart;
    public float avgPerCpuSnapshot;
    public float[] loadAverages;
    public int threadCount;
    public int lastThreadCount;
    public int threadTotal;
    /**
     * Maximum thread figures since construction; kept as doubles for Math.max and never reset by
     * resetCounters.
     */
    public double maxThreadTotal;
    public double maxThreadCount;
    public int runningThreads;
    public double maxRunningThreads;
    public int majorFault;
    public int prevMajorFault;
    public long nativeHeapMb;
    public long nativeHeapAllocMb;
    public long totalHeapMb;
    public long freeHeapMb;
    public long usedHeapMb;
    public long pssMb;
    public long usedMemoryPercent;
    public int remainMemory;
    /**
     * GC baselines recorded at each activity stop, so memoryCollector.totalGcCount counts GCs
     * since the last stop.
     */
    public int baseGcCount;
    public int gcCount;
    public int blockingGcCount;
    public long blockingGcTime;
    public long baseGcTime;
    public int baseBlockingGc;
    /**
     * Latest onTrimMemory level; onBackToForeground clears it only when it equals
     * TRIM_MEMORY_UI_HIDDEN.
     */
    public int trimLevel;
    /**
     * Running sums and the sample count behind the averages in collectSystemStats; cleared
     * whenever sampleCount is 0 at the start of a sample.
     */
    public int sumSysCpu;
    public int sumPidCpu;
    public int sumIoWait;
    public int sumIowait;
    public float sumAvgPerCpu;
    public int sampleCount;
    public int ioWaitSamples;
    /**
     * Background samples whose process CPU reached MonitorManager.sampleLimit; reset when a new
     * sample run begins.
     */
    public int bgHighCpuCount;
    public int sysCpuPercent;
    public int pidCpuPercent;
    public int avgSysCpuPercent;
    public int avgPidCpuPercent;
    public int avgIoWait;
    public int avgIowaitSum;
    public float avgPerCpuLoad;
    /**
     * Peaks since construction; maxPidCpuActivity names the activity current when the process peak
     * was set.
     */
    public int maxSysCpuPercent;
    public int maxPidCpuPercent;
    public String maxPidCpuActivity;

    /**
     * Keyed by activity class name, so several instances of one class share a single record.
     */
    private Map<String, ActivityRecord> activityRecords = new HashMap<>();


    /**
     * Tracks each activity creation: refreshes its ActivityRecord, handles the one-time boot
     * measurement, arms the idle handler and schedules CPU samples. It runs on whichever thread
     * LifecycleMonitor delivers from, and that thread's queue and looper become mainQueue and the
     * MainThreadHandler's.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onBackToForeground();
        DebugLog.debug(TAG, "onCreate");
        currentActivity = activity.getClass().getName();
        activityStartTime = System.currentTimeMillis();
        ActivityRecord record = activityRecords.get(currentActivity);
        // A class seen for the first time gets both flags set so onActivityStarted installs a
        // focus listener and reports its load time; a class created again gets both cleared and is
        // never reported again.
        if (record == null) {
            final ActivityRecord finalRecord = new ActivityRecord();
            finalRecord.startTime = activityStartTime;
            finalRecord.firstLaunch = true;
            finalRecord.awaitingFocus = true;
            activityRecords.put(currentActivity, finalRecord);


        } else {
            record.startTime = activityStartTime;
            record.firstLaunch = false;
            record.awaitingFocus = false;
            activityRecords.put(currentActivity, record);
        }

        if (!bootReported) {
            // Runs only for the very first activity. Reporting is switched on only if that
            // activity appears within startupWindowMs of MonitorManager.startTime. For example,
            // with the constructor's 2000 ms window, a first activity at +1800 ms enables it and
            // one at +2500 ms does not.
            if (firstActivityTime < 0) {
                if (MonitorManager.startupTimer != null) {
                    MonitorManager.startupTimer.finish();
                    MonitorManager.startupTimer = null;
                }
                firstActivityTime = activityStartTime;
                long delta = firstActivityTime - MonitorManager.startTime;
                if (!MonitorManager.reportingEnabled && delta <= startupWindowMs) {
                    MonitorManager.reportingEnabled = true;
                }
            }
            // Launcher activities must be created in the order of MonitorManager.launcherNames. The
            // first mismatch sets bootReported and ends boot tracking without a report. For
            // example, with names [Splash, Main], creating Splash then Main marks both flags.
            // launchIndex then reaches 2 and the boot time is reported once.
            if (launchIndex < MonitorManager.launcherCount) {
                // Launcher names are compared by full class name against the slot for this
                // creation's position.
                String name = MonitorManager.launcherNames[launchIndex];
                if (name != null && name.equals(currentActivity)) {
                    MonitorManager.launcherFlags[launchIndex] = true;
                    bootReported = false;
                } else {
                    bootReported = true;
                }
            }
            // With launcherCount 0, launchIndex moves past 0 at once and never equals it, so
            // bootReported stays false and no boot report is made.
            launchIndex++;
            if (!bootReported && launchIndex == MonitorManager.launcherCount) {
                bootReported = true;
                // The boot report needs every launcher flag set and reporting enabled; elapsed
                // runs from MonitorManager.startTime to now, for example start 1000 and now 3500
                // give 2500 ms.
                if (allActivitiesCreated() && MonitorManager.reportingEnabled) {
                    long launchStart = MonitorManager.startTime;
                    long elapsed = System.currentTimeMillis() - launchStart;
                    reportAppBoot(launchStart, elapsed);
                    DebugLog.debug(TAG, "boot time:" + elapsed);
                }
            }

        }
        // dispatchTouch reads scrollTracker without a null check, so it relies on a creation
        // having happened first.
        if (scrollTracker == null) {
            scrollTracker = new ScrollFrameTracker(this);
        }
        // Clearing both idle times makes queueIdle start a fresh window for this activity.
        lastIdleTime = 0;
        idleWindowStart = 0;
        // Only the first activity supplies callbackContext.
        if (callbackContext == null) {
            callbackContext = activity.getApplicationContext();
        }
        // Taken again after the boot work, so idle offsets on a first resume are measured from
        // this later time.
        activityStartTime = System.currentTimeMillis();
        // The queue of the thread delivering the first creation; the idle handler and
        // resetCounters use it afterwards.
        if (mainQueue == null) {
            mainQueue = Looper.myQueue();
        }
        idleReached = false;
        firstResume = true;
        // A sample in 100 ms; when the process importance last read by collectProcessInfo is not
        // foreground (100), message 8 runs at once so scores and thresholds are recomputed.
        if (cpuHandler != null) {
            cpuHandler.sendEmptyMessageDelayed(2, 100);
            if (processImportance != 100) {
                cpuHandler.removeMessages(8);
                cpuHandler.sendEmptyMessage(8);
            }
        }
        // queueIdle returns false until the idle window is reached, so the queue drops it after
        // each call and main message 1 adds it back 10 ms later.
        mainQueue.addIdleHandler(idleHandler);
        // Created after the idle handler is added, but queueIdle only runs once this callback has
        // returned, so mainHandler exists by then.
        if (mainHandler == null) {
            mainHandler = new MainThreadHandler();
            lastActivityTime = System.currentTimeMillis();
        }
        onBackToForeground();
        // Starts a new count of samples with IO wait for this activity.
        resetCpuCounter(activityStartTime);
    }

    /**
     * Caches a true result of allActivitiesCreated so the flags are scanned only until all are
     * set.
     */
    private boolean allLaunchersSeen = false;

    /**
     * True from creation until the first stop; it picks whether idle offsets are taken from
     * activityStartTime or resumeTime and whether onActivityResumed re-adds the idle handler.
     */
    public boolean firstResume = true;
    /**
     * Once true, boot tracking in onActivityCreated is skipped for good.
     */
    private boolean bootReported;
    /**
     * Position in the launcher sequence; advances on every creation while boot tracking runs.
     */
    private int launchIndex;


    /**
     * Sends a page-load report with device info, both running scores, the page name and the focus
     * delay in ms.
     */
    private void reportPageLoad(String pageName, long loadTime) {
        ReportData report = buildBaseReport();
        putScoreFields(report);
        report.put(ReportField.MONITOR_TYPE, "pageLoad");
        report.put(ReportField.COST_TIME, String.valueOf(loadTime));
        report.put(ReportField.PAGE_NAME, pageName);
        DebugLog.debug(TAG, "activity:" + pageName + " load time:" + loadTime);
        ReportManager.getInstance().report(MonitorType.MONITOR_PERFORMANCE, report, null);
    }

    /**
     * Returns false when there are no launcher flags or any flag is false, and true once all are
     * set; an empty flag array yields true.
     */
    private boolean allActivitiesCreated() {
        boolean result = false;
        if (MonitorManager.launcherFlags != null) {
            if (allLaunchersSeen) {
                result = allLaunchersSeen;
            } else {
                //noinspection ForLoopReplaceableByForEach
                for (int i = 0; i < MonitorManager.launcherFlags.length; i++) {
                    if (!MonitorManager.launcherFlags[i]) {
                        return result;
                    }
                }
                allLaunchersSeen = true;
                return true;
            }
        }
        return result;
    }

    /**
     * Shared report header: the SDK level plus the CPU and memory collectors' descriptions as
     * JSON, and the device score as a string. A JSONException leaves whatever keys were already
     * added.
     */
    private ReportData buildBaseReport() {
        ReportData report = new ReportData();
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("system_version", sdkVersion);
            deviceInfo.put("cpuState", cpuCollector.describe());
            deviceInfo.put("memoryState", memoryCollector.describe());
        } catch (JSONException ignored) {
        }
        report.put(ReportField.DEVICE_INFO, deviceInfo.toString());
        // The score is sent as text, for example 72 becomes "72".
        report.put(ReportField.DEVICE_SCORE, deviceScore + "");
        return report;
    }

    private void putScoreFields(ReportData report) {
        report.put(ReportField.SYSTEM_RUNNING_SCORE, systemRunningScore + "");
        report.put(ReportField.PROCESS_RUNNING_SCORE, processRunningScore + "");
    }

    /**
     * Sends the boot report with the start time and elapsed ms as strings.
     */
    private void reportAppBoot(long startTime, long bootTime) {
        ReportData report = buildBaseReport();
        putScoreFields(report);
        report.put(ReportField.MONITOR_TYPE, "appBoot");
        report.put(ReportField.APP_BOOT_START_TIME, startTime + "");
        report.put(ReportField.BOOT_TIME, bootTime + "");
        ReportManager.getInstance().report(MonitorType.MONITOR_PERFORMANCE, report, null);
    }

    /**
     * Zeroes the count of samples that saw IO wait, so that count covers only the current activity
     * period.
     */
    void resetCpuCounter(long time) {
        ioWaitSamples = 0;
    }

    /**
     * For an activity on its first launch that still awaits focus, reports the time from creation
     * to the first window focus. On API levels below JELLY_BEAN_MR2 no listener is added, so no
     * page load is reported, but the record is still marked as launched.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        final String name = activity.getClass().getName();
        final ActivityRecord record = activityRecords.get(activity.getClass().getName());
        if (record != null && record.firstLaunch && record.awaitingFocus) {
            final View decor = activity.getWindow().getDecorView();
            final String finalName = activity.getClass()
                    .getName();
            if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                decor.getViewTreeObserver()
                        .addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                            @Override
                            public void onWindowFocusChanged(boolean hasFocus) {
                                // Reports once: awaitingFocus is cleared after the report, and
                                // onActivityPaused or onActivityStopped clear it too, which
                                // suppresses reports for pages left before gaining focus. For
                                // example, created at 10000 and focused at 10640 reports 640 ms.
                                if (hasFocus && record.awaitingFocus) {
                                    long elapsedTime = System.currentTimeMillis() - record.startTime;
                                    reportPageLoad(finalName, elapsedTime);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                        decor.getViewTreeObserver()
                                                .removeOnWindowFocusChangeListener(this);
                                    }
                                    record.awaitingFocus = false;
                                    activityRecords.put(name, record);
                                }
                            }
                        });
            }
            // Cleared at once so a later start of the same instance does not add a second
            // listener.
            record.firstLaunch = false;
            activityRecords.put(activity.getClass().getName(), record);
        }
    }

    /**
     * Undoes background state. After a long background it registers the component callbacks again
     * and restarts ANR probing; after a short one it cancels the pending long-background message
     * 11 so the monitor does not go to sleep.
     */
    public void onBackToForeground() {
        DebugLog.debug(TAG, "back2fore");
        // Only message 11 sets inBackgroundLong, so this path runs solely after the five-minute
        // background timer has fired.
        if (inBackgroundLong) {
            inBackgroundLong = false;
            // registerComponentCallbacks needs callbackContext and then makes it the new
            // appContext.
            callbackContext = appContext.getApplicationContext();
            if (callbackContext != null) {
                registerComponentCallbacks();
            }
            startMonitor();
        }
        if (inBackground) {
            inBackground = false;
            // A UI-hidden trim level describes the app having gone to the background, so it is
            // cleared on return; deeper levels are kept.
            if (trimLevel == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                trimLevel = 0;
            }
            if (!inBackgroundLong) {
                if (cpuHandler != null) {
                    cpuHandler.removeMessages(11); // 取消长时间后台处理
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumeTime = System.currentTimeMillis();
        DebugLog.debug(TAG, "onResume");
        resumeTime = System.currentTimeMillis();
        currentActivity = activity.getClass().getName();
        lastActivityTime = resumeTime;
        lastIdleTime = 0;
        idleWindowStart = 0;
        onBackToForeground();
        //注册监听  idleHandler
        if (!firstResume && mainQueue != null) {
            // The first resume after creation skips this, since onActivityCreated already added
            // the idle handler.
            idleReached = false;
            mainQueue.addIdleHandler(idleHandler);
        }

        // Same scheduling as in onActivityCreated: a sample in 100 ms, and an immediate message 8
        // when the process was not last seen at foreground importance.
        if (cpuHandler != null) {
            cpuHandler.sendEmptyMessageDelayed(2, 100);
            if (processImportance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                cpuHandler.removeMessages(8);
                cpuHandler.sendEmptyMessage(8);
            }
        }
        // On the first resume the counter was already reset by onActivityCreated.
        if (!firstResume) {
            resetCpuCounter(resumeTime);
        }
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Every event refreshes lastActivityTime for the ANR probe. A touch down also resets
     * foregroundCount, restarts probing if it had stopped, and pushes the next sample to 500 ms
     * from now while scrolling has not yet reached frameThreshold. The empty string is always
     * returned.
     */
    @Override
    public String dispatchTouch(Window.Callback callback, MotionEvent event) {
        long currentTime = System.currentTimeMillis();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastActivityTime = currentTime;
                foregroundCount = 0;
                scheduleAnrCheck();
                // For example, frameThreshold 20 and a scroll count of 5 make the test true, so
                // any pending sample is replaced by one 500 ms later.
                if ((frameThreshold > scrollTracker.scrollCount
                        || frameThreshold > scrollTracker.dragCount) && cpuHandler != null) {
                    cpuHandler.removeMessages(2);
                    cpuHandler.sendEmptyMessageDelayed(2, 500);
                }
                break;
            default:
                lastActivityTime = currentTime;
                break;
        }

        return "";
    }


    @Override
    public void onFrameTick(long frameTimeNanos) {

    }

    /**
     * First process count seen, set once by collectProcessInfo.
     */
    private int initialProcessCount2 = -1;


    /**
     * Restarts ANR probing only when it has stopped (anrCounter below 0). Stamping
     * lastActivityTime makes the first probe wait for a 2 s gap measured from now.
     */
    private void scheduleAnrCheck() {
        if (anrCounter < 0) {
            anrCounter = 0;
            lastActivityTime = System.currentTimeMillis();
            DebugLog.debug(TAG, "need anr check");
            if (cpuHandler != null) {
                cpuHandler.sendEmptyMessageDelayed(5, 5000);
            }
        }
    }


    /**
     * Memory and configuration callbacks from the system; each counts as main-thread activity,
     * feeds memoryCollector and asks for a sample. Registered by registerComponentCallbacks and
     * removed by message 11.
     */
    public class MemoryCallbacks implements ComponentCallbacks2 {


        @Override
        public void onConfigurationChanged(Configuration configuration) {
            DebugLog.debug(TAG, "onConfigurationChanged");
            lastActivityTime = System.currentTimeMillis();
        }

        /**
         * Marks low memory in the collector so the next description includes it.
         */
        @Override
        public void onLowMemory() {
            DebugLog.debug(TAG, "onLowMemory");
            lastActivityTime = System.currentTimeMillis();
            memoryCollector.isLowMemroy = true;
            if (cpuHandler != null) {
                cpuHandler.sendEmptyMessage(2); //check immediately
            }
        }

        /**
         * Records the level, then schedules message 8 by level: none for UI hidden (20), 3 s for
         * 40, 60 and 80, and 5 s for any other level.
         */
        @Override
        public void onTrimMemory(int level) {
            DebugLog.debug(TAG, "onTrimMemory");
            trimLevel = level;
            lastActivityTime = System.currentTimeMillis();
            memoryCollector.trimMemoryLevel = level;
            if (cpuHandler != null) {
                switch (level) {
                    case TRIM_MEMORY_UI_HIDDEN /*20*/:
                        break;
                    case TRIM_MEMORY_BACKGROUND /*40*/:
                    case TRIM_MEMORY_COMPLETE /*80*/:
                    case TRIM_MEMORY_MODERATE /*60*/:
                        cpuHandler.removeMessages(8);
                        cpuHandler.sendEmptyMessageDelayed(8, 3000);
                        break;
                    default:
                        cpuHandler.removeMessages(8);
                        cpuHandler.sendEmptyMessageDelayed(8, 5000);
                        break;

                }
                // Message 2 still applies its interval check, so if a sample ran less than
                // checkIntervalMs ago it is only rescheduled for the rest of the interval.
                cpuHandler.sendEmptyMessage(2); //check immediately
            }
        }
    }

    // 返回false时移除自身，由主线程消息1重新注册
    MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        // Measures when the main thread becomes idle. The first idle call opens a window; later
        // calls move lastIdleTime on only if 100 ms have passed. Until the window spans 1000 ms,
        // main message 1 re-adds the handler 10 ms later. Then both times become offsets from
        // resume or creation, idleReached is set and a sample runs in 200 ms. For example,
        // creation at T, first idle at T+300 and a later idle at T+1320 give a span of 1020, so
        // lastIdleTime becomes 1320 and idleWindowStart 300.
        @Override
        public boolean queueIdle() {
            boolean keep = false;
            // Once idleReached is set the handler returns true and stays registered doing nothing
            // until resetCounters removes it.
            if (!idleReached) {
                long currentTime = System.currentTimeMillis();
                lastActivityTime = currentTime;
                if (lastIdleTime == 0) {
                    lastIdleTime = currentTime;
                    idleWindowStart = currentTime;
                } else if (currentTime - lastIdleTime >= 100) {
                    lastIdleTime = currentTime;
                }
                // The 10 ms re-add is what keeps the measurement going, because returning false
                // removes this handler from the queue.
                if (lastIdleTime - idleWindowStart < 1000) {
                    mainHandler.sendEmptyMessageDelayed(1, 10);
                } else {
                    mainHandler.removeMessages(1);
                    if (!firstResume) {
                        lastIdleTime -= resumeTime;
                        idleWindowStart -= resumeTime;
                    } else {
                        lastIdleTime -= activityStartTime;
                        idleWindowStart -= activityStartTime;

                    }
                    // Reset to false by each creation and by each resume after the first.
                    idleReached = true;
                    DebugLog.debug(TAG, "idle");
                    if (cpuHandler != null) {
                        cpuHandler.sendEmptyMessageDelayed(2, 200);
                    }
                }
            } else {
                keep = true;
            }
            return keep;
        }
    };


    /**
     * -1 until the first activity is created; the startup reporting check runs only while it is
     * negative.
     */
    private long firstActivityTime = -1;
    /**
     * Maximum ms from MonitorManager.startTime to the first activity for reporting to be switched
     * on; adjustThresholds raises it on lower scores.
     */
    private long startupWindowMs = 1000;
    private boolean launchCheckDone = false;
    /**
     * Set by adjustThresholds together with checkIntervalMs: lower scores give larger values.
     */
    int lagLowThreshold = 100;
    /**
     * Minimum ms between samples in message 2; in the background the next sample is scheduled at
     * three times this value.
     */
    int checkIntervalMs = 2000;


    /**
     * Ends focus tracking for the stopped activity's record, stops frame tracking and snapshots IO
     * baselines before resetCounters starts a fresh sample run.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        ActivityRecord record = activityRecords.get(activity.getClass().getName());
        if (record != null) {
            record.awaitingFocus = false;
            record.firstLaunch = false;
            activityRecords.put(activity.getClass().getName(), record);
        }
        // From now on, resumes re-add the idle handler themselves and measure idle offsets from
        // resumeTime.
        firstResume = false;
        if (scrollTracker != null) {
            if (scrollTracker.frameTracking) {
                scrollTracker.stopFrameTracking();
            }

        }
        snapshotIoStats();
        resetCounters();
    }

    /**
     * Stores the IO-wait count and per-CPU load as baselines; resetCounters zeroes sampleCount
     * right after, so the next collectSystemStats copies them into ioWaitCountStart and
     * avgPerCpuSnapshot. For example, iowaitCount 120 with offset 0 sets a base of 120, and
     * pidIoWaitCount then counts from 120.
     */
    void snapshotIoStats() {
        if (!everStopped) {
            everStopped = true;
        }
        ioWaitCountBase = iowaitCount - ioWaitOffset;
        avgPerCpuBase = avgPerCpuLoad;
    }

    /**
     * Ends the current measurement period: stops idle tracking, rebases GC counters and clears
     * sample sums and score averages.
     */
    void resetCounters() {
        // mainHandler is created in the same creation that sets mainQueue, so it exists whenever
        // this branch runs.
        if (mainQueue != null) {
            mainQueue.removeIdleHandler(idleHandler);
            mainHandler.removeMessages(1);
        }
        baseBlockingGc = blockingGcCount;
        baseGcTime = blockingGcTime;
        baseGcCount = gcCount;
        lastIdleTime = 0;
        // sampleCount 0 makes collectSystemStats restart its sums and makes message 2 skip its
        // interval check for the next three samples.
        sampleCount = 0;
        sumSysCpu = 0;
        sumPidCpu = 0;
        sumIoWait = 0;
        prevMajorFault = 0;
        processSamples = 0;
        systemSamples = 0;
        sumSystemScore = 0;
        sumProcessScore = 0;
        pendingCheckTime = 0;
        // 0 makes the next message 2 see a large delta and sample at once.
        lastReportTime = 0;
    }

    /**
     * Folds a positive process score into the running min, max and average; a score of 0 or below
     * is ignored.
     */
    void updateProcessScore() {
        if (scoreCalculator != null) {
            int score = scoreCalculator.calculateProcessScore(this);
            if (score > 0) {
                processRunningScore = (short) score;
                // 0 means no score yet, so the first positive score becomes the minimum.
                if (minProcessScore == 0) {
                    minProcessScore = processRunningScore;
                }
                processSamples++;
                sumProcessScore += processRunningScore;
                // Integer average, for example scores 70, 75 and 80 give 225 / 3 = 75.
                avgProcessScore = (short) (sumProcessScore / processSamples);
                if (maxProcessScore < processRunningScore) {
                    maxProcessScore = processRunningScore;
                }
                if (minProcessScore > processRunningScore) {
                    minProcessScore = processRunningScore;
                }
            }
        }
    }

    /**
     * When no activity is left started, the app is treated as backgrounded: message 8 runs in 15 s
     * and, if still backgrounded then, starts the five-minute timer for message 11.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        ActivityRecord record = activityRecords.get(activity.getClass().getName());
        if (record != null) {
            record.awaitingFocus = false;
            record.firstLaunch = false;
            activityRecords.put(activity.getClass().getName(), record);
        }
        if (monitorHost.startedCount == 0) {
            DebugLog.debug(TAG, "onStop");
            inBackground = true;
            lastActivityTime = System.currentTimeMillis();
            // Replaces any earlier pending message 8, so only the most recent background entry
            // counts.
            if (cpuHandler != null) {
                cpuHandler.removeMessages(8);
                cpuHandler.sendEmptyMessageDelayed(8, 15000);
            }
            MonitorManager.refreshAppSwitch(appContext);
        }
    }

    /**
     * Counts foreground notifications since the last touch down.
     */
    @Override
    public void onForeground() {
        foregroundCount++;
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Skipped when fpsInfo is null or has no view name; the fps value is truncated to an int.
     */
    public void reportFps(FpsInfo fpsInfo) {
        if (fpsInfo != null && !TextUtils.isEmpty(fpsInfo.viewName)) {
            ReportData report = buildBaseReport();
            putScoreFields(report);
            report.put(ReportField.MONITOR_TYPE, "appFps");
            report.put(ReportField.VIEW_NAME, fpsInfo.viewName);
            report.put(ReportField.FPS, (int) fpsInfo.fps + "");
            ReportManager.getInstance().report(MonitorType.MONITOR_PERFORMANCE, report, null);
        }
    }

    /**
     * Reports a lag only when it exceeds the tolerance for the device score: 500 ms at 85 and up,
     * 700 ms for 75 to 84, 850 ms for 60 to 74 and 1000 ms below 60. For example, score 80 with
     * 650 ms is dropped and 750 ms is reported.
     */
    public void reportLag(long startTime, long endTime, long costTime) {
        if (!((deviceScore >= 85 && costTime <= 500)
                || ((deviceScore >= 75 && deviceScore < 85) && costTime <= 700)
                || ((deviceScore >= 60 && deviceScore < 75) && costTime <= 850)
                || (deviceScore < 60 && costTime <= 1000))) {
            ReportData report = buildBaseReport();
            putScoreFields(report);
            report.put(ReportField.MONITOR_TYPE, "appLag");
            report.put(ReportField.PAGE_NAME, currentActivity);
            report.put(ReportField.COST_TIME, costTime + "");
            // 仅当堆栈采样时间落在卡顿区间内才上报
            if (lagStartTime > startTime && lagStartTime < endTime) {
                // The stack and its hash both come from the latest lag sample; the check above
                // uses strict bounds, so a sample taken exactly at startTime or endTime is not
                // attached.
                report.put(ReportField.STACK_TRACE, DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE, lagStackSource, null));
                report.put(ReportField.STACK_TRACE_HASH, DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE_HASH, lagStackSource,
                        null));
                ReportManager.getInstance().report(MonitorType.MONITOR_PERFORMANCE, report, null);
            } else {
                DebugLog.debug(TAG, "lag未抓到有效堆栈");
            }
        }
    }

    /**
     * Cancels the pending sample when the user has never touched or last touched more than 15 s
     * ago, for example a touch at now minus 16000 ms. Sampling then waits until a touch, resume,
     * trim or idle event sends message 2 again.
     */
    void trimCheckMessages(long currentTime) {

        if ((scrollTracker == null || scrollTracker.lastTouchTime == 0 || (scrollTracker.lastTouchTime > 0 && (currentTime - scrollTracker.lastTouchTime) > 15000)) && cpuHandler != null) {
            cpuHandler.removeMessages(2);
        }
    }

    /**
     * Computes the device score while it is still 0 and shows a toast naming its band, then folds
     * a positive system score into the running min, max and average. A device score of 0 from the
     * calculator is retried on every call.
     */
    public void updateScores() {
        if (scoreCalculator != null) {
            if (deviceScore == 0) {
                deviceScore = (short) scoreCalculator.calculateDeviceScore(this, hardwareInfo);
                if (deviceScore >= 90) {
                    logMessage("设备硬件得分：" + deviceScore + " 属于旗舰手机");
                } else if (deviceScore >= 80) {
                    logMessage("设备硬件得分：" + deviceScore + " 属于高端手机");
                } else if (deviceScore >= 70) {
                    logMessage("设备硬件得分：" + deviceScore + " 属于中端手机");
                } else if (deviceScore >= 60) {
                    logMessage("设备硬件得分：" + deviceScore + " 属于中低端手机");
                } else if (deviceScore >= 50) {
                    logMessage("设备硬件得分：" + deviceScore + " 属于低端手机");
                } else {
                    logMessage("设备硬件得分：" + deviceScore + " 属于垃圾手机");
                }

            }
            // The first positive score seeds firstSystemScore, min and max; adjustThresholds uses
            // firstSystemScore in its last branch.
            int score = scoreCalculator.calculateSystemScore(this);
            if (score > 0) {
                systemRunningScore = (short) score;
                if (firstSystemScore == 0) {
                    firstSystemScore = systemRunningScore;
                    minSystemScore = systemRunningScore;
                    maxSystemScore = systemRunningScore;
                }
                systemSamples++;
                sumSystemScore += systemRunningScore;
                // Integer average, for example 80 and 65 give 145 / 2 = 72.
                avgSystemScore = (short) (sumSystemScore / systemSamples);
                if (maxSystemScore < systemRunningScore) {
                    maxSystemScore = systemRunningScore;
                }
                if (minSystemScore > systemRunningScore) {
                    minSystemScore = systemRunningScore;
                }
            }
        }

    }

    /**
     * Shows the message as a toast using the current appContext.
     */
    public void logMessage(String message) {
        ToastHelper.showToast(appContext, message);
    }

    /**
     * Sets lag threshold, sample interval and startup window from the scores; the first matching
     * branch wins, and if none matches the values stay as they were. For example, device 88,
     * system 75 and process average 72 select the second branch: 100 ms and 3500 ms.
     */
    private void adjustThresholds() {
        if (deviceScore >= 85 && systemRunningScore >= 85 && avgProcessScore >= 70) {
            lagLowThreshold = 80;
            checkIntervalMs = 3000;
        } else if (deviceScore >= 85 && systemRunningScore >= 70 && avgProcessScore >= 70) {
            lagLowThreshold = 100;
            checkIntervalMs = 3500;
        } else if (deviceScore >= 60 && systemRunningScore >= 70 && avgProcessScore >= 70) {
            lagLowThreshold = 200;
            checkIntervalMs = 4000;
            startupWindowMs = 1200;
        } else if (deviceScore >= 60 && systemRunningScore >= 60 && avgProcessScore >= 60) {
            lagLowThreshold = 250;
            checkIntervalMs = 4500;
            startupWindowMs = 1200;
        } else if (deviceScore >= 50 && (systemRunningScore > 60 && avgProcessScore > 60)) {
            // This branch needs system and process scores above 60; at exactly 60 the next branch
            // applies, for example device 55, system 60 and process 65 give 300 ms and 5500 ms.
            lagLowThreshold = 250;
            checkIntervalMs = 5000;
            startupWindowMs = 1500;
        } else if (deviceScore >= 50 && systemRunningScore >= 60 && avgProcessScore >= 60) {
            lagLowThreshold = 300;
            checkIntervalMs = 5500;
            startupWindowMs = 1500;
        } else if (firstSystemScore <= 50 || avgProcessScore <= 50) {
            lagLowThreshold = 300;
            checkIntervalMs = 6000;
            startupWindowMs = 2000;
        }

    }


    /**
     * Reads total RAM in MB from the first line of /proc/meminfo by stripping the label, the unit
     * and spaces. For example, "MemTotal:  3867124 kB" gives 3867124 / 1024 = 3776. An empty file
     * yields 0, and any parse or read error keeps the 1024 default.
     */
    private int readTotalMemory() {
        int total = 1024;
        try {
            FileReader memReader = new FileReader("/proc/meminfo");
            BufferedReader lineReader = new BufferedReader(memReader);
            String line = lineReader.readLine();
            lineReader.close();
            total = (line != null ? Integer.parseInt(line.replace("MemTotal:", "")
                    .replace("kB", "")
                    .replace(" ", "")) : 0) / 1024;
        } catch (Exception ignored) {
        }
        return total;
    }

    /**
     * Starts both HandlerThreads; their handlers are set later in onLooperPrepared, so callers
     * right after this may still see null. Thread.start throws if called twice.
     */
    public void start() {
        DebugLog.debug(TAG, "start");
        if (cpuThread != null) {
            cpuThread.start();
        }
        if (lagThread != null) {
            lagThread.start();
        }
    }

    /**
     * Runs on the CPU thread once its looper is ready: asks for an immediate sample, then reads
     * the status bar height once from a framework dimension by reflection, using 75 px on any
     * failure.
     */
    void initStatusBarHeight() {
        if (cpuHandler != null) {
            cpuHandler.sendEmptyMessageDelayed(2, 0);
        }
        if (statusBarHeight == 0) {
            try {
                Class<?> stClazz = Class.forName("com.android.internal.R$dimen");
                Object object = stClazz.newInstance();
                int height = Integer.parseInt(stClazz.getField("status_bar_height").get(object).toString());
                statusBarHeight = appContext.getResources()
                        .getDimensionPixelSize(height);
            } catch (Exception e1) {
                statusBarHeight = 75;
            }
        }
    }

    /**
     * Restarts ANR probing: cancels the long-background timer, stamps activity time and sends a
     * probe in 5 s. If the CPU handler is not ready yet, message 14 runs this again on the main
     * thread, and that repeats until cpuHandler exists; with neither handler nothing happens.
     */
    public void startMonitor() {
        DebugLog.debug(TAG, "start monitor");
        if (cpuHandler != null) {
            cpuHandler.removeMessages(11);
            lastActivityTime = System.currentTimeMillis();
            cpuHandler.sendEmptyMessageDelayed(5, 5000);
        } else if (mainHandler != null) {
            mainHandler.sendEmptyMessage(14);
        }
    }


    /**
     * Called from message 17 on the CPU thread and blocks it. It polls the process error state for
     * about 10 s, reads /data/anr/traces.txt up to five times with a 2 s sleep after each read,
     * then sends the report unless the traces text belongs to another app.
     */
    public void reportAnr(String errType, Throwable tr) {
        DebugLog.debug(TAG, "report");
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // 轮询进程错误状态，共等待约10秒
        for (int i = 0; i < 50; i++) {
            // The loop always runs all 50 rounds; the break below ends only the scan of that
            // round's list.
            List<ActivityManager.ProcessErrorStateInfo> processes = activityManager.getProcessesInErrorState();
            if (processes != null && !processes.isEmpty()) {
                Iterator<ActivityManager.ProcessErrorStateInfo> iterator = processes.iterator();
                while (iterator.hasNext()) {
                    ActivityManager.ProcessErrorStateInfo errorStateInfo = iterator.next();
                    // A process name that equals or contains the package name matches, so the
                    // app's secondary processes count too.
                    if (errorStateInfo != null && (errorStateInfo.processName.equals(appContext.getPackageName()) || errorStateInfo.processName.contains(appContext.getPackageName()))) {
                        break;
                    }
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
        }
        // 查anr file
        StringBuffer sb = null;
        File file = new File("/data/anr/traces.txt");
        DebugLog.debug(TAG, "check anr file");
        if (file.exists()) {
            DebugLog.debug(TAG, "check anr file start" + 0);
            // Rereads until the text mentions the package or five attempts are made; the sleep
            // follows each read, so even a first-try match waits 2 s.
            for (int j = 0; j < 5 && (sb == null || !sb.toString()
                    .contains(appContext.getPackageName())); j++) {
                sb = new StringBuffer();
                try {
                    FileInputStream fis = new FileInputStream(file);
                    DataInputStream dis = new DataInputStream(fis);
                    int k = 0;
                    while (true) {
                        String line = dis.readLine();
                        // At most 101 lines are kept per read.
                        if (line == null || k > 100) {
                            break;
                        }
                        sb.append(line + "\n");
                        k++;
                    }
                    dis.close();
                    fis.close();
                } catch (Exception ignored) {
                }
                DebugLog.debug(TAG, "check anr file" + j);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ignored) {
                }
            }

        }
        // tracesText stays null when the traces file does not exist.
        String tracesText = null;
        if (sb != null) {
            tracesText = sb.toString();
        }
        // A traces file that has content but does not mention this package is treated as belonging
        // to another app, and no report is sent. A missing or empty file still reports the sampled
        // stack.
        if (!TextUtils.isEmpty(tracesText) && !tracesText.contains(appContext.getPackageName())) {
            // anr文件存在但不属于本应用，不上报
            DebugLog.debug(TAG, "anr误报");
        } else {
            // Fresh CPU and memory samples make the base report describe the state at the time of
            // the ANR; unlike the other reports, no running scores are added.
            collectSystemStats();
            collectMemoryStats();
            // Message 17 supplies the sample taken when the ANR was detected, 3 s earlier; any
            // other Throwable leads to a new sample now.
            ThreadSampler anrStack = tr instanceof ThreadSampler ? (ThreadSampler) tr : ThreadSampler.sample();
            ReportData report = buildBaseReport();
            report.put(ReportField.MONITOR_TYPE, "appANR");
            if (!TextUtils.isEmpty(tracesText)) {
                // 附加anr文件内容
                report.put(ReportField.STACK_TRACE, DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE, anrStack, null) + "\n\n" + tracesText);
            }
            // 获取不到anr文件时只上报采样堆栈
            else {
                report.put(ReportField.STACK_TRACE, DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE, anrStack, null));
            }
            report.put(ReportField.STACK_TRACE_HASH, DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE_HASH, anrStack, null));
            // Extra parameters for the ANR channel: the error type plus user id and platform from
            // ModuleManager.
            Map<String, String> params = new HashMap<>();
            params.put("ERROR_TYPE", errType);
            params.put("UID", String.valueOf(ModuleManager.getInstance().getPayload().getUid()));
            params.put("PLATFORM", String.valueOf(ModuleManager.getInstance().getPlatform()));

            ReportManager.getInstance().report(MonitorType.MONITOR_ANR, report, params);

            DebugLog.debug(TAG, "上报");
        }
    }

    /**
     * Called from onBackToForeground after a long background; registration errors are ignored.
     */
    void registerComponentCallbacks() {
        DebugLog.debug(TAG, "register callbacks");
        if (callbackContext != null) {
            // From here on toasts, system services and unregistering all use this context.
            this.appContext = callbackContext;
            try {
                appContext.registerComponentCallbacks(memoryCallbacks);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Parses /proc/<pid>/sched: each matched line's value is the text after its last space, and
     * the scan stops after the avg_per_cpu line. For example, a line containing .wait_sum and
     * ending in " 1234.567" stores 1234. A missing file sets schedUnavailable; a parse error stops
     * silently and keeps the values already read.
     */
    void readSchedStats() {
        try {
            File file = new File("/proc/" + pid + "/sched");
            if (file.exists()) {
                FileReader schedReader = new FileReader(file);
                BufferedReader lineReader = new BufferedReader(schedReader);
                String line = lineReader.readLine();
                // Previous wait and runtime values are saved before any line overwrites them.
                prevWaitSum = waitSum;
                prevExecRuntime = execRuntime;
                for (; line != null; line = lineReader.readLine()) {
                    int separator;
                    // The checks run in this order, and each line updates at most one value.
                    if (line.contains(".wait_sum")) {
                        separator = line.lastIndexOf(' ');
                        if (separator > 0) {
                            waitSum = (int) Float.parseFloat(line.substring(separator + 1));
                        }
                    } else if (line.contains(".sum_exec_runtime")) {
                        separator = line.lastIndexOf(' ');
                        if (separator > 0) {
                            execRuntime = (int) Float.parseFloat(line.substring(separator + 1));
                        }
                    } else if (line.contains(".wait_max")) {
                        separator = line.lastIndexOf(' ');
                        if (separator > 0) {
                            waitMax = (int) Float.parseFloat(line.substring(separator + 1));
                        }
                    } else if (line.contains(".wait_count")) {
                        separator = line.lastIndexOf(' ');
                        if (separator > 0) {
                            waitCount = Integer.parseInt(line.substring(separator + 1));
                        }
                    } else if (line.contains("iowait_sum")) {
                        separator = line.lastIndexOf(' ');
                        if (separator > 0) {
                            iowaitSum = (int) Float.parseFloat(line.substring(separator + 1));
                        }
                    } else if (line.contains("iowait_count")) {
                        separator = line.lastIndexOf(' ');
                        if (separator > 0) {
                            iowaitCount = Integer.parseInt(line.substring(separator + 1));
                        }
                    } else if (line.contains("avg_per_cpu")) {
                        separator = line.lastIndexOf(' ');
                        if (separator > 0) {
                            avgPerCpu = Float.parseFloat(line.substring(separator + 1));
                        }
                        break;
                    }
                }
                lineReader.close();
                // The first successful read sets every initial and base value from the same
                // figures, so later differences start at 0.
                if (initialIowaitSum < 0) {
                    initialIowaitSum = iowaitSum;
                    initialIowaitCount = iowaitCount;
                    initialAvgPerCpu = avgPerCpu;
                    ioWaitCountBase = iowaitCount;
                    avgPerCpuBase = avgPerCpu;
                    prevIowaitSum = iowaitSum;
                    prevIowaitCount = iowaitCount;
                }
                return;
            }
            schedUnavailable = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * Takes one CPU, scheduler and thread sample and folds it into averages over the current
     * sample run. For example, system CPU of 30, 50 and 40 gives averages 30, then 80 / 2 = 40,
     * then 120 / 3 = 40, using integer division.
     */
    public void collectSystemStats() {
        // Saved before readSchedStats overwrites them; the iowait sum from before this read is
        // what gets added to sumIowait.
        prevIowaitSum = iowaitSum;
        prevIowaitCount = iowaitCount;
        processStats.refresh();
        readSchedStats();
        readThreadStats();
        loadAverages = processStats.loadAverages;
        // Relies on processStats having filled loadAverages; index 0 is the first figure it
        // provides.
        cpuCollector.systemLoadAvg = loadAverages[0];
        threadCount = (int) processStats.threadCount;
        if (lastThreadCount <= 0) {
            lastThreadCount = threadCount;
        }
        prevMajorFault = majorFault;
        majorFault = (int) processStats.majorFaults;
        memoryCollector.majorFault = majorFault;
        // A sample run begins: sums are cleared and the IO baselines from the first sched read or
        // the last activity stop are copied in.
        if (sampleCount == 0) {
            sumSysCpu = 0;
            sumPidCpu = 0;
            sumIoWait = 0;
            sumIowait = 0;
            sumAvgPerCpu = 0;
            ioWaitCountStart = ioWaitCountBase;
            avgPerCpuSnapshot = avgPerCpuBase;
            bgHighCpuCount = 0;
        }
        sysCpuPercent = processStats.sysCpuPercent;
        pidCpuPercent = processStats.pidCpuPercent;
        sumSysCpu += sysCpuPercent;
        sumPidCpu += pidCpuPercent;
        sumIoWait += processStats.ioWaitTime;
        sumIowait += prevIowaitSum;
        sumAvgPerCpu += avgPerCpu;
        // The first sample of a run uses the current CPU and IO-wait time, but the iowait and
        // per-CPU averages come from the stored offset and snapshot rather than this read.
        if (sampleCount == 0) {
            avgSysCpuPercent = sysCpuPercent;
            avgPidCpuPercent = pidCpuPercent;
            avgIoWait = processStats.ioWaitTime;
            avgIowaitSum = ioWaitOffset;
            avgPerCpuLoad = avgPerCpuSnapshot;
        } else {
            avgSysCpuPercent = sumSysCpu / (sampleCount + 1);
            avgPidCpuPercent = sumPidCpu / (sampleCount + 1);
            avgIoWait = sumIoWait / (sampleCount + 1);
            avgIowaitSum = sumIowait / (sampleCount + 1);
            avgPerCpuLoad = sumAvgPerCpu / (sampleCount + 1);
        }
        // Counts samples since the last reset that saw any IO wait.
        if (processStats.ioWaitTime > 0) {
            ioWaitSamples++;
        }
        sampleCount++;
        ioCollector.currentIOWaitTime = processStats.ioWaitTime;
        ioCollector.avgIOWaitTime = avgIoWait;
        cpuCollector.sysCPUPercent = sysCpuPercent;
        cpuCollector.sysAvgCPUPercent = avgSysCpuPercent;
        cpuCollector.myPidCPUPercent = pidCpuPercent;
        cpuCollector.myAVGPidCPUPercent = avgPidCpuPercent;
        cpuCollector.iOWaitTimeAvg = avgIowaitSum;
        // IO-wait count since the run's baseline, for example 150 now against a start of 120 gives
        // 30.
        cpuCollector.pidIoWaitCount = iowaitCount - ioWaitCountStart;
        cpuCollector.mPidPerCpuLoadAvg = avgPerCpuLoad;
        // A value of 0 lets any sample set the peak; peaks never drop within the process lifetime.
        if (maxPidCpuPercent == 0 || maxPidCpuPercent < pidCpuPercent) {
            maxPidCpuPercent = pidCpuPercent;
            maxPidCpuActivity = currentActivity;
        }
        if (maxSysCpuPercent == 0 || maxSysCpuPercent < sysCpuPercent) {
            maxSysCpuPercent = sysCpuPercent;
        }
        cpuCollector.myMaxPidCPUPercent = maxPidCpuPercent;
        cpuCollector.sysMaxCPUPercent = maxSysCpuPercent;
        // Counts background samples at or above MonitorManager.sampleLimit. The alarm is raised
        // once MonitorManager.retryLimit is reached and is cleared only by message 8.
        if (inBackground) {
            if (pidCpuPercent >= MonitorManager.sampleLimit) {
                bgHighCpuCount++;
            }
            if (bgHighCpuCount >= MonitorManager.retryLimit) {
                cpuCollector.cpuAlarmInBg = true;
            }
        }
        lastThreadCount = threadCount;
        // Peaks compare the new figures against everything seen since construction.
        maxThreadCount = Math.max(threadCount, maxThreadCount);
        maxThreadTotal = Math.max(threadTotal, maxThreadTotal);
        maxRunningThreads = Math.max(runningThreads, maxRunningThreads);
    }

    /**
     * Counts total and running threads from the reflective thread statistics bytes. The first byte
     * is the header length and the second the length of each entry; a short holds the thread
     * count. Header bytes after the first four are skipped, and for each thread the code reads an
     * int and a status byte, then skips the rest of the entry. Status 1 or 5 to 7 counts as
     * running.
     */
    void readThreadStats() {
        if (threadStatsMethod != null) {
            try {
                byte[] stat = (byte[]) threadStatsMethod.invoke(null);
                if (stat != null) {
                    ByteBuffer buffer = ByteBuffer.wrap(stat);
                    // Masking with 255 reads the lengths as unsigned, so a byte above 127 is not
                    // negative.
                    int len1 = buffer.get() & 255;
                    int len2 = buffer.get() & 255;
                    short total = (short) (threadTotal = buffer.getShort());
                    runningThreads = 0;
                    // Four header bytes have already been read; for example, a header length of 4
                    // skips nothing more.
                    len1 -= 4;
                    while (len1 > 0) {
                        buffer.get();
                        len1--;
                    }
                    // Each entry's int and status byte take five bytes; an entry length of 5
                    // leaves nothing to skip.
                    len2 -= 5;
                    for (int i = 0; i < total; i++) {
                        buffer.getInt();
                        byte status = buffer.get();
                        if (status == 1 || status >= 5 && status <= 7) {
                            runningThreads++;
                        }
                        len1 = len2;
                        while (len1 > 0) {
                            buffer.get();
                            len1--;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Refreshes device and heap memory in MB, derives heap headroom against heapLimit and reads GC
     * counters, then copies everything into memoryCollector. For example, heapLimit 256 and a 200
     * MB Java heap give 56 MB remaining and 78 percent used.
     */
    public void collectMemoryStats() {
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            availMemoryMb = memoryInfo.availMem / 1024 / 1024;
            lowMemory = memoryInfo.lowMemory;
        }
        Runtime runtime = Runtime.getRuntime();
        freeHeapMb = runtime.freeMemory() / 1024 / 1024;
        totalHeapMb = runtime.totalMemory() / 1024 / 1024;
        usedHeapMb = totalHeapMb - freeHeapMb;
        nativeHeapMb = Debug.getNativeHeapSize() / 1024 / 1024;
        nativeHeapAllocMb = Debug.getNativeHeapAllocatedSize() / 1024 / 1024;
        // Debug.getPss returns KB, so one division gives MB.
        pssMb = Debug.getPss() / 1024;
        remainMemory = (int) (heapLimit - totalHeapMb);
        usedMemoryPercent = (int) (totalHeapMb * 100 / heapLimit);
        // On API 23 and up, GC counts and blocking GC time come from ART runtime stats, and empty
        // results keep the previous values.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            String gcCountString = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gcCountString = Debug.getRuntimeStat("art.gc.gc-count");
            }
            if (gcCountString != null && gcCountString.length() > 0) {
                gcCount = Integer.parseInt(gcCountString);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gcCountString = Debug.getRuntimeStat("art.gc.blocking-gc-count");
            }
            if (gcCountString != null && gcCountString.length() > 0) {
                blockingGcCount = Integer.parseInt(gcCountString);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gcCountString = Debug.getRuntimeStat("art.gc.blocking-gc-time");
            }
            if (gcCountString != null && gcCountString.length() > 0) {
                blockingGcTime = Long.parseLong(gcCountString);
            }

        } else {
            // Older versions offer only the global GC count, used for both total and blocking
            // counts.
            blockingGcCount = Debug.getGlobalGcInvocationCount();
            gcCount = blockingGcCount;
        }
        if (baseBlockingGc < 0) {
            baseBlockingGc = blockingGcCount;
            baseGcTime = blockingGcTime;
            baseGcCount = gcCount;
        }
        memoryCollector.blockingGCCount = blockingGcCount;
        memoryCollector.deviceAvailMemory = availMemoryMb;
        memoryCollector.isLowMemroy = lowMemory;
        memoryCollector.nativeHeapAllocatedSize = nativeHeapAllocMb;
        memoryCollector.nativeHeapSize = nativeHeapMb;
        memoryCollector.remainAvailMemory = remainMemory;
        memoryCollector.totalBlockingGCTime = blockingGcTime;
        // GCs since the baseline that resetCounters set at the last activity stop.
        memoryCollector.totalGcCount = gcCount - baseGcCount;
        memoryCollector.totalUsedMemory = pssMb;
        memoryCollector.totalUsedMemoryPercent = usedMemoryPercent;
        memoryCollector.javaHeapSize = (int) totalHeapMb;
        memoryCollector.javaHeapAllocatedSize = (int) usedHeapMb;
    }

    /**
     * Records the running process count, this app's importance and the running service count. On
     * API 23 and up, the count of numeric /proc entries replaces the process list size.
     */
    void collectProcessInfo() {
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
            if (processList != null) {
                processCount = processList.size();
                if (appContext != null) {
                    //noinspection ForLoopReplaceableByForEach
                    for (int i = 0; i < processCount; i++) {
                        ActivityManager.RunningAppProcessInfo appProcess = processList.get(i);
                        // Only the process whose name equals the package exactly sets
                        // processImportance; if none matches, the previous value stays.
                        if (appProcess.processName.equals(appContext.getPackageName())) {
                            processImportance = appProcess.importance;
                            break;
                        }
                    }
                }
            }
            // The service list is capped at 200 entries, so runningServices is at most 200.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
            if (serviceList != null) {
                runningServices = serviceList.size();
            }
            // 统计/proc下的进程目录数
            if (sdkVersion >= Build.VERSION_CODES.M) {
                try {
                    File proc = new File("/proc");
                    if (proc.exists() && proc.isDirectory()) {
                        String[] processes = proc.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String name) {
                                // Counts entries of at least five characters starting with a
                                // digit; for example "12345" counts, while "123" and "self" do
                                // not.
                                return name != null && name.length() >= 5
                                        && name.charAt(0) >= '0'
                                        && name.charAt(0) <= '9';
                            }
                        });
                        if (processes != null) {
                            processCount = processes.length;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            if (initialProcessCount2 < 0) {
                initialProcessCount2 = processCount;
            }
            DebugLog.debug("OnLineMonitor", "RunningApp=" + processCount + ", RunningServices=" + runningServices + ",AppProgressImportance=" + processImportance);
        }
    }


    /**
     * Runs the CPU handler; every message handled here runs one after another on this thread, so a
     * long reportAnr delays sampling and probes.
     */
    class CpuMonitorThread extends HandlerThread {

        public CpuMonitorThread(String name, int priority) {
            super(name, priority);
        }

        /**
         * Creates cpuHandler on this thread's looper, requests the first sample and status bar
         * height, and starts ANR probing unless a probe is already pending.
         */
        @Override
        protected void onLooperPrepared() {
            DebugLog.debug(TAG, "onLooperPrepared");
            cpuHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    try {
                        switch (msg.what) {
                            // Samples at most once per checkIntervalMs unless the run has fewer
                            // than three samples or arg1 is 400 (sent by message 8). For example,
                            // interval 4000 with the last sample 1500 ms ago reschedules in 2500
                            // ms. Nothing happens during a long background.
                            case 2: {
                                // cpu、内存采样与评分
                                long currentTime = System.currentTimeMillis();
                                long delta = currentTime - lastReportTime;
                                long interval = checkIntervalMs;
                                if (!inBackgroundLong) {
                                    // A cleared weak reference means the printer proxy was
                                    // collected, so a new one is installed on the main Looper.
                                    if (messagePrinter != null && messagePrinter.get() == null) {
                                        DebugLog.debug(TAG, "proxyprinter被意外释放,需重新创建");
                                        try {
                                            PrinterProxy proxy = new PrinterProxy(PerformanceMonitor.this);
                                            Looper.getMainLooper().setMessageLogging(proxy);
                                            messagePrinter = new WeakReference<>(proxy);
                                        } catch (FileNotFoundException ignored) {
                                        }
                                    }
                                    if (sampleCount < 3 || msg.arg1 == 400) {
                                        interval = 0;
                                    }
                                    if (delta < interval) {
                                        cpuHandler.removeMessages(2);
                                        cpuHandler.sendEmptyMessageDelayed(2, interval - delta);
                                        break;
                                    }
                                    cpuHandler.removeMessages(2);
                                    lastReportTime = currentTime;
                                    collectSystemStats();
                                    collectMemoryStats();
                                    DebugLog.debug(TAG, "SysCPU=" + sysCpuPercent + "%,MyPidCPU=" + pidCpuPercent + "%,SysAvgCPUP=" + avgSysCpuPercent + "%,MyAvgPidCPU=" + avgPidCpuPercent + "%,IoWaitTime=" + processStats.ioWaitTime + ",AvgIOWaitTime=" + avgIoWait);

                                    // Toast when average process CPU is at least 80 and either
                                    // current figure is too, for example system 85 with average
                                    // 82; process 90 with average 40 gives none.
                                    if ((sysCpuPercent >= 80 && avgPidCpuPercent >= 80) || (pidCpuPercent >= 80 && avgPidCpuPercent >= 80)) {
                                        logMessage("检测到CPU占用过高!");
                                    }
                                    updateScores();
                                    updateProcessScore();
                                    cpuHandler.removeMessages(2);
                                    int baseInterval = checkIntervalMs;
                                    // The chain continues in the background at three times the
                                    // interval, for example 4000 ms becomes 12000 ms.
                                    int nextDelay = inBackground ? baseInterval * 3 : baseInterval;
                                    cpuHandler.sendEmptyMessageDelayed(2, nextDelay);
                                    DebugLog.debug(TAG, "设备分=" + deviceScore + ",系统运行分=" + systemRunningScore + ",进程运行分=" + processRunningScore);
                                    // Divider is 5 percent of the heap limit. For example,
                                    // heapLimit 256 gives 12: 88 percent used with 30 MB left
                                    // shows the toast, while 96 percent used does not.
                                    int divider = heapLimit / 20;
                                    if (usedMemoryPercent < 95 && remainMemory > divider && (usedMemoryPercent >= 85 || remainMemory <= divider * 2)) {
                                        logMessage("内存使用过高,可用内存不足!");
                                    }
                                    // In the foreground, the next sample may be cancelled when
                                    // there has been no recent touch.
                                    if (!inBackground) {
                                        trimCheckMessages(System.currentTimeMillis());
                                    }
                                }
                                break;
                            }
                            // ANR probe loop, every 5 s while anrCounter is 0 to 2. After a 2 s
                            // gap with no main-thread activity, a probe is posted to the front of
                            // the main queue and anrPending is set. If it is still pending on a
                            // later check and more than 5 s have passed, a stack is sampled and
                            // reported 3 s later. After three probes the counter reaches 3 and the
                            // next check stops probing until scheduleAnrCheck.
                            case 5: {
                                DebugLog.debug(TAG, "checkAnr");
                                // 向主线程投递消息5，若主线程未及时处理则判定为anr
                                if (mainHandler != null) {
                                    if (anrCounter <= 2 && anrCounter >= 0) {
                                        long currentTime = System.currentTimeMillis();
                                        // After the ANR sample is scheduled, control falls through
                                        // to the reset below, so pending is cleared and probing
                                        // goes on.
                                        if (anrPending) {
                                            if (currentTime - lastActivityTime > 5000) {
                                                DebugLog.debug(TAG, "anr!!");
                                                // Sampled now, while the main thread is still
                                                // blocked, and passed to message 17 so reportAnr
                                                // need not sample later.
                                                ThreadSampler sampleSource = ThreadSampler.sample();
                                                Message stackMsg = Message.obtain();
                                                stackMsg.what = 17;
                                                stackMsg.obj = sampleSource;
                                                cpuHandler.sendMessageDelayed(stackMsg, 3000);
                                            }
                                        } else if (!anrPending && (currentTime - lastActivityTime) >= 2000 && !inBackground) {
                                            // lastActivityTime is set to the probe time; the main
                                            // thread clears anrPending only if it handles the
                                            // probe within 5 s of it.
                                            DebugLog.debug(TAG, "send anr message");
                                            lastActivityTime = currentTime;
                                            anrPending = true;
                                            anrCounter++;
                                            mainHandler.sendMessageAtFrontOfQueue(mainHandler.obtainMessage(5));
                                            cpuHandler.sendEmptyMessageDelayed(5, 5000);
                                            break;
                                        }
                                        // Reached when there was recent activity, the app is in
                                        // the background, or an overdue probe was just handled.
                                        DebugLog.debug(TAG, "no anr");
                                        lastActivityTime = currentTime;
                                        anrPending = false;
                                        cpuHandler.removeMessages(5);
                                        cpuHandler.sendEmptyMessageDelayed(5, 5000);
                                        break;
                                    }
                                    // Also reached when mainHandler exists but the counter is out
                                    // of range, which stops the loop until scheduleAnrCheck resets
                                    // it.
                                    anrCounter = -1;
                                }
                                break;
                            }
                            // In the background, clears the background CPU alarm, stops ANR
                            // probing and lag sampling, starts the five-minute timer for message
                            // 11 and forces a sample. In the foreground it recomputes scores and
                            // thresholds.
                            case 8:
                                DebugLog.debug(TAG, "check background");
                                if (inBackground) {
                                    cpuCollector.cpuAlarmInBg = false;
                                    logMessage("进入背景通知!");
                                    updateScores();
                                    anrCounter = -1;
                                    cpuHandler.removeMessages(5);
                                    lagHandler.removeMessages(18); // 后台停止卡顿堆栈采样
                                    DebugLog.debug(TAG, "background, 5 minute full background");
                                    cpuHandler.sendEmptyMessageDelayed(11, 300000);
                                    // arg1 400 makes message 2 skip its interval check.
                                    cpuHandler.sendMessage(cpuHandler.obtainMessage(2, 400, 500));
                                } else {
                                    updateScores();
                                    updateProcessScore();
                                    adjustThresholds();
                                }
                                break;
                            case 11:
                                //  长时间后台处理
                                DebugLog.debug(TAG, "full background");
                                // Long background: component callbacks are removed and every
                                // pending message on both handlers is dropped, which ends
                                // sampling, probing and lag stacks until onBackToForeground
                                // restarts them.
                                inBackgroundLong = true;
                                try {
                                    appContext.unregisterComponentCallbacks(memoryCallbacks);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                cpuHandler.removeCallbacksAndMessages(null);
                                lagHandler.removeCallbacksAndMessages(null);
                                lagMonitorActive = false;
                                PerformanceMonitor.this.logMessage("开始进入休眠!");
                                break;
                            case 17:
                                //anr上报
                                ThreadSampler threadSource = (ThreadSampler) msg.obj;
                                // Runs the blocking ANR report on this thread with the stack taken
                                // when the ANR was detected.
                                reportAnr("appANR", threadSource);
                                break;
                            default:
                                break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            initStatusBarHeight();
            // Skips when a probe is already queued so two probe chains do not run at once.
            if (!cpuHandler.hasMessages(5)) {
                lastActivityTime = System.currentTimeMillis();
                cpuHandler.sendEmptyMessageDelayed(5, 5000);
            }
            if (deviceScore < 60) {// 低分设备上降低监控线程优先级
                android.os.Process.setThreadPriority(priorityBase + 1);
            }
        }
    }

    /**
     * Runs the lag handler, which keeps only the latest stack sample for reportLag.
     */
    class LagMonitorThread extends HandlerThread {

        public LagMonitorThread(String name, int priority) {
            super(name, priority);
        }

        @Override
        protected void onLooperPrepared() {
            // Message 18 samples a stack every 200 ms while lagMonitorActive is set, and entering
            // the background ends the chain. For example, a lag from 1000 to 1800 with a sample at
            // 1600 gets that stack attached.
            lagHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 18:
                            //lag 卡顿堆栈采样
                            if (lagMonitorActive) {
                                if (inBackground) {
                                    this.removeMessages(18);
                                    break;
                                }
                                lagStackSource = ThreadSampler.sample();
                                lagStartTime = System.currentTimeMillis();
                                this.removeMessages(18);
                                this.sendEmptyMessageDelayed(18, 200);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    /**
     * Runs on the looper of the thread that delivered the first onActivityCreated and answers
     * requests from the CPU thread and the idle handler.
     */
    class MainThreadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            /*
             * 1 = 重新注册idleHandler
             * 5 = 主线程anr检查
             * 14 = 重新开始监控
             */
            try {
                switch (msg.what) {
                    case 1:
                        if (mainQueue != null) {
                            mainQueue.addIdleHandler(idleHandler);
                        }
                        break;
                    // Answers the ANR probe; since the CPU thread posted it at the front of the
                    // queue, it runs as soon as the current message finishes, and within 5 s of
                    // the probe time it clears anrPending.
                    case 5: {
                        DebugLog.debug(TAG, "check anr on main thread");
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - lastActivityTime < 5000) {
                            anrPending = false;
                        }
                        lastActivityTime = currentTime;
                        break;
                    }
                    // Retries startMonitor until the CPU handler exists.
                    case 14:
                        startMonitor();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
