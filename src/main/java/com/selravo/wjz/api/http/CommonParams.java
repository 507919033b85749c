/*
 * Builds a new map of client and device parameters on each call, mixing fixed values with values
 * read from the device. Platform, app version, screen size, channel and device id are always put.
 * IMSI, serial, SD card serial, Android id and system info are added only when available and
 * non-empty. The two Wi-Fi values are put even when null.
 */
package com.selravo.wjz.api.http;

import android.annotation.SuppressLint;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.PermissionUtil;
import com.lanrovan.lib.common.init.ModuleManager;

import java.util.HashMap;

public class CommonParams {


    @SuppressLint({"ObsoleteSdkInt", "HardwareIds", "MissingPermission"})
    public static HashMap<String, String> buildCommonParams() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("platform", "1413");
        hashMap.put("appVer", "4.1.0");
        // Resolution is the width, "x", then the height, so 1080 and 1920 give "1080x1920".
        hashMap.put("resolution",
                DeviceUtils.getScreenWidth(MyApplication.getAppContext())
                        + "x"
                        + DeviceUtils.getScreenHeight(MyApplication.getAppContext())
        );
        hashMap.put("mc", ModuleManager.getInstance().getChannel());
        hashMap.put("imei", AppUtils.getDeviceId());

        // IMSI needs the phone-state permission. Any exception while reading it is printed, and
        // the map is still built without it.
        try {
            if (PermissionUtil.hasPhoneStatePermission(MyApplication.getAppContext())) {
                String imsi = DeviceUtils.getTelephonyManager().getSubscriberId();
                hashMap.put("imsi", imsi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String serial = null;
        // The serial is read only on SDK 9 or later, and the Android id is skipped on SDK 8 alone.
        if (Build.VERSION.SDK_INT >= 9) {
            serial = Build.SERIAL;
        }
        if (!TextUtils.isEmpty(serial)) {
            hashMap.put("serialnumber", serial);
        }
        String sid = DeviceUtils.getSdCardSerial();
        if (!TextUtils.isEmpty(sid)) {
            hashMap.put("sid", sid);
        }
        if (Build.VERSION.SDK_INT != 8) {
            String aid = Settings.System.getString(MyApplication.getAppContext()
                            .getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(aid)) {
                hashMap.put("aid", aid);
            }
        }
        WifiInfo wifiInfo = DeviceUtils.getWifiInfo();
        hashMap.put("mac", wifiInfo.getMacAddress());
        hashMap.put("routerMac", wifiInfo.getBSSID());

        String systeminfo = DeviceUtils.getBuildInfoOrNull();
        if (!TextUtils.isEmpty(systeminfo)) {
            hashMap.put("systeminfo", systeminfo);
        }
        return hashMap;
    }


}
