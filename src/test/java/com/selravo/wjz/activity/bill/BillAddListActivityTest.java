package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.greendao.DaoMaster;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.logic.GuideManager;
import com.google.gson.Gson;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Job 27: a text that the server split into several bills; the list screen saves the valid ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BillAddListActivityTest {

    private long sheetId;

    @Before
    public void openSheet() throws InterruptedException {
        idleUntil(() -> !PresenterController.getInstance().isDataInserting());
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        AtomicBoolean created = new AtomicBoolean();
        SheetCreateTask task = new SheetCreateTask(SheetTempleteCache.getInstance().getById(1));
        task.setCallback(result -> created.set(true));
        task.run2();
        idleUntil(created::get);
        sheetId = PresenterController.getInstance().getCurrentSheetId();
    }

    @After
    public void forgetDatabase() throws Exception {
        Field helper = DaoMaster.DevOpenHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
    }

    @Test
    public void validBillsOfOneTextAreAllSaved() throws InterruptedException {
        long now = DateHelper.getNowMillis(true);
        // The server's answer to textToBill for a text naming three amounts, one of them 0.
        RespText2Bill answer = new Gson().fromJson("{\"datas\":[" + parsedBill(12, 1, now) + ","
                + parsedBill(30, 2, now - 86400000L) + "," + parsedBill(0, 3, now) + "]}", RespText2Bill.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillAddListActivity.class)
                .putExtra("RespText2Bill", answer);
        BillAddListActivity screen = Robolectric.buildActivity(BillAddListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200); // the list is sorted and totalled on a thread of its own
        shadowOf(Looper.getMainLooper()).idle();

        screen.onItemSelectListener(R.id.action_sure);
        shadowOf(Looper.getMainLooper()).idle();

        List<UserBillDb> saved = BillDao.getInstance().getUnsyncedBills(sheetId);
        assertEquals(2, saved.size());
        double sum = 0;
        for (UserBillDb bill : saved) {
            sum += bill.getCash();
        }
        assertEquals(42, sum, 1e-9);
    }

    private String parsedBill(double cash, long catalog, long time) {
        return "{\"cash\":" + cash + ",\"ammount\":" + cash + ",\"catelog1\":" + catalog
                + ",\"currency\":\"CNY\",\"exchange\":1,\"user_sheet_id\":" + sheetId + ",\"cash_time\":" + time + "}";
    }

    interface Condition {
        boolean holds();
    }

    private static void idleUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }
}
