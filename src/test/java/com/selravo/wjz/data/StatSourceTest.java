/*
 * A Robolectric test that adds four bills to a sheet and asks StatSourceImpl for the March totals
 * and category lists. It compares the results with sums worked out from those bills.
 */
package com.selravo.wjz.data;

import static org.junit.Assert.assertEquals;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.testing.BookFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The personal analysis: totals and the per-category lists of a period, computed from
 * the bills of the current sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StatSourceTest {

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void periodTotalsAndCategoriesComeFromTheBills() throws InterruptedException {
        BookFixture.openSheet(1L);
        // March costs of 12.5 and 30 and a March income of 100. The April bill of 7 falls outside
        // the queried range.
        BookFixture.addBill(1, 12.5, millis(Calendar.MARCH, 3), 0, 1);
        BookFixture.addBill(2, 30, millis(Calendar.MARCH, 4), 0, 2);
        BookFixture.addBill(3, 100, millis(Calendar.MARCH, 20), 1, 7);
        BookFixture.addBill(4, 7, millis(Calendar.APRIL, 2), 0, 1);

        StatSource.StatSummary<UserCatelogNameIconCount> summary = new StatSourceImpl()
                .fetchStats(millis(Calendar.MARCH, 1), millis(Calendar.APRIL, 1) - 1, 0, 0);

        // Cost 12.5 + 30 = 42.5, and balance 100 − 42.5 = 57.5.
        assertEquals(42.5, summary.getCost(), 1e-9);
        assertEquals(100, summary.getIncome(), 1e-9);
        assertEquals(57.5, summary.getBalance(), 1e-9);
        assertEquals(2, summary.getCostCategories().size());
        // Largest first.
        assertEquals(30, summary.getCostCategories().get(0).getCash(), 1e-9);
        assertEquals(2L, summary.getCostCategories().get(0).getCatelogId());
        assertEquals(1, summary.getIncomeCategories().size());
        assertEquals(100, summary.getIncomeCategories().get(0).getCash(), 1e-9);
    }

    private static long millis(int month, int day) {
        // Every date falls in 2025 at hour 12.
        return BookFixture.millis(2025, month, day, 12);
    }
}
