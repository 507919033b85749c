/*
 * Sets up the process-wide services once in onCreate and then serves them to the rest of the app.
 * onCreate runs in a fixed order: it stores the instance, sets up the module manager with uid,
 * token and failure handling, then monitoring, the DAO provider and database session, and the
 * Dagger component. After that come the SDKs, sharing, the router and the web bridge. The class
 * also answers DbCache with DAOs and CardManager with repositories taken from the component. The
 * shake listener runs only between RegistSensor and UnregistSensor and is gated by shakeState,
 * share and a preference.
 */
package com.selravo.wjz.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.selravo.wjz.api.http.ApiClient;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.component.AppComponent;
import com.selravo.wjz.component.DaggerAppComponent;
import com.selravo.wjz.di.AppModule;
import com.selravo.wjz.greendao.DaoMaster;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.home.card.api.CardDataSource;
import com.selravo.wjz.home.card.api.DemoListSource;
import com.selravo.wjz.home.card2.CardManager;
import com.selravo.wjz.mvp.presenter.webview.base.DeviceFingerprintManager;
import com.selravo.wjz.picker.cache.PendingDeleteQueue;
import com.selravo.wjz.sdk.finance.LanrovanSdkManager;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserSession;
import com.android.wacai.webview.WebViewInitializer;
import com.android.wacai.webview.jsbridge.handlers.CompatHandlers;
import com.android.wacai.webview.jsbridge.handlers.JsCallRegistry;
import com.android.wacai.webview.support.HostWhiteList;
import com.jalvotra.point.PointSdk;
import com.lanrovan.android.monitorsdk.MonitorManager;
import com.lanrovan.android.monitorsdk.config.MonitorConfig;
import com.lanrovan.android.neutron.NeutronRouter;
import com.lanrovan.lib.common.init.ExceptionHandler;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.lib.common.init.Payload;
import com.lanrovan.wjz.di.ApiModule;
import com.soltabex.share.AuthInfo;
import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;
import com.soltabex.share.ShareController;

import org.greenrobot.greendao.AbstractDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * The application: holds the object graph (getComponent), the greenDAO session of the "wjzdb"
 * database (getDaoSession), and the shake-to-feedback sensor.
 */
public class MyApplication extends Application implements DbCache.DaoProvider, CardManager.Provider,
        SensorEventListener {

    /**
     * Set at the start of onCreate; getAppContext returns null before that.
     */
    private static MyApplication instance;
    /**
     * Built in onCreate; until then getComponent returns null and the repository getters below
     * would throw.
     */
    private static AppComponent component;

    /** Set before opening the camera or the photo picker, so returning from it asks for no gesture lock. */
    public boolean isPhotoView;
    /** Set when the login/register screens were opened straight from the welcome screen. */
    public boolean direct_down;

    private DaoSession daoSession;
    private SensorManager sensorManager;
    /**
     * Starts true, so shakes count until a caller turns them off.
     */
    private boolean shakeState = true;
    /**
     * While true, onSensorChanged ignores shakes.
     */
    private boolean share;
    /**
     * Time of the last shake that opened feedback, used for the two-second cooldown.
     */
    private long lastShakeTime;
    private LanrovanSdkManager financeSdkManager;

    public static MyApplication getAppContext() {
        return instance;
    }

    public static AppComponent getComponent() {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that code called later in onCreate can already reach the application
        // through getAppContext.
        instance = this;
        // The in-house SDKs read the application, the debug switch, the signed-in user and the failure
        // handler from here.
        ModuleManager.getInstance().init(this, new Payload(false) {
            @Override
            public long getUid() {
                return UserSession.getInstance().getUid();
            }

            /** The session's "token" cookie, the one the web screens hand to the web view. */
            @Override
            public String getToken() {
                // Yields null when there are no cookies or none is named "token".
                List<Cookie> cookies = ApiClient.getCookies();
                if (cookies != null) {
                    for (Cookie cookie : cookies) {
                        if ("token".equals(cookie.name())) {
                            return cookie.value();
                        }
                    }
                }
                return null;
            }
        }, new ExceptionHandler() {
            @Override
            public void handleException(Throwable throwable) {
                MonitorManager.reportCrash("appCrash", throwable, true);
            }

            @Override
            public void handleError(int code, String error) {
                AppLog.e("ModuleManager", code + " " + error);
            }
        });
        MonitorManager.init(this, new MonitorConfig());
        // The provider is registered before the session is opened, so the database exists before
        // any later setup step needs it.
        DbCache.setDaoProvider(this);
        getDaoSession();
        // Built before CardManager gets this provider and before the user-info provider starts,
        // since both read their objects from the component.
        component = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .apiModule(new ApiModule(ApiUrls.wjzHost, DeviceUtils.getAppVersionName(),
                        DateHelper.getTimeZoneString(), getPackageName(), "android", "1413",
                        ModuleManager.getInstance().getChannel(), DeviceUtils.getImei(), Build.MODEL,
                        Build.VERSION.RELEASE, DeviceUtils.getUuid()))
                .build();
        CardManager.getInstance().setProvider(this);
        component.getUserInfoProvider().start();
        AppUtils.initSdks();
        PointSdk.init(true, "FLURRY_APP_KEY_PLACEHOLDER", "LOTUSEED_APP_KEY_PLACEHOLDER");
        Map<AuthType, IAuthInfo> shareChannels = new HashMap<>();
        shareChannels.put(AuthType.TYPE_WEIXIN, new AuthInfo(AuthType.TYPE_WEIXIN, "YOUR_WECHAT_APP_ID", "", ""));
        shareChannels.put(AuthType.TYPE_QQ, new AuthInfo(AuthType.TYPE_QQ, "QQ_APP_ID_PLACEHOLDER", "", ""));
        ShareController.init(this, null, shareChannels);
        NeutronRouter.getInstance().init();
        // The bridge's names may be taken once per process; the Application may be made again in it.
        if (JsCallRegistry.getHandler("compatTokenFailed") == null) {
            CompatHandlers.registerCompatHandlers();
        }
        WebViewInitializer.init();
        HostWhiteList.getInstance().refresh();
        // Made near the end of onCreate; getFinanceSdkManager returns null until then.
        financeSdkManager = new LanrovanSdkManager(this);
        DeviceFingerprintManager.getInstance().init(this);
    }

    /** The app's side of the finance SDK, made at start. */
    public LanrovanSdkManager getFinanceSdkManager() {
        return financeSdkManager;
    }

    @Override
    public synchronized DaoSession getDaoSession() {
        // Synchronized, so threads that race on the first call still share one session; that first
        // call opens the writable database.
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "wjzdb").getWritableDb()).newSession();
        }
        return daoSession;
    }

    @Override
    public AbstractDao getDao(Class<? extends AbstractDao> daoClass) {
        // Linear scan over the session's DAOs that returns the first one that is an instance of
        // the class, so a subclass also matches; null when none does.
        for (AbstractDao<?, ?> dao : getDaoSession().getAllDaos()) {
            if (daoClass.isInstance(dao)) {
                return dao;
            }
        }
        return null;
    }

    @Override
    public CardDataSource getCardParser() {
        return component.getHomeCardRepository();
    }

    @Override
    public DemoListSource getNewDemoParser() {
        return component.getHomeRepository();
    }

    @Override
    public PendingDeleteQueue getFilePrefsManager() {
        return component.getPickerRepository();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Starts listening to the accelerometer for the shake gesture.
     */
    public void RegistSensor() {
        // The service is looked up once and kept for later calls.
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        // Without an accelerometer nothing is registered and a shake never fires.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void UnregistSensor() {
        if (sensorManager != null) {
            // Removes this listener from every sensor it was registered for.
            sensorManager.unregisterListener(this);
        }
    }

    /** Whether a shake may open the feedback screen now. */
    public void setShakeState(boolean shakeState) {
        this.shakeState = shakeState;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    /**
     * A shake opens the feedback screen when the user turned shake feedback on in the settings.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Total acceleration in multiples of gravity; a phone at rest reads about 1. Example: x
        // 20, y 15, z 10 gives sqrt(725) ≈ 26.9, divided by 9.81 ≈ 2.74, which is above 2.5.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // The preference is read last, so it is opened only after the cheaper checks pass; its
        // default of 0 keeps feedback off until it is set to 1.
        if (g > 2.5 && now - lastShakeTime > 2000 && shakeState && !share
                && new PreferenceHelper(this).get("shake_feedback", 0) == 1) {
            lastShakeTime = now;
            Intent intent = new Intent().setClassName(this, "com.selravo.wjz.activity.setting.FeedbackActivity");
            // The flag is needed because the intent is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
