/*
 * Robolectric tests of SyncTask against StandinServer. The first test signs up, syncs a sheet,
 * records a bill with BillRecordTask, and waits until no unsynced bills remain. It then logs out,
 * empties every table and cache, logs in again, and syncs, expecting the bill to come back from
 * the server. The second test syncs a user with two sheets and counts how many times
 * ExceptionBillService was started. Completion is detected by polling
 * PresenterController.isChanging.
 */
package com.selravo.wjz.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteException;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.service.ExceptionBillService;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.UserSession;

import org.greenrobot.greendao.AbstractDao;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A bill saved on one install goes up with the app's SyncTask and comes down into the
 * database of a fresh install of the same user. A sync over all the user's sheets with
 * no failed step starts the exception-bill check once.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTaskTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void billAddedOnOneInstallReachesAFreshInstall() throws Exception {
        // A fresh registry so that this test does not start from one left by another test.
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
        // The returned account name is kept for logging in again later.
        String account = StandinServer.signUp("secret1");
        long uid = UserSession.getInstance().getUid();
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(7001L);
        sheet.setName("日常账本");
        sheet.setUid(uid);
        sheet.setCurrency("CNY");
        sheet.setSheet_templete_id(1L);
        sheet.setBg_color("#3399ff");
        MyApplication.getAppContext().getDaoSession().getUserSheetDbDao().insert(sheet);
        // The current sheet is saved before syncing.
        PresenterController.getInstance().saveCurrentSheetId(7001L);
        StandinServer.runTask(new SyncTask(SyncTask.TASK_TYPE_SYNC_ALL));
        StandinServer.await(() -> !PresenterController.getInstance().isChanging());

        UserBillDb bill = new UserBillDb();
        bill.setId(8001L);
        bill.setUid(uid);
        bill.setUser_sheet_id(7001L);
        bill.setCash(36.5);
        bill.setContent("午饭");
        bill.setCurrency("CNY");
        bill.setExchange(1d);
        bill.setCash_time(System.currentTimeMillis() / 1000L);
        StandinServer.runTask(new BillRecordTask(bill, 0));
        // Runs the task that BillRecordTask started.
        StandinServer.runStartedTask();
        // The upload is complete once sheet 7001 has no unsynced bills.
        StandinServer.await(() -> BillDao.getInstance().getUnsyncedBills(7001L).isEmpty());

        // a fresh install: an empty database, then the same user logs in and syncs
        final boolean[] loggedOut = new boolean[1];
        UserSession.getInstance().logout(() -> loggedOut[0] = true);
        StandinServer.await(() -> loggedOut[0]);
        // Empties every table so the database looks like a new install. A SQLiteException from a
        // table that was never created is ignored so the loop can continue.
        for (AbstractDao<?, ?> dao : MyApplication.getAppContext().getDaoSession().getAllDaos()) {
            try {
                dao.deleteAll();
            } catch (SQLiteException tableNotCreated) {
                // a table that the schema does not make
            }
        }
        // greenDAO's clear drops the session's cached entities, so loads read the emptied tables
        // instead of objects still held in memory.
        MyApplication.getAppContext().getDaoSession().clear();
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
        // Confirms the bill is gone locally before the second sync, so finding it afterwards can
        // only come from the server.
        assertEquals(null, BillDao.getInstance().getBillById(8001L));

        StandinServer.logIn(account, "secret1");
        StandinServer.runTask(new SyncTask(SyncTask.TASK_TYPE_SYNC_ALL));
        StandinServer.await(() -> !PresenterController.getInstance().isChanging());
        UserBillDb received = BillDao.getInstance().getBillById(8001L);
        assertNotNull(received);
        assertEquals(36.5, received.getCash(), 0.001);
        assertEquals("午饭", received.getContent());
        assertEquals(7001L, received.getUser_sheet_id());
        // The downloaded bill carries syncstatus 9.
        assertEquals(9, received.getSyncstatus());
        assertNotNull(UserSheetRepository.getInstance().findById(7001L));
    }

    @Test
    public void cleanSyncOverTheUsersSheetsStartsTheExceptionBillCheckOnce() throws Exception {
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
        StandinServer.signUp("secret1");
        for (long id : new long[]{7101L, 7102L}) {
            UserSheetDb sheet = new UserSheetDb();
            sheet.setId(id);
            sheet.setName("账本" + id);
            sheet.setUid(UserSession.getInstance().getUid());
            sheet.setCurrency("CNY");
            sheet.setSheet_templete_id(1L);
            MyApplication.getAppContext().getDaoSession().getUserSheetDbDao().insert(sheet);
        }
        // Two sheets are created, and the second is made current before the sync.
        PresenterController.getInstance().saveCurrentSheetId(7102L);
        StandinServer.runTask(new SyncTask(SyncTask.TASK_TYPE_SYNC_ABOUT_USER));
        StandinServer.await(() -> !PresenterController.getInstance().isChanging());

        int checks = 0;
        // getNextStartedService removes each intent it returns, so the loop drains the queue and
        // stops at null while counting ExceptionBillService starts.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (ExceptionBillService.class.getName().equals(started.getComponent().getClassName())) {
                checks++;
            }
        }
        // Two sheets are synced, and exactly one check is expected.
        assertEquals(1, checks);
    }
}
