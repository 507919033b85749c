/*
 * Static entry point of the analytics module: it wires up lifecycle tracking, local storage and
 * the third-party trackers, and fans out custom events. init registers an ActivityLifecycleTracker
 * on the Application and creates the shared database once. It then sets up BI, Flurry and Lotuseed
 * only for the flags and keys given. Other classes read the context, app info and database through
 * the static getters, so init must run before any activity or reporter uses them. Each trackEvent
 * overload forwards the same event to the Flurry, Lotuseed and Umeng trackers.
 */
package com.jalvotra.point;

import android.app.Application;
import android.content.Context;

import com.jalvotra.point.db.PointDatabaseHelper;
import com.jalvotra.point.model.BiEvent;
import com.jalvotra.point.model.FlurryConfig;
import com.jalvotra.point.model.LotuseedConfig;
import com.jalvotra.point.tracker.FlurryTracker;
import com.jalvotra.point.tracker.LotuseedTracker;
import com.jalvotra.point.tracker.SdkSwitch;
import com.jalvotra.point.tracker.UmengTracker;
import com.jalvotra.point.network.UploadApi;
import com.flurry.android.FlurryAgent;
import com.lanrovan.android.SDKManager.compiler.annotation.Init;
import com.lanrovan.android.SDKManager.compiler.annotation.Public;
import com.lanrovan.lib.common.init.AppInfo;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.tools.Logger;
import com.lanrovan.lib.common.util.StringUtils;

import java.util.Map;

@Public(sdkName = "PointSDK")
public final class PointSdk {

    /**
     * Read by UniqueVisitorReporter.reportEvent; when false, visitor and user-action events are
     * neither stored nor uploaded.
     */
    public static boolean enabled = true;


    /**
     * Null until init runs, and the reporter code dereferences it directly.
     */
    private static PointDatabaseHelper database;

    public static Context getContext() {
        return ModuleManager.getInstance().getContext();
    }

    public static AppInfo getAppInfo() {
        return ModuleManager.getInstance().getPayload();
    }

    public static PointDatabaseHelper getDatabase() {
        return database;
    }

    public static UploadApi getUploader() {
        return UploadApi.getInstance();
    }

    @Init(methodName = "init", paramTypes = {Boolean.class, String.class, String.class}, sdkName = "PointSDK")
    public static void init(boolean enabledBI, String flurryAppKey, String lotuseedAppKey) {

        // 注⚠️：加入module中所有Activity
        Application application = (Application) getContext();
        // From here on, every activity of the app is reported through this callback. The context
        // from ModuleManager must be the Application itself, or the cast above throws
        // ClassCastException.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        if (database == null) {
            // Version 2 sends an existing version-1 database through onUpgrade, which adds the
            // visitor table.
            database = new PointDatabaseHelper(ModuleManager.getInstance().getContext(), "lib.point", 2);
        }

        if (enabledBI) {
            initBi();
        }

        // An empty or missing key skips that tracker's setup entirely, so its config is never set.
        if (StringUtils.isNotEmpty(flurryAppKey)) {
            initFlurry(flurryAppKey);
        }

        if (StringUtils.isNotEmpty(lotuseedAppKey)) {
            initLotuseed(lotuseedAppKey);
        }
    }

    private static void initLotuseed(String appKey) {
        // This method is private and only reached from init, which already filters out empty keys,
        // so this throw does not fire through init.
        if (StringUtils.isEmpty(appKey)) throw new NullPointerException("appKey not null!");
        LotuseedTracker.getInstance().setConfig(new LotuseedConfig(appKey, true));
        com.lotuseed.android.c_2.a(ModuleManager.getInstance().getPayload().isDebug());
        com.lotuseed.android.c_2.d(getContext());
        com.lotuseed.android.c_2.a(getContext(), ModuleManager.getInstance().getDeviceId()); //设置自定义的DeviceId
        com.lotuseed.android.c_2.a(appKey, ModuleManager.getInstance().getChannel()); //设置渠道名称
        Logger.debug("PointSDK", "Lotuseed initialize！！");
    }

    private static void initFlurry(String appKey) {
        if (StringUtils.isEmpty(appKey)) throw new NullPointerException("appKey not null!");
        FlurryAgent.a(getContext(), appKey);
        FlurryAgent.a(false);
        FlurryAgent.b(!ModuleManager.getInstance().getPayload().isDebug());
        FlurryTracker.getInstance().setConfig(new FlurryConfig(appKey, true));
        Logger.debug("PointSDK", "Flurry initialize！！");
    }

    private static void initBi() {
        // BI needs no key; it only gets its switch config here.
        SdkSwitch.getInstance().setConfig(new BiEvent(true));
        Logger.debug("PointSDK", "BI initialize！！");
    }

    public static void trackEvent(String eventName) {
        // Forwards to the two-argument overload so all three trackers receive the event.
        trackEvent(eventName, "");
    }

    public static void trackEvent(String eventName, String eventParam) {
        // Calls go to the trackers in a fixed order, Flurry, Lotuseed, then Umeng, and an
        // exception in one stops the rest.
        FlurryTracker.getInstance().logEventWithParam(eventName, eventParam);
        LotuseedTracker.getInstance().logEventWithParam(eventName, eventParam);
        UmengTracker.getInstance().logEvent(eventName, eventParam);
    }

    public static void trackEvent(String eventName, Map<String, String> map) {
        // Same fan-out as the single-parameter version, passing the whole map to each tracker.
        FlurryTracker.getInstance().logEventWithParams(eventName, map);
        LotuseedTracker.getInstance().logEventWithParams(eventName, map);
        UmengTracker.getInstance().logEventWithParams(eventName, map);
    }
}
