/*
 * Robolectric test for adding a user alert, run against StandinServer, which is started once
 * before the class and stopped after it. It opens NoticeAddActivity with a named UserAlertClass.
 * It saves once with no time set and checks the refusal toast. It then feeds a date two days ahead
 * and 09:30 straight into the screen's picker callbacks and saves again. Finally it checks that
 * AlertCache holds exactly one alert with the same name, an id the save assigned and that moment
 * as its begin time.
 */
package com.selravo.wjz.activity.other;

import static com.selravo.wjz.activity.launch.RegisterLoginTest.await;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.registerOnScreen;
import static com.selravo.wjz.activity.launch.RegisterLoginTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.AlertCache;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * A user alert without a time is refused; with a date and time ahead it is saved on the
 * server and kept in the alert cache that the notice list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeAddActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void alertWithATimeAheadIsSaved() throws Exception {
        // Clears any earlier session so registerOnScreen starts signed out and leaves the new
        // account signed in.
        RegisterLoginTest.forgetSession();
        registerOnScreen("secret1");
        UserAlertClass alert = new UserAlertClass();
        alert.setName("房租");
        // The alert travels under the "userAlert" extra, and setup() takes the activity through
        // create, start and resume.
        NoticeAddActivity add = Robolectric.buildActivity(NoticeAddActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeAddActivity.class).putExtra("userAlert", alert))
                .setup().get();
        // Nothing has been picked yet, so this save must be refused with the empty-time toast.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("提醒时间不能为空", toastText());

        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 2);
        // The picker callbacks are called directly with a null view, and the month is Calendar's
        // zero-based value passed on unchanged.
        add.onDateSet(null, next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        add.onTimeSet(null, 9, 30, 0);
        // Runs whatever the callbacks posted to the main looper, so the chosen time is in place
        // before the second save.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.tv_save).performClick();
        // The save completes asynchronously, so the test polls until the screen finishes itself.
        await(add::isFinishing);

        assertEquals(1, AlertCache.getAlerts().size());
        UserAlertClass saved = AlertCache.getAlerts().get(0);
        assertEquals("房租", saved.getName());
        // The id must have been filled in by the save, so both null and 0 fail.
        assertFalse(saved.getId() == null || saved.getId() == 0);
        next.set(Calendar.HOUR_OF_DAY, 9);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        // Compares whole minutes: millis/60000 against begin_time/60, so begin_time is in seconds;
        // the leftover milliseconds from getInstance() vanish in the division (e.g.
        // 1_700_000_000_123 ms → 28_333_333 min, 1_700_000_000 s → 28_333_333 min).
        assertEquals(next.getTimeInMillis() / 60000, saved.getBegin_time() / 60);
    }
}
