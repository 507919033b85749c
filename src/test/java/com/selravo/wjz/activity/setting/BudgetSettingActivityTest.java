/*
 * Drives the budget screen end to end under MyApplication. BookFixture opens sheet 3 before each
 * test and forgets its state after. UrlNavigator resolves the budget link, and the started intent
 * is built into the real activity. The amount dialog is then filled twice. An empty amount must
 * leave the screen open and store no budget for sheet child 0. The amount 300 must close the
 * screen and store a budget row with that value and status 1.
 */
package com.selravo.wjz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.testing.BookFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The budget link opens the simple monthly budget of the current sheet; an empty amount is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BudgetSettingActivityTest {

    @Before
    public void openSheet() throws InterruptedException {
        BookFixture.openSheet(3L);
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void amountIsSavedAndAnEmptyOneRefused() throws InterruptedException {
        // Sheets of other templates than 1, 2 and 8 route the budget link to this screen.
        assertTrue(new UrlNavigator(RuntimeEnvironment.getApplication()).navigate(false, "nt://app-wjz/budgetSetting"));
        // The navigator only records a start request. The intent is taken from the application's
        // shadow and built into the activity below, so the screen gets exactly the extras the link
        // produced.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BudgetSettingActivity.class.getName(), intent.getComponent().getClassName());
        BudgetSettingActivity screen = Robolectric.buildActivity(BudgetSettingActivity.class, intent).setup().get();
        BookFixture.await(() -> false);
        // The budget row opens a dialog. The dialog is read back as the latest one shown, and its
        // amount field and sure button are reused for both attempts.
        screen.findViewById(R.id.tv_budget_setting).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.ed_budget_gold);

        amount.setText("");
        dialog.findViewById(R.id.tv_action_sure).performClick();
        assertFalse(screen.isFinishing());
        // Null here shows that the refused empty amount wrote nothing under sheet child 0.
        assertNull(UserBudgetStore.getInstance().findBySheetChildId(0));

        amount.setText("300");
        dialog.findViewById(R.id.tv_action_sure).performClick();
        assertTrue(screen.isFinishing());
        UserBudgetDb budget = UserBudgetStore.getInstance().findBySheetChildId(0);
        // The stored budget is a double compared with a tolerance of 1e-9, so the text 300 must
        // come back as 300.0.
        assertEquals(300, budget.getBudget(), 1e-9);
        assertEquals(1, budget.getStatus().intValue());
    }
}
