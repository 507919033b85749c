/*
 * Master switch for uploading stored user actions: UserActionUploader skips uploads unless a
 * BiEvent config is set and enabled. The single instance is created lazily under a class lock.
 */
package com.jalvotra.point.tracker;

import com.jalvotra.point.model.BiEvent;

/**
 * 总开关，( 总开关可以拦截业务特性（服务端日志）上传)
 */
public class SdkSwitch {
    private static SdkSwitch instance;
    private BiEvent config;

    public boolean isEnabled() {
        return config != null && config.isEnabled();
    }

    public void setConfig(BiEvent config) {
        this.config = config;
    }

    private SdkSwitch() {

    }

    public static synchronized SdkSwitch getInstance() {
        if (instance == null) {
            instance = new SdkSwitch();
        }
        return instance;
    }
}
