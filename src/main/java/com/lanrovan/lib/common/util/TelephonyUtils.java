/*
 * Reads carrier and SIM details from the TelephonyManager: voicemail number, phone type, carrier
 * name, SIM serial, IMSI and the country and network codes cut from it, and the IMEI. Only some
 * methods check for a null context, and the IMSI and IMEI getters write the value they read to the
 * log.
 */
package com.lanrovan.lib.common.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanrovan.lib.common.R;
import com.lanrovan.lib.common.tools.Logger;

/** 运营商相关 */

@SuppressWarnings("unused")
public class TelephonyUtils {

    private static final String TAG = TelephonyUtils.class.getSimpleName();

    public static String getVoiceMailNumber(Context context) {
        // A null context gives "unknown", and a null context in getPhoneType gives 0.
        return context == null ? "unknown" : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getVoiceMailNumber();
    }

    public static int getPhoneType(Context context) {
        return context == null ? 0 : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getPhoneType();
    }

    public static String getCarrierName(Context context) {
        // Maps the network operator prefix to an index in the carrier string array: 1 to 3 for the
        // listed prefixes, 0 for an empty value, the literal "null" or any other code. The array
        // therefore needs at least four entries.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getNetworkOperator();
        String[] carrier = context.getResources().getStringArray(R.array.carrier);
        if (TextUtils.isEmpty(operator) || "null".equalsIgnoreCase(operator)) {
            return carrier[0];
        }
        if (operator.startsWith("46000") || operator.startsWith("46002") || operator.startsWith("46007")) {
            return carrier[1]; //中国移动
        } else if (operator.startsWith("46001") || operator.startsWith("46006")) {
            return carrier[2]; //中国联通
        } else if (operator.startsWith("46003") || operator.startsWith("46005")) {
            return carrier[3]; //中国电信
        } else {
            return carrier[0];// 无
        }
    }

    public static String getSimSerialNumber(Context context) {
        // A null context gives null.
        return context == null ? null : ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimSerialNumber();
    }


    public static String getImsi(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Also logs the IMSI at info level.
        String subscriberId = manager.getSubscriberId();
        Logger.info(TAG, " IMSI：" + subscriberId);
        return subscriberId;
    }

    /**
     * 获取MCC(mobile country code, 移动国家代码)
     */
    public static String getMcc(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Takes the first three characters only when the subscriber id is non-empty, not "null",
        // and at least three long; for example, "123456789012345" gives "123", and anything else
        // gives null.
        String subscriberId = manager.getSubscriberId();
        String mcc = null;
        if (!TextUtils.isEmpty(subscriberId) && !"null".equalsIgnoreCase(subscriberId) && subscriberId.length() >= 3) {
            mcc = subscriberId.substring(0, 3);
        }
        return mcc;
    }

    /**
     * 获取MNC(mobile network code, 移动网络码)
     */
    public static String getMnc(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Takes characters 3 and 4, so "123456789012345" gives "45"; ids shorter than five
        // characters give null.
        String subscriberId = manager.getSubscriberId();
        String mnc = null;
        if (!TextUtils.isEmpty(subscriberId) && !"null".equalsIgnoreCase(subscriberId) && subscriberId.length() >= 5) {
            mnc = subscriberId.substring(3, 5);
        }
        return mnc;
    }

    public static String getMccMnc(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The first five characters, the country code plus a two-digit network code;
        // "123456789012345" gives "12345".
        String subscriberId = manager.getSubscriberId();
        String mccMnc = null;
        if (!TextUtils.isEmpty(subscriberId) && !"null".equalsIgnoreCase(subscriberId) && subscriberId.length() >= 5) {
            mccMnc = subscriberId.substring(0, 5);
        }
        return mccMnc;
    }

    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Also logs the IMEI at info level.
        String deviceId = tm.getDeviceId();
        Logger.info(TAG, " IMEI：" + deviceId);
        return deviceId;
    }

}
