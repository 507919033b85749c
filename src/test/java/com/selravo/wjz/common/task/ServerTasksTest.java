/*
 * Robolectric tests that run the app's startup and user-setting tasks inside a TaskService against
 * StandinServer, which is started once per class. Each test first prepares the server side, either
 * by writing a file into its folder or by making API calls as a signed-up user. It then runs a
 * task, waits until the service stops itself, and checks preferences, static fields and scheduled
 * alarms.
 */
package com.selravo.wjz.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.ShareText;
import com.selravo.wjz.utils.UserSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The requests the app makes at startup and the user settings it fetches, run
 * as the app's tasks against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTasksTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    /**
     * Writes UTF-8 text under the given name in StandinServer's files folder.
     */
    private static void serverFile(String name, String text) throws Exception {
        Files.write(new File(StandinServer.filesFolder(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static PreferenceHelper prefs() {
        return new PreferenceHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void startupRequestsKeepTheServersConstants() throws Exception {
        // The file provides bill_tips and client_share_param. The tips array is expected to be
        // stored verbatim under cons_list, and the share title is expected in
        // ShareText.shareTitle.
        serverFile("const_list.json", "{\"bill_tips\": [\"记一笔早餐吧\"],"
                + " \"client_share_param\": {\"title\": \"一起记账\", \"content\": \"好用\", \"link\": \"http://127.0.0.1/s\"}}");
        TaskService service = StandinServer.runTask(new StartupRequestTask());
        // The service stopping itself is taken as the sign that the task has finished.
        StandinServer.await(() -> shadowOf(service).isStoppedBySelf());

        assertEquals("[\"记一笔早餐吧\"]", prefs().get("cons_list", ""));
        assertEquals("一起记账", ShareText.shareTitle);
    }

    @Test
    public void userSettingsSetTheDailyReminder() throws Exception {
        StandinServer.signUp("secret1");
        // Stores the reminder on the server first, switched on at hour 21. "0000" is the status
        // the test expects for success.
        RespBase saved = StandinServer.call(l -> ApiRequests.setDayBillTips(true, 21, l, 1));
        assertEquals("0000", saved.getStatus());

        TaskService service = StandinServer.runTask(new UserSettingTask(UserSettingTask.TASK_USER_SETTING));
        StandinServer.await(() -> shadowOf(service).isStoppedBySelf());

        // The settings task brings the server's values down into set_day and set_inttime, and an
        // alarm is armed.
        assertTrue(prefs().get("set_day", false));
        assertEquals(Integer.valueOf(21), prefs().get("set_inttime", 0));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void aFailedSettingsRequestKeepsTheSavedDailyReminder() throws Exception {
        StandinServer.signUp("secret1");
        // the reminder as the notice screen saves it: switched on, hour 21 under the user's id
        prefs().put("set_day", true);
        // The hour is stored as a JSON object keyed by the user's uid.
        prefs().put("bill_notice_list", "{\"" + UserSession.getInstance().getUid() + "\":21}");
        // the server has ended the session, so it refuses the settings request
        RespBase out = StandinServer.call(l -> ApiRequests.logout(l, 1));
        assertEquals("0000", out.getStatus());

        TaskService service = StandinServer.runTask(new UserSettingTask(UserSettingTask.TASK_USER_SETTING));
        StandinServer.await(() -> shadowOf(service).isStoppedBySelf());

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The settings request fails, yet an alarm is still armed from the locally saved reminder.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
