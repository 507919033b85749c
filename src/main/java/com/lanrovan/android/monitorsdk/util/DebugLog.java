/*
 * Static wrappers around android.util.Log that write only when the module payload reports debug
 * mode and the enabled switch is on. Otherwise each call returns 0 without logging. When output
 * does happen, the platform Log's return value is passed back.
 */
package com.lanrovan.android.monitorsdk.util;

import android.util.Log;

import com.lanrovan.lib.common.init.ModuleManager;

public class DebugLog {

    /**
     * Global switch shared by every caller, on by default. Clearing it silences every level, but
     * it only matters in debug mode, since both conditions must hold.
     */
    public static boolean enabled = true;

    public static int verbose(String tag, String msg) {
        // The payload check comes first in the &&, so ModuleManager is consulted on every call,
        // even when enabled is false. The same pattern repeats in each method below.
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.v(tag, msg) : 0;
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.v(tag, msg, tr) : 0;
    }

    public static int debug(String tag, String msg) {
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.d(tag, msg) : 0;
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.d(tag, msg, tr) : 0;
    }

    public static int info(String tag, String msg) {
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.i(tag, msg) : 0;
    }

    public static int info(String tag, String msg, Throwable tr) {
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.i(tag, msg, tr) : 0;
    }

    public static int warn(String tag, String msg) {
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.w(tag, msg) : 0;
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.w(tag, msg, tr) : 0;
    }

    public static int warn(String tag, Throwable tr) {
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.w(tag, tr) : 0;
    }

    public static int error(String tag, String msg) {
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.e(tag, msg) : 0;
    }

    public static int error(String tag, String msg, Throwable tr) {
        return ModuleManager.getInstance().getPayload().isDebug() && enabled ? Log.e(tag, msg, tr) : 0;
    }

    /**
     * Not gated by either switch.
     */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
