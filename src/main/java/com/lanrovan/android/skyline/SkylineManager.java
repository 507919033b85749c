/*
 * Non-instantiable static holder for one SkylineInfo; getInfo returns the held value, which is
 * null until assigned.
 */
package com.lanrovan.android.skyline;

public final class SkylineManager {
    private SkylineManager() {
    }

    private static final String TAG = SkylineManager.class.getSimpleName();
    private static SkylineInfo info;
    private static boolean initialized = false;

    public static SkylineInfo getInfo() {
        return info;
    }
}
