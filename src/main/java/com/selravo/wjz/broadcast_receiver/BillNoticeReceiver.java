/*
 * Posts a bill reminder notification when an alarm broadcast arrives, and re-arms the same intent
 * through AlarmUtils whenever it carries a nonzero "intervalMillis", so one alarm keeps repeating.
 * The notice is posted only while the user session has notices enabled. Its tap target depends on
 * the SDK level and on LayoutUtils.getForegroundState: below Lollipop the tap goes as a broadcast
 * to NotificationClickBroadcastReceiver, and from Lollipop on it opens an activity directly.
 */
package com.selravo.wjz.broadcast_receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.SplashActivity;
import com.selravo.wjz.utils.AlarmUtils;
import com.selravo.wjz.utils.LayoutUtils;
import com.selravo.wjz.utils.UserSession;

/**
 * 账单推送广播接收器
 */
public class BillNoticeReceiver extends BroadcastReceiver {

    /**
     * Incremented after each notice, so successive notices from this receiver class get
     * different ids and do not replace one another.
     */
    private static int noticeId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("msg");
        // 0 is both the default for a missing extra and the value that stops rescheduling.
        long nextMillis = intent.getLongExtra("intervalMillis", 0);
        if (nextMillis != 0) {
            // Turns the interval into an absolute time from now; e.g. 3600000 received at time T
            // gives an alarm at T plus one hour. This runs before the enabled check, so the chain
            // keeps going while notices are off.
            nextMillis = System.currentTimeMillis()+nextMillis;
            AlarmUtils.setAlarm(context, nextMillis, intent);
        }
        if (UserSession.getInstance().isNoticeEnabled()) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent clickIntent;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(R.mipmap.ic_logo);
            mBuilder.setContentTitle(context.getString(R.string.app_name));
            mBuilder.setContentText(msg);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
            mBuilder.setAutoCancel(true);
            // State 2 and every value other than 3 build the same target; only state 3 starts
            // SplashActivity as a launcher entry.
            switch (LayoutUtils.getForegroundState(context)) {
                case 2:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        clickIntent = new Intent(context, NotificationClickBroadcastReceiver.class);
                        clickIntent.setAction("com.selravo.wjz.click_notification");
                    } else {
                        clickIntent = new Intent(context, MainViewActivity.class);
                        // NEW_TASK is required to start an activity from a receiver's non-activity
                        // context; SINGLE_TOP reuses an instance already on top.
                        clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
                case 3:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        clickIntent = new Intent(context, NotificationClickBroadcastReceiver.class);
                        clickIntent.setAction("com.selravo.wjz.click_notification");
                    } else {
                        clickIntent = new Intent(context, SplashActivity.class);
                        clickIntent.setAction(Intent.ACTION_MAIN);
                        clickIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    }
                    break;
                default:
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        clickIntent = new Intent(context, NotificationClickBroadcastReceiver.class);
                        clickIntent.setAction("com.selravo.wjz.click_notification");
                    } else {
                        clickIntent = new Intent(context, MainViewActivity.class);
                        clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    break;
            }
            clickIntent.putExtra("content", "");
            // Uses the same SDK test as the switch, so a broadcast intent is wrapped by
            // getBroadcast and an activity intent by getActivity. With request code 0 and
            // FLAG_UPDATE_CURRENT, all notices share one PendingIntent whose extras are replaced.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                    PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(pendingIntent);
            Notification notification = mBuilder.build();
            // Post-increment gives ids 1, 2, 3 and so on; the static counter starts again at 1
            // when the process restarts.
            manager.notify(noticeId++, notification);
        }
    }
}
