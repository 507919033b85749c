/*
 * Steps the reimbursable row of a stored expense twice, each time opening the bill as the month
 * list opens it, tapping the row and saving. The first step stores baoxiao_allow 1 and baoxiao_had
 * 0; the second keeps allow at 1 and sets had to 1. Saving runs the queued TaskService work by
 * hand before the bill is read back by id.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.VUserBill;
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
import org.robolectric.shadows.ShadowApplication;

/**
 * The reimbursable flag of a listed expense, stepped in the bill editor from "not needed"
 * to "to reimburse" to "reimbursed" and saved with the bill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BillReimburseTest {

    @Before
    public void openSheet() throws Exception {
        // A user who has seen the editor's tips: an open tip bounces until it is tapped away.
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        BookFixture.openSheet(1);
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void expenseIsMarkedToReimburseThenReimbursed() throws Exception {
        long now = DateHelper.getNowMillis(true);
        // One expense of 25 stored now under id 9001, the id read back after each save.
        BookFixture.addBill(9001L, 25, now, 0, 1);

        BillDetailsActivity screen = openListed(now);
        ((View) screen.findViewById(R.id.tv_reimbursing).getParent()).performClick();
        assertEquals(screen.getString(R.string.need_reimbursing), reimbursing(screen));
        save(screen);
        assertEquals(1, BillDao.getInstance().getBillById(9001L).getBaoxiao_allow());
        assertEquals(0, (short) BillDao.getInstance().getBillById(9001L).getBaoxiao_had());

        // Reopening reads the saved state back, so the second tap moves on from the first step's
        // value.
        screen = openListed(now);
        ((View) screen.findViewById(R.id.tv_reimbursing).getParent()).performClick();
        assertEquals(screen.getString(R.string.have_reimbursing), reimbursing(screen));
        save(screen);
        assertEquals(1, BillDao.getInstance().getBillById(9001L).getBaoxiao_allow());
        assertEquals(1, (short) BillDao.getInstance().getBillById(9001L).getBaoxiao_had());
    }

    private static String reimbursing(BillDetailsActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_reimbursing)).getText().toString();
    }

    /** The bill as the month list opens it when tapped. */
    private static BillDetailsActivity openListed(long now) throws InterruptedException {
        // The query spans one day from the day's start (86400000 ms); the first bill of the first
        // group it returns is the one just added.
        long start = DateHelper.getDayStartMillis(now);
        UserBill listed = BillDao.getInstance().queryBillsByTime(start, start + 86400000L, 10, null, 0)
                .values().iterator().next().get(0);
        // Operate type -1 opens the editor on the listed bill, which is wrapped in a VUserBill
        // under RespText2Bill.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailsActivity.class)
                .putExtra("bill_operate_type", -1).putExtra("RespText2BillOther", false)
                .putExtra("Example_new", false).putExtra("RespText2Bill", new VUserBill().assignment(listed));
        BillDetailsActivity screen = Robolectric.buildActivity(BillDetailsActivity.class, intent).setup().get();
        // The row's listener is set asynchronously, so the screen is returned only once it is
        // there.
        assertTrue(BookFixture.await(() -> ((View) screen.findViewById(R.id.tv_reimbursing).getParent()).hasOnClickListeners()));
        return screen;
    }

    /** Saves, and hands the started save task to TaskService as the system would. */
    private static void save(BillDetailsActivity screen) {
        screen.findViewById(R.id.tv_save).performClick();
        // The editor finishes only when the save was accepted.
        assertTrue(screen.isFinishing());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent service;
        // Each queued service intent is taken; those for TaskService run with startId 1, and any
        // others are dropped.
        while ((service = app.getNextStartedService()) != null) {
            if (TaskService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
            }
        }
        // Runs the main-thread callbacks the task posted before the database is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
