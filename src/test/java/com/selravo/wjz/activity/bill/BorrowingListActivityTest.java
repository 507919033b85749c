/*
 * Makes a loan sheet from a template before each test, then drives its screens from the main view.
 * The fab opens BillDetailsActivity to record a lending, a tap on a listed lending opens
 * BorrowingListActivity with its totals, and a long press deletes one. Each screen a previous one
 * started is built from the intent the shadow reports, so each step runs on what was really sent.
 * Saves that a screen hands to TaskService are run by runStartedTasks before the database or the
 * totals are checked. The helpers search view trees for texts, press the number keyboard through
 * its listener and put lendings straight into the database.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserMemberStore;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserMemberDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.logic.ExampleNewState;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.utils.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * On a loan sheet the main screen's borrowing list records a lending (principal and
 * borrower; refused without a borrower), lists it, opens it with its totals, counts a sum
 * collected back into them and marks it finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BorrowingListActivityTest {

    /**
     * Id of the loan sheet made before each test; members and lendings are saved under it.
     */
    private long sheetId;

    @Before
    public void openLoanSheet() throws Exception {
        // A user who has seen the tips: an open tip bounces until it is tapped away.
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        // The templates must be in place before template 6 is looked up on the next lines.
        BookFixture.waitForSeed();
        AtomicBoolean created = new AtomicBoolean();
        SheetCreateTask task = new SheetCreateTask(SheetTempleteCache.getInstance().getById(6));
        // The task reports through its callback, so the flag is polled below until it has been
        // called.
        task.setCallback(result -> created.set(true));
        task.run();
        assertTrue(BookFixture.await(created::get));
        // The new sheet has become the current one, which is where its id is read from.
        sheetId = PresenterController.getInstance().getCurrentSheetId();
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void lendingIsRecordedListedAndFinished() throws Exception {
        // A member of the loan sheet, saved here so the editor's member dialog has a borrower to
        // offer.
        UserMemberDb member = new UserMemberDb();
        member.setId(8101L);
        member.setName("Tom");
        member.setUser_sheet_id(sheetId);
        member.setStatus(1);
        UserMemberStore.getInstance().saveMember(member);

        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        // The fab is polled for because it may not be in the home right after setup.
        assertTrue(BookFixture.await(() -> home.findViewById(R.id.fabbutton_id) != null));
        home.findViewById(R.id.fabbutton_id).performClick();
        Intent record = shadowOf(main).getNextStartedActivity();
        BillDetailsActivity screen = Robolectric.buildActivity(BillDetailsActivity.class, record).setup().get();
        // Waits until the editor shows 借入 before anything is typed.
        assertTrue(BookFixture.await(() -> shown(screen, "借入")));
        // 300 lent to Tom: the amount from the app's number keyboard, the borrower from the members
        // (refused without one).
        AutoTextSizeEditTextLayout cost = screen.findViewById(R.id.et_cost);
        // Hands a synthetic press straight to the amount field's touch listener, as a finger on
        // the field would.
        shadowOf(cost).getOnTouchListener().onTouch(cost, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        press(screen, 51, 48, 48, -111111);
        screen.findViewById(R.id.tv_save).performClick();
        // Saving with an amount but no borrower toasts this message and keeps the editor open.
        assertEquals(screen.getString(R.string.please_input_borrower),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertFalse(screen.isFinishing());
        ((View) screen.findViewById(R.id.tv_member).getParent()).performClick();
        // Tapping the row that holds tv_member opens the member dialog, which is awaited here.
        assertTrue(BookFixture.await(() -> ShadowDialog.getLatestDialog() != null));
        RecyclerView members = ShadowDialog.getLatestDialog().findViewById(R.id.rlv_datalist);
        BookFixture.layout(members);
        // The first row is Tom, the only member saved.
        members.getChildAt(0).performClick();
        screen.findViewById(R.id.tv_save).performClick();
        // With a borrower chosen the save goes through and the editor closes.
        assertTrue(screen.isFinishing());
        // The save is handed to TaskService and run here, so the lending is in the database before
        // it is read.
        runStartedTasks();

        List<UserSheetChildDb> children = UserSheetChildRepository.getInstance().getActiveChildren(sheetId);
        // The lending is stored as one active child of the sheet, named after the borrower.
        assertEquals(1, children.size());
        assertEquals("Tom", children.get(0).getName());

        // The list shows the lending with its principal; a tap opens it.
        String lentTo = main.getString(R.string.format_borrow_to, "Tom");
        assertTrue(BookFixture.await(() -> {
            // Each poll lays the home out again, so newly listed rows are measured before their
            // texts are read.
            BookFixture.layout(home);
            return BookFixture.texts(home).contains(lentTo);
        }));
        // The row's click listener sits on an ancestor of the text, so the tap goes to that
        // ancestor.
        clickableParent(textView(home, lentTo)).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BorrowingListActivity.class.getName(), opened.getComponent().getClassName());
        BorrowingListActivity borrowing = Robolectric.buildActivity(BorrowingListActivity.class, opened).setup().get();
        View list = borrowing.getWindow().getDecorView();
        // its totals: 300 lent, no interest, nothing collected yet
        assertTrue(BookFixture.await(() -> {
            BookFixture.layout(list);
            // The collected texts' toString separates views with ", ", and each total's label and
            // amount share one view, split by a newline.
            return BookFixture.texts(list).toString().contains("借出\n300.00, 利息收入\n0.00, 已收款\n0.00");
        }));

        // 100 collected back from the borrowing's own add button.
        borrowing.findViewById(R.id.btn_add_bottom).performClick();
        // The borrowing's own add button starts an editor for this lending, built here from the
        // intent it started.
        BillDetailsActivity repay = Robolectric.buildActivity(BillDetailsActivity.class,
                shadowOf(borrowing).getNextStartedActivity()).setup().get();
        assertTrue(BookFixture.await(() -> shown(repay, "收款")));
        // Tapping 收款 turns this entry into a sum collected back.
        clickableParent(textView(repay.getWindow().getDecorView(), "收款")).performClick();
        cost = repay.findViewById(R.id.et_cost);
        shadowOf(cost).getOnTouchListener().onTouch(cost, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The keys for the collected sum, pressed the same way as for the lent one.
        press(repay, 49, 48, 48, -111111);
        repay.findViewById(R.id.tv_save).performClick();
        assertTrue(repay.isFinishing());
        // As before, the save runs through TaskService before the totals are polled.
        runStartedTasks();
        assertTrue(BookFixture.await(() -> {
            BookFixture.layout(list);
            // Only 已收款 changes to 100.00; 借出 stays at 300.00 and the interest at 0.00.
            return BookFixture.texts(list).toString().contains("借出\n300.00, 利息收入\n0.00, 已收款\n100.00");
        }));

        // Ending it, once confirmed, marks it finished.
        borrowing.onItemSelectListener(R.id.action_borrowing_modify);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed work runs on the main looper before the stored flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The lending is stored with finished set to 1, and the borrowing screen closes.
        assertEquals(1, UserSheetChildRepository.getInstance().findById(children.get(0).getId()).getFinished());
        assertTrue(borrowing.isFinishing());
    }

    @Test
    public void deletedLendingLeavesTheHomeTotals() throws Exception {
        // Tom's lending is newer than Ann's by one second.
        long now = System.currentTimeMillis();
        lending(8201L, "Tom", 300, now);
        lending(8202L, "Ann", 200, now - 1000);
        // The sheet's sample row has been put away, as the first recorded lending does.
        ExampleNewState.setExampleNew(RuntimeEnvironment.getApplication(), "6", false);

        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        assertTrue(BookFixture.texts(home).toString(), BookFixture.await(() -> {
            BookFixture.layout(home);
            // 应收 is what is still to collect: 300.00 + 200.00 = 500.00 before any delete.
            return BookFixture.texts(home).toString().contains("应收\n500.00");
        }));
        // A long press offers delete; once confirmed, Tom's 300 leaves what is still to collect.
        clickableParent(textView(home, main.getString(R.string.format_borrow_to, "Tom"))).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        BookFixture.layout(menu.getRecyclerView());
        // The menu's first row is the delete; the next line confirms it.
        menu.getRecyclerView().getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(BookFixture.texts(home).toString(), BookFixture.await(() -> {
            BookFixture.layout(home);
            // 500.00 − 300.00 leaves Ann's 200.00.
            return BookFixture.texts(home).toString().contains("应收\n200.00");
        }));
    }

    @Test
    public void theFinishTipStillShowsOnceTheStatisticsAndCategorySortTipsWereSeen() throws Exception {
        // A user who has seen every tip but the home's statistics one, the editor's category-sort
        // one and the finishing one, in this test's store rather than the one an earlier test left
        // in the static field.
        Field store = GuideManager.class.getDeclaredField("prefs");
        store.setAccessible(true);
        store.set(null, null);
        // guide_value gets every bit set except these three guide flags, so only those three tips
        // count as not yet seen.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).put("guide_value",
                ~(GuideManager.GUIDE_STATS_MIGRATE | GuideManager.GUIDE_SORT_CATELOGS
                        | GuideManager.GUIDE_FINISH_THIS_LEND_MONEY));
        lending(8201L, "Tom", 300, System.currentTimeMillis());
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        // The home's statistics tip comes up and is tapped away.
        assertTrue(GuideTipsHelper.showStatsMigrateGuide(main, home));
        ((View) textView(home, main.getString(R.string.guide_stats_migrate)).getParent()).performClick();
        String lentTo = main.getString(R.string.format_borrow_to, "Tom");
        // Waits for Tom's lending row to appear on the home before the fab is tapped.
        assertTrue(BookFixture.await(() -> {
            BookFixture.layout(home);
            return textView(home, lentTo) != null;
        }));
        // The editor's category-sort tip comes up and is tapped away.
        home.findViewById(R.id.fabbutton_id).performClick();
        BillDetailsActivity editor = Robolectric.buildActivity(BillDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View editorRoot = editor.getWindow().getDecorView();
        assertTrue(GuideTipsHelper.showSortCatelogsGuide(editor, editorRoot));
        ((View) textView(editorRoot, editor.getString(R.string.label_sort_catelogs_hint)).getParent()).performClick();
        // The editor is closed before the home's row is tapped.
        editor.finish();

        // Opens Tom's lending; its intent is built into BorrowingListActivity below.
        clickableParent(textView(home, lentTo)).performClick();
        // A shown tip bounces without end: frames run only as time is advanced.
        ShadowChoreographer.setPaused(true);
        BorrowingListActivity borrowing = Robolectric.buildActivity(BorrowingListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // With frames paused, half a second of main-looper time is run, and the finish tip's text
        // must then be on the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String finishTip = borrowing.getString(R.string.click_there_after_finish_lend_money);
        assertNotNull(textView(borrowing.getWindow().getDecorView(), finishTip));
    }

    /** A lending of the loan sheet: its borrower and the lent sum (category 借出). */
    private void lending(long id, String name, double cash, long created) {
        // The lending itself: a child of the loan sheet, named after the borrower and created and
        // updated at the given time.
        UserSheetChildDb child = new UserSheetChildDb();
        child.setId(id);
        child.setName(name);
        child.setUser_sheet_id(sheetId);
        child.setCreated(created);
        child.setUpdated(created);
        UserSheetChildRepository.getInstance().save(child);
        // The lent sum becomes a bill that shares the child's id.
        UserBillDb bill = BookFixture.addBill(id, cash, created, 0, 82);
        bill.setId(id);
        bill.setUser_sheet_id(sheetId);
        // Linking the bill to the child puts the sum into that lending's totals and into the
        // home's 应收.
        bill.setUser_sheet_child_id(id);
        // The bill is saved with the sheet and child ids set above.
        BillDao.getInstance().saveBill(bill);
    }

    /** Lays the screen out and tells whether a view shows the text. */
    private static boolean shown(BillDetailsActivity screen, String text) {
        // Laid out first, so views added since the last pass are in the tree that is searched.
        BookFixture.layout(screen.getWindow().getDecorView());
        return textView(screen.getWindow().getDecorView(), text) != null;
    }

    /**
     * Depth-first search, in child order, for the first TextView whose text equals the given one.
     * contentEquals compares styled text by its characters. Returns null when no view matches.
     */
    private static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickableParent(View view) {
        // Climbs from the view itself through its parents to the first one that has a click
        // listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Keys of the app's number keyboard, as its key view reports them. */
    private static void press(BillDetailsActivity screen, int... codes) throws Exception {
        KeyboardView keyboard = screen.getWindow().getDecorView().findViewById(R.id.kv_num);
        // The keyboard's action listener is fetched by reflection through KeyboardView's
        // non-public getter.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        // Each code is handed to onKey in the order given, as a one-element key-code array.
        for (int code : codes) {
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(code, new int[]{code});
        }
    }

    /** The system hands the tasks the screen started to TaskService. */
    private static void runStartedTasks() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent service;
        // Drains every service intent the application has started; only those for TaskService are
        // run, each built from its own intent and given one start command.
        while ((service = app.getNextStartedService()) != null) {
            if (TaskService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
            }
        }
        // Lets the results the tasks posted to the main looper be handled before the caller checks
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
