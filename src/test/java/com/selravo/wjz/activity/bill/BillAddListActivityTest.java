/*
 * Feeds BillAddListActivity a server answer of three parsed bills and lets the screen sort and
 * total them. The test then confirms through the menu handler and reads back the sheet's unsynced
 * bills. Before each test the guide is marked and a sheet is opened through BookFixture; the
 * parsed bills carry that sheet's id. After each test the database is forgotten, so tests share no
 * bills.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.logic.GuideManager;
import com.google.gson.Gson;
import com.selravo.wjz.model.api.response.RespText2Bill;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.utils.DateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A text that the server split into several bills; the list screen saves the valid ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BillAddListActivityTest {

    /**
     * Id of the sheet opened for the test; parsedBill writes it into each bill so that the saved
     * bills are found under it.
     */
    private long sheetId;

    @Before
    public void openSheet() throws InterruptedException {
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        sheetId = BookFixture.openSheet(1L).getId();
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void validBillsOfOneTextAreAllSaved() throws InterruptedException {
        // Now, by the app's clock; the second bill is dated one day (86400000 ms) earlier.
        long now = DateHelper.getNowMillis(true);
        // The server's answer to textToBill for a text naming three amounts, one of them 0.
        RespText2Bill answer = new Gson().fromJson("{\"datas\":[" + parsedBill(12, 1, now) + ","
                + parsedBill(30, 2, now - 86400000L) + "," + parsedBill(0, 3, now) + "]}", RespText2Bill.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillAddListActivity.class)
                .putExtra("RespText2Bill", answer);
        BillAddListActivity screen = Robolectric.buildActivity(BillAddListActivity.class, intent).setup().get();
        // The main looper is idled before and after the sleep: first so the screen's start-up work
        // runs, then so whatever the background thread posted back runs.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200); // the list is sorted and totalled on a thread of its own
        shadowOf(Looper.getMainLooper()).idle();

        // Calls the menu handler directly with the confirm item's id, as a menu tap would.
        screen.onItemSelectListener(R.id.action_sure);
        shadowOf(Looper.getMainLooper()).idle();

        List<UserBillDb> saved = BillDao.getInstance().getUnsyncedBills(sheetId);
        // Only the two non-zero amounts are saved, so the bill of 0 is dropped: 12 + 30 = 42.
        assertEquals(2, saved.size());
        double sum = 0;
        for (UserBillDb bill : saved) {
            sum += bill.getCash();
        }
        assertEquals(42, sum, 1e-9);
    }

    /**
     * Builds one bill's JSON with cash and ammount set alike, under the field spellings the
     * answer's class reads; Java formats the double 12 as 12.0.
     */
    private String parsedBill(double cash, long catalog, long time) {
        return "{\"cash\":" + cash + ",\"ammount\":" + cash + ",\"catelog1\":" + catalog
                + ",\"currency\":\"CNY\",\"exchange\":1,\"user_sheet_id\":" + sheetId + ",\"cash_time\":" + time + "}";
    }
}
