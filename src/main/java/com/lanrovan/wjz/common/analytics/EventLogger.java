/*
 * Forwards analytics events, with no parameter, with one string parameter, or with a string map,
 * to the tracking SDK through PointSdk.trackEvent. Each event is first written to the debug log
 * under this class's tag. The map is turned into JSON with a new Gson instance only for that log
 * line.
 */
package com.lanrovan.wjz.common.analytics;

import com.jalvotra.point.PointSdk;
import com.google.gson.Gson;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.Map;

/**
 * 事件日志管理器
 */
public class EventLogger {

    private static final String TAG = EventLogger.class.getSimpleName();

    public static void logEvent(String event) {
        LogManager.getLogger(TAG).debug("==> logEvent:" + event);
        PointSdk.trackEvent(event);
    }

    public static void logEventWithParams(String event, Map<String, String> params) {
        LogManager.getLogger(TAG).debug("==> logEvent:" + event + ", params: [ "+new Gson().toJson(params)+" ]");
        PointSdk.trackEvent(event, params);
    }

    public static void logEventWithParam(String event, String param) {
        LogManager.getLogger(TAG).debug("==> logEvent:" + event + ", param:" + param);
        PointSdk.trackEvent(event, param);
    }

}
