/*
 * Looks up values from the application's manifest meta-data, which the constructor loads once with
 * GET_META_DATA, and keeps them in a concurrent map. Values are returned through toString, so an
 * integer entry 12 comes back as "12".
 */
package com.selravo.wjz.analytics2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ManifestMetaReader {
    private Context context;
    private ConcurrentHashMap<String, String> metaCache = new ConcurrentHashMap<>();
    private ApplicationInfo appInfo;

    public ManifestMetaReader(Context context){
        this.context=context;

        /*初始化应用信息*/
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ex) {
            // On failure the error is printed and appInfo stays null.
            ex.printStackTrace();
        }
    }

    /**
     * 获取metaData值
     */
    public String getMetaData(String key) {
        String metaValue = null;
        if (!TextUtils.isEmpty(key)) {
            if (metaCache.containsKey(key))
                metaValue = metaCache.get(key);
            else {
                if (appInfo.metaData.containsKey(key)) {
                    Object value = appInfo.metaData.get(key);
                    if (value != null) {
                        metaValue = value.toString();
                        // Only non-empty values are cached, so empty or missing entries are looked
                        // up again on every call; an empty key returns null at once.
                        if (!TextUtils.isEmpty(metaValue)) {
                            metaCache.put(key, metaValue);
                        }
                    }
                }
            }
        }
        return metaValue;
    }
}
