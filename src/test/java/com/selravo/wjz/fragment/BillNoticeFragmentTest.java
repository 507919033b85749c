/*
 * Robolectric tests of the notice screen, opened in CommonActivity with fragment_type 2. The first
 * test signs in uid 7 through the login preference and toggles the reminder off and on. It checks
 * that the armed alarm is at hour 20 and lies in the future, then sends the alarm's PendingIntent.
 * It expects one notification with the bill_notice text and a new alarm about a day later. The
 * second test detaches and reattaches the fragment and checks that its rebuilt view is attached to
 * the window.
 */
package com.selravo.wjz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SwitchCompat;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;

/**
 * Switching the daily bill reminder on in the notice screen arms the alarm for the
 * chosen hour; when it goes off, BillNoticeReceiver shows the notification and arms the next day.
 */
@RunWith(RobolectricTestRunner.class)
public class BillNoticeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void dailyReminderFiresItsNotificationAndComesBack() throws Exception {
        // Clears any session before the login record for uid 7 is written.
        RegisterLoginTest.forgetSession();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("userinfo_filename", Context.MODE_PRIVATE).edit()
                .putString("user_login_info", "{\"user\":{\"uid\":7,\"country_code\":\"86\"}}").commit();
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class,
                new Intent(context, CommonActivity.class).putExtra("fragment_type", 2)).setup().get();
        // Idling the main looper runs the work the screen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();

        SwitchCompat remind = activity.findViewById(R.id.sc_remind);
        assertTrue(remind.isChecked());
        remind.setChecked(false);
        // The switch starts checked, so it is turned off first so that switching it on takes
        // effect as a change.
        remind.setChecked(true);

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm is expected at 20 o'clock local time.
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());

        // Sending the alarm's PendingIntent directly stands in for the alarm going off, and idling
        // the looper delivers it.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.bill_notice),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        long nextDay = shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        // The re-armed alarm must be within one minute of 24 hours away: |next − 86,400,000 ms| <
        // 60,000 ms.
        assertTrue(Math.abs(nextDay - 24L * 60 * 60 * 1000) < 60_000);
    }

    @Test
    public void noticeScreenComesBackWhenItsViewIsBuiltAgain() throws Exception {
        // No login record is written in this test.
        RegisterLoginTest.forgetSession();
        Context context = RuntimeEnvironment.getApplication();
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class,
                new Intent(context, CommonActivity.class).putExtra("fragment_type", 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Detaching drops the fragment's view and keeps the fragment, as a pager or back stack does.
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment notice = fragments.getFragments().get(0);
        fragments.beginTransaction().detach(notice).commitNow();
        // commitNow applies each transaction at once, so the view is torn down and rebuilt before
        // the check.
        fragments.beginTransaction().attach(notice).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notice.getView() != null && notice.getView().isAttachedToWindow());
    }
}
