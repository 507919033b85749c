/*
 * Sets one wall-clock wake-up alarm per resource entity at its end time. The alarm delivers a
 * broadcast carrying the entity as JSON. Each alarm's PendingIntent is remembered so cancel can
 * remove it later.
 */
package com.selravo.wjz.op.action;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.selravo.wjz.op.entity.OpResourceEntity;
import com.selravo.wjz.utils.DateHelper;
import com.lanrovan.wjz.common.logging.LogManager;

import java.util.HashMap;

public class ResourceAlarmScheduler {

    private static final String TAG = ResourceAlarmScheduler.class.getSimpleName();

    private Context context;
    private AlarmManager alarmManager;
    /**
     * Keyed by the entity itself, so cancel finds an alarm only for an entity equal to, and
     * hashing the same as, the one scheduled through this instance.
     */
    private HashMap<OpResourceEntity, PendingIntent> pendingIntents = new HashMap<>();

    public ResourceAlarmScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    public void schedule(OpResourceEntity scheduleEntity) {
        LogManager.getLogger(TAG).info("==> post alarm task with id:" + scheduleEntity.id, new Object[0]);

        Intent action = new Intent();
        action.setAction("intent.action.wjz.CANCEL_RESOURCE");
        action.addCategory(Intent.CATEGORY_DEFAULT);
        action.putExtra("key_name_resource_entity", new Gson().toJson(scheduleEntity));
        // The entity's hashCode is the request code. Scheduling an entity with the same hash
        // again, with FLAG_UPDATE_CURRENT, reuses the PendingIntent and replaces its JSON extra.
        // The new set() then replaces the earlier alarm, and a time already past fires at once.
        PendingIntent operation = PendingIntent
                .getBroadcast(context, scheduleEntity.hashCode(), action, PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntents.put(scheduleEntity, operation);
        alarmManager.set(AlarmManager.RTC_WAKEUP, DateHelper.parseMillisOrZero(scheduleEntity
                .end_time, "yyyy-MM-dd HH:mm:ss.SSS"), operation);
    }

    public void cancel(OpResourceEntity entity) {
        PendingIntent pendingIntent = pendingIntents.get(entity);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }
}
