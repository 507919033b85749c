/*
 * Reads the Baidu location API key from the app manifest's application meta-data, using the
 * context held by ModuleManager.
 */
package com.lanrovan.android.lib.devicefingerprint.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanrovan.lib.common.init.ModuleManager;

public class ApiKeyReader {

    public static String readBaiduApiKey() {
        // Stays empty when there is no meta-data, the key is absent or the package lookup fails,
        // so callers test it with TextUtils.isEmpty.
        String value = "";
        Context context = ModuleManager.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                value = info.metaData.getString("com.baidu.lbsapi.API_KEY", "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return value;
    }
}
