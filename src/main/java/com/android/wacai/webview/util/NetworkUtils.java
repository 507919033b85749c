/*
 * Reports network state from the module's application context: whether an active network exists
 * and is connected, and whether any Wi-Fi network is connected.
 */
package com.android.wacai.webview.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrovan.lib.common.init.ModuleManager;

/**
 * 一些网络操作的工具类
 */
public abstract class  NetworkUtils {

    public static boolean isNetworkAvailable() {
        return checkNetworkAvailable(ModuleManager.getInstance().getContext());
    }

    private static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Needs an active network that is both available and connected; no active network
            // gives false.
            return info != null && info.isAvailable() && info.isConnected();
        }
        return false;
    }

    /**
     * 是否是wifi连接方式
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ModuleManager.getInstance().getContext().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // All networks are scanned, so a connected Wi-Fi network counts even when it is not the
        // active one.
        NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
        if (infos != null && infos.length > 0) {
            for (NetworkInfo info : infos) {
                if (info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }
        return false;
    }
}
