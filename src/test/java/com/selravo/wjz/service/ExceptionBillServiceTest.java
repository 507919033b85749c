/*
 * Inserts bills straight through the app's greenDAO session, activates PresenterController and
 * calls ExceptionBillService.onHandleIntent synchronously. It then checks the cid values and the
 * TaskService start recorded by the shadow application. The second call on the same service
 * instance is what checks the once-per-day rule. The @After hook deactivates the controller so
 * later tests do not inherit an active session.
 */
package com.selravo.wjz.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBillDbDao;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The exception-bill check gives unsynced bills without a client id their own id and
 * starts a sync; within 24 hours it does not run again.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionBillServiceTest {

    /**
     * Runs after each test, even a failed one.
     */
    @After
    public void signOut() {
        PresenterController.getInstance().deactivate();
    }

    /**
     * Builds a bill on sheet 1 with cash 5 and status 0. cid is never set, so an untouched bill
     * loads with cid 0.
     */
    private static UserBillDb bill(long id, int syncStatus) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setUser_sheet_id(1L);
        bill.setCash(5);
        bill.setStatus(0);
        bill.setSyncstatus(syncStatus);
        return bill;
    }

    @Test
    public void billsWithoutClientIdAreMendedOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        UserBillDbDao bills = MyApplication.getAppContext().getDaoSession().getUserBillDbDao();
        // Bill 11 (syncstatus 1) is expected to get cid 11. Bill 12 (syncstatus 9) is expected to
        // keep cid 0.
        bills.insert(bill(11L, 1));
        bills.insert(bill(12L, 9));
        PresenterController.getInstance().activate();

        ExceptionBillService service = Robolectric.buildService(ExceptionBillService.class).create().get();
        service.onHandleIntent(new Intent(app, ExceptionBillService.class));
        assertEquals(11L, bills.load(11L).getCid());
        assertEquals(0L, bills.load(12L).getCid());
        // The first run must start TaskService with a SyncTask of sync type 1.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(TaskService.class.getName(), sync.getComponent().getClassName());
        assertEquals(1, ((SyncTask) sync.getSerializableExtra("task_type")).getSyncType());

        // Bill 13 would qualify like bill 11, but it is added after the first run on the same day.
        bills.insert(bill(13L, 1));
        service.onHandleIntent(new Intent(app, ExceptionBillService.class));
        // detachAll clears greenDAO's identity cache, so load reads the row back from the
        // database.
        bills.detachAll();
        assertEquals(0L, bills.load(13L).getCid());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
