package com.selravo.wjz.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selravo.wjz.task.IntentReceiver;

/**
 * Receiver registered by a screen with the filter of its IntentReceiver; hands every broadcast on
 * to it.
 */
public class GlobalBroadcastReceiver extends BroadcastReceiver {

    private final Context context;
    private final IntentReceiver receiver;

    public GlobalBroadcastReceiver(Context context, IntentReceiver receiver) {
        this.context = context;
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (receiver != null && intent != null) {
            receiver.onReceive(intent);
        }
    }
}
