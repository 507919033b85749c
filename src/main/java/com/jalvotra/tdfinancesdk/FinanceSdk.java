/*
 * Public entry point for the host app: init stores the context, bridge and credentials in
 * FinanceConfig, and the other calls forward there or open the web activity. init must come first.
 * openActivity, clearOpenId and clearAppAccessToken assert that it ran, and a failed junit
 * assertion throws.
 */
package com.jalvotra.tdfinancesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.jalvotra.tdfinancesdk.model.AuthInfo;
import com.jalvotra.tdfinancesdk.app.LanrovanFinanceActivity;

import junit.framework.Assert;

public class FinanceSdk {

    private static boolean initialized = false;

    public static void init(Context context, FinanceBridge bridge) {
        Assert.assertNotNull("LanrovanFinanceSdkBridge must not be null", bridge);
        init(context, bridge, bridge.getAppId(), bridge.getMc());
    }

    /**
     * Steps run in this order: headers are built from the new AuthInfo with an empty token and
     * openId, then the URLs switch to production. A setTestEnvironment(true) call therefore takes
     * effect only if it is made after init.
     */
    public static void init(Context ctx, FinanceBridge bridge, String appId, String mc) {
        Assert.assertNotNull("context must not be null", ctx);

        initialized = true;
        FinanceConfig.setContext(ctx);
        FinanceConfig.setBridge(bridge);
        FinanceConfig.setAuthInfo(new AuthInfo(appId, "", mc, ""));
        FinanceConfig.refreshHeaders();
        FinanceConfig.useProductionEnv();
    }

    public static void putParameter(String key, String value) {
        FinanceConfig.putParameter(key, value);
    }

    public static void setTestEnvironment(boolean isTestEnv) {
        FinanceConfig.setTestEnvironment(isTestEnv);
    }

    /**
     * Relies on init having run, both for the context the cookies use and for the assertions in
     * the two clear calls.
     */
    public static void prepareSession() {
        FinanceConfig.initCookies();
        clearAppAccessToken();
        clearOpenId();
    }

    public static void openActivity(@NonNull Context context) {
        Assert.assertNotNull("context must not be null", context);
        Assert.assertTrue("LanrovanFinanceSdk is not inited!!!!", initialized);
        Intent intent = new Intent(context, LanrovanFinanceActivity.class);
        intent.putExtra(LanrovanFinanceActivity.FROM_URL, FinanceUrls.getWelcomeUrl());
        // A context that is not an Activity has no task of its own, so Android needs NEW_TASK to
        // start the screen from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setAppAccessToken(String token) {
        FinanceConfig.setAppAccessToken(token);
    }

    public static void setOpenId(String openId) {
        FinanceConfig.setOpenId(openId);
    }

    public static void clearOpenId() {
        Assert.assertTrue("LanrovanFinanceSdk is not inited!!!", initialized);
        FinanceConfig.clearOpenId();
    }

    public static void clearAppAccessToken() {
        Assert.assertTrue("LanrovanFinanceSdk is not inited!!!!", initialized);
        FinanceConfig.clearAppAccessToken();
    }
}
