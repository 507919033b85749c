/*
 * Seeds sheet 1 with three bills sharing one December timestamp: expenses of 12.5 and 30 (kind 0)
 * and an income of 100 (kind 1). The header should then show expense 42.50 (12.5 + 30), income
 * 100.00 and balance 57.50 (100 − 42.50). The second test clicks the header's expense and income
 * entries and opens the BillSearchResultActivity each one starts, checking that it lists only its
 * own kind of bill.
 */
package com.selravo.wjz.newbillpage.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillSearchResultActivity;
import com.selravo.wjz.testing.BookFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The bill page's month header (expense, income, balance) from the bills of the month of
 * the sheet's latest bill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class NewBillPageTest {

    @Before
    public void openSheetWithBills() throws InterruptedException {
        BookFixture.openSheet(1L);
        // All three bills share this instant, so they fall in the same month, and the header is
        // labelled "12月".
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
        // The balance 57.50 can only appear once both sums have been computed, so waiting for it
        // means the header has been filled.
        assertTrue(BookFixture.await(() -> BookFixture.texts(root).toString().contains("57.50")));
        String texts = BookFixture.texts(root).toString();
        // Expects the label and its amount as consecutive entries of the collected texts, joined
        // by a newline; the full text is the failure message.
        assertTrue(texts, texts.contains("12月支出\n42.50") && texts.contains("100.00"));
    }

    @Test
    public void monthExpenseAndIncomeOpenTheirOwnBills() throws InterruptedException {
        NewBillPageMVPActivity page = Robolectric.buildActivity(NewBillPageMVPActivity.class).setup().get();
        assertTrue(BookFixture.await(() -> BookFixture.texts(page.getWindow().getDecorView()).toString().contains("57.50")));
        // The header's first two entries, beside the page's list: the month's expense and income.
        String expenses = listed(page, 0, "¥30.00");
        assertTrue(expenses, expenses.contains("¥12.50") && !expenses.contains("¥100.00"));
        // The income list waits for its only bill, ¥100.00, and must show neither expense.
        String incomes = listed(page, 1, "¥100.00");
        assertTrue(incomes, !incomes.contains("¥12.50") && !incomes.contains("¥30.00"));
    }

    /** The texts of the bill list that the header entry opens, once it shows the amount. */
    private static String listed(NewBillPageMVPActivity page, int entry, String amount) throws InterruptedException {
        ((ViewGroup) page.findViewById(R.id.content_fragment_id).getParent()).getChildAt(entry).performClick();
        // Robolectric records a started activity instead of launching it, so the intent the header
        // entry sent is taken from the application and built here by hand.
        BillSearchResultActivity list = Robolectric.buildActivity(BillSearchResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View screen = list.getWindow().getDecorView();
        // The screen is laid out on every poll so that the list creates its rows; without this,
        // the amount would never appear in the texts.
        BookFixture.await(() -> { BookFixture.layout(screen); return BookFixture.texts(screen).contains(amount); });
        return BookFixture.texts(screen).toString();
    }
}
