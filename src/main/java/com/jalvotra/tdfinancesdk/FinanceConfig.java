/*
 * Holds the SDK's process-wide state in static fields: context, host bridge, credentials,
 * environment flag, extra parameters and the request headers sent with web pages. refreshHeaders
 * rebuilds the header map from the credentials, and the token and openId setters patch it in
 * place. Every read and write of that map takes the lock, and readers get a copy. setContext must
 * run before initCookies, and setAuthInfo before refreshHeaders, for the credentials to reach the
 * headers.
 */
package com.jalvotra.tdfinancesdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.jalvotra.tdfinancesdk.model.AuthInfo;
import com.jalvotra.tdfinancesdk.util.CookieHelper;
import com.jalvotra.tdfinancesdk.jsbridge.JsCallback;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class FinanceConfig {

    private static Context context;
    private static FinanceBridge bridge;
    private static AuthInfo authInfo;
    private static boolean testEnvironment = true;
    /**
     * Shared map with no locking; getParameters hands out this same instance, so callers see it
     * and can change it.
     */
    private static HashMap<String, String> parameters = new HashMap<>();
    private static HashMap<String, String> headers = new HashMap<>();
    private static ReentrantLock lock = new ReentrantLock();

    public static void useProductionEnv() {
        testEnvironment = false;
        FinanceUrls.useProductionUrls();
    }

    public static void putParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * With no bridge set, the callback is answered at once with null instead of reaching the host.
     */
    public static void dispatchToBridge(String action, JsCallback callback) {
        if (bridge == null) {
            callback.respond(null);
        } else {
            bridge.dispatchMessage(action, callback);
        }
    }

    public static void setBridge(FinanceBridge bridge) {
        FinanceConfig.bridge = bridge;
    }

    public static void setAuthInfo(AuthInfo authInfo) {
        FinanceConfig.authInfo = authInfo;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        FinanceConfig.context = context;
    }

    public static boolean isTestEnvironment() {
        return testEnvironment;
    }

    public static HashMap<String, String> getParameters() {
        return parameters;
    }

    public static void setTestEnvironment(boolean testEnvironment) {
        FinanceConfig.testEnvironment = testEnvironment;
        if (testEnvironment) {
            FinanceUrls.useTestUrls();
        } else {
            FinanceUrls.useProductionUrls();
        }
    }

    /**
     * Copies under the lock so callers can iterate or pass the map on while the setters change the
     * original.
     */
    public static HashMap<String, String> getHeaders() {
        HashMap<String, String> headerCopy = new HashMap<>();
        lock.lock();
        try {
            headerCopy.putAll(headers);
        } finally {
            lock.unlock();
        }
        return headerCopy;
    }

    /**
     * Builds the new map outside the lock and swaps its contents in one locked step, so a reader
     * never sees a half-built set. Empty or null credentials are left out, so right after init,
     * with an empty token and openId, only X-AppId and X-Mc (each only if non-empty) and the three
     * fixed headers are present.
     */
    public static void refreshHeaders() {
        HashMap<String, String> tempHeaders = new HashMap<>();
        if (authInfo != null) {
            putIfNotEmpty(tempHeaders, "X-AppAccessToken", authInfo.getAppAccessToken());
            putIfNotEmpty(tempHeaders, "X-AppId", authInfo.getAppId());
            putIfNotEmpty(tempHeaders, "X-Mc", authInfo.getMc());
            putIfNotEmpty(tempHeaders, "X-OpenId", authInfo.getOpenId());
        }
        tempHeaders.put("X-Platform", "43");
        tempHeaders.put("X-Appver", "1.0.3");
        tempHeaders.put("sdkVersion", "1.0.3");

        lock.lock();
        try {
            headers.clear();
            headers.putAll(tempHeaders);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Updates the stored credential too, so a later refreshHeaders keeps it; a null token becomes
     * an empty header value rather than a removed header.
     */
    public static void setAppAccessToken(String appAccessToken) {
        lock.lock();
        try {
            if (authInfo != null) {
                authInfo.setAppAccessToken(appAccessToken);
            }
            headers.put("X-AppAccessToken", appAccessToken == null ? "" : appAccessToken);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Sets the stored token to empty rather than null; refreshHeaders then skips it, so the header
     * stays absent after a rebuild.
     */
    public static void clearAppAccessToken() {
        lock.lock();
        try {
            if (authInfo != null) {
                authInfo.setAppAccessToken("");
            }
            headers.remove("X-AppAccessToken");
        } finally {
            lock.unlock();
        }
    }

    public static void setOpenId(String openId) {
        lock.lock();
        try {
            if (authInfo != null) {
                authInfo.setOpenId(openId);
            }
            headers.put("X-OpenId", openId == null ? "" : openId);
        } finally {
            lock.unlock();
        }
    }

    public static void clearOpenId() {
        lock.lock();
        try {
            if (authInfo != null) {
                authInfo.setOpenId("");
            }
            headers.remove("X-OpenId");
        } finally {
            lock.unlock();
        }
    }

    private static void putIfNotEmpty(HashMap<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Needs setContext first, since every cookie call uses the stored context.
     */
    public static void initCookies() {
        CookieSyncManager.createInstance(getContext());
        CookieHelper.setCookie(getContext(), "http://www.finance.example");
        CookieHelper.setCookie(getContext(), "https://www.finance.example");
        CookieHelper.setCookie(getContext(), "http://www.finance-test.example");
        CookieHelper.setCookie(getContext(), "https://www.finance-test.example");
        CookieHelper.setCookie(getContext(), FinanceUrls.getWelcomeUrl());
    }
}
