/*
 * Checks ChartChildActivity as reached by a tap on the stats screen's pie and by a click in its
 * united report. BookFixture opens sheet 1 with three bills before each test and forgets the
 * database after it. Each test opens CommonActivity with fragment_type 4, then alternates
 * BookFixture.await and layout so that loading and measuring finish. It follows the started intent
 * into ChartChildActivity and reads the shown texts.
 */
package com.selravo.wjz.activity.other;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.testing.BookFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * A slice of the personal analysis pie opens its category as a bar, with its share of the
 * period's expenses, above its bills; a user's category in the united report lists that
 * user's bills alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChartChildActivityTest {

    @Before
    public void openSheetWithBills() throws InterruptedException {
        BookFixture.openSheet(1L);
        long now = System.currentTimeMillis();
        // The last argument groups bills: 30 and 7.50 share 2, which makes 37.50 of the 50.00
        // total, and 12.50 stands alone under 1.
        BookFixture.addBill(1, 12.5, now, 0, 1);
        BookFixture.addBill(2, 30, now, 0, 2);
        BookFixture.addBill(3, 7.5, now, 0, 2);
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void aPieSliceShowsItsShareAndItsBills() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("fragment_type", 4).putExtra("is_show_back_menu", true);
        CommonActivity stats = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // The condition never holds, so the call serves only to let queued loading run before the
        // views are measured.
        BookFixture.await(() -> false);
        BookFixture.layout(stats.getWindow().getDecorView());
        // traffic, 37.50 of 50, is the first slice, from the top clockwise past the right side
        View pie = stats.findViewById(R.id.wpc_person_expense).findViewById(R.id.pieChart);
        // The point sits right of the pie's centre at mid-height, at 0.4 of the height. A slice of
        // 75% runs from twelve o'clock clockwise to nine o'clock, so a three o'clock point falls
        // inside it.
        float x = pie.getWidth() / 2f + pie.getHeight() * 0.4f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot make the tap that opens the slice's category.
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, pie.getHeight() / 2f, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, pie.getHeight() / 2f, 0));

        Intent open = shadowOf(stats).getNextStartedActivity();
        ChartChildActivity screen = Robolectric.buildActivity(ChartChildActivity.class, open).setup().get();
        BookFixture.await(() -> false);
        BookFixture.layout(screen.getWindow().getDecorView());
        BookFixture.await(() -> false);
        String bar = BookFixture.texts(screen.findViewById(R.id.hbwil_item)).toString();
        // 37.50 / 50.00 = 75.00%, and the count must read two bills.
        assertTrue(bar, bar.contains("traffic") && bar.contains("37.50") && bar.contains("75.00%")
                && bar.contains("2" + screen.getString(R.string.num_pen)));
        String bills = BookFixture.texts(screen.findViewById(R.id.fragment_content_id)).toString();
        // Only the slice's category is listed, so the 12.50 bill of the other category must be
        // absent.
        assertTrue(bills, bills.contains("¥30.00") && bills.contains("¥7.50") && !bills.contains("¥12.50"));
    }

    @Test
    public void aPartnersCategoryInTheUnitedReportListsHisBillsAlone() throws InterruptedException {
        SheetTempleteDb template = SheetTempleteCache.getInstance().getById(1L);
        // All four low chart bits are set, and re-inserting the template updates the cached copy
        // that the stats screen reads.
        template.setCharts(1 | 2 | 4 | 8);
        SheetTempleteCache.getInstance().insertAll(Collections.singletonList(template));
        // A food bill of 20.00 by user 8 shares category 1 with the guest's 12.50 bill, so the
        // assertion can tell the users apart.
        BookFixture.addBill(4, 20, System.currentTimeMillis(), 0, 1, 8L);
        // the guest (uid 0) shares the sheet with user 8
        UserSheetShareManager.getInstance().saveAll(Arrays.asList(
                new UserSheetShareDb(1, "me", "", 0, BookFixture.SHEET, 0L, 1, 1, 0, 0, 9),
                new UserSheetShareDb(2, "partner", "", 8, BookFixture.SHEET, 0L, 2, 2, 1, 0, 9)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("fragment_type", 4).putExtra("is_show_back_menu", true);
        CommonActivity stats = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        BookFixture.await(() -> false);
        // The middle button switches the stats screen to the united report read below.
        stats.findViewById(R.id.btn_middle).performClick();
        BookFixture.await(() -> false);
        // total, tab, pie, then the users by their costs: the guest's 50.00, user 8's 20.00 in food
        ExpandableListView report = stats.findViewById(R.id.elUniteList);
        // Groups 0 to 2 are the total, the tab and the pie, group 3 is the guest and group 4 is
        // user 8. Child 0 of group 4 is therefore user 8's food category.
        report.expandGroup(4);
        report.performItemClick(null, report.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, 0)), 0);

        ChartChildActivity screen = Robolectric.buildActivity(ChartChildActivity.class,
                shadowOf(stats).getNextStartedActivity()).setup().get();
        BookFixture.await(() -> false);
        BookFixture.layout(screen.getWindow().getDecorView());
        BookFixture.await(() -> false);
        String bills = BookFixture.texts(screen.findViewById(R.id.fragment_content_id)).toString();
        // The guest's 12.50 food bill sits in the same category, and its absence shows that the
        // list is filtered by user.
        assertTrue(bills, bills.contains("¥20.00") && !bills.contains("¥12.50"));
    }
}
