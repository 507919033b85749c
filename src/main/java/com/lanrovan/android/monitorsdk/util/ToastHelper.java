/*
 * Shows a long toast from any thread by posting it to the main looper. It does so only when the
 * module payload reports debug mode and enabled is set, which it is not by default. Any Throwable
 * raised while checking or posting is swallowed.
 */
package com.lanrovan.android.monitorsdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lanrovan.lib.common.init.ModuleManager;

public class ToastHelper {
    public static boolean enabled = false;

    public static void showToast(final Context context, final String message) {
        try {
            if (ModuleManager.getInstance().getPayload().isDebug() && enabled) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Throwable e) {
        }
    }
}
