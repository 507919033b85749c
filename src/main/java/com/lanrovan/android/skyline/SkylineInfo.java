/*
 * Plain pair of key and value strings, read through getters; both start null.
 */
package com.lanrovan.android.skyline;

public final class SkylineInfo {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
