package com.lanrovan.lib.common.init;

/**
 * The signed-in user as the SDKs see it (the analytics SDK reads it through PointSdk.getAppInfo).
 */
public interface AppInfo {
    String getUserId();

    String getAccessToken();
}
