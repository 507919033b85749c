/*
 * Robolectric tests that drive the budget screens through the budget link and check what they save
 * and show. Before each test, BookFixture opens a sheet and adds three bills stamped with the
 * current time: costs of 12.5 and 30 and an income of 100. The helpers do the shared work.
 * budgetAmounts walks the link to the amounts screen, and monthBudgetProgress saves a sheet budget
 * and then follows the link to the progress screen. saveBudget writes budgets directly into
 * UserBudgetStore, and open checks a started intent and builds its activity. Saving and loading
 * run asynchronously, so results are read through BookFixture.await polls rather than straight
 * after a click.
 */
package com.selravo.wjz.budget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.binding.DialogClearAllBudgetBinding;
import com.selravo.wjz.budget.dialog.BindingDialog;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.bill.query.UserSheetCatalogCache;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.op.action.UrlNavigator;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Budgets on the current sheet with this month's bills in the database: the budget link
 * opens the screen that fits, start a budget, set the amount, progress (spent
 * against budget) and the bills of one category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BudgetScreensTest {

    /**
     * The link handed to UrlNavigator in every test. The screen it starts depends on the saved
     * budgets: budgetAmounts expects BudgetSetActivity, and once the month's sheet budget exists
     * the link leads to BudgetDetailDisplayActivity.
     */
    private static final String LINK = "nt://app-wjz/budgetSetting";

    /**
     * Runs before every test, so each test sees the same three bills.
     */
    @Before
    public void openSheetWithBills() throws InterruptedException {
        BookFixture.openSheet(1L);
        // All bills share this instant, so they fall in the month key that the tests later compute
        // from System.currentTimeMillis().
        long now = System.currentTimeMillis();
        // Type 0 is a cost and type 1 an income, so the costs sum to 12.5 + 30 = 42.5 against the
        // income of 100 in category 7.
        BookFixture.addBill(1, 12.5, now, 0, 1);
        BookFixture.addBill(2, 30, now, 0, 2);
        BookFixture.addBill(3, 100, now, 1, 7);
    }

    /**
     * JUnit runs this after every test, whether the test passed or failed.
     */
    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void budgetLinkStartsSetsAndShowsTheMonthBudget() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Three rows are awaited here. The first row's amount is the one that findTypeBudget(0,
        // month) returns after saving.
        BudgetDetailSetActivity amounts = budgetAmounts(app, 3);
        BookFixture.find(amounts.getDataBinding().recyclerView.getChildAt(0), EditText.class).setText("500");
        // The finish action saves asynchronously, which is why both the stored budget and the next
        // screen are polled for instead of read at once.
        amounts.onItemSelectListener(R.id.action_finish);

        String month = DateHelper.getBillMonthKey(System.currentTimeMillis());
        assertTrue(BookFixture.await(() -> UserBudgetStore.getInstance().findTypeBudget(0, month) != null));
        // The 1e-9 delta is needed because getBudget returns a double.
        assertEquals(500, UserBudgetStore.getInstance().findTypeBudget(0, month).getBudget(), 1e-9);
        // A one-element array is used because the lambda cannot assign a local variable but can
        // store into an array slot.
        Intent[] shown = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent must be kept on the
        // same poll that first sees it.
        assertTrue(BookFixture.await(() -> (shown[0] = shadowOf(amounts).getNextStartedActivity()) != null));
        assertEquals(BudgetDetailDisplayActivity.class.getName(), shown[0].getComponent().getClassName());

        // With the month's budget saved, the link opens the progress screen.
        assertTrue(new UrlNavigator(app).navigate(false, LINK));
        assertEquals(BudgetDetailDisplayActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reuses the amounts screen with 500 typed in the total row, then opens the clear-all dialog
     * twice: once to cancel and once to confirm.
     */
    @Test
    public void clearAllKeepsTheAmountsOnCancelAndClearsThemOnConfirm() throws InterruptedException {
        BudgetDetailSetActivity amounts = budgetAmounts(RuntimeEnvironment.getApplication(), 3);
        EditText total = BookFixture.find(amounts.getDataBinding().recyclerView.getChildAt(0), EditText.class);
        total.setText("500");

        amounts.onItemSelectListener(R.id.action_delete);
        // The latest dialog is cast to BindingDialog so its buttons can be reached through the
        // binding.
        DialogClearAllBudgetBinding dialog =
                ((BindingDialog<DialogClearAllBudgetBinding, ?>) ShadowDialog.getLatestDialog()).getBinding();
        dialog.tvNegative.performClick();
        // The condition is never true, so this only waits for pending work to run before the text
        // is checked; the result is ignored.
        BookFixture.await(() -> false);
        assertEquals("500", total.getText().toString());

        amounts.onItemSelectListener(R.id.action_delete);
        dialog.tvPositive.performClick();
        // Clearing is polled for because it completes after the click returns.
        assertTrue(BookFixture.await(() -> total.getText().length() == 0));
    }

    @Test
    public void anAmountTypedInAScrolledRowStaysWithItsCategory() throws InterruptedException {
        // 40 more cost categories, each with a budget of 100 this month.
        List<UserSheetCatalogDb> catalogs = UserSheetCatalogCache.getInstance().getBySheet(BookFixture.SHEET);
        // Ids 10 through 49 give the 40 categories. Each budget row reuses its category id as its
        // own id and has type 2 (category) for that category.
        for (long id = 10; id < 50; id++) {
            catalogs.add(BookFixture.catalog(id, "c" + id, 0));
            saveBudget(id, 2, id, 100);
        }
        // The extended list is written back to the cache so the amounts screen can list the new
        // categories.
        UserSheetCatalogCache.getInstance().replaceAll(catalogs);
        // Six rows are awaited before the confirm click expands the list to all rows.
        BudgetDetailSetActivity amounts = budgetAmounts(RuntimeEnvironment.getApplication(), 6);
        RecyclerView list = amounts.getDataBinding().recyclerView;
        BookFixture.find(list.getChildAt(0), EditText.class).setText("100000");
        // All rows shown, the list scrolled to its end and 250 typed into the last row.
        amounts.getDataBinding().confirmText.performClick();
        BookFixture.await(() -> false);
        // A large scroll offset is used to reach the end of the list whatever the row heights.
        list.scrollBy(0, 100000);
        // After scrolling, the last laid-out child is the last row on screen.
        BookFixture.find(list.getChildAt(list.getChildCount() - 1), EditText.class).setText("250");
        amounts.onItemSelectListener(R.id.action_finish);

        String month = DateHelper.getBillMonthKey(System.currentTimeMillis());
        assertTrue(BookFixture.await(() -> UserBudgetStore.getInstance().findTypeBudget(0, month) != null));
        // Exactly one category budget of 250 must exist. A recycled row view that carried the
        // typed text to another category would give more than one, and a lost amount would give
        // zero.
        long typed = BillDao.getInstance().getCatelogBudgets(BookFixture.SHEET, 0, 0, 0, Long.MAX_VALUE, month)
                .stream().filter(budget -> budget.getBudget() == 250).count();
        assertEquals(1, typed);
    }

    @Test
    public void progressShowsSpentAgainstBudgetAndTheBillsOfACategory() throws InterruptedException {
        // The progress screen is expected to show the budget of 200 and the spent 42.5, which is
        // the 12.5 and 30 costs.
        BudgetDetailDisplayActivity progress = monthBudgetProgress();
        List<String> texts = BookFixture.texts(progress.getDataBinding().getRoot());
        assertTrue(texts.toString(), texts.toString().contains("200"));
        assertTrue(texts.toString(), texts.toString().contains("42.5"));

        RecyclerView categories = progress.getDataBinding().recyclerList;
        // The list is laid out so that getChildAt returns row views.
        BookFixture.layout(categories);
        categories.getChildAt(1).performClick();
        CatelogBillListActivity bills = open(CatelogBillListActivity.class, shadowOf(progress).getNextStartedActivity());
        // The awaited 30 is the cash of the one bill in category 2.
        assertTrue(BookFixture.await(() -> BookFixture.texts(bills.getDataBinding().getRoot()).toString().contains("30")));
    }

    @Test
    public void thisMonthsBudgetKeepsItsModifyMenu() throws InterruptedException {
        BudgetDetailDisplayActivity progress = monthBudgetProgress();
        // the current month's budget is not history: it can still be modified
        assertTrue(progress.getMenuItemVM().enabled.get());
    }

    /** The budget link's start screen, then its set button: the amounts screen, its rows laid out. */
    private static BudgetDetailSetActivity budgetAmounts(Application app, int rows) throws InterruptedException {
        assertTrue(new UrlNavigator(app).navigate(false, LINK));
        BudgetSetActivity start = open(BudgetSetActivity.class, shadowOf(app).getNextStartedActivity());
        start.getDataBinding().setButton.performClick();
        BudgetDetailSetActivity amounts = open(BudgetDetailSetActivity.class, shadowOf(start).getNextStartedActivity());
        RecyclerView list = amounts.getDataBinding().recyclerView;
        assertTrue(BookFixture.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows));
        BookFixture.layout(list);
        return amounts;
    }

    /** Saves a budget of 200 for this month and opens its progress screen once it shows what is left. */
    private static BudgetDetailDisplayActivity monthBudgetProgress() throws InterruptedException {
        // Type 1 with type id 0 is the sheet's own budget for the month, of 200.
        saveBudget(1L, 1, 0L, 200.0);

        Application app = RuntimeEnvironment.getApplication();
        assertTrue(new UrlNavigator(app).navigate(false, LINK));
        BudgetDetailDisplayActivity progress = open(BudgetDetailDisplayActivity.class, shadowOf(app).getNextStartedActivity());
        // The wait ends when 157.5 appears, which is 200 minus the 42.5 spent, showing that the
        // bills have been loaded against the budget.
        assertTrue(BookFixture.await(() -> BookFixture.texts(progress.getDataBinding().getRoot()).toString().contains("157.5")));
        return progress;
    }

    /** Saves this month's budget: type 1 the sheet's (type id 0), type 2 a category's. */
    private static void saveBudget(long id, int type, long typeId, double amount) {
        // Uses the same month key that the tests read budgets with, so a saved budget is found by
        // findTypeBudget.
        String month = DateHelper.getBillMonthKey(System.currentTimeMillis());
        UserBudgetDb budget = new UserBudgetDb();
        budget.setId(id);
        budget.setUser_sheet_id(BookFixture.SHEET);
        budget.setUid(0L);
        budget.setType(type);
        budget.setType_id(typeId);
        budget.setBudget(amount);
        budget.setTime(month);
        // The budget-period type is derived from the month key itself.
        budget.setSheet_budget_type(DateHelper.getDateFormatType(month));
        budget.setStatus(0);
        // All budgets are written under BookFixture.SHEET; the id argument becomes the row's id.
        UserBudgetStore.getInstance().saveBudget(budget);
    }

    /**
     * Fails unless an intent was started and it targets the expected activity. It then builds the
     * activity with Robolectric's setup(), which runs the activity through its creation and resume
     * steps.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Gives the activity's asynchronous loading time to run before the activity is returned.
        BookFixture.await(() -> false);
        return activity;
    }
}
