/*
 * Checks that saving budgets through the presenter leaves out a budget whose amount is zero. A
 * type-1 row with 500 and a type-2 row with 0 are handed in together, and only the first reaches
 * the store. The test uses the same seed wait and database reset as the other store tests.
 */
package com.selravo.wjz.budget;

import static org.junit.Assert.assertEquals;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.budget.entity.UserBudgetEntity;
import com.selravo.wjz.budget.model.BudgetRepository;
import com.selravo.wjz.budget.presenter.BudgetSavePresenter;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.testing.BookFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * Setting budget amounts: the save presenter builds the rows, the repository stores
 * them in wjz_user_budget; a new budget without an amount is left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BudgetSaveTest {

    @Before
    public void waitForSeedImport() throws InterruptedException {
        BookFixture.waitForSeed();
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void budgetWithoutAmountIsNotSaved() throws InterruptedException {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The presenter is built with a second presenter of the same name from presenter2 and a
        // repository, all on the test application.
        BudgetSavePresenter presenter = new BudgetSavePresenter(app,
                new com.selravo.wjz.budget.presenter2.BudgetSavePresenter(app), new BudgetRepository(app));
        // The uid, range and title set here are the same keys the store query below filters on.
        presenter.setUid(7L);
        presenter.setRange(5001L, 0L);
        presenter.setPeriodType(0);
        presenter.setTitle("202401");

        UserBudgetEntity sheetBudget = new UserBudgetEntity();
        sheetBudget.type = 1;
        sheetBudget.amount = 500;
        UserBudgetEntity emptyCategoryBudget = new UserBudgetEntity();
        emptyCategoryBudget.type = 2;
        emptyCategoryBudget.type_id = 11L;
        emptyCategoryBudget.amount = 0;
        presenter.setBudgets(Arrays.asList(sheetBudget, emptyCategoryBudget));

        // The test polls until a row appears, since saving need not have finished when setBudgets
        // returns; await's result is not checked, so the assertions fail if nothing was saved.
        BookFixture.await(() -> !UserBudgetStore.getInstance().listUnsyncedByTime(5001L, 0L, 7L, "202401").isEmpty());
        List<UserBudgetDb> saved = UserBudgetStore.getInstance().listUnsyncedByTime(5001L, 0L, 7L, "202401");
        // Only the type-1 budget with 500 is stored; the type-2 budget with amount 0 is left out.
        assertEquals(1, saved.size());
        assertEquals(500, saved.get(0).getBudget().doubleValue(), 0.001);
        assertEquals(1, saved.get(0).getType());
    }
}
