package com.selravo.wjz.mvp.presenter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.ui.view.ViewpagerHomeChart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The home charts on a new travel sheet (no trips yet): the home lists the example trip of the sample.json
 * asset, and the trip's home shows its header charts, the expense pie of the example's categories
 * and the daily expense line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TravelExampleTripTest {

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void exampleTripOpensWithItsCharts() throws InterruptedException {
        // The travel guides bounce for ever on a paused looper; mark them as seen.
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        BookFixture.openSheet(3L);
        MainViewActivity main = BookFixture.mainScreen();
        View root = main.getWindow().getDecorView();
        String home = BookFixture.texts(root).toString();
        assertTrue(home, home.contains("示例旅行") && home.contains("¥55.00"));

        RecyclerView trips = root.findViewById(R.id.swipe_target);
        trips.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TravelSheetChildListActivity.class.getName(), open.getComponent().getClassName());
        TravelSheetChildListActivity trip = Robolectric.buildActivity(TravelSheetChildListActivity.class, open)
                .setup().get();
        BookFixture.await(() -> false);
        // The charts head the trip's bill list, which binds its rows once laid out.
        BookFixture.layout(trip.getWindow().getDecorView());
        ViewpagerHomeChart charts = HomeChartsTest.chartPager(trip.getWindow().getDecorView());
        assertEquals(2, charts.getAdapter().getCount());
        BookFixture.layout(charts);
        BookFixture.await(() -> false);
        String pie = BookFixture.texts(charts).toString();
        assertTrue(pie, pie.contains("traffic") && pie.contains("¥30.00") && pie.contains("food"));
    }
}
