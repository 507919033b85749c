package com.selravo.wjz.newbillpage.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.testing.BookFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * Job 20: the bill page's month header (expense, income, balance) from the bills of the month of
 * the sheet's latest bill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NewBillPageTest {

    @Before
    public void openSheetWithBills() throws InterruptedException {
        BookFixture.openSheet(1L);
        long december = BookFixture.millis(2025, Calendar.DECEMBER, 10, 12);
        BookFixture.addBill(1, 12.5, december, 0, 1);
        BookFixture.addBill(2, 30, december, 0, 2);
        BookFixture.addBill(3, 100, december, 1, 7);
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void headerShowsTheMonthsExpenseIncomeAndBalance() throws InterruptedException {
        NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(BookFixture.await(() -> BookFixture.texts(root).toString().contains("57.50")));
        String texts = BookFixture.texts(root).toString();
        assertTrue(texts, texts.contains("12月支出\n42.50") && texts.contains("100.00"));
    }
}
