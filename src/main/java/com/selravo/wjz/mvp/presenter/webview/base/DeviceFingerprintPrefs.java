/*
 * Keeps two boolean flags in the "app_setting" preference file through PreferenceHelper: whether
 * the fingerprint SDK call has run and whether the device id has been reported. Both read as false
 * when absent. DeviceFingerprintManager sets executed when it registers with the SDK and reported
 * after logging the id, and reads both to decide whether to schedule a report.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

import android.content.Context;

import com.selravo.wjz.op.billcache.BillCacheManager;
import com.selravo.wjz.utils.PreferenceHelper;

/**
 * 设备指纹数据上传情况存储，目前使用PreferenceHelper实现
 */
public class DeviceFingerprintPrefs {
    private static final String TAG = BillCacheManager.class.getSimpleName();

    /**
     * SharePreference存储文件
     */
    private PreferenceHelper store;

    public DeviceFingerprintPrefs(Context context) {
        // 使用PreferenceHelper实现
        this.store = new PreferenceHelper(context, "app_setting");
    }

    /**
     * 指纹数据是否已经上传
     * 
     * @return true 表示已上传，false表示尚未上传
     */
    public boolean isReported() {
        return this.store.get("device_finger_id_reported", false);
    }

    /**
     * 设置指纹数据上传标志
     * 
     * @param isReported 指纹数据是否已经上传
     */
    public void setReported(boolean isReported) {
        this.store.put("device_finger_id_reported", isReported);
    }

    /**
     * Sdk指纹接口是否已调用
     * 
     * @return true 表示已调用，false表示尚未调用
     */
    public boolean isExecuted() {
        return this.store.get("device_finger_id_executed", false);
    }

    /**
     * 设置指纹接口执行标志
     * 
     * @param isExecuted 否调用sdk指纹接口
     */
    public void setExecuted(boolean isExecuted) {
        this.store.put("device_finger_id_executed", isExecuted);
    }

}
