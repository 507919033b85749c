/*
 * Answers questions about the screen, the installed package, device identity and connectivity
 * through static methods. Many take no context and use MyApplication's application context
 * instead. Several public methods only delegate to another, such as getVersion, getImei and
 * getUuid. getDeviceUuid stores a random id in preferences on its first call, so later calls
 * return the same value, while buildFingerprint recomputes a hash from system values on each call.
 */
package com.selravo.wjz.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.selravo.wjz.activity.MyApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/**
 * Facts about the device and the installed app: screen, versions, ids and network.
 */
public class DeviceUtils {

    /**
     * Preference key read and written by getDeviceUuid; changing it would make existing installs
     * generate a new id.
     */
    private static final String KEY_DEVICE_UUID = "device_uuid";

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the framework has no such dimen, which makes the method
        // return 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the device draws its navigation keys on screen. */
    public static boolean hasSoftKeys(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        // A heuristic: on-screen keys are assumed only when there is neither a permanent menu key
        // nor a hardware back key.
        return !hasMenuKey && !hasBackKey;
    }

    /** Layout parameters for a panel added to the activity's decor view, along the bottom. */
    public static ViewGroup.LayoutParams getContentLayoutParams(Activity activity, View content) {
        // FrameLayout parameters with bottom gravity, so the caller's parent must be a
        // FrameLayout, such as the decor view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        if (hasSoftKeys(activity)) {
            int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                // The bottom margin lifts the panel above the on-screen navigation bar so the bar
                // does not cover it.
                params.bottomMargin = activity.getResources().getDimensionPixelSize(id);
            }
        }
        return params;
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        LayoutUtils.removeLayoutListener(view, listener);
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo(MyApplication.getAppContext());
        // Returns an empty string instead of null when the package info cannot be read.
        return info == null ? "" : info.versionName;
    }

    public static String getVersion() {
        return getAppVersionName();
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask only for basic package fields. A NameNotFoundException becomes null,
            // which both version getters map to their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** -1 without a network, else the ConnectivityManager type (1 is Wi-Fi). */
    public static int getConnectionType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) MyApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static WifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) MyApplication.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    /** The SD card's serial number, or null when the system does not show it. */
    public static String getSdCardSerial() {
        BufferedReader reader = null;
        try {
            // Reads only the first line of the sysfs file for the first MMC block device. A
            // missing file, a denied read or any other failure gives null.
            reader = new BufferedReader(new FileReader("/sys/block/mmcblk0/device/serial"));
            return reader.readLine();
        } catch (Exception e) {
            return null;
        } finally {
            // The reader is closed on both the success and the failure return, and errors while
            // closing are ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Model, maker and system version, or null when none is known. */
    public static String getBuildInfoOrNull() {
        // Null only when both fields are null. If just one is null, string concatenation writes it
        // as "null".
        if (Build.MODEL == null && Build.MANUFACTURER == null) {
            return null;
        }
        // Comma-separated in the order maker, model, release, SDK level.
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT;
    }

    /** A stable id for this device made from the Android id and the build; sent as the imei. */
    @SuppressLint("HardwareIds")
    public static String buildFingerprint() {
        Context context = MyApplication.getAppContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The same Android id and build fields always give the same hash, so the value changes
        // only when one of them changes.
        return DigestUtil.md5(androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.MODEL + Build.PRODUCT);
    }

    public static String getImei() {
        return buildFingerprint();
    }

    /** A random id made on first use and kept in the preferences. */
    public static String getDeviceUuid() {
        PreferenceHelper helper = new PreferenceHelper(MyApplication.getAppContext());
        // The empty default sends a missing key into the generating branch.
        String uuid = helper.get(KEY_DEVICE_UUID, "");
        if (StringUtil.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // Stored before returning, so the next call reads back this same id.
            helper.put(KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    public static String getUuid() {
        return getDeviceUuid();
    }
}
