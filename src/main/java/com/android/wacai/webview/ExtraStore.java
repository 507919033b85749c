/*
 * Holds arbitrary values by key for one WebViewContext; get returns null for a missing key, and
 * put overwrites an existing one.
 */
package com.android.wacai.webview;

import java.util.HashMap;
import java.util.Map;

public class ExtraStore {
    private Map<String, Object> extras = new HashMap<String, Object>();

    public void put(String key, Object value) {
        extras.put(key, value);
    }

    public Object get(String key) {
        return extras.get(key);
    }
}
