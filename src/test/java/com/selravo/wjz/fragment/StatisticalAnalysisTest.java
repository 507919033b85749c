/*
 * Robolectric tests of the statistics screen that CommonActivity opens with fragment_type 4, run
 * on this month's bills of a sheet whose template sets which charts appear. Setup re-keys the
 * seeded template 1 as template 2 with a charts mask, opens that sheet and adds two costs (12.50
 * and 30) and one income (100), all dated now. Each test builds the screen from analysisScreen(),
 * waits with BookFixture.await and then checks text views, the intent a tap starts, or the
 * rectangles a drawing emits. Two tests use reflection to reach private fragment and presenter
 * state, and every test's database is dropped afterwards.
 */
package com.selravo.wjz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.selravo.wjz.R;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.data.StatSource;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.other.ChartChildActivity;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.PersonAnalysisFragment;
import com.selravo.wjz.model.database.UserCatelogNameIconCount;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.utils.MoneyUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The statistics screen (CommonActivity fragment_type 4) on this month's bills of the
 * current sheet: the personal analysis, the united report of a shared sheet and
 * the month-by-month comparison.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StatisticalAnalysisTest {

    @Before
    public void openSheetWithBills() throws InterruptedException {
        // A sheet template whose charts mask holds the personal analysis (1), the month
        // comparison (4) and the reimbursement statistics (8).
        BookFixture.waitForSeed();
        // The copy is re-keyed to id 2 before insertAll, so openSheet(2L) below gets a template
        // whose mask is set here.
        SheetTempleteDb template = SheetTempleteCache.getInstance().getById(1L);
        template.setId(2L);
        // 1 | 4 | 8 is 13; bit 2 (the united report) is left out, which is why the middle tab is
        // the month comparison unless a test adds it.
        template.setCharts(1 | 4 | 8);
        SheetTempleteCache.getInstance().insertAll(Collections.singletonList(template));
        BookFixture.openSheet(2L);
        // Every bill is dated now, so all of them fall in the month the screen shows.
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
    public void personalAnalysisShowsTheMonthsTotals() throws InterruptedException {
        Intent intent = analysisScreen();
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // Loading is asynchronous, so this polls until the income text is filled in; the assertion
        // fails if await gives up first.
        assertTrue(BookFixture.await(() -> screen.findViewById(R.id.tv_person_income) != null
                && ((TextView) screen.findViewById(R.id.tv_person_income)).length() > 0));
        // Income is the single 100 bill, cost is 12.50 + 30 = 42.50, and the result is 100 − 42.50
        // = 57.50.
        assertEquals(MoneyUtils.formatMoney(100), text(screen, R.id.tv_person_income));
        assertEquals(MoneyUtils.formatMoney(42.5), text(screen, R.id.tv_person_cost));
        assertEquals(MoneyUtils.formatMoney(57.5), text(screen, R.id.tv_person_result));
    }

    @Test
    public void aPieSliceOpensItsChartAndTheTabSwitchesToMembers() throws InterruptedException {
        Intent intent = analysisScreen();
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        // The condition never holds, so this only waits as long as await allows, and the false it
        // returns is ignored.
        BookFixture.await(() -> false);
        BookFixture.layout(screen.getWindow().getDecorView());
        View expense = screen.findViewById(R.id.wpc_person_expense);
        // traffic, 30 of 42.50, is the first slice, from the top clockwise past the right side
        tapRightOfCentre(expense.findViewById(R.id.pieChart));
        assertEquals("traffic", openedItem(screen).getCatelogName());

        ViewGroup tabs = screen.findViewById(R.id.tl_person_expense_type);
        // The second tab regroups the expense pie by member; no bill names a member, so the only
        // slice is the no_member one.
        tabs.getChildAt(1).performClick();
        BookFixture.await(() -> false);
        tapRightOfCentre(expense.findViewById(R.id.pieChart));
        UserCatelogNameIconCount member = openedItem(screen);
        assertEquals(UserCatelogNameIconCount.TYPE.MEMBER, member.getType());
        assertEquals(screen.getString(R.string.no_member), member.getCatelogName());
    }

    @Test
    public void theTypeTabsDrawTheirDivider() throws InterruptedException {
        Intent intent = analysisScreen();
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        BookFixture.await(() -> false);
        BookFixture.layout(screen.getWindow().getDecorView());
        View tabs = screen.findViewById(R.id.tl_person_expense_type);
        View row = (View) tabs.getParent();
        List<RectF> rects = new ArrayList<>();
        // The canvas subclass records every drawRect call instead of painting, so the test sees
        // exactly which rectangles the row draws.
        row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(new RectF(left, top, right, bottom));
            }
        });
        // the 1 px divider along the bottom of the tab row
        assertTrue(rects.toString(), rects.contains(new RectF(0, tabs.getHeight() - 1, tabs.getWidth(), tabs.getHeight())));
    }

    @Test
    public void aBillAddedAfterAFailedReloadStillShows() throws Exception {
        Intent intent = analysisScreen();
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        assertTrue(BookFixture.await(() -> screen.findViewById(R.id.tv_person_cost) != null
                && MoneyUtils.formatMoney(42.5).equals(text(screen, R.id.tv_person_cost))));
        // One reload meets a database error; the bill changes after it reload as before.
        Object presenter = field(PersonAnalysisFragment.class, "presenter").get(personAnalysis(screen.getSupportFragmentManager().getFragments()));
        Field repository = field(presenter.getClass(), "repository");
        Object stats = repository.get(presenter);
        // The replacement source throws on every query, so the reload started by the next event
        // meets a failure.
        repository.set(presenter, (StatSource<Object>) (start, end, costType, incomeType) -> {
            throw new IllegalStateException("database is locked");
        });
        // Event code 4 triggers the reload that hits the throwing source.
        EventBus.getDefault().post(new EventMessage(4));
        BookFixture.await(() -> false);
        // The real source is restored before the bill is added, so the next reload can succeed
        // only if the earlier failure left the screen still listening.
        repository.set(presenter, stats);
        BookFixture.addBill(4, 20, System.currentTimeMillis(), 0, 1);
        EventBus.getDefault().post(new EventMessage(4));
        // The new 20 cost raises the total from 42.50 to 62.50.
        assertTrue(BookFixture.await(() -> MoneyUtils.formatMoney(62.5).equals(text(screen, R.id.tv_person_cost))));
    }

    @Test
    public void aClosedScreenLeavesNoWorkerThreadBehind() throws Exception {
        Intent intent = analysisScreen();
        // One count of RxIoScheduler threads after each of three open-and-destroy cycles.
        long[] threads = new long[3];
        for (int i = 0; i < threads.length; i++) {
            ActivityController<CommonActivity> screen = Robolectric.buildActivity(CommonActivity.class, intent).setup();
            assertTrue(BookFixture.await(() -> screen.get().findViewById(R.id.tv_person_cost) != null
                    && MoneyUtils.formatMoney(42.5).equals(text(screen.get(), R.id.tv_person_cost))));
            // Destroy is reached through pause and stop, in the order a real closing screen goes.
            screen.pause().stop().destroy();
            // The pause gives ending threads time to finish before they are counted.
            Thread.sleep(100);
            threads[i] = Thread.getAllStackTraces().keySet().stream()
                    .filter(thread -> thread.getName().startsWith("RxIoScheduler")).count();
        }
        // Equal first and third counts show that repeated screens do not add threads; the array is
        // printed on failure.
        assertEquals(Arrays.toString(threads), threads[0], threads[2]);
    }

    /** The personal analysis screen, as the app opens it. */
    private static Intent analysisScreen() {
        // The same two extras the app passes; type 4 selects the analysis fragment.
        return new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class)
                .putExtra("fragment_type", 4).putExtra("is_show_back_menu", true);
    }

    /**
     * Depth-first over the given fragments and their child managers; returns null when no
     * PersonAnalysisFragment is found.
     */
    private static Fragment personAnalysis(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            Fragment found = fragment instanceof PersonAnalysisFragment ? fragment
                    : personAnalysis(fragment.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only fields declared on this exact class, not inherited ones, and
        // throws NoSuchFieldException otherwise.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Taps a pie halfway between its hole and its rim, right of the centre. */
    static void tapRightOfCentre(View pie) {
        // The offset is 0.4 of the height, so for a 200 px tall pie the tap lands 80 px right of
        // centre on the horizontal midline.
        float x = pie.getWidth() / 2f + pie.getHeight() * 0.4f;
        float y = pie.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up at one point and one time make a tap, not a drag.
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static UserCatelogNameIconCount openedItem(CommonActivity screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the chart
        // opened since the previous one.
        Intent chart = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChartChildActivity.class.getName(), chart.getComponent().getClassName());
        // The tapped slice travels to ChartChildActivity as the serialized label_type extra.
        return (UserCatelogNameIconCount) chart.getSerializableExtra("label_type");
    }

    @Test
    public void monthComparisonShowsEachMonthOfTheYear() throws InterruptedException {
        Intent intent = analysisScreen();
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        BookFixture.await(() -> false);
        TextView compareTab = screen.findViewById(R.id.btn_middle);
        // With bit 2 absent from the mask, the middle button holds the month comparison.
        assertEquals(screen.getString(R.string.month_compare_fragment), compareTab.getText().toString());
        compareTab.performClick();

        assertTrue(BookFixture.await(() -> screen.findViewById(R.id.rlv_datalist) != null
                && ((RecyclerView) screen.findViewById(R.id.rlv_datalist)).getAdapter().getItemCount() == 12));
        RecyclerView months = screen.findViewById(R.id.rlv_datalist);
        BookFixture.layout(months);
        List<String> texts = BookFixture.texts(months);
        // This month's row holds the 42.50 cost and the 57.50 balance.
        assertTrue(texts.toString(), texts.toString().contains(MoneyUtils.formatMoney(42.5)));
        assertTrue(texts.toString(), texts.toString().contains(MoneyUtils.formatMoney(57.5)));
    }

    @Test
    public void unitedReportShowsWhatEachMemberSpent() throws InterruptedException {
        SheetTempleteDb template = SheetTempleteCache.getInstance().getById(2L);
        // Adding bit 2 puts the united report on the middle button.
        template.setCharts(1 | 2 | 4 | 8);
        SheetTempleteCache.getInstance().insertAll(Collections.singletonList(template));
        // The sheet is shared by the guest and member 8, who paid one bill.
        UserSheetShareManager.getInstance().saveAll(Arrays.asList(member(0L, "me"), member(8L, "partner")));
        UserBillDb partners = BookFixture.addBill(4, 20, System.currentTimeMillis(), 0, 1);
        // The bill is re-keyed and given uid 8 before saveBill, so it counts as the partner's
        // spending.
        partners.setId(4L);
        partners.setUid(8L);
        BillDao.getInstance().saveBill(partners);

        Intent intent = analysisScreen();
        CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
        BookFixture.await(() -> false);
        TextView uniteTab = screen.findViewById(R.id.btn_middle);
        assertEquals(screen.getString(R.string.unite_bill_fragment), uniteTab.getText().toString());
        uniteTab.performClick();
        BookFixture.await(() -> false);
        View root = screen.getWindow().getDecorView();
        BookFixture.layout(root);
        BookFixture.await(() -> false);
        String texts = BookFixture.texts(root).toString();
        // The partner's 20 and the sheet total 12.50 + 30 + 20 = 62.50 must both appear.
        assertTrue(texts, texts.contains("partner") && texts.contains(MoneyUtils.formatMoney(20)));
        assertTrue(texts, texts.contains(MoneyUtils.formatMoney(62.5)));
    }

    private static UserSheetShareDb member(long uid, String nick) {
        UserSheetShareDb member = new UserSheetShareDb();
        // The id is SHEET × 10 + uid, so uid 0 and uid 8 give two distinct rows of the same sheet.
        member.setId(BookFixture.SHEET * 10 + uid);
        member.setUser_sheet_id(BookFixture.SHEET);
        member.setUid(uid);
        // Both members have own uid 0, the same uid the first member uses.
        member.setOwn_uid(0L);
        member.setUser_nick(nick);
        member.setUser_head("");
        member.setStatus(0);
        return member;
    }

    private static String text(CommonActivity screen, int id) {
        // Fails with a NullPointerException if the id is not found on the screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
