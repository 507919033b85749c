/*
 * Forwards events to the Flurry agent only while a config is set and enabled; until setConfig
 * supplies one, every log call does nothing. An empty key is logged as an error and the event is
 * dropped. The single instance is created lazily under a class lock.
 */
package com.jalvotra.point.tracker;

import com.flurry.android.FlurryAgent;
import com.lanrovan.lib.common.tools.Logger;
import com.lanrovan.lib.common.util.StrUtils;

import java.util.HashMap;
import java.util.Map;

public class FlurryTracker {

    private com.jalvotra.point.model.FlurryConfig config;
    private static FlurryTracker instance;

    public boolean isEnabled() {
        return config != null && config.isEnabled();
    }

    public void setConfig(com.jalvotra.point.model.FlurryConfig config) {
        this.config = config;
    }

    public com.jalvotra.point.model.FlurryConfig getConfig() {
        return config;
    }

    private FlurryTracker() {

    }

    public static synchronized FlurryTracker getInstance() {
        if (instance == null) {
            instance = new FlurryTracker();
        }
        return instance;
    }

    /**
     * A non-empty param is sent as one map entry under the key type, e.g. ("share", "wechat") logs
     * event share with {type: wechat}. An empty param logs the bare event.
     */
    public void logEventWithParam(String key, String param) {
        if (isEnabled()) {
            if (StrUtils.isEmpty(key)) {
                Logger.error("PointFlurryEvent", "The key is null");
            } else {
                Logger.debug("PointFlurryEvent", "{key: " + key + ",value: " + param + "}");
                if (StrUtils.isNotEmpty(param)) {
                    Map<String, String> parameter = new HashMap<String, String>();
                    parameter.put("type", param);
                    FlurryAgent.logEvent(key, parameter);
                } else {
                    FlurryAgent.logEvent(key);
                }
            }
        }
    }

    /**
     * A null or empty map logs the event without parameters; otherwise the caller's map is passed
     * on as it is.
     */
    public void logEventWithParams(String key, Map<String, String> param) {
        if (isEnabled()) {
            if (StrUtils.isEmpty(key)) {
                Logger.error("PointFlurryEvent", "The key is null");
            } else {
                Logger.debug("PointFlurryEvent", "{key: " + key + ",value: " + param + "}");
                if (param != null && !param.isEmpty())
                    FlurryAgent.logEvent(key, param);
                else
                    FlurryAgent.logEvent(key);
            }
        }
    }
}
