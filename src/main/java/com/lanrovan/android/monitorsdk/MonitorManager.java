/*
 * Sets up and drives the monitoring SDK through static state. init checks a stored on/off switch
 * and queues a remote request that updates that switch. It then records startup timing and app
 * flags and sets up the report manager, optional crash capture through ACRA, the lifecycle and
 * performance monitors, and optional network monitoring. The report methods and the connectivity
 * receiver check initialized, so none of them reports anything before init completes.
 */
package com.lanrovan.android.monitorsdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.lanrovan.android.SDKManager.compiler.annotation.BypassSystem;
import com.lanrovan.android.SDKManager.compiler.annotation.Init;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.android.configsdk.ConfigManager;
import com.lanrovan.android.configsdk.vo.WaxApp;
import com.lanrovan.android.configsdk.vo.WaxInfos;
import com.lanrovan.android.logsdk.Logger;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.monitorsdk.crash.ACRA;
import com.lanrovan.android.monitorsdk.crash.CrashListener;
import com.lanrovan.android.monitorsdk.crash.prefs.SharedPreferencesFactory;
import com.lanrovan.android.monitorsdk.data.MonitorType;
import com.lanrovan.android.monitorsdk.data.ReportData;
import com.lanrovan.android.monitorsdk.data.ReportField;
import com.lanrovan.android.monitorsdk.util.AcraLogAdapter;
import com.lanrovan.android.monitorsdk.util.DebugLog;
import com.lanrovan.android.monitorsdk.util.DeviceInfoCollector;
import com.lanrovan.android.monitorsdk.util.Preconditions;
import com.lanrovan.android.monitorsdk.util.ToastHelper;
import com.lanrovan.android.monitorsdk.network.NetworkMonitorInstaller;
import com.lanrovan.android.monitorsdk.performance.PerformanceMonitor;
import com.lanrovan.android.monitorsdk.performance.StartupTimer;
import com.lanrovan.android.monitorsdk.report.ReportManager;
import com.lanrovan.android.monitorsdk.request.MonitorRequest;
import com.lanrovan.android.monitorsdk.request.ResponseListener;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.util.UrlPrefs;
import com.lanrovan.lib.wacvolley.VolleyTools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@BypassSystem(packageName = "com.lanrovan.android.monitorsdk")
@Public(sdkName = "MonitorSDK")
public class MonitorManager {
    public static short sampleLimit = 10;

    public static short retryLimit = 3;

    /**
     * Copied from the application's manifest flags during init.
     */
    public static boolean largeHeap;
    public static boolean hardwareAccelerated;
    public static String filesPath;
    public static Context appContext;
    /**
     * Activity names counted as launchers, with launcherCount entries and a matching flag array
     * that starts all false; filled by initStartup.
     */
    public static String[] launcherNames;
    public static short launcherCount;
    public static boolean[] launcherFlags;
    /**
     * App start time in epoch milliseconds, taken from the config or from the moment init ran.
     */
    public static long startTime;

    /**
     * Set true only as the last step of init; volatile so that other threads see it.
     */
    public static volatile boolean initialized = false;

    public static boolean reportingEnabled = true;

    /**
     * Current value of the remote switch, stored under "monitor_open" and read back by the next
     * init.
     */
    public static volatile boolean monitorOpen = true;

    public static StartupTimer startupTimer;

    private static PerformanceMonitor performanceMonitor;

    private static SharedPreferences prefs;

    private static Map<String, String> customData;

    @Init(methodName = "init", paramTypes = {Application.class, MonitorConfig.class}, sdkName = "MonitorSDK")
    public static void init(final Application application, final MonitorConfig config) {

        // Returns without effect if init already ran, if either argument is null, or if the
        // process name contains ":acra".
        if (initialized || (config == null) || (application == null) || isAcraProcess(application)) {
            return;
        }
        Logger.setEndpoint("https://common.monitor.example/client/api/logs");
        DebugLog.enabled = config.isDebugEnabled();
        ToastHelper.enabled = config.isToastEnabled();

        long initStart = System.currentTimeMillis();

        // prefs must exist before refreshAppSwitch, which writes to it.
        prefs = new SharedPreferencesFactory(application, null).create();

        // The local copy is the value stored last time, so this launch is decided by it; whatever
        // refreshAppSwitch sets takes effect at the next init.
        boolean open = monitorOpen = prefs.getBoolean("monitor_open", true);

        refreshAppSwitch(application);

        // Returning here leaves initialized false, so a later init call runs the checks again.
        // Activity lifecycle callbacks need API 14.
        if (!open || (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            return;
        }

        // Set before initStartup, which reads appContext.
        appContext = application;

        initStartup(config.getStartTime(), config.getLauncherNames());

        ApplicationInfo appInfo = application.getApplicationInfo();
        // Tests single bits of flags.
        largeHeap = (appInfo.flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        hardwareAccelerated = (appInfo.flags & ApplicationInfo.FLAG_HARDWARE_ACCELERATED) != 0;
        // getExternalFilesDir returns null when external storage is unavailable; the fallback
        // builds the usual path from the package name.
        File externalFilesDir = application.getExternalFilesDir("");
        if (externalFilesDir != null) {
            filesPath = externalFilesDir.getAbsolutePath();
        } else {
            filesPath = "/sdcard/Android/data/" + application.getPackageName() + "/files";
        }
        ReportManager.getInstance().init(config, application);
        // ACRA is set up only when crash monitoring is enabled in the config.
        if (config.isEnabled(MonitorType.MONITOR_APP_CRASH)) {
            ACRA.setLog(new AcraLogAdapter());
            ACRA.DEV_LOGGING = ModuleManager.getInstance().getPayload().isDebug();
            ACRA.init(application, config.getAcraConfig());
            setAcraCustomData();
        }

        LifecycleMonitor lifecycleMonitor = new LifecycleMonitor(application);
        application.registerActivityLifecycleCallbacks(lifecycleMonitor);

        performanceMonitor = new PerformanceMonitor(application, lifecycleMonitor);
        performanceMonitor.start();

        if (config.isEnabled(MonitorType.MONITOR_NETWORK)) {
            new NetworkMonitorInstaller(application, config.getNetworkConfig()).install();
        }


        DebugLog.debug("PerformanceMonitor", "init time:" + (System.currentTimeMillis() - initStart));
        // Set last, so that reports made during setup are ignored.
        initialized = true;
    }

    /**
     * Finds this pid among the running processes and checks whether its name contains ":acra". Any
     * failure gives false, so init proceeds.
     */
    private static boolean isAcraProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid && info.processName != null) {
                        return info.processName.contains(":acra");
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Decides the monitoring switch. Without WaxInfos or WaxApp, the switch is turned off and
     * stored at once. Otherwise a GET with the app's encoded name and version is queued, and its
     * response sets and stores the switch. Code 0 with status 0 turns it off, code 0 with any
     * other status turns it on, and any other code leaves it unchanged. Because optInt gives 0 for
     * a missing key, {"code":0} alone turns it off, while {"code":0,"status":1} turns it on.
     * Unparseable bodies and any thrown error change nothing.
     */
    public static void refreshAppSwitch(final Context context) {
        try {
            WaxInfos waxInfos = ConfigManager.getWaxInfos();
            if (waxInfos == null) {
                monitorOpen = false;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("monitor_open", false);
                editor.commit();
                return;
            }
            WaxApp app = waxInfos.getWaxApp();
            if (app == null) {
                monitorOpen = false;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("monitor_open", false);
                editor.commit();
                return;
            }
            String url = String.format("%s?name=%s&version=%s&os=android", UrlPrefs.resolve("https://common.monitor.example/client/api/getAppSwitch"), Uri.encode(app.getName()), Uri.encode(app.getVersion()));
            MonitorRequest request = new MonitorRequest(Request.Method.GET, url, null);
            request.setResponseHandler(new ResponseListener() {
                @Override
                public void onResponse(NetworkResponse response) {
                    if (response != null) {
                        byte[] data = response.data;
                        if (data != null) {
                            // Decoded with the platform default charset.
                            String jsonStr = new String(data);
                            try {
                                JSONObject object = new JSONObject(jsonStr);
                                if (object.optInt("code") == 0) {
                                    if (object.optInt("status") == 0) {
                                        monitorOpen = false;
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("monitor_open", false);
                                        editor.commit();
                                    } else {
                                        monitorOpen = true;
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean("monitor_open", true);
                                        editor.commit();
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                }
            });
            VolleyTools.getRequestQueue().add(request);
        } catch (Throwable e) {
        }
    }

    private static void initStartup(long startup, String[] names) {
        // Launcher fields come from the configured names if any, else from the detected launcher
        // activity, with one flag per name. Otherwise they keep their earlier values.
        String launcherActivity = DeviceInfoCollector.getLauncherActivityName(appContext);
        if (names != null && names.length > 0) {
            launcherNames = names;
            launcherCount = (short) launcherNames.length;
            launcherFlags = new boolean[launcherCount];
        } else if (!TextUtils.isEmpty(launcherActivity)) {
            DebugLog.debug("MonitorSDK", "LauncherActivity : " + launcherActivity);
            launcherNames = new String[]{launcherActivity};
            launcherCount = (short) launcherNames.length;
            launcherFlags = new boolean[launcherCount];
        }

        // A start value of zero or less means none was given, so the current time is used.
        if( startup <= 0 ) {
            startTime = System.currentTimeMillis();
        } else {
            startTime = startup;
        }

        // The timer starts only after startTime is set.
        startupTimer = new StartupTimer();
        startupTimer.start();
    }


    /**
     * Attaches uid, platform and error type to ACRA reports; any failure is ignored.
     */
    private static void setAcraCustomData() {
        try {
            if (ACRA.getErrorReporter() != null) {
                ACRA.getErrorReporter().putCustomData("UID", String.valueOf(ModuleManager.getInstance().getPayload().getUid()));
                ACRA.getErrorReporter().putCustomData("PLATFORM", String.valueOf(ModuleManager.getInstance().getPlatform()));
                ACRA.getErrorReporter().putCustomData("ERROR_TYPE", "appCrash");
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Report errors.
     */
    public static void reportCrash(String errorType, Throwable throwable, boolean isSilent) {
        // Does nothing before init completes. The trace and its hash are both derived by
        // DeviceInfoCollector from the same throwable.
        if (initialized) {
            DebugLog.info("MonitorSDK", "errorType:" + errorType);
            Preconditions.requireNonNull(errorType, "errorType must not be empty");
            ReportData data = new ReportData();
            data.put(ReportField.MONITOR_TYPE, errorType);
            String stackTrace = DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE, throwable, null);
            // A trace passing through React Native's exceptions manager is tagged "rn"; every
            // other trace is tagged "native".
            if (!TextUtils.isEmpty(stackTrace) && stackTrace.contains("com.facebook.react.modules.core.ExceptionsManagerModule.showOrThrowError")) {
                data.put(ReportField.CRASH_TYPE, "rn");
            } else {
                data.put(ReportField.CRASH_TYPE, "native");
            }
            data.put(ReportField.STACK_TRACE, stackTrace);
            data.put(ReportField.STACK_TRACE_HASH, DeviceInfoCollector.getStackTraceField(ReportField.STACK_TRACE_HASH, throwable, null));
            data.put(ReportField.IS_SILENT, String.valueOf(isSilent));
            Map<String, String> tags = new HashMap<String, String>();
            tags.put("ERROR_TYPE", errorType);
            tags.put("UID", String.valueOf(ModuleManager.getInstance().getPayload().getUid()));
            tags.put("PLATFORM", String.valueOf(ModuleManager.getInstance().getPlatform()));
            // Custom entries are added last, so they replace ERROR_TYPE, UID or PLATFORM when they
            // use the same key.
            if (customData != null && !customData.isEmpty()) {
                tags.putAll(customData);
            }
            ReportManager.getInstance().report(MonitorType.MONITOR_CUSTOM_ERROR, data, tags);
        }
    }

    /**
     * Report errors.
     */
    public static void reportError(String errorType) {
        if (initialized) {
            Preconditions.requireNonNull(errorType, "errorType must not be empty");
            // Sent as a performance report with empty content.
            reportPerformance(errorType, "");
        }
    }

    /**
     * Report perfs.
     */
    public static void reportPerformance(String errorType, String content) {
        if (initialized) {
            Preconditions.requireNonNull(errorType, "errorType must not be empty");
            ReportData data = new ReportData();
            data.put(ReportField.MONITOR_TYPE, errorType);
            data.put(ReportField.CONTENT, content);
            // Performance reports carry no tags.
            ReportManager.getInstance().report(MonitorType.MONITOR_PERFORMANCE, data, null);
        }
    }

    public static void setCrashListener(CrashListener listener) {
        // CrashHandler registers itself here, so ACRA passes crashes to it.
        ACRA.setCrashListener(listener);
    }

}
