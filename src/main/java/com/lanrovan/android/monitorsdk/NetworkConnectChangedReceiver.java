/*
 * Handles connectivity broadcasts. When monitoring is on, init has finished and the active network
 * is connected, it calls notifyNetChanage on the ACRA error reporter. Errors raised during the
 * check are swallowed.
 */
package com.lanrovan.android.monitorsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanrovan.android.monitorsdk.crash.ACRA;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Skipped while the remote switch is off or before init completes.
        if( !MonitorManager.monitorOpen || !MonitorManager.initialized) {
            return;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    if (info.isConnected()) {
                        // ACRA is set up only when crash monitoring is enabled, so it may not be
                        // initialised here.
                        if (ACRA.isInitialised()) {
                            ACRA.getErrorReporter().notifyNetChanage();
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
    }
}
