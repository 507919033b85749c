/*
 * Converts a cancel-resource broadcast into an OpResourceExpireEvent: the entity arrives as JSON
 * in the "key_name_resource_entity" extra, is parsed with Gson and handed to the event builder.
 * Any other action is only logged.
 */
package com.selravo.wjz.op.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.op.event.OpResourceExpireEvent;
import com.lanrovan.wjz.common.logging.LogManager;

import org.greenrobot.eventbus.EventBus;

public class OpResourceReceiver extends BroadcastReceiver {
    private static final String TAG = OpResourceReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionStr = intent.getAction();
        LogManager.getLogger(TAG).log("==> OnReceive with action:" + actionStr, new Object[0]);

        switch (actionStr) {
            case "intent.action.wjz.CANCEL_RESOURCE":
                String strEntity = intent.getStringExtra("key_name_resource_entity");
                OpResourceEntity entity = new Gson().fromJson(strEntity, OpResourceEntity.class);
                // Drops the sticky OpResourceExpireEvent held by the default EventBus first, so a
                // subscriber registering afterwards no longer receives an earlier expiry.
                EventBus.getDefault().removeStickyEvent(OpResourceExpireEvent.class);
                new OpResourceExpireEvent.Builder().setEntity(entity).buildEvent().post();
                break;
        }
    }
}
