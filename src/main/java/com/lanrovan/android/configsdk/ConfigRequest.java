package com.lanrovan.android.configsdk;

import rx.functions.Action1;

/**
 * What an SDK registers with ConfigManager: its cache name, the config URL, the refresh interval in
 * minutes, how refreshes are driven and the callback that receives each downloaded config (a JSON
 * string).
 */
public class ConfigRequest {
    public enum RefreshMode {
        FOREGROUND, TIMER
    }

    public String name;
    public String url;
    public long timeout;
    public RefreshMode mode = RefreshMode.TIMER;
    public Action1<Object> callback;
}
