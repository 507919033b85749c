package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.data.StatSource;
import com.selravo.wjz.data.StatSourceImpl;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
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

/**
 * Job 64: one category of the statistics (as the analysis hands it on) as a bar with its bills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChartChildActivityTest {

    @Before
    public void openSheetWithBills() throws InterruptedException {
        BookFixture.openSheet(1L);
        long now = System.currentTimeMillis();
        BookFixture.addBill(1, 12.5, now, 0, 1);
        BookFixture.addBill(2, 30, now, 0, 2);
        BookFixture.addBill(3, 7.5, now, 0, 2);
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void categoryBarShowsItsTotalAndBillCount() throws InterruptedException {
        long start = DateHelper.getBillMonthStart(0);
        long end = System.currentTimeMillis() + 60000;
        StatSource.StatSummary<UserCatelogNameIconCount> stats = new StatSourceImpl()
                .fetchStats(start, end, 0, 0);
        UserCatelogNameIconCount traffic = stats.getCostCategories().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartChildActivity.class)
                .putExtra("begin_time", start).putExtra("end_time", end).putExtra("label_type", traffic);
        ChartChildActivity screen = Robolectric.buildActivity(ChartChildActivity.class, intent).setup().get();
        BookFixture.await(() -> false);
        String bar = BookFixture.texts(screen.findViewById(R.id.hbwil_item)).toString();
        assertTrue(bar, bar.contains("traffic") && bar.contains("37.50") && bar.contains("2" + screen.getString(R.string.num_pen)));
    }
}
