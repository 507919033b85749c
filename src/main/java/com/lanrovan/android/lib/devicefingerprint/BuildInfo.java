/*
 * Snapshots device and OS build properties from android.os.Build into static constants, read once
 * when the class is first initialised.
 */
package com.lanrovan.android.lib.devicefingerprint;

import android.os.Build;

import com.lanrovan.android.lib.devicefingerprint.util.HexUtil;

class BuildInfo {
    final static String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
    final static String device = Build.DEVICE;
    final static String model = Build.MODEL;
    /**
     * Same source as model; product and productName likewise both hold Build.PRODUCT.
     */
    final static String modelName = Build.MODEL;
    final static String product = Build.PRODUCT;
    final static String productName = Build.PRODUCT;
    final static String brand = Build.BRAND;
    final static String tags = Build.TAGS;
    final static String serial = Build.SERIAL;
    final static String display = Build.DISPLAY;
    final static String hardware = Build.HARDWARE;
    final static String host = Build.HOST;
    final static String release = Build.VERSION.RELEASE;
    /**
     * Uppercase hex of the bytes of "DF", e.g. "4446".
     */
    final static String marker = HexUtil.toHex("DF".getBytes());

}
