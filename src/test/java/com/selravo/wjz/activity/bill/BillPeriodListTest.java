/*
 * Opens the period list from the main screen's month expense header, then pages it by month and by
 * year, reading the window's shown texts after each step. Bills are added through BookFixture with
 * fixed amounts, one of them in the month before. Helpers find a view by text prefix depth first,
 * climb to the nearest ancestor with a click listener, and click a date item on the current page
 * of a DatePageView. The expected totals follow from the amounts: 12.50 + 30.00 = 42.50 for this
 * month, and 50.50 for the year when last month falls in it.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.ui.view.DatePageView;
import com.selravo.wjz.ui.view.SlidingDatePagerView;
import com.selravo.wjz.utils.DateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The period list with its date pager (BillSearchResultActivity, opened from the month
 * header of the main screen): a month's or a year's bills in day sections with their totals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BillPeriodListTest {

    @Before
    public void openSheet() throws InterruptedException {
        // The daily template under an id that the main screen shows as the bill list.
        BookFixture.openBillListSheet();
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void monthHeaderOpensThePeriodListThatPagesToOtherMonthsAndTheYear() throws InterruptedException {
        long now = DateHelper.getNowMillis(true);
        BookFixture.addBill(1, 12.5, now, 0, 1);
        BookFixture.addBill(2, 30, now - 1000, 0, 2);
        BookFixture.addBill(3, 100, now - 2000, 1, 7);
        // One second before the start that getBillMonthStart(0) returns, so the bill falls in the
        // month before.
        long lastMonth = DateHelper.getBillMonthStart(0) - 1000;
        BookFixture.addBill(4, 8, lastMonth, 0, 2);

        // The month's expense in the main screen's header opens the period list of this month's expenses.
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        // The condition never holds, so await only waits, giving the main screen time to load
        // before layout; the second wait lets the laid-out header fill.
        BookFixture.await(() -> false);
        BookFixture.layout(decor);
        BookFixture.await(() -> false);
        // The header text is matched by prefix, and the click goes to its first ancestor with a
        // click listener.
        clickableParent(textStarting(decor, DateHelper.formatTime(now, "M") + "月支出")).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        BillSearchResultActivity result = Robolectric.buildActivity(BillSearchResultActivity.class, next).setup().get();
        View screen = result.getWindow().getDecorView();
        // The list fills asynchronously, so the expected day section is polled for.
        assertTrue(BookFixture.await(() -> shown(screen).contains("food, ¥12.50, traffic, ¥30.00")));
        String texts = shown(screen);
        // The month line totals only this month's two expenses, 12.50 + 30.00 = 42.50, ahead of
        // the ¥0.00 that follows it.
        assertTrue(texts, texts.contains(DateHelper.formatTime(now, "yyyy年M月") + ", ¥42.50, ¥0.00"));
        assertFalse(texts, texts.contains("¥8.00") || texts.contains("¥100.00"));

        // Paging back to the month before shows that month's bill and totals alone.
        result.findViewById(R.id.ll_date).performClick();
        SlidingDatePagerView pager = result.findViewById(R.id.sdpv_date);
        // Views 1 and 2 of the pager are the month and year pages used here.
        DatePageView months = pager.getViews().get(1);
        // When last month is in another year, the month page is turned back one step before its
        // month is picked.
        if (!DateHelper.formatTime(lastMonth, "yyyy").equals(DateHelper.formatTime(now, "yyyy"))) {
            months.setCurrentItem(months.getCurrentItem() - 1);
        }
        pick(screen, months, DateHelper.formatTime(lastMonth, "M") + "月");
        assertTrue(BookFixture.await(() -> shown(screen).contains("traffic, ¥8.00")));
        texts = shown(screen);
        assertTrue(texts, texts.contains(DateHelper.formatTime(lastMonth, "yyyy年M月") + ", ¥8.00, ¥0.00"));
        assertFalse(texts, texts.contains("¥12.50"));

        // The year page: the whole year's bills (the month before too when it is of this year).
        result.findViewById(R.id.ll_date).performClick();
        DatePageView years = pager.getViews().get(2);
        pick(screen, years, DateHelper.formatTime(now, "yyyy"));
        boolean sameYear = DateHelper.formatTime(lastMonth, "yyyy").equals(DateHelper.formatTime(now, "yyyy"));
        // With last month in this year, 12.50 + 30.00 + 8.00 = 50.50; otherwise only this month's
        // 42.50.
        String yearTotal = sameYear ? "¥50.50, ¥0.00" : "¥42.50, ¥0.00";
        assertTrue(BookFixture.await(() -> shown(screen).contains(yearTotal)));
        assertEquals(sameYear, shown(screen).contains("traffic, ¥8.00"));
    }

    /** Clicks the date item of the pager page that shows the text. */
    private static void pick(View screen, DatePageView page, String text) throws InterruptedException {
        BookFixture.layout(screen);
        BookFixture.await(() -> false);
        View item = null;
        for (int i = 0; i < page.getChildCount() && item == null; i++) {
            RecyclerView dates = (RecyclerView) page.getChildAt(i);
            // Each RecyclerView child carries its page index as its tag, and only the page now
            // current is searched.
            if ((int) dates.getTag() == page.getCurrentItem()) {
                BookFixture.layout(dates);
                item = textStarting(dates, text);
            }
        }
        clickableParent(item).performClick();
    }

    private static String shown(View screen) {
        BookFixture.layout(screen);
        // Neighbouring texts in this string are separated by ", ", the form the expected strings
        // are written in.
        return BookFixture.texts(screen).toString();
    }

    private static View textStarting(View view, String text) {
        // Searches depth first in child order and returns the first TextView whose text starts
        // with the given one, or null.
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().startsWith(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = textStarting(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickableParent(View view) {
        // Climbs through parents until one has a click listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
