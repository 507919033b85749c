/*
 * Classifies the current active network into a small integer code. getActiveNetworkInfo fetches
 * the active network from ConnectivityManager. getNetworkType turns its state, type and subtype
 * name into the code.
 */
package com.lanrovan.lib.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Returns null when the connectivity service is unavailable or there is no active network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }
        return info;
    }

    // 0: none, 1: wifi, 2: GPRS, 3: EDGE, 4: other mobile, 99: unknown or connecting
    public static int getNetworkType(Context context) {
        int netWorkType = 0;

        NetworkInfo info = getActiveNetworkInfo(context);

        if (null == info) {
            return netWorkType;
        }

        // Only CONNECTED and CONNECTING are checked; any other state leaves the result at 0.
        if (info.getState() == NetworkInfo.State.CONNECTED) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netWorkType = 1;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                // The subtype name is upper-cased, so "gprs" and "GPRS" both match. A name such as
                // "LTE" or "HSPA" falls through to 4.
                String subName = info.getSubtypeName().toUpperCase();

                if (subName.indexOf("GPRS") >= 0) {
                    netWorkType = 2;
                } else if (subName.indexOf("EDGE") >= 0) {
                    netWorkType = 3;
                } else {
                    netWorkType = 4;
                }
            } else {
                // A connected network that is neither wifi nor mobile, such as ethernet, reports
                // 99.
                netWorkType = 99;
            }
        } else if (info.getState() == NetworkInfo.State.CONNECTING) {
            netWorkType = 99;
        }

        return netWorkType;
    }
}
