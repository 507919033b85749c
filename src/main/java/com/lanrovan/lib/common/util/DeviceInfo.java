/*
 * Collects device facts: build fields, a root check, CPU details read from /proc/cpuinfo, and
 * battery values from the sticky battery broadcast. The root result is kept in a static field, so
 * the file checks run at most until a result is stored. CPU and battery reads fill small holder
 * objects whose field defaults remain for anything that is not found.
 */
package com.lanrovan.lib.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.lanrovan.lib.common.tools.IoUtils;
import com.lanrovan.lib.common.tools.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 获取设备CPU、电池、Root等信息
 */

@SuppressWarnings("unused")
public final class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * -1 means not yet checked, 1 rooted, 0 not rooted; after the first full check the answer is
     * reused for the life of the process.
     */
    private static int rootState = -1;

    private DeviceInfo() {
    }

    /**
     * The build fields that the config requests send (MANUFACTURER, MODEL, BRAND, DEVICE).
     */
    public static java.util.Map<String, String> getBuildInfo() {
        java.util.Map<String, String> info = new java.util.HashMap<>();
        info.put("MANUFACTURER", android.os.Build.MANUFACTURER);
        info.put("MODEL", android.os.Build.MODEL);
        info.put("BRAND", android.os.Build.BRAND);
        info.put("DEVICE", android.os.Build.DEVICE);
        return info;
    }

    /**
     * 判断设备是否Root
     *
     * @return Root true。否则false
     */
    public static boolean isRooted() {
        if (rootState != -1) {
            return rootState == 1;
        }

        // Rooted means any one of these su paths exists; the first match stops the loop.
        final String[] binaries = new String[] {
                "/system/bin/su",
                "/system/xbin/su",
                "/system/sbin/su",
                "/sbin/su",
                "/vendor/bin/su"
        };

        try {
            for (String path : binaries) {
                if (new File(path).exists()) {
                    rootState = 1;
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "isRootSystem exec failure", e);
        }

        // Also reached after a logged exception, so a failed check is cached as not rooted.
        rootState = 0;
        return false;
    }

    /**
     * 获取CPU数量
     *
     * @return CPU Cores
     */
    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 获取CPU相关信息
     *
     * @return CpuInfo
     */
    public static CpuInfo getCpuInfo() {
        final CpuInfo cpuInfo = new CpuInfo();

        cpuInfo.count = getCpuCount();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"), 128);
            // The first line holds the processor type; splitting on a colon and whitespace with
            // limit 2 keeps colons inside the value. If the file is empty, readLine gives null and
            // the resulting exception is logged, leaving the defaults.
            cpuInfo.type = br.readLine().split(":\\s+", 2)[1];

            // Caps the scan at 50 more lines, so keys that appear after them keep their defaults.
            final int MAX_CPU_INFO_LINES = 50;
            for (int i = 0; i < MAX_CPU_INFO_LINES; i++) {
                final String line = br.readLine();
                if (line == null) {
                    break;
                } else if (line.startsWith("Hardware")) {
                    cpuInfo.hardware = line.split(":\\s+", 2)[1];
                } else if (line.startsWith("Serial")) {
                    // With no limit, only the text up to the next colon-space is kept; for example
                    // "Serial : ab: cd" yields "ab:".
                    cpuInfo.serial = line.split(":\\s+")[1];
                } else if (line.startsWith("BogoMIPS")) {
                    cpuInfo.bogomips = line.split(":\\s+")[1];
                }
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(TAG, "getCpuHardware failure", e);
        } finally {
            IoUtils.closeQuietly(br);
        }

        return cpuInfo;
    }

    public static BatteryInfo getBatteryInfo(final Context context) {
        final BatteryInfo batteryInfo = new BatteryInfo();
        // Registering a null receiver returns the current sticky battery intent without keeping a
        // registration.
        final Intent intent = context.getApplicationContext().
                registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            // A missing extra stores 0, replacing the field default; this applies to status and
            // scale as well.
            batteryInfo.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            batteryInfo.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            batteryInfo.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        }
        return batteryInfo;
    }

    public static class BatteryInfo {
        public int level = 0; // 电池电量
        public int status = 1; // 电池状态,充电、放电、充满
        public int scale = 100; // 电池的满电量
    }

    public static class CpuInfo {
        public int count = 1;
        public String hardware = "";
        public String serial = "0000000000000000";
        public String bogomips = "";
        public String type = "";

        @Override
        public String toString() {
            return "CpuInfo{" +
                    "count=" + count +
                    ", hardware='" + hardware + '\'' +
                    ", serial='" + serial + '\'' +
                    ", bogomips='" + bogomips + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
