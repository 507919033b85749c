/*
 * Holds the process-wide application, payload and exception handler, and uses them to create, set
 * up and keep module loaders. init must come before loadModules, because each loader's setup
 * receives whatever those fields hold at that moment; without init it gets nulls. The getters for
 * platform, version name, channel and device id read values through DeviceUtils on first use and
 * keep them in fields. Failures in those reads go to the handler when one is set, and a fallback
 * value is returned.
 */
package com.lanrovan.lib.common.init;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.lanrovan.lib.common.util.DeviceUtils;
import com.lanrovan.lib.common.util.UrlPrefs;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class ModuleManager {
    private Application application;
    private Payload payload;
    private ExceptionHandler handler;
    private int platform;
    private String marketCode;
    private String channel;
    private Map<String, String> params;
    private String deviceId;

    private boolean debug = false;

    /**
     * Static, so loaders stay held for the life of the process; loaders that are equal collapse
     * into one entry, but each still runs setup and initApp before it is added.
     */
    private static final HashSet<ModuleLoader> modules = new HashSet<>();
    private static final ModuleManager instance = new ModuleManager();

    private ModuleManager() { }

    public static ModuleManager getInstance() {
        return instance;
    }

    public void init(Application application, Payload payload,
                     ExceptionHandler handler) {
        this.application = application;
        this.payload = payload;
        this.handler = handler;
    }

    /**
     * Creates the provider through its public no-argument constructor. Any Throwable from
     * creation, setup or initApp is printed and swallowed, so one bad module leaves the rest of
     * the list loading.
     */
    private void loadModule(Class<? extends ModuleProvider> clazz) {
        if (clazz != null) {
            try {
                ModuleProvider moduleProvider = clazz.newInstance();
                ModuleLoader loader = moduleProvider.getLoader();
                if (loader != null) {
                    loader.setup(application, payload, handler);
                    loader.initApp(application);
                    modules.add(loader);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public void loadModules(List<Class<? extends ModuleProvider>> moduleClazzs) {
        if (moduleClazzs != null) {
            for (Class<? extends ModuleProvider> clazz : moduleClazzs) {
                loadModule(clazz);
            }
        }
    }

    public Context getContext() {
        return application;
    }

    public Payload getPayload() {
        return payload;
    }

    public ExceptionHandler getExceptionHandler() {
        return handler;
    }

    public int getPlatform() {
        // Only a positive platform is kept as cached, so a 0 result, including one left after an
        // exception, is read again on the next call.
        if (platform > 0) {
            return platform;
        }
        try {
            platform = DeviceUtils.getPlatform(application);
        } catch (Throwable e) {
            if (handler != null) {
                handler.handleException(e);
            }
        }
        return platform;
    }

    public String getMarketCode() {
        // Returns the app's version name. A failure returns "unknow" without storing it, so the
        // next call retries.
        if (!TextUtils.isEmpty(marketCode)) {
            return marketCode;
        }
        try {
            marketCode = DeviceUtils.getVersionName(application);
        } catch (Throwable e) {
            if (handler != null) {
                handler.handleException(e);
            }
            return "unknow";
        }
        return marketCode;
    }

    public String getChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // Takes its value from DeviceUtils.getMarketCode: a channel read by the library, or the
        // MARKET_CODE meta-data.
        try {
            channel = DeviceUtils.getMarketCode(application);
        } catch (Throwable e) {
            if (handler != null) {
                handler.handleException(e);
            }
            return "unknow";
        }
        return channel;
    }

    /**
     * params is passed unchanged; when it is null, merge starts from a new empty map.
     */
    public Map<String, String> getCommonParams() {
        return UrlPrefs.merge(application, params);
    }

    public boolean isDebug() {
        // The payload's flag wins whenever a payload was given to init; otherwise the debug field
        // applies.
        return payload != null ? payload.isDebug() : debug;
    }

    public String getDeviceId() {
        // No handler is involved here, so an exception from DeviceUtils reaches the caller.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = DeviceUtils.getDeviceId(application);
        return deviceId;
    }
}
