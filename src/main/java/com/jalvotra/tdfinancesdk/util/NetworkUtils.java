/*
 * Answers false when FinanceConfig holds no context yet, the connectivity service is missing, or
 * no active network is connected.
 */
package com.jalvotra.tdfinancesdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvotra.tdfinancesdk.FinanceConfig;

public class NetworkUtils {
    /**
     * Whether the SDK's context sees a connected network.
     */
    public static boolean isNetworkAvailable() {
        Context context = FinanceConfig.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
