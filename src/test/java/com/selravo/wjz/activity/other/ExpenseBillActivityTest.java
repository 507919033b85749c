/*
 * Checks ExpenseBillActivity's reimbursement statistics for bills added today to sheet 1, which
 * BookFixture sets up before each test and forgets after it. Each test opens the screen, then
 * alternates waiting and layout so that the bars, tabs and pager pages are filled. It reads their
 * texts, either as opened or after choosing a custom date range.
 */
package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.utils.MoneyUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The reimbursement statistics of this month's bills: what waits for reimbursement and
 * what was reimbursed, as two bars and as the two tabs of bills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ExpenseBillActivityTest {

    @Before
    public void openSheetWithBills() throws InterruptedException {
        BookFixture.openSheet(1L);
        long now = System.currentTimeMillis();
        // By what the assertions expect, bill 1 is marked as waiting and bill 2 as reimbursed.
        // Bills 3 and 4 stay unmarked and must show up nowhere.
        BookFixture.reimbursable(BookFixture.addBill(1, 12.5, now, 0, 1), 1, 0);
        BookFixture.reimbursable(BookFixture.addBill(2, 30, now, 0, 2), 2, 1);
        BookFixture.addBill(3, 7, now, 0, 2);
        BookFixture.addBill(4, 100, now, 1, 7);
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void barsAndTabsShowWaitingAndReimbursedBills() throws InterruptedException {
        ExpenseBillActivity screen = Robolectric.buildActivity(ExpenseBillActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        BookFixture.await(() -> false);
        BookFixture.layout(root);
        BookFixture.await(() -> false);
        String waiting = BookFixture.texts(screen.findViewById(R.id.gbl_allow)).toString();
        String reimbursed = BookFixture.texts(screen.findViewById(R.id.gbl_hat)).toString();
        assertTrue(waiting, waiting.contains(MoneyUtils.formatMoney(12.5)));
        assertTrue(reimbursed, reimbursed.contains(MoneyUtils.formatMoney(30)));
        String tabs = BookFixture.texts(screen.findViewById(R.id.tl_title)).toString();
        String pen = screen.getString(R.string.num_pen);
        // Each tab's count must read one bill; a count of two would mean an unmarked bill was
        // counted.
        assertTrue(tabs, tabs.contains("\n1" + pen) && !tabs.contains("\n2" + pen));
    }

    @Test
    public void eachTabListsTheBillsItsBarCounts() throws InterruptedException {
        ExpenseBillActivity screen = Robolectric.buildActivity(ExpenseBillActivity.class).setup().get();
        BookFixture.await(() -> false);
        BookFixture.layout(screen.getWindow().getDecorView());
        BookFixture.await(() -> false);
        // The pager's pages in order: waiting for reimbursement, reimbursed.
        ViewPager pages = screen.findViewById(R.id.vp_expense_pager);
        // The pager builds its pages late, so layout runs inside the polled condition until the
        // first page shows text.
        BookFixture.await(() -> { BookFixture.layout(pages); return !BookFixture.texts(pages).isEmpty(); });
        String waiting = BookFixture.texts(pages.getChildAt(0)).toString();
        pages.setCurrentItem(1);
        // The second page fills only after being paged to, so it is laid out and polled again.
        BookFixture.await(() -> { BookFixture.layout(pages); return !BookFixture.texts(pages.getChildAt(1)).isEmpty(); });
        String reimbursed = BookFixture.texts(pages.getChildAt(1)).toString();
        // Each page must hold only its own marked bill and none of the other three amounts.
        assertTrue(waiting, waiting.contains("12.50") && !waiting.contains("30.00") && !waiting.contains("7.00") && !waiting.contains("100.00"));
        assertTrue(reimbursed, reimbursed.contains("30.00") && !reimbursed.contains("12.50") && !reimbursed.contains("7.00") && !reimbursed.contains("100.00"));
    }

    @Test
    public void aCustomRangeAfterPagingTheMonthsBackShowsItsBills() throws InterruptedException {
        ExpenseBillActivity screen = Robolectric.buildActivity(ExpenseBillActivity.class).setup().get();
        BookFixture.await(() -> false);
        BookFixture.layout(screen.getWindow().getDecorView());
        BookFixture.await(() -> false);
        // The opened date panel's month tab goes back a year, then the custom tab (the fourth) takes
        // the dialog's today.
        screen.findViewById(R.id.ll_expense_date).performClick();
        BookFixture.layout(screen.getWindow().getDecorView());
        BookFixture.await(() -> false);
        SlidingDatePagerView pager = screen.findViewById(R.id.sdpv_expense_date);
        DatePageView months = pager.getViews().get(1);
        months.setCurrentItem(months.getCurrentItem() - 1);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_dialog_submit).performClick();
        BookFixture.await(() -> false);
        BookFixture.layout(screen.getWindow().getDecorView());
        BookFixture.await(() -> false);
        String waiting = BookFixture.texts(screen.findViewById(R.id.gbl_allow)).toString();
        // Picking the custom range after paging back must still count the waiting 12.50 bill added
        // today.
        assertTrue(waiting, waiting.contains(MoneyUtils.formatMoney(12.5)));
    }
}
