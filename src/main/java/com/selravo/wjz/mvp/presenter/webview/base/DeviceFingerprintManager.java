/*
 * Singleton that sets up the fingerprint SDK once and, after a delay, logs the SDK's device id to
 * analytics. init stores the context, builds the prefs store, loads the SDK module, hands a
 * skip-all permission config to the SDK and marks the SDK as executed in prefs; only then does
 * scheduleReport read those flags. The delayed DeviceIdReportTask calls getUdid and then
 * reportUdid, which logs a non-empty id and sets the reported flag so later runs skip the report.
 * prefs must exist before setupFingerprint or registerFingerprint runs, since both write to it.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

import android.content.Context;
import android.os.Handler;

import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.init.ModuleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设备指纹SDK交互类
 */
public class DeviceFingerprintManager {

    private static final String TAG = DeviceFingerprintManager.class.getSimpleName();

    public static DeviceFingerprintManager sInstance = new DeviceFingerprintManager();

    private com.lanrovan.android.lib.devicefingerprint.PermissionConfig fingerprintClient;
    private Context context;
    /**
     * Set only after setup finishes, so a repeated init call does nothing.
     */
    private boolean initialized = false;
    private volatile DeviceFingerprintPrefs prefs;
    /**
     * Built during the static singleton initializer, so it posts to the Looper of the thread that
     * first loads this class.
     */
    private Handler mHandler = new Handler();

    public static DeviceFingerprintManager getInstance() {
        return sInstance;
    }

    private DeviceFingerprintManager() {
    }

    public void init(Context context) {
        if (!initialized) {
            this.context = context;
            this.prefs = new DeviceFingerprintPrefs(context);
            // setupFingerprint runs before scheduleReport, so on a fresh install the executed flag
            // it writes is already true when scheduleReport reads it.
            setupFingerprint();
            initialized = true;
            scheduleReport();
        }

    }

    public void setupFingerprint() {

        //初始化java模块服务
        ArrayList<Class<? extends ModuleProvider>> serviceList = new ArrayList<>();
        serviceList.add(com.lanrovan.android.lib.devicefingerprint.DeviceFingerprintModule.class);
        // The module is loaded before registerFingerprint hands the built config to the SDK
        // singleton.
        ModuleManager.getInstance().loadModules(serviceList);

        //设置客户化模式
        this.fingerprintClient = new com.lanrovan.android.lib.devicefingerprint.PermissionConfig.PermissionConfigBuilder()
                                                                                             .setSkipAll(true)
                                                                                             .build();
        registerFingerprint();
    }

    /**
     * Called from DeviceIdReportTask. An empty id is neither logged nor marked reported. Once the flag is
     * stored, later init() calls on any run no longer schedule a report.
     */
    void reportUdid(String udid) {
        if (udid == null || udid.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("wjz_udid", udid);
        com.lanrovan.wjz.common.analytics.EventLogger.logEventWithParams("WJZ_UDID", params);
        prefs.setReported(true);
    }

    public void registerFingerprint() {
        // DeviceIdBridgeBundle also calls this while polling for an id; it reads prefs, so calling
        // it before init throws NullPointerException.
        com.lanrovan.android.lib.devicefingerprint.DeviceFingerprintManager.getInstance().setPermissionConfig(fingerprintClient);
        prefs.setExecuted(true);
    }

    public String getUdid() {
        // Queries the SDK on every call with no caching here; callers treat a null or empty result
        // as meaning no id yet.
        return com.lanrovan.android.lib.devicefingerprint.DeviceFingerprintManager.getInstance().getDeviceId();
    }

    @Subscribe
    public  <T extends BusEvent> void onEventSubscribe(T event) {
        if (event == null) {
            return;
        }

        switch (event.getType()) {
            default:
                break;
        }
    }

    public void registerEventBus() {
        try {
            // Registration is separate from init; a second call makes EventBus throw because the
            // subscriber is already registered, and the catch only prints it.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleReport() {
        // Example: first run has reported=false and executed=true, so one report is posted for
        // 20000 ms (20 s) later; once reportUdid stores reported=true, later init calls post
        // nothing, but an empty id leaves the flag false and the report is scheduled again on the
        // next run.
        if (!prefs.isReported() && prefs.isExecuted()) {
            mHandler.postDelayed(DeviceIdReportTask.create(this), 20000);
        }
    }
}
