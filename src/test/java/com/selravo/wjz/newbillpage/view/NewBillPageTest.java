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

/**
 * Job 20: the bill page's month header (expense, income, balance) from this month's bills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NewBillPageTest {

    @Before
    public void openSheetWithBills() throws InterruptedException {
        BookFixture.openSheet(1L);
        long now = System.currentTimeMillis();
        BookFixture.addBill(1, 12.5, now, 0, 1);
        BookFixture.addBill(2, 30, now, 0, 2);
        BookFixture.addBill(3, 100, now, 1, 7);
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
        assertTrue(texts, texts.contains("42.50") && texts.contains("100.00"));
    }
}
