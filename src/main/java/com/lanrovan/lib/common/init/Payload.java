package com.lanrovan.lib.common.init;

import android.text.TextUtils;

/**
 * What the app hands to ModuleManager.init: the debug switch and the signed-in user, read by every
 * module through ModuleManager.getPayload(). The app's payload reads the user id and token from its
 * session.
 */
public class Payload implements AppInfo {
    private final boolean debug;
    private volatile long uid;
    private volatile String token;

    public Payload(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDebugMode() {
        return debug;
    }

    public boolean isDebuggable() {
        return debug;
    }

    public void setUser(long uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public long getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isLoggedIn() {
        return getUid() > 0 && !TextUtils.isEmpty(getToken());
    }

    @Override
    public String getUserId() {
        return getUid() > 0 ? String.valueOf(getUid()) : "";
    }

    @Override
    public String getAccessToken() {
        return getToken();
    }
}
