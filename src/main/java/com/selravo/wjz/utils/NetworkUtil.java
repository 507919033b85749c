/*
 * Reports connectivity by asking the ConnectivityManager for the active network. A null context, a
 * missing service, no active network and a network that is not yet connected all give
 * NETWORK_NONE. getNetworkState, getNetworkStatus and isConnected only delegate to getNetworkType.
 */
package com.selravo.wjz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The current network: -1 when there is none, else the ConnectivityManager type (1 is Wi-Fi).
 */
public class NetworkUtil {

    /**
     * -1 matches none of the ConnectivityManager type constants, which are 0 or greater.
     */
    public static final int NETWORK_NONE = -1;

    public static int getNetworkType(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // isConnected is false while a network is still connecting, so that case also counts as no
        // network.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }

    public static int getNetworkState(Context context) {
        return getNetworkType(context);
    }

    public static int getNetworkStatus(Context context) {
        return getNetworkType(context);
    }

    public static boolean isConnected(Context context) {
        // True for any connected type, mobile and Wi-Fi alike.
        return getNetworkType(context) != NETWORK_NONE;
    }
}
