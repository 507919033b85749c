package com.selravo.wjz.activity.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.ChooseCurrencyActivity;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.activity.setting.ThemePreviewActivity;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.ExchangeRateCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.ThemeCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.binding.ActivityEditSheetBinding;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.UserSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * Sheet settings of a signed-in user: the sheet's currency changes and its bills are
 * converted at the server's rate, a sheet is backed up to an e-mail address before it is
 * deleted, a theme is picked for the sheet, and the sync after a new sheet also sends the sheet
 * that was open before.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetSettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
        RegisterLoginTest.forgetSession();
    }

    @Test
    public void currencyChangeConvertsTheSheetsBills() throws Exception {
        StandinServer.signUp("secret1");
        // the server's rates replace the shipped ones by a currency sync
        StandinServer.runTask(new SyncTask(SyncTask.TASK_TYPE_SYNC_CURRENY));
        // and the sync has ended, so that none of its steps runs while the sheet is edited
        StandinServer.await(() -> ExchangeRateCache.getInstance().getRate("CNY", "GBP") != null
                && !PresenterController.getInstance().isChanging());
        // a trip sheet may change its currency while it holds bills
        UserSheetDb sheet = BookFixture.openSheet(3L);
        BookFixture.addBill(7001L, 100, System.currentTimeMillis(), 0, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSheetActivity.class).putExtra("user_sheet", sheet);
        EditSheetActivity editor = Robolectric.buildActivity(EditSheetActivity.class, intent).setup().get();
        ActivityEditSheetBinding binding = DataBindingUtil.findBinding(editor.findViewById(R.id.et_sheet_name));

        // the currency row opens the currency list; US dollars are picked there
        binding.rlTheme.performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next = app.getNextStartedActivity();
        assertEquals(ChooseCurrencyActivity.class.getName(), next.getComponent().getClassName());
        ChooseCurrencyActivity chooser = Robolectric.buildActivity(ChooseCurrencyActivity.class, next).setup().get();
        RecyclerView currencies = chooser.findViewById(R.id.rlv_datalist);
        StandinServer.await(() -> currencies.getAdapter().getItemCount() > 1);
        BookFixture.layout(currencies);
        for (int i = 0; i < currencies.getChildCount(); i++) {
            if (((TextView) currencies.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().contains("USD")) {
                currencies.getChildAt(i).performClick();
            }
        }

        // the sheet is saved in dollars first, then its bills are converted at the server's rate
        StandinServer.await(() -> BillDao.getInstance().getBillById(7001L).getAmmount() != null);
        assertEquals("USD", UserSheetRepository.getInstance().findById(sheet.getId()).getCurrency());
        UserBillDb bill = BillDao.getInstance().getBillById(7001L);
        assertEquals(100, bill.getAmmount(), 0.001);
        assertEquals("CNY", bill.getCurrency());
        assertEquals(100 / 7.1, bill.getCash(), 0.001);
    }

    @Test
    public void pickedThemeIsSavedWithTheSheet() throws Exception {
        StandinServer.signUp("secret1");
        UserSheetDb sheet = BookFixture.openSheet(1L);
        ThemeDb green = new ThemeDb();
        green.setId(2L);
        green.setName("green");
        green.setTheme_color("#FF2BB59B");
        green.setTheme_img_head("");
        green.setTheme_img_menu("");
        ThemeCache.getInstance().insertAll(Collections.singletonList(green));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSheetActivity.class).putExtra("user_sheet", sheet);
        EditSheetActivity editor = Robolectric.buildActivity(EditSheetActivity.class, intent).setup().get();
        ActivityEditSheetBinding binding = DataBindingUtil.findBinding(editor.findViewById(R.id.et_sheet_name));

        // the theme row opens the theme grid; a theme opens its preview, whose confirm picks it
        binding.rlDate.performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent next = app.getNextStartedActivity();
        assertEquals(1L, next.getLongExtra("theme_id", 0));
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, next).setup().get();
        RecyclerView grid = themes.findViewById(R.id.rlv_datalist);
        StandinServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        BookFixture.layout(grid);
        // colour title, theme 1, theme 2, then the title of the picture themes
        grid.getChildAt(2).performClick();
        next = app.getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), next.getComponent().getClassName());
        ThemePreviewActivity preview = Robolectric.buildActivity(ThemePreviewActivity.class, next).setup().get();
        preview.findViewById(R.id.tv_sure).performClick();
        assertTrue(themes.isFinishing());

        binding.tvSave.performClick();
        assertTrue(editor.isFinishing());
        UserSheetDb saved = UserSheetRepository.getInstance().findById(sheet.getId());
        assertEquals(2L, (long) saved.getTheme_id());
        assertEquals("#FF2BB59B", saved.getBg_color());
    }

    @Test
    public void sheetIsBackedUpToEmailBeforeItIsDeleted() throws Exception {
        StandinServer.signUp("secret1");
        UserSheetDb first = BookFixture.openSheet(1L);
        long uid = UserSession.getInstance().getUid();
        // both sheets are the user's, so that one is left when the other is deleted
        first.setUid(uid);
        UserSheetRepository.getInstance().save(first);
        UserSheetDb second = first.clone();
        second.setId(6002L);
        second.setName("second");
        second.setUid(uid);
        UserSheetRepository.getInstance().save(second);
        UserBillDb bill = BookFixture.addBill(7002L, 30, System.currentTimeMillis(), 0, 1);
        bill.setUser_sheet_id(6002L);
        bill.setUid(uid);
        BillDao.getInstance().saveBill(bill);
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        RecyclerView sheets = main.findViewById(R.id.rlv_sheets);
        // the drawer lists the user's sheets and the add button once the start-up sync has ended
        awaitTasks(() -> sheets.getAdapter().getItemCount() == 3 && !PresenterController.getInstance().isChanging());

        // long-press the sheet, delete, then back it up to an e-mail address first
        BookFixture.layout(sheets);
        for (int i = 0; i < sheets.getChildCount(); i++) {
            if ("second".equals(((TextView) sheets.getChildAt(i).findViewById(R.id.tv_sheet)).getText().toString())) {
                sheets.getChildAt(i).performLongClick();
            }
        }
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        BookFixture.layout(menu.getRecyclerView());
        menu.getRecyclerView().getChildAt(2).performClick();
        Dialog backup = ShadowDialog.getLatestDialog();
        EditText email = backup.findViewById(R.id.et_email);
        email.setText("me");
        backup.findViewById(R.id.tv_backup_immediately).performClick();
        assertEquals(main.getString(R.string.please_input_right_format_of_email), RegisterLoginTest.toastText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
        email.setText("me@example.com");
        backup.findViewById(R.id.tv_backup_immediately).performClick();

        // the sync that deletes it has ended, so that none of its steps runs into the next test
        awaitTasks(() -> UserSheetRepository.getInstance().findById(6002L) == null
                && !PresenterController.getInstance().isChanging());
        assertTrue(StandinServer.output().contains("export-bill me@example.com 1 bills"));
    }

    @Test
    public void theSyncAfterANewSheetAlsoSendsTheSheetOpenBefore() throws Exception {
        StandinServer.signUp("secret1");
        UserSheetDb open = BookFixture.openSheet(1L);
        long uid = UserSession.getInstance().getUid();
        open.setUid(uid);
        UserSheetRepository.getInstance().save(open);
        // a bill of the open sheet that has not reached the server yet
        BookFixture.addBill(7003L, 20, System.currentTimeMillis(), 0, 1, uid);

        AtomicBoolean created = new AtomicBoolean();
        SheetCreateTask task = new SheetCreateTask(SheetTempleteCache.getInstance().getById(3));
        task.setCallback(result -> created.set(true));
        task.run();
        awaitTasks(created::get);
        assertTrue(PresenterController.getInstance().getCurrentSheetId() != open.getId());
        // the server keeps the bill and hands it back as synced
        awaitTasks(() -> BillDao.getInstance().getBillById(7003L).getSyncstatus() == 9
                && !PresenterController.getInstance().isChanging());
    }

    /** Runs the main looper and the tasks the screens hand TaskService, until the condition holds. */
    private static void awaitTasks(BooleanSupplier condition) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        StandinServer.await(() -> {
            while (app.peekNextStartedService() != null) {
                StandinServer.runStartedTask();
            }
            return condition.getAsBoolean();
        });
    }
}
