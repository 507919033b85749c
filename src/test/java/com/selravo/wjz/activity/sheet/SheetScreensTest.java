/*
 * Exercises the sheet screens on the local database under MyApplication, with StandinServer
 * running for the whole class. Before each test, a guest sheet 6001 is saved and made current
 * through PresenterController. After each test, the DevOpenHelper singleton and the DbCache
 * registry are replaced, so the next application gets a new database. The await helper drives the
 * asynchronous parts: it runs the services the screens start through TaskService and moves the
 * main looper clock until a condition holds. Tests build real activities, click their views and
 * then check repositories and caches.
 */
package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillEditorRowsTest;
import com.selravo.wjz.activity.investment.InvestmentAddModifyActivity;
import com.selravo.wjz.activity.travel.TravelSheetChildAddActivity;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.greendao.DaoMaster;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sheet screens on the local database: sheet from a template, sheet name, switch in the drawer,
 * merge, trip sub-sheet, investment item under the current sheet, delete a category and custom
 * category, with the refusals
 * the screens make. The syncs the screens start go to the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SheetScreensTest {

    /**
     * Sheet 6001 as read back after saving. Tests pass it to screens and compare against its id.
     */
    private UserSheetDb sheet;

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Before
    public void openSheet() throws Exception {
        // the controller outlives each test's application: no sync of an earlier test is running
        PresenterController.getInstance().setChanging(false);
        // await also runs any TaskService work already queued while it waits. It fails the setup
        // after 15 s if an insert is still under way.
        await(() -> !PresenterController.getInstance().isDataInserting());
        // The sheet is saved anew in every test because the database is dropped after each one.
        sheet = saveSheet(6001L, "sheet under test");
        // Tests compare getCurrentSheetId with ids, so 6001 is stored as current before the change
        // is announced with the sheet object.
        PresenterController.getInstance().saveCurrentSheetId(sheet.getId());
        PresenterController.getInstance().notifySheetChanged(sheet, 1);
    }

    /** A guest's sheet of the daily template. */
    private static UserSheetDb saveSheet(long id, String name) {
        // Fills the fields the sheet screens use: owner uid 0, status 0, sort order 0, template 1,
        // theme 1, a colour, CNY and month start day 1. Calling it with another id, as the drawer
        // and merge tests do, adds a second sheet beside 6001.
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(id);
        sheet.setName(name);
        sheet.setUid(0L);
        sheet.setStatus(0);
        sheet.setSort_order(0);
        sheet.setSheet_templete_id(1L);
        sheet.setTheme_id(1L);
        sheet.setBg_color("#FF5A5B");
        sheet.setCurrency("CNY");
        sheet.setBegin_of_month(1);
        UserSheetRepository.getInstance().save(sheet);
        // The DAO writes SQLite's row id back into the saved object; the row itself keeps its id.
        return UserSheetRepository.getInstance().findById(id);
    }

    /**
     * Runs the main looper, handing the tasks the screens start to TaskService as the system
     * would, until the condition holds (or 15 s pass).
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The 15 s limit is wall-clock time. The looper clock moves only 10 ms per round, so work
        // delayed further out needs many rounds.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            Intent service;
            // Robolectric records started services without running them. Each recorded intent is
            // therefore drained and run at once through a newly built TaskService with start id 1.
            while ((service = app.getNextStartedService()) != null) {
                Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
            }
            // delayed steps (a switch waits 300 ms) run as the clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives background threads time to finish the work the condition waits
            // for.
            Thread.sleep(10);
        }
        // The condition is checked again after the loop, so a timeout fails the test instead of
        // returning quietly.
        assertTrue(condition.call());
    }

    /** Lays the list out so that its items exist as views. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Exact 1080 by 1920 specs followed by layout make RecyclerView create views for the rows
        // that fit. Before this, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Taps the first template (日常账本) on the add-sheet screen and returns the editor's start. */
    private static Intent createDailySheet() throws Exception {
        AddSheetActivity screen = Robolectric.buildActivity(AddSheetActivity.class).setup().get();
        RecyclerView templates = screen.findViewById(R.id.rl_list);
        // The click below goes to child 0, so the template list must have items before it is laid
        // out.
        await(() -> templates.getAdapter() != null && templates.getAdapter().getItemCount() > 0);
        laidOut(templates).getChildAt(0).performClick();

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Peeking leaves the intent queued for getNextStartedActivity. The editor is started
        // asynchronously after the tap, so it is polled for.
        await(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void sheetIsCreatedFromATemplateAndOpensInTheEditor() throws Exception {
        Intent editor = createDailySheet();
        assertEquals(EditSheetActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the created sheet as a serializable extra. Its id must have become
        // current, exist in the repository and have categories in the catalog cache.
        UserSheetDb created = (UserSheetDb) editor.getSerializableExtra("user_sheet");
        assertEquals(created.getId(), PresenterController.getInstance().getCurrentSheetId());
        assertNotNull(UserSheetRepository.getInstance().findById(created.getId()));
        assertFalse(UserSheetCatalogCache.getInstance().getBySheet(created.getId()).isEmpty());
    }

    @Test
    public void tappingASheetInTheDrawerSwitchesToIt() throws Exception {
        saveSheet(6002L, "second");
        MainViewActivity screen = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        RecyclerView sheets = screen.findViewById(R.id.rlv_sheets);
        // the main screen's own start-up sync ends before a switch is allowed
        await(() -> sheets.getAdapter().getItemCount() >= 3 && !PresenterController.getInstance().isChanging());

        laidOut(sheets);
        // Rows are matched by their tv_sheet text, so the test does not depend on the order of
        // sheets in the drawer.
        for (int i = 0; i < sheets.getChildCount(); i++) {
            TextView name = sheets.getChildAt(i).findViewById(R.id.tv_sheet);
            if ("second".equals(name.getText().toString())) {
                sheets.getChildAt(i).performClick();
            }
        }
        // The switch completes asynchronously, so the current id is polled until it reads 6002.
        await(() -> PresenterController.getInstance().getCurrentSheetId() == 6002L);
    }

    @Test
    public void mergedSheetHandsOverItsTripsAndIsDeleted() throws Exception {
        saveSheet(6002L, "second");
        // The trip is saved under 6002, the sheet that is merged away. After the merge it must be
        // found under 6001.
        UserSheetChildDb trip = new UserSheetChildDb();
        trip.setName("Kyoto");
        trip.setUser_sheet_id(6002L);
        UserSheetChildRepository.getInstance().save(trip);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuseUserSheetActivity.class)
                .putExtra("user_sheet", new VUserSheet().assignment(sheet));
        FuseUserSheetActivity screen = Robolectric.buildActivity(FuseUserSheetActivity.class, intent).setup().get();
        RecyclerView candidates = screen.findViewById(R.id.rlv_datalist);
        // two titles, the target sheet, then the candidates: "second", and at times the 日常账本 that
        // an earlier test of the class made
        await(() -> candidates.getAdapter().getItemCount() >= 4 && candidates.getAdapter().getItemViewType(3) == 0);

        laidOut(candidates);
        // Starting at position 3 skips the titles and the target row. Each candidate whose texts
        // contain second is selected.
        for (int i = 3; i < candidates.getChildCount(); i++) {
            if (BookFixture.texts(candidates.getChildAt(i)).contains("second")) {
                candidates.getChildAt(i).performClick();
            }
        }
        // This merge tap only opens the confirm screen. The merge runs from that screen's own
        // merge tap and the positive button of its alert dialog.
        screen.findViewById(R.id.tv_merge).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals(ConfirmFuseActivity.class.getName(), next.getComponent().getClassName());
        ConfirmFuseActivity confirm = Robolectric.buildActivity(ConfirmFuseActivity.class, next).setup().get();
        confirm.findViewById(R.id.tv_merge).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // Merging removes sheet 6002 in the background. Its trip Kyoto must then be the only
        // active child of 6001.
        await(() -> UserSheetRepository.getInstance().findById(6002L) == null);
        List<UserSheetChildDb> trips = UserSheetChildRepository.getInstance().listActiveChildren(sheet.getId());
        assertEquals(1, trips.size());
        assertEquals("Kyoto", trips.get(0).getName());
    }

    @After
    public void forgetDatabase() throws Exception {
        // Clears the DevOpenHelper singleton through reflection and swaps in a new DbCache
        // registry. The next test's application then opens its own database, and no cached rows
        // carry over.
        Field helper = DaoMaster.DevOpenHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
    }

    @Test
    public void sheetNameIsEditedAndAnEmptyNameIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, EditSheetActivity.class).putExtra("user_sheet", sheet);
        EditSheetActivity screen = Robolectric.buildActivity(EditSheetActivity.class, intent).setup().get();
        // Runs the main-looper work queued during setup before the name field is used.
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = screen.findViewById(R.id.et_sheet_name);

        name.setText("");
        screen.findViewById(R.id.tv_save).performClick();
        assertFalse(screen.isFinishing());
        // The name is read from the repository, not from the sheet object, so the check is on what
        // was stored.
        assertEquals("sheet under test", UserSheetRepository.getInstance().findById(sheet.getId()).getName());

        name.setText("family book");
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("family book", UserSheetRepository.getInstance().findById(sheet.getId()).getName());
    }

    @Test
    public void tripNeedsANameAndGetsACoverUnderTheCurrentSheet() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, TravelSheetChildAddActivity.class).putExtra("from", "test");
        TravelSheetChildAddActivity screen = Robolectric.buildActivity(TravelSheetChildAddActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Tapping the action with the name field empty must keep the screen open and add no child
        // under 6001.
        screen.findViewById(R.id.tv_action).performClick();
        assertFalse(screen.isFinishing());
        assertTrue(UserSheetChildRepository.getInstance().listActiveChildren(sheet.getId()).isEmpty());

        ((EditText) screen.findViewById(R.id.edit_travel_sheet_name)).setText("Kyoto");
        screen.findViewById(R.id.tv_action).performClick();
        assertTrue(screen.isFinishing());
        List<UserSheetChildDb> children = UserSheetChildRepository.getInstance().listActiveChildren(sheet.getId());
        assertEquals(1, children.size());
        assertEquals("Kyoto", children.get(0).getName());
        // A cover image is stored although the test never picks one.
        assertNotNull(children.get(0).getBg_image());
    }

    @Test
    public void investmentNeedsANameAndIsSavedUnderTheCurrentSheet() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, InvestmentAddModifyActivity.class).putExtra("from", "test");
        InvestmentAddModifyActivity screen = Robolectric.buildActivity(InvestmentAddModifyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.tv_action).performClick();
        assertFalse(screen.isFinishing());
        // Investment items are stored as sheet children, so the same active-children list of 6001
        // is checked here.
        assertTrue(UserSheetChildRepository.getInstance().listActiveChildren(sheet.getId()).isEmpty());

        ((EditText) screen.findViewById(R.id.edit_investment_name)).setText("fund A");
        screen.findViewById(R.id.tv_action).performClick();
        assertTrue(screen.isFinishing());
        List<UserSheetChildDb> children = UserSheetChildRepository.getInstance().listActiveChildren(sheet.getId());
        assertEquals(1, children.size());
        assertEquals("fund A", children.get(0).getName());
    }

    @Test
    public void categoryNeedsANameAndAnIconAndRefusesADuplicate() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // is_income is passed as a short. Side 0 is the cost side, as the title test below shows.
        Intent intent = new Intent(context, AddCatelogActivity.class).putExtra("is_income", (short) 0);
        AddCatelogActivity screen = Robolectric.buildActivity(AddCatelogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = screen.findViewById(R.id.et_catelog_name);

        // With no name and no icon, the sure action is refused.
        screen.onItemSelectListener(R.id.action_sure);
        assertFalse(screen.isFinishing());

        name.setText("pets");
        screen.onItemSelectListener(R.id.action_sure);
        assertFalse(screen.isFinishing());
        // A name without an icon is refused too: no category pets exists on side 0 of the sheet.
        assertNull(UserSheetCatalogCache.getInstance().findByName(sheet.getId(), (short) 0, "pets"));

        pickFirstIcon(screen.findViewById(R.id.rlv_datalist));
        screen.onItemSelectListener(R.id.action_sure);
        assertTrue(screen.isFinishing());
        assertNotNull(UserSheetCatalogCache.getInstance().findByName(sheet.getId(), (short) 0, "pets"));

        // The same intent builds a second screen. A duplicate name with an icon must be refused.
        AddCatelogActivity again = Robolectric.buildActivity(AddCatelogActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) again.findViewById(R.id.et_catelog_name)).setText("pets");
        pickFirstIcon(again.findViewById(R.id.rlv_datalist));
        again.onItemSelectListener(R.id.action_sure);
        assertFalse(again.isFinishing());
    }

    @Test
    public void addCategoryScreenIsTitledByItsSide() {
        // Covers sides 0 and 1. Each is passed as a short, the type the add screen's intent uses.
        for (short side = 0; side <= 1; side++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCatelogManagerActivity.class)
                    .putExtra("is_income", side);
            UserCatelogManagerActivity manager = Robolectric.buildActivity(UserCatelogManagerActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The add action goes through the menu handler. The started intent is built into the
            // add screen, whose toolbar title must match the side the manager was opened with.
            manager.onItemSelectListener(R.id.action_add_catelog);
            Intent add = shadowOf(manager).getNextStartedActivity();
            AddCatelogActivity screen = Robolectric.buildActivity(AddCatelogActivity.class, add).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(side == 0 ? "添加支出类别" : "添加收入类别",
                    ((Toolbar) screen.findViewById(R.id.common_toolbar)).getTitle().toString());
        }
    }

    @Test
    public void categoryIsDeletedAfterConfirmationButOtherIsKept() throws Exception {
        // a new 日常账本's cost categories: 餐饮 … 其他
        long created = ((UserSheetDb) createDailySheet().getSerializableExtra("user_sheet")).getId();
        // The manager opens on side 0 with the newly created daily sheet current, since
        // createDailySheet made it so.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCatelogManagerActivity.class)
                .putExtra("is_income", (short) 0);
        UserCatelogManagerActivity screen = Robolectric.buildActivity(UserCatelogManagerActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rlv_datalist);
        // Exactly six rows are awaited, the cost category list of the newly created sheet.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 6);
        laidOut(rows);

        // 其他 is refused with no menu; 餐饮 offers 删除, then asks to confirm
        BillEditorRowsTest.row(rows, "其他").performLongClick();
        // Runs main-looper work so the refusal toast for 其他 is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(String.format(screen.getString(R.string.format_can_not_delete), "其他"),
                BookFixture.toastText());
        // No dialog at all shows that the long press on 其他 opened no menu.
        assertNull(ShadowDialog.getLatestDialog());
        BillEditorRowsTest.row(rows, "餐饮").performLongClick();
        com.afollestad.materialdialogs.MaterialDialog menu =
                (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        // The menu's list must be laid out before its first row exists. That row must hold only
        // the delete text.
        View delete = laidOut(menu.getRecyclerView()).getChildAt(0);
        assertEquals("[删除]", BookFixture.texts(delete).toString());
        delete.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion sets the row's status to -1 rather than removing it, and happens after the
        // confirmation in the background, so it is polled.
        await(() -> UserSheetCatalogCache.getInstance().findByName(created, (short) 0, "餐饮").getStatus() == -1);
        // 其他 keeps a status above -1 after 餐饮 is deleted.
        assertTrue(UserSheetCatalogCache.getInstance().findByName(created, (short) 0, "其他").getStatus() > -1);
    }

    /** The icons load in an AsyncTask; the first one is clicked once the list shows it. */
    private static void pickFirstIcon(RecyclerView icons) throws InterruptedException {
        // Tries up to 500 rounds of 10 ms, idling the main looper each round so the AsyncTask's
        // result reaches the adapter. The loop stops without failing if no icon has appeared.
        for (int i = 0; i < 500 && (icons.getAdapter() == null || icons.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        icons.layout(0, 0, 1080, 1920);
        // If the list were still empty, getChildAt(0) would return null and this click would
        // throw.
        icons.getChildAt(0).performClick();
    }
}
