package com.selravo.wjz.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selravo.wjz.broadcast_receiver.BillNoticeReceiver;

import java.util.Calendar;

/**
 * Arms the bill-notice alarm; BillNoticeReceiver shows the notice and re-arms repeating ones.
 */
public class AlarmUtils {

    /** Repeat type: once a day. */
    public static final int REPEAT_DAILY = 1;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Sets a notice at the next hour:minute:second. With repeatType 1 it comes back every day.
     * requestCode tells several alarms apart; soundType goes to the receiver with the message.
     */
    public static void setAlarm(Context context, int repeatType, int hour, int minute, int second,
                                int requestCode, String msg, int soundType) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, BillNoticeReceiver.class);
        intent.putExtra("msg", msg);
        intent.putExtra("id", requestCode);
        intent.putExtra("soundType", soundType);
        intent.putExtra("intervalMillis", repeatType == REPEAT_DAILY ? DAY_MILLIS : 0L);
        setAlarm(context, calendar.getTimeInMillis(), intent, requestCode);
    }

    /** Fires the given broadcast intent at triggerAtMillis (wall clock). */
    public static void setAlarm(Context context, long triggerAtMillis, Intent intent) {
        setAlarm(context, triggerAtMillis, intent, intent.getIntExtra("id", 0));
    }

    private static void setAlarm(Context context, long triggerAtMillis, Intent intent, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
    }
}
