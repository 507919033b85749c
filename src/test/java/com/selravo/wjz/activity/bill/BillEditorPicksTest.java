/*
 * Drives the bill editor under Robolectric as a user would and checks what ends up in the
 * database. Each test first makes a sheet from template 1 through SheetCreateTask, then opens the
 * editor on it through BookFixture and lays out its window so views have real positions. Touches
 * are dispatched as MotionEvents, and keys go through the number keyboard's action listener. The
 * TaskService intents that a save queues are run by hand before the DAO is read. BookFixture's
 * stored data is forgotten after each test, so no test sees another's rows.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.model.view.VUserSheetCatelog;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.ItemDragView;
import com.selravo.wjz.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Picks in the bill editor (BillDetailsActivity): the category grid (BillCategoryPresenter
 * over CatalogGroupPresenter) turns to its income page and a tapped income category is shown and
 * saved with the bill as an income; a member is deleted from the editor's member list
 * (one without a uid offers no delete). DeleteMemberItemsCallback stays out of the build: the same
 * delete runs inline in BillDetailsActivity.showDeleteMemberItemsDialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BillEditorPicksTest {

    @After
    public void forgetDatabase() throws Exception {
        // Resets what BookFixture stored, so the next test's sheet, members and bills start from
        // nothing.
        BookFixture.forget();
    }

    @Test
    public void incomeCategoryPickedOnTheSecondPageIsSaved() throws Exception {
        long sheetId = createSheet();
        BillDetailsActivity screen = openEditor(sheetId);
        View decor = screen.getWindow().getDecorView();

        AutoTextSizeEditTextLayout cost = screen.findViewById(R.id.et_cost);
        // The down event goes straight to the amount field's own touch listener, as a finger on
        // the field would deliver it, before any key is pressed.
        shadowOf(cost).getOnTouchListener().onTouch(cost, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The codes go to the keyboard's listener; the amount they key is the one the cash
        // assertion below expects as 8.
        press(screen, 56, -111111);

        ViewPager pages = screen.findViewById(R.id.vp_catelog);
        // Passing false turns the page without the smooth scroll, so only the posted work drained
        // by idle and a fresh layout are needed before the income tiles have positions.
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        BookFixture.layout(decor);
        // The page's first child is the grid, and its first tile is the category that is tapped
        // below.
        ViewGroup incomeGrid = (ViewGroup) ((ViewGroup) pages.getChildAt(1)).getChildAt(0);
        ItemDragView tile = (ItemDragView) incomeGrid.getChildAt(0);
        VUserSheetCatelog income = (VUserSheetCatelog) tile.getDATA();
        // Checking the tile's data as an income keeps the test from passing on an expense tile.
        assertEquals(1, income.getIsincome());
        tap(incomeGrid, tile);
        // After the tap the category's name is among the window's texts, showing the pick took.
        assertTrue(BookFixture.texts(decor).contains(income.getName()));

        screen.findViewById(R.id.tv_save).performClick();
        // Save finishes the editor only when it accepts the bill, so a refused save fails here
        // rather than at the database read.
        assertTrue(screen.isFinishing());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Saving only queues service intents; each one aimed at TaskService is run through a built
        // service with startId 1, and any other started service is dropped.
        for (Intent service; (service = app.getNextStartedService()) != null; ) {
            if (TaskService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
            }
        }
        // Drains callbacks the task posted to the main thread before the DAO is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<UserBillDb> bills = BillDao.getInstance().getUnsyncedBills(sheetId);
        assertEquals(1, bills.size());
        assertEquals(8, bills.get(0).getCash(), 1e-9);
        // Direction 1 matches the income flag checked on the tile, and catelog1 holds that tile's
        // catalog id.
        assertEquals(1, bills.get(0).getDirection());
        assertEquals(income.getCatalog_id(), bills.get(0).getCatelog1());
    }

    @Test
    public void incomeRowsAreAsTallAsExpenseRows() throws Exception {
        long sheetId = createSheet();
        // Three more income categories give the income page a second row, as the six expense
        // categories give the expense page.
        for (UserSheetCatalogDb income : UserSheetCatalogCache.getInstance().getBySheet(sheetId)) {
            if (income.getIsincome() == 1) {
                // Each copy takes an id offset by 990000 and a catalog id offset by 900 to keep
                // apart from the seeded ones, and a sort order 100 higher to come after the seeded
                // income tiles.
                UserSheetCatalogDb more = new UserSheetCatalogDb(990000 + income.getId(), income.getName() + " 2", 0,
                        sheetId, 900 + income.getCatalog_id(), income.getIsincome(), income.getIcon_code(), 1, 1,
                        income.getSort_order() + 100, 1, 0);
                UserSheetCatalogCache.getInstance().insertCatalog(more);
            }
        }
        BillDetailsActivity screen = openEditor(sheetId);
        ViewPager pages = screen.findViewById(R.id.vp_catelog);
        // The expense grid is taken while the pager still shows page 0.
        ViewGroup expenseGrid = (ViewGroup) ((ViewGroup) pages.getChildAt(0)).getChildAt(0);
        pages.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        BookFixture.layout(screen.getWindow().getDecorView());
        ViewGroup incomeGrid = (ViewGroup) ((ViewGroup) pages.getChildAt(1)).getChildAt(0);
        // The sixth tile opens the second row of five.
        int rowHeight = screen.getResources().getDimensionPixelSize(R.dimen.eighty_dp);
        // Comparing both grids against the one eighty_dp size catches an income row of a different
        // height than an expense row.
        assertEquals(rowHeight, expenseGrid.getChildAt(5).getTop());
        assertEquals(rowHeight, incomeGrid.getChildAt(5).getTop());
    }

    @Test
    public void memberIsDeletedFromTheEditorsListButNotOneWithoutUid() throws Exception {
        long sheetId = createSheet();
        // Mum's uid is one above the signed-in user's, so she has a uid that is not the user's;
        // Dad's uid of 0 makes him the member without one.
        saveMember(8101L, "Mum", UserSession.getInstance().getUid() + 1, sheetId);
        saveMember(8102L, "Dad", 0, sheetId);
        BillDetailsActivity screen = openEditor(sheetId);

        ((View) screen.findViewById(R.id.tv_member).getParent()).performClick();
        // The member list dialog is polled for until one exists.
        assertTrue(BookFixture.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView members = list.findViewById(R.id.rlv_datalist);
        // Without layout the RecyclerView has no child rows to search.
        BookFixture.layout(members);
        row(members, "Dad").performLongClick();
        // The long click on the member without a uid opens nothing, so the member list is still
        // the latest dialog.
        assertSame(list, ShadowDialog.getLatestDialog());
        row(members, "Mum").performLongClick();
        // The long click on Mum opens a MaterialDialog, whose first list item is clicked below as
        // the delete.
        MaterialDialog delete = (MaterialDialog) ShadowDialog.getLatestDialog();
        BookFixture.layout(delete.getRecyclerView());
        delete.getRecyclerView().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The deleted member is still found by id, with status -1; Dad keeps status 1.
        assertEquals(-1, UserMemberStore.getInstance().findMemberById(8101L).getStatus());
        assertEquals(1, UserMemberStore.getInstance().findMemberById(8102L).getStatus());
    }

    /**
     * Stores an active member (status 1) on the sheet under a fixed id, so the test can look it up
     * by that id later.
     */
    private static void saveMember(long id, String name, long uid, long sheetId) {
        UserMemberDb member = new UserMemberDb();
        member.setId(id);
        member.setUid(uid);
        member.setName(name);
        member.setUser_sheet_id(sheetId);
        member.setStatus(1);
        UserMemberStore.getInstance().saveMember(member);
    }

    /** The list row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Returns the first child whose texts hold an exact match; rows outside the laid-out area
        // are not children and so are never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (BookFixture.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A sheet of the daily template, made as the app makes it, and the current one. */
    private static long createSheet() throws InterruptedException {
        BookFixture.waitForSeed();
        // Marks the guides as seen so no tip opens over the editor.
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        AtomicBoolean created = new AtomicBoolean();
        // run() executes the task on the test thread; the callback only sets the flag, and await
        // waits for it in case the result comes later.
        SheetCreateTask task = new SheetCreateTask(SheetTempleteCache.getInstance().getById(1));
        task.setCallback(result -> created.set(true));
        task.run();
        assertTrue(BookFixture.await(created::get));
        // The new sheet's id is read back as PresenterController's current sheet.
        return PresenterController.getInstance().getCurrentSheetId();
    }

    /** The editor of a new bill, laid out on a phone-sized screen. */
    private static BillDetailsActivity openEditor(long sheetId) {
        BillDetailsActivity screen = BookFixture.openEditor(sheetId);
        BookFixture.layout(screen.getWindow().getDecorView());
        return screen;
    }

    /** Keys of the app's number keyboard, as its key view reports them. */
    private static void press(BillDetailsActivity screen, int... codes) throws Exception {
        KeyboardView keyboard = screen.getWindow().getDecorView().findViewById(R.id.kv_num);
        // getOnKeyboardActionListener is protected in KeyboardView, so it is looked up and made
        // accessible by reflection.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        // Each code reaches onKey both as the primary code and as the only entry of the key codes
        // array.
        for (int code : codes) {
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(code, new int[]{code});
        }
    }

    /** A finger's tap on one tile of the grid. */
    private static void tap(ViewGroup grid, View tile) {
        // The tap lands on the tile's centre in the grid's coordinates, since left and top are
        // relative to the parent.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching to the grid rather than the tile lets the grid route the gesture to the
        // child under the point, as a real touch goes; the up comes 50 ms after the down.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click work posted by the up event.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
