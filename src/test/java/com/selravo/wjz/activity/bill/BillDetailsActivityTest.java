/*
 * Exercises BillDetailsActivity under Robolectric with MyApplication. Each test opens the editor
 * through open, which builds the activity from an intent of extras, idles the main looper and lays
 * out the window. The tests then drive it by clicks, synthetic touches and the number keyboard's
 * listener. Saving or deleting finishes the screen and starts TaskService, and runStartedTasks
 * runs those services so that BillDao shows the result. A sheet is opened before each test and the
 * database is forgotten after it; the drag tests also sign a user in and clear UserSession's
 * static fields in a finally block.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.binding.ActivityBillDetailsBinding;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.UserBill;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.CirclePageIndicator;
import com.selravo.wjz.ui.view.ItemDragViewLayout;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The bill editor (BillDetailsActivity) on the local database: a bill added by hand, an
 * empty amount refused, and a listed bill viewed, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BillDetailsActivityTest {

    /**
     * Id of the sheet opened before each test; new bills, members and queries all use it.
     */
    private long sheetId;

    @Before
    public void openSheet() throws InterruptedException {
        // A user who has seen the editor's tips: an open tip bounces until it is tapped away.
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        sheetId = BookFixture.openSheet(1L).getId();
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void billIsAddedByHandAndAnEmptyAmountIsRefused() throws Exception {
        // Saved before the editor opens, so the member dialog below lists it as its first row.
        UserMemberDb member = new UserMemberDb();
        member.setId(8101L);
        member.setName("Mum");
        member.setUser_sheet_id(sheetId);
        member.setStatus(1);
        UserMemberStore.getInstance().saveMember(member);

        // A blank new bill: the open sheet, the current time and a normalised currency, with no
        // amount.
        VUserBill blank = new VUserBill();
        blank.user_sheet_id.set(sheetId);
        blank.transformTime(DateHelper.getNowMillis(true));
        BillCatalogHelper.normalizeBillCurrency(blank);
        // Operate type 0, with the blank bill under RespText2Bill, opens the editor for a new
        // bill, as openANewBill also does.
        BillDetailsActivity screen = open(new Intent().putExtra("bill_operate_type", 0).putExtra("RespText2Bill", blank));

        // Saving with no amount must show the refusal toast and leave the screen open.
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals(screen.getString(R.string.cash_value_can_not_be_zero), BookFixture.toastText());
        assertFalse(screen.isFinishing());

        // The amount comes from the app's number keyboard: 2, 5, then done.
        AutoTextSizeEditTextLayout cost = screen.findViewById(R.id.et_cost);
        // The press is delivered straight to the amount field's touch listener, as a finger on the
        // field would, before any keyboard keys are sent.
        shadowOf(cost).getOnTouchListener().onTouch(cost, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        press(screen, 50, 53, -111111);
        // Taps the first tile of the category grid; the saved bill's first category is then 1.
        tap(findCategories(screen), 0);
        ((EditText) screen.findViewById(R.id.et_remark)).setText("lunch");
        // Start of yesterday: today's day start minus one day in milliseconds.
        long yesterday = DateHelper.getDayStartMillis(DateHelper.getNowMillis(true)) - 86400000L;
        // The time reaches the editor as an EventBus message with code 9 and the millis; only the
        // day is checked below.
        EventBus.getDefault().post(new EventMessage(9, yesterday));
        ((View) screen.findViewById(R.id.tv_member).getParent()).performClick();
        assertTrue(BookFixture.await(() -> ShadowDialog.getLatestDialog() != null)); // the members load in the background
        RecyclerView members = ShadowDialog.getLatestDialog().findViewById(R.id.rlv_datalist);
        BookFixture.layout(members);
        // BookFixture.layout gives the list's rows their sizes, so that row 0, the member saved
        // above, exists and can be clicked.
        members.getChildAt(0).performClick();

        // With an amount, category, remark, time and member set, saving must finish the screen.
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(screen.isFinishing());
        // The save is carried out by TaskService, so the bill reaches BillDao only once the
        // started services run.
        runStartedTasks();

        List<UserBillDb> bills = BillDao.getInstance().getUnsyncedBills(sheetId);
        assertEquals(1, bills.size());
        UserBillDb bill = bills.get(0);
        assertEquals(25, bill.getCash(), 1e-9);
        assertEquals("lunch", bill.getRemark());
        assertEquals(1, bill.getCatelog1());
        assertEquals(8101L, (long) bill.getUser_member_id());
        // Compared at the day's start, so any time of day the editor keeps can't fail the check.
        assertEquals(yesterday, DateHelper.getDayStartMillis(bill.getCash_time()));
        // the expense total that the sheet's lists show
        assertEquals(25, BillDao.getInstance().sumCash(sheetId, 0, true), 1e-9);
    }

    @Test
    public void billIsViewedEditedAndDeleted() throws Exception {
        long now = DateHelper.getNowMillis(true);
        // Bill 9001 of 25 in category 1, owned by the session's user, is saved straight to the
        // database so that the day's query in listedBill finds it.
        UserBillDb saved = new UserBillDb();
        saved.setId(9001L);
        saved.setCash(25);
        saved.setCash_time(now);
        saved.setCatelog1(1);
        saved.setUser_sheet_id(sheetId);
        saved.setUid(UserSession.getInstance().getUid());
        saved.setStatus(1);
        saved.setCurrency("CNY");
        saved.setExchange(1d);
        BillDao.getInstance().saveBill(saved);

        // The month list opens a bill as it lists it.
        BillDetailsActivity screen = open(listedBill(now));
        AutoTextSizeEditTextLayout cost = screen.findViewById(R.id.et_cost);
        // The listed amount is shown with two decimals.
        assertEquals("25.00", cost.getText().toString());
        shadowOf(cost).getOnTouchListener().onTouch(cost, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The keys typed after the touch replace the shown 25; the saved amount must then be 40.
        press(screen, 52, 48, -111111);
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(screen.isFinishing());
        runStartedTasks();
        assertEquals(40, BillDao.getInstance().getBillById(9001L).getCash(), 1e-9);

        // Reopened from the database, so this time the editor shows the edited bill.
        screen = open(listedBill(now));
        // Calls the delete handler directly; it asks for confirmation in an AlertDialog, whose
        // positive button is pressed next.
        screen.onItemSelectListener(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        runStartedTasks();
        // Deleting keeps the row and sets its status to -1, so getBillById still finds it.
        assertEquals(-1, BillDao.getInstance().getBillById(9001L).getStatus());
    }

    @Test
    public void anIncomeBillOpensOnTheIncomeCategories() throws Exception {
        long now = DateHelper.getNowMillis(true);
        // A bill the test's name calls income; opened as the month list would open it, the editor
        // must land on page 1 of the category pager, not page 0.
        BookFixture.addBill(9002L, 300, now, 1, 7);
        BillDetailsActivity screen = open(listedBill(now));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vp_catelog)).getCurrentItem());
    }

    @Test
    public void theTimeRowOpensTheClock() throws Exception {
        BillDetailsActivity screen = openANewBill();
        // The time row is bound by the layout's data binding and has no id of its own.
        ((ActivityBillDetailsBinding) DataBindingUtil.getBinding(screen.findViewById(R.id.rl_content))).tvTime.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The time picker is added as a fragment with this tag, so finding the tag proves that the
        // click opened it.
        assertNotNull(screen.getFragmentManager().findFragmentByTag("Timepickerdialog"));
    }

    @Test
    public void theClearPlaceButtonHidesThePlace() throws Exception {
        BillDetailsActivity screen = openANewBill();
        screen.findViewById(R.id.iv_delete_poi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the place is cleared, the place row must read the string for an address that is not
        // visible.
        assertEquals(screen.getString(R.string.address_is_not_visible),
                ((TextView) screen.findViewById(R.id.tv_poi)).getText().toString());
    }

    @Test
    public void aPointRightAfterPlusIsRefusedAndTheSumStands() throws Exception {
        // 1, plus, a point with no digit before it, then equals and done.
        assertEquals("1.00", typedIntoANewBill(49, -11111111, 46, -111111, -111111));
    }

    @Test
    public void aPointTypedFirstStartsAFraction() throws Exception {
        // A point as the first key leads to a fraction below one; after the next key and done, the
        // amount shows 0.50.
        assertEquals("0.50", typedIntoANewBill(46, 53, -111111));
    }

    @Test
    public void aCategoryHeldAtThePageEdgeAndMovedBackKeepsItsPage() throws Exception {
        // Moved back to the middle of the page, at 0.5 of its width, while still held, the tile
        // leaves the grid on page 0.
        assertEquals(0, pageAfterACategoryHeldAtThePageEdge(MotionEvent.ACTION_MOVE, 0.5f, null));
    }

    @Test
    public void aCategoryDroppedAtThePageEdgeBeforeTheTurnKeepsItsPage() throws Exception {
        // Let go at 0.98 of the width, 100 ms after reaching the edge, the tile is dropped before
        // any turn, so page 0 stays.
        assertEquals(0, pageAfterACategoryHeldAtThePageEdge(MotionEvent.ACTION_UP, 0.98f, null));
    }

    @Test
    public void aCategoryKeptAtThePageEdgeTurnsThePageOnTheMainThread() throws Exception {
        // Collects the thread of each page-state callback that the indicator hears.
        List<Thread> heard = new ArrayList<>();
        // Held at 0.98 of the width, the tile stays at the edge long enough for the grid to turn
        // to page 1.
        assertEquals(1, pageAfterACategoryHeldAtThePageEdge(MotionEvent.ACTION_MOVE, 0.98f, new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                heard.add(Thread.currentThread());
            }
        }));
        // At least one state change must be heard, and every one of them on the main looper's
        // thread, even though the helper sleeps on the test's own thread.
        assertFalse(heard.isEmpty());
        for (Thread thread : heard) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }
    }

    @Test
    public void aSwipeStartedBeforeTheGridSettlesStopsAtTheLastPage() throws Exception {
        addFourteenCostCategories();
        ItemDragViewLayout grid = findCategories(openANewBill());
        // The 14 extra categories must give the grid two pages.
        assertEquals(2, grid.getPageCount());
        View tile = grid.getChildAt(0);
        // The page width is taken as five tile widths.
        int pageWidth = tile.getWidth() * 5;
        float y = tile.getTop() + tile.getHeight() / 2f;
        // A slow drag of 0.4 page is let go; the next swipe, across the grid, starts before it has
        // settled back.
        long now = SystemClock.uptimeMillis();
        // The first drag starts at 0.9 of the page and moves left 0.1 page every 500 ms, ending at
        // 0.5 when the finger lifts.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pageWidth * 0.9f, y, 0));
        for (int step = 1; step <= 4; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 500, MotionEvent.ACTION_MOVE, pageWidth * (0.9f - step * 0.1f), y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 4000, MotionEvent.ACTION_UP, pageWidth * 0.5f, y, 0));
        // The second touch comes 100 ms after the first lift, before the grid has settled back.
        now += 4100;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pageWidth * 0.95f, y, 0));
        // Holds the grid's scroll after each move; index 0 stays unused because the moves start at
        // step 1.
        int[] scrolled = new int[10];
        for (int step = 1; step < scrolled.length; step++) {
            // Each move goes 0.1 page further left, 10 ms apart; by step 9 the finger has crossed
            // 0.9 of a page from its start at 0.95.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, pageWidth * (0.95f - step * 0.1f), y, 0));
            scrolled[step] = grid.getScrollX();
        }
        // Once past the last page's start, the rest of the swipe moves the grid no further.
        assertTrue(scrolled[8] >= pageWidth);
        // Steps 8 and 9 must give the same scroll, because the grid stops at its last page's
        // start.
        assertEquals(scrolled[8], scrolled[9]);
    }

    /** 14 more expense categories, so that the grid has two pages. */
    private static void addFourteenCostCategories() {
        // Ids 20 up to 33 make the 14 categories.
        List<UserSheetCatalogDb> more = new ArrayList<>();
        for (long id = 20; id < 34; id++) {
            more.add(BookFixture.catalog(id, "cost " + id, 0));
        }
        // The categories go into the cache, and the sheet's whole list from the cache is then
        // saved through AlertCache as well.
        UserSheetCatalogCache.getInstance().upsertAll(more);
        AlertCache.saveSheetCatalogs(UserSheetCatalogCache.getInstance().getBySheet(BookFixture.SHEET));
    }

    /**
     * The signed-in owner of the sheet sorts its categories by dragging; with 14 more expense
     * categories the grid has two pages. A long press picks a tile up, it is held at the right
     * edge, then the given event comes at the given share of the page's width; returns the page
     * shown 1.5 s later. The listener hears the page indicator.
     */
    private int pageAfterACategoryHeldAtThePageEdge(int action, float x, ViewPager.OnPageChangeListener listener) throws Exception {
        // Signs user 77 in and makes that user the current sheet's owner, the case in which the
        // grid lets its tiles be dragged.
        UserSession.getInstance().setUserData(new Gson().fromJson("{\"user\": {\"uid\": 77}}", HpUser.class), true);
        PresenterController.getInstance().getCurrentSheet().setUid(77L);
        addFourteenCostCategories();
        try {
            BillDetailsActivity screen = openANewBill();
            ItemDragViewLayout grid = findCategories(screen);
            assertEquals(2, grid.getPageCount());
            ((CirclePageIndicator) screen.findViewById(R.id.cpi_indicate)).setOnPageChangeListener(listener);
            View tile = grid.getChildAt(1);
            int pageWidth = tile.getWidth() * 5;
            float y = tile.getTop() + tile.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            // A press at the tile's centre, followed by a second of looper time, makes a long
            // press that picks the tile up.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, tile.getLeft() + tile.getWidth() / 2f, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Dragged to 0.98 of the width 1100 ms after the press; the event 100 ms later is the
            // one under test.
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_MOVE, pageWidth * 0.98f, y, 0));
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 1200, action, pageWidth * x, y, 0));
            // Real time passes for any work on other threads; the looper is then idled so that
            // whatever they posted runs.
            Thread.sleep(1500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // computeScroll settles the grid's scroll, which must then sit exactly at the start of
            // the current page.
            grid.computeScroll();
            assertEquals(grid.getCurrentPageIndex() * pageWidth, grid.getScrollX());
            return grid.getCurrentPageIndex();
        } finally {
            // Robolectric keeps static fields from one test to the next; the guest comes back.
            for (String name : new String[] {"instance", "prefs"}) {
                Field field = UserSession.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** Opens the editor of a new bill, types the keys into its amount and returns what it shows. */
    private String typedIntoANewBill(int... codes) throws Exception {
        BillDetailsActivity screen = openANewBill();
        AutoTextSizeEditTextLayout cost = screen.findViewById(R.id.et_cost);
        // The same touch as in the first test, so that the keys that follow go to the amount.
        shadowOf(cost).getOnTouchListener().onTouch(cost, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        press(screen, codes);
        return cost.getText().toString();
    }

    private BillDetailsActivity openANewBill() {
        VUserBill blank = new VUserBill();
        blank.user_sheet_id.set(sheetId);
        blank.transformTime(DateHelper.getNowMillis(true));
        BillCatalogHelper.normalizeBillCurrency(blank);
        return open(new Intent().putExtra("bill_operate_type", 0).putExtra("RespText2Bill", blank));
    }

    /** The extras HomePresenter gives a bill of the month list that the user taps. */
    private Intent listedBill(long now) {
        // Day start of now; the query covers that one day, so the bill saved at now is in it.
        long start = DateHelper.getDayStartMillis(now);
        // Takes the first bill of the first group the query returns; with a single bill on that
        // day, this is the one the test saved.
        UserBill listed = BillDao.getInstance().queryBillsByTime(start, start + 86400000L, 10, null, 0)
                .values().iterator().next().get(0);
        // Operate type -1 with both flags set false, rather than the 0 used by openANewBill, is
        // how a listed bill is opened.
        return new Intent().putExtra("bill_operate_type", -1).putExtra("RespText2BillOther", false)
                .putExtra("Example_new", false).putExtra("RespText2Bill", new VUserBill().assignment(listed));
    }

    private static BillDetailsActivity open(Intent extras) {
        // The given extras are copied onto an intent that names the activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailsActivity.class).putExtras(extras);
        BillDetailsActivity screen = Robolectric.buildActivity(BillDetailsActivity.class, intent).setup().get();
        // Idles the looper so that posted set-up work runs, then lays out the whole window so
        // views have sizes and positions for the touch code.
        shadowOf(Looper.getMainLooper()).idle();
        BookFixture.layout(screen.getWindow().getDecorView());
        return screen;
    }

    /** Keys of the app's number keyboard, as its key view reports them. */
    private static void press(BillDetailsActivity screen, int... codes) throws Exception {
        KeyboardView keyboard = screen.getWindow().getDecorView().findViewById(R.id.kv_num);
        // KeyboardView's listener getter is protected, so it is reached by reflection.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        // Each code is sent as the key's primary code and as the only entry in its codes array.
        for (int code : codes) {
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(code, new int[]{code});
        }
    }

    private static ItemDragViewLayout findCategories(BillDetailsActivity screen) {
        // The category pager's first page holds the grid as its first child; only page 0 is looked
        // at.
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.vp_catelog)).getChildAt(0);
        return (ItemDragViewLayout) page.getChildAt(0);
    }

    /** A tap on one tile of the category grid, as the finger gives it. */
    private static void tap(ViewGroup grid, int index) {
        View tile = grid.getChildAt(index);
        // Centre of the tile, in the grid's coordinates.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The lift comes 50 ms later at the same point, well under the long-press timeout, so it
        // counts as a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system hands the tasks the screen started to TaskService. */
    private static void runStartedTasks() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent service;
        // Drains every service the app started, in order; only TaskService intents are run, and
        // the others are dropped.
        while ((service = app.getNextStartedService()) != null) {
            if (TaskService.class.getName().equals(service.getComponent().getClassName())) {
                // Each service is built, created and given one start command with id 1; the looper
                // is idled afterwards so that what the tasks post runs.
                Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
