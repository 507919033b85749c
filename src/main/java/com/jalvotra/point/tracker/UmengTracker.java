/*
 * Logs events and page views to Umeng's MobclickAgent while a config is set and enabled. Before
 * logEvent and before each page call, it compares the current app user id with the last one seen.
 * On a change it signs the new user in, so later Umeng calls follow that sign-in.
 * logEventWithParams skips this check. The instance is created eagerly.
 */
package com.jalvotra.point.tracker;

import com.jalvotra.point.PointSdk;
import com.umeng.analytics.MobclickAgent;
import com.lanrovan.lib.common.tools.Logger;
import com.lanrovan.lib.common.util.StrUtils;

import java.util.Map;

public class UmengTracker {

    private com.jalvotra.point.model.UmengConfig config;
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static UmengTracker instance = new UmengTracker();

    private String lastUserId;

    private UmengTracker() {

    }

    public static UmengTracker getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return config != null && config.isEnabled();
    }

    /**
     * Only the key is sent to Umeng; param appears in the debug log but is not passed on.
     */
    public synchronized void logEvent(String key, String param) {
        if (isEnabled() && !StrUtils.isEmpty(key)) {
            Logger.debug("PointUmengEvent", "{key: " + key + ",value: " + param + "}");

            // sign the current user in again when it changed
            if (!StrUtils.isEqual(lastUserId, PointSdk.getAppInfo().getUserId())) {
                lastUserId = PointSdk.getAppInfo().getUserId();
                MobclickAgent.onProfileSignIn(lastUserId);
            }

            MobclickAgent.onEvent(PointSdk.getContext(), key);
        }
    }

    /**
     * A null or empty map sends the bare event; errors are logged under the PointFlurryEvent tag.
     */
    public synchronized void logEventWithParams(String key, Map<String, String> param) {
        if (isEnabled()) {
            if (StrUtils.isEmpty(key)) {
                Logger.error("PointFlurryEvent", "The key is null");
            } else {
                Logger.debug("PointFlurryEvent", "{key: " + key + ",value: " + param + "}");
                if (param != null && !param.isEmpty())
                    MobclickAgent.onEvent(PointSdk.getContext(), key, param);
                else
                    MobclickAgent.onEvent(PointSdk.getContext(), key);
            }
        }
    }

    public void beginPageView(String pageName, String pageSource) {
        if (isEnabled() && !StrUtils.isEmpty(pageName)) {
            Logger.debug("Point Umeng ViewPage Begin : ", "{key: " + pageName + ",value: " + pageSource + "}");

            if (!StrUtils.isEqual(lastUserId, PointSdk.getAppInfo().getUserId())) {
                lastUserId = PointSdk.getAppInfo().getUserId();
                MobclickAgent.onProfileSignIn(lastUserId);
            }

            // Pages are matched by the plain page name, unlike LotuseedTracker, which appends the
            // source to the key.
            MobclickAgent.onPageStart(pageName);
        }
    }

    public void endPageView(String pageName) {
        if (isEnabled() && !StrUtils.isEmpty(pageName)) {
            Logger.debug("Point Umeng ViewPage End : ", "{key: " + pageName + "}");

            if (!StrUtils.isEqual(lastUserId, PointSdk.getAppInfo().getUserId())) {
                lastUserId = PointSdk.getAppInfo().getUserId();
                MobclickAgent.onProfileSignIn(lastUserId);
            }
            // Must receive the same name that was passed to beginPageView for Umeng to pair the
            // start and end of the page.
            MobclickAgent.onPageEnd(pageName);
        }
    }
}
