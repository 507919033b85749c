/*
 * Checks that budget advice served by StandinServer reaches the database and then the main
 * screen's card home. The test writes the served advice first, then signs up and waits for the
 * seed data. It rewrites template 1's home header and opens sheet 1 under the signed-in user. Next
 * it runs the services the main screen starts, all but SyncTask, until BudgetAdviceCache holds
 * unread advice for the sheet. Last, it lays out the window until the advice text is among its
 * texts. BookFixture.forget runs after each test and StandinServer runs once for the whole class.
 */
package com.selravo.wjz.home.lightcard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BudgetAdviceCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.UserSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The server's budget advice for the open sheet comes with the main screen's startup
 * requests, is kept in the database and shows on the card home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BudgetAdviceCardTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void adviceArrivesAndShowsOnTheCardHome() throws Exception {
        // The file must exist before signUp and the main screen, because the advice arrives with
        // the startup requests. Its user_sheet_id is BookFixture.SHEET, so getUnreadBySheet for
        // that sheet finds it. Its begin and end times are wide enough to include the moment the
        // test runs.
        Files.write(new File(StandinServer.filesFolder(), "budget_advice.json").toPath(), ("[{\"id\": 5, \"user_sheet_id\": \""
                + BookFixture.SHEET + "\", \"advice_content\": \"少点外卖\", \"nav_url\": \"http://127.0.0.1/advice\","
                + " \"begin_time\": \"2000-01-01 00:00:00\", \"end_time\": \"2099-12-31 23:59:59\","
                + " \"updated_time\": \"2026-01-01 08:00:00\"}]").getBytes(StandardCharsets.UTF_8));
        StandinServer.signUp("secret1");
        BookFixture.waitForSeed();
        // the daily template with the budget advice in its home header
        SheetTempleteDb template = SheetTempleteCache.getInstance().getById(1L);
        template.setHome_head("1|1,11|1,21|1");
        // insertAll writes the changed template back, so the main screen reads the new home header
        // for template 1 when it builds the home.
        SheetTempleteCache.getInstance().insertAll(Collections.singletonList(template));
        UserSheetDb sheet = BookFixture.openSheet(1L);
        // The opened sheet is given the session's uid before it is saved, so it belongs to the
        // user who just signed up.
        sheet.setUid(UserSession.getInstance().getUid());
        UserSheetRepository.getInstance().updateIfExists(sheet);
        MainViewActivity main = BookFixture.mainScreen();

        // The tasks the main screen starts run (the sync aside); the advice task follows the answer.
        StandinServer.await(() -> {
            // Each call removes one started-service intent, so each pass of the await runs at most
            // one task and later passes pick up tasks started since.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // SyncTask intents are dropped without running; any other intent is run by building
            // TaskService with it and calling startCommand.
            if (started != null && !(started.getSerializableExtra("task_type") instanceof SyncTask)) {
                Robolectric.buildService(TaskService.class, started).create().startCommand(0, 1);
            }
            // The await ends only once the cache holds at least one unread advice row keyed by the
            // sheet id as a string.
            return !BudgetAdviceCache.getInstance().getUnreadBySheet(String.valueOf(BookFixture.SHEET)).isEmpty();
        });
        assertTrue(BookFixture.await(() -> {
            // The layout runs on every pass because the card may be added after the advice is
            // stored, and texts only sees laid-out views.
            BookFixture.layout(main.getWindow().getDecorView());
            return BookFixture.texts(main.getWindow().getDecorView()).contains("少点外卖");
        }));
    }
}
