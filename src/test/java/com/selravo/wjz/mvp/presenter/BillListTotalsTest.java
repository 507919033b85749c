/*
 * Feeds in-memory bills to a BillListPresenter and reads its bill map back. The map's keys are
 * per-day sections that carry cost and income totals, each mapped to that day's bills. Days are
 * found by the section's client date string in yyyyMMdd form. The totals are checked after add,
 * replace and remove.
 */
package com.selravo.wjz.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.SectionUserBill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The month bill list: bills added, edited and deleted keep each day's totals right.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillListTotalsTest {

    /**
     * Local-time millis for the given day and hour of the fixed month used throughout the test.
     */
    private static long at(int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, day, hour, 0, 0);
        // Calendar.getInstance starts from the current time, so the milliseconds are cleared to
        // make equal inputs give equal times.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static UserBill bill(long id, double cash, int direction, long time) {
        UserBill bill = new UserBill();
        bill.setId(id);
        bill.setCash(cash);
        // Direction 0 is counted in a day's cost and 1 in its income, as the totals checked below
        // show: bill 1 (12.5, direction 0) lands in cost and bill 2 (100, direction 1) in income.
        bill.setDirection((short) direction);
        bill.setCash_time(time);
        return bill;
    }

    /**
     * Linear scan over the map's keys. It returns null when no section has that date, which the
     * delete check relies on.
     */
    private static SectionUserBill section(BillListPresenter list, String day) {
        for (Map.Entry<SectionUserBill, List<UserBill>> e : list.getBillMap().entrySet()) {
            if (day.equals(e.getKey().getClientSelfUserDate())) {
                return e.getKey();
            }
        }
        return null;
    }

    @Test
    public void addEditDeleteKeepDayTotals() {
        BillListPresenter list = new BillListPresenter(RuntimeEnvironment.getApplication());
        list.addBill(bill(1, 12.5, 0, at(3, 9)));
        list.addBill(bill(2, 100, 1, at(3, 18)));
        list.addBill(bill(3, 30, 0, at(5, 12)));

        SectionUserBill march3 = section(list, "20260303");
        assertEquals(12.5, march3.getCost(), 0.001);
        assertEquals(100, march3.getIncome(), 0.001);
        // The first key is the later day, so the map keeps days newest first.
        assertEquals("newest day first", "20260305",
                list.getBillMap().keySet().iterator().next().getClientSelfUserDate());

        // Editing a bill moves its amount (and day) with it.
        list.replaceBill(bill(1, 20, 0, at(5, 8)));
        assertEquals(0, section(list, "20260303").getCost(), 0.001);
        assertEquals(50, section(list, "20260305").getCost(), 0.001);

        // Deleting the last bill of a day drops the day.
        list.removeBill(2);
        assertNull(section(list, "20260303"));
        // After the delete, the 5th still holds bills 3 and 1.
        assertEquals(2, list.getBillMap().get(section(list, "20260305")).size());
    }
}
