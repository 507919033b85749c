package com.selravo.wjz.mvp.presenter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.ui.view.ViewpagerHomeChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The charts above the home bill list of a sheet whose template names them (an expense
 * pie and the daily expense line), from this month's bills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HomeChartsTest {

    @Before
    public void openSheetWithBills() throws InterruptedException {
        BookFixture.waitForSeed();
        SheetTempleteDb template = SheetTempleteCache.getInstance().getById(1L);
        template.setId(9L);
        template.setHome_chart("2|12");
        SheetTempleteCache.getInstance().insertAll(Collections.singletonList(template));
        BookFixture.openSheet(9L);
        long now = System.currentTimeMillis();
        BookFixture.addBill(1, 12.5, now, 0, 1);
        BookFixture.addBill(2, 30, now, 0, 2);
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void expensePieShowsTheMonthsCategories() throws InterruptedException {
        View root = BookFixture.mainScreen().getWindow().getDecorView();
        assertTrue(BookFixture.texts(root).toString(), BookFixture.await(() -> chartPager(root) != null));
        ViewpagerHomeChart charts = chartPager(root);
        assertEquals(2, charts.getAdapter().getCount());
        // The header is laid out on its own, at the size of the screen.
        BookFixture.layout(charts);
        BookFixture.await(() -> false);
        String pie = BookFixture.texts(charts).toString();
        assertTrue(pie, pie.contains("traffic") && pie.contains("food"));
    }

    /** The chart pager that the bill list's header shows (the one with pages). */
    static ViewpagerHomeChart chartPager(View view) {
        if (view instanceof ViewpagerHomeChart && ((ViewpagerHomeChart) view).getAdapter() != null) {
            return (ViewpagerHomeChart) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewpagerHomeChart found = chartPager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
