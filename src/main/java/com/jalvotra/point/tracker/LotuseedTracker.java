/*
 * Logs events and page views through the com.lotuseed.android classes while a config is set and
 * enabled, adding the session id and a default event type to each event's parameters.
 * beginPageView and endPageView also each log a skyline_ event through logEventWithParams, with
 * event_type page and page_state enter or leave. Page views therefore take the same path as
 * events, including the optional forward to UploadApi.postEvent. The source given at page begin is
 * stored by page name so that the matching end builds the same key.
 */
package com.jalvotra.point.tracker;

import android.text.TextUtils;

import com.jalvotra.point.PointSdk;
import com.jalvotra.point.network.UploadApi;
import com.lanrovan.android.point.Session;
import com.lanrovan.lib.common.tools.Logger;
import com.lanrovan.lib.common.util.StrUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * lotuseed 工具类
 */
public class LotuseedTracker {

    private com.jalvotra.point.model.LotuseedConfig config;
    private static LotuseedTracker instance;

    /**
     * When true, each event is also posted through UploadApi.postEvent, with the config name as
     * the app key.
     */
    private boolean forwardEnabled = false;

    /**
     * Compared with the current app user id before each event; when the two differ, the field is
     * updated and the new id is passed to c_2.c.
     */
    private String lastUserId;

    /**
     * Source given when each page began, so the end of the page uses the same key.
     */
    private final Map<String, String> pageSources = new HashMap<String, String>();

    private LotuseedTracker() {

    }

    public boolean isEnabled() {
        return config != null && config.isEnabled();
    }

    public void setConfig(com.jalvotra.point.model.LotuseedConfig config) {
        this.config = config;
    }

    public static synchronized LotuseedTracker getInstance() {
        if (instance == null) {
            instance = new LotuseedTracker();
        }
        return instance;
    }

    /**
     * Wraps a non-empty param as {param: value}. An empty param gives an empty map, which still
     * gets session_id and event_type added.
     */
    public void logEventWithParam(String key, String param) {
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(param))
            map.put("param", param);
        logEventWithParams(key, map);
    }

    /**
     * The caller's map is changed in place: session_id is always overwritten and event_type
     * defaults to event. For example, {event_type: page} keeps page, while {} gains event_type
     * event.
     */
    public void logEventWithParams(String key, Map<String, String> param) {
        if (isEnabled()) {
            if (StrUtils.isEmpty(key)) {
                Logger.error("PointLotuseedEvent", "The key is null");
            } else {
                Logger.debug("PointLotuseedEvent", "{key: " + key + ",value: " + param + "}");

                // report the user to lotuseed again when the signed-in user changed
                if (!StrUtils.isEqual(lastUserId, PointSdk.getAppInfo().getUserId())) {
                    lastUserId = PointSdk.getAppInfo().getUserId();
                    com.lotuseed.android.c_2.c(lastUserId);
                    Logger.debug("PointSDK", "onLogin:" + PointSdk.getAppInfo().getUserId());
                }

                // A null map is replaced so that the session id can still be attached.
                if (param == null)
                    param = new HashMap<String, String>();
                param.put("session_id", Session.getInstance().getSessionId());

                if (!param.containsKey("event_type"))
                    param.put("event_type", "event");

                com.lotuseed.android.c_2.a(key, param);

                // The forward gets its own copy of the map rather than the one just passed to
                // c_2.a.
                if (forwardEnabled) {
                    Map<String, String> logParams = new HashMap<String, String>(param);
                    UploadApi.getInstance().postEvent(config.getName(), key, logParams);
                }
            }
        }
    }

    public void beginPageView(String pageName, String pageSource) {
        if (isEnabled() && !StrUtils.isEmpty(pageName)) {
            Logger.debug("Point Lotuseed ViewPage Begin : ", "{key: " + pageName + ",value: " + pageSource + "}");

            // The page key joins name and source with a comma, e.g. home and banner give
            // home,banner, while an empty source gives home.
            String pageKey = pageName + (StrUtils.isEmpty(pageSource) ? "" : "," + pageSource);
            com.lotuseed.android.c_2.a(pageKey);
            // Remembered so endPageView builds the same key; a second begin for the same name
            // replaces the stored source.
            pageSources.put(pageName, pageSource);

            // ←------------------------------ 采用事件记录 ---------------------------------→
            String key = "skyline_" + pageKey;
            // The page view is also logged as an event, e.g. skyline_home,banner with page_state
            // enter, so it goes through the session id and forwarding steps of logEventWithParams.
            Map<String, String> param = new HashMap<String, String>();
            param.put("event_type", "page");
            param.put("page_state", "enter");
            logEventWithParams(key, param);
        }
    }

    public void endPageView(String pageName) {
        if (isEnabled() && !StrUtils.isEmpty(pageName)) {
            Logger.debug("Point Lotuseed ViewPage End : ", "{key: " + pageName + "}");

            // The leave event key uses the source given when the page began, so it equals the
            // enter key.
            String pageSource = pageSources.remove(pageName);
            // A page that was never begun, or is ended twice, has no stored source, so its key is
            // the bare name.
            String pageKey = pageName + (StrUtils.isEmpty(pageSource) ? "" : "," + pageSource);
            com.lotuseed.android.c_2.b(pageKey);

            // ←------------------------------ 采用事件记录 ---------------------------------→
            String key = "skyline_" + pageKey;
            // The leave event mirrors the enter event, with page_state leave.
            Map<String, String> param = new HashMap<String, String>();
            param.put("event_type", "page");
            param.put("page_state", "leave");
            logEventWithParams(key, param);
        }
    }
}
