package com.selravo.wjz.testing;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillSearchResultActivity;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.DaoMaster;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Test helper: a guest's current sheet (id 6001) with two cost categories (1 food, 2 traffic) and
 * one income category (7 salary) in the app's database, bills added to it, and the reset of the
 * app's static stores between tests (Robolectric keeps static fields across a class's tests).
 */
public final class BookFixture {

    public static final long SHEET = 6001L;

    private BookFixture() {
    }

    /** Waits until the app has imported its seed data (templates, categories) into the database. */
    public static void waitForSeed() throws InterruptedException {
        for (int i = 0; i < 500 && PresenterController.getInstance().isDataInserting(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(PresenterController.getInstance().isDataInserting());
    }

    /**
     * Opens a sheet of the daily template copied under id 9, an id that the app shows as the bill
     * list (home_show 0) rather than as cards.
     */
    public static UserSheetDb openBillListSheet() throws InterruptedException {
        waitForSeed();
        SheetTempleteDb template = SheetTempleteCache.getInstance().getById(1L);
        template.setId(9L);
        SheetTempleteCache.getInstance().insertAll(Collections.singletonList(template));
        return openSheet(9L);
    }

    /** Waits for the seed import, then opens the sheet of the given template as the current one. */
    public static UserSheetDb openSheet(long templateId) throws InterruptedException {
        waitForSeed();
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(SHEET);
        sheet.setUid(0L);
        sheet.setName("sheet under test");
        sheet.setSheet_templete_id(templateId);
        sheet.setTheme_id(1L);
        sheet.setBg_color("#FF5A5B");
        sheet.setCurrency("CNY");
        sheet.setBegin_of_month(1);
        sheet.setSort_order(0);
        UserSheetRepository.getInstance().save(sheet);
        // The DAO writes SQLite's row id back into the saved object; the row itself keeps its id.
        sheet = UserSheetRepository.getInstance().findById(SHEET);
        UserSheetCatalogCache.getInstance().replaceAll(new ArrayList<>(Arrays.asList(
                catalog(1, "food", 0), catalog(2, "traffic", 0), catalog(7, "salary", 1))));
        PresenterController.getInstance().saveCurrentSheetId(SHEET);
        PresenterController.getInstance().notifySheetChanged(sheet, 1);
        return sheet;
    }

    /** A category of the sheet under test: income 0 cost, 1 income. */
    public static UserSheetCatalogDb catalog(long id, String name, int income) {
        UserSheetCatalogDb catalog = new UserSheetCatalogDb();
        catalog.setId(SHEET * 100 + id);
        catalog.setUser_sheet_id(SHEET);
        catalog.setCatalog_id(id);
        catalog.setName(name);
        catalog.setIcon_code("ic_catelog_" + id);
        catalog.setIsincome((short) income);
        catalog.setSort_order((int) id);
        catalog.setStatus(0);
        return catalog;
    }

    /** Saves a bill of the sheet: direction 0 cost, 1 income. */
    public static UserBillDb addBill(long id, double cash, long time, int direction, long catalog) {
        return addBill(id, cash, time, direction, catalog, 0L);
    }

    /** Saves a bill of the sheet entered by the user uid (the guest is 0). */
    public static UserBillDb addBill(long id, double cash, long time, int direction, long catalog, long uid) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setUid(uid);
        bill.setCash(cash);
        bill.setCash_time(time);
        bill.setCreated(time);
        bill.setUpdated(time);
        bill.setDirection((short) direction);
        bill.setCatelog1(catalog);
        bill.setUser_sheet_id(SHEET);
        bill.setStatus(1);
        bill.setSyncstatus(0);
        BillDao.getInstance().saveBill(bill);
        return bill;
    }

    /** Marks a saved bill reimbursable, reimbursed (1) or not yet (0), and saves it again. */
    public static void reimbursable(UserBillDb bill, long id, int reimbursed) {
        // The bill is saved again under its row's own id.
        bill.setId(id);
        bill.setBaoxiao_allow(1);
        bill.setBaoxiao_had((short) reimbursed);
        BillDao.getInstance().saveBill(bill);
    }

    /** Runs the query of a search screen (its action button) and returns the texts of the result list it opens. */
    public static String searchResult(Activity search) throws InterruptedException {
        search.findViewById(R.id.tv_action).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        BillSearchResultActivity result = Robolectric.buildActivity(BillSearchResultActivity.class, next).setup().get();
        View screen = result.getWindow().getDecorView();
        await(() -> false);
        layout(screen);
        return texts(screen).toString();
    }

    /** Runs the main looper until the condition holds or 5 s have passed. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** The texts of the shown text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view of the type under the view (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast (the app's toasts carry their own text view), or null. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Starts the main screen, runs its loads and lays it out on a phone-sized screen. */
    public static MainViewActivity mainScreen() throws InterruptedException {
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        await(() -> false);
        layout(main.getWindow().getDecorView());
        await(() -> false);
        return main;
    }

    /** The editor of a new bill of the sheet, as the main screen's hand icon opens it. */
    public static BillDetailsActivity openEditor(long sheetId) {
        VUserBill blank = new VUserBill();
        blank.user_sheet_id.set(sheetId);
        blank.transformTime(DateHelper.getNowMillis(true));
        BillCatalogHelper.normalizeBillCurrency(blank);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailsActivity.class)
                .putExtra("bill_operate_type", 0).putExtra("RespText2Bill", blank);
        BillDetailsActivity editor = Robolectric.buildActivity(BillDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** The local time of a day and hour (month as Calendar counts it). */
    public static long millis(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    /** Lays the view out on a phone-sized screen, so lists bind their rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Drops the database helper, the stores and the presenter registry that static fields keep. */
    public static void forget() throws Exception {
        Field helper = DaoMaster.DevOpenHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
        Field controller = PresenterController.class.getDeclaredField("instance");
        controller.setAccessible(true);
        controller.set(null, null);
    }
}
