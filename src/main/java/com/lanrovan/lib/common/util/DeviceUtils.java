/*
 * Reads app and device identifiers: the platform number and market code from manifest meta-data,
 * the version name, and a device id. The device id is stored in shared preferences after the first
 * successful read and reused afterwards. Several methods declare the exceptions that missing
 * meta-data or a bad number string can raise, so callers such as the module manager catch them.
 */
package com.lanrovan.lib.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;

import java.util.UUID;

@SuppressWarnings({"unused", "WeakerAccess"})
public class DeviceUtils {

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageInfo(context.getPackageName(), 0);
    }

    /** 获取平台类型 */
    public static int getPlatform(Context context) throws PackageManager.NameNotFoundException,
            NullPointerException, NumberFormatException {
        int platform = 0;
        if (context != null) {
            final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            int metaValueInt = applicationInfo.metaData.getInt("PLATFORM");
            if (metaValueInt > 0) {
                platform = metaValueInt;
            } else {
                String metaValueString = applicationInfo.metaData.getString("PLATFORM");
                if (!TextUtils.isEmpty(metaValueString)) {
                    platform = Integer.parseInt(metaValueString);
                }
            }
        }
        return platform;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        // A null context gives "", not null.
        return context == null ? "" : getPackageInfo(context).versionName;
    }

    public static String getMarketCode(Context context) throws PackageManager.NameNotFoundException,
            NullPointerException, NumberFormatException {
        // The library channel wins. Otherwise a string MARKET_CODE is returned as is; an int value
        // is left-padded with zeros to 8 characters, so 123 becomes "00000123" and a missing key
        // becomes "00000000".
        if (context != null) {
            String channelCode = ChannelReaderUtil.getChannel(context);
            if (!TextUtils.isEmpty(channelCode)) {
                return channelCode;
            } else {
                final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                try {
                    channelCode = applicationInfo.metaData.getString("MARKET_CODE");
                    if (!TextUtils.isEmpty(channelCode)) {
                        return channelCode;
                    }
                } catch (Throwable ignorable) {
                }
                channelCode = String.valueOf(applicationInfo.metaData.getInt("MARKET_CODE"));
                for (int length = channelCode.length(); length < 8; length++) {
                    channelCode = "0" + channelCode;
                }
                return channelCode;
            }
        } else {
            return "";
        }
    }

    public static String getDeviceId(Context context) {
        // Stored under "device_id" in "app_preferences"; apply writes in the background, so the
        // value is kept only once that write completes.
        SharedPreferences sp = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        String deviceId = sp.getString("device_id", null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = readDeviceId(context);
            sp.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    // Uses the telephony device id when it is non-empty, ignoring any exception from the lookup.
    // Otherwise it uses Build.SERIAL on SDK 9 and above, and a random UUID below that.
    private static String readDeviceId(Context context) {
        String deviceId;
        if (context == null) {
            deviceId = "";
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    return deviceId;
                }
            } catch (Exception ignorable) {
            }

            if (android.os.Build.VERSION.SDK_INT >= 9) {
                deviceId = Build.SERIAL;
            } else {
                deviceId = generateUuid();
            }
        }
        return deviceId;
    }

    public static String generateUuid() {
        // Gives 32 hex characters, since the four dashes are removed.
        return UUID.randomUUID().toString().replace("-", "");

    }
}
