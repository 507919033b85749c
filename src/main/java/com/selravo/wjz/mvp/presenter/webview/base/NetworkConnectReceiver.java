/*
 * Broadcast receiver that turns connectivity changes into bus events. On CONNECTIVITY_ACTION it
 * asks NetworkUtils whether a network is connected, logs the result, and posts a BusEvent through
 * BusEventFactory with type 1 when connected and 0 otherwise. It ignores every other action.
 */
package com.selravo.wjz.mvp.presenter.webview.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.util.NetworkUtils;

/**
 * 网络状态变更广播接收器。
 * <p>
 * 监听系统广播{@link android.net.ConnectivityManager#CONNECTIVITY_ACTION}。
 */

public class NetworkConnectReceiver extends BroadcastReceiver {

    private static final String TAG = NetworkConnectReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals accepts a null action, which simply fails the match.
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isConnected = NetworkUtils.isNetworkConnected(context);

            LogManager.getLogger(TAG).log("==> current network state is " + ((isConnected) ? "connected" : "disconnected"));

            // 1: 网络可用, 0: 网络不可用
            if (isConnected) {
                BusEventFactory.getInstance()
                        .createEvent(1, null)
                        .post();
            } else {
                BusEventFactory.getInstance()
                        .createEvent(0, null)
                        .post();
            }
        }
    }
}
