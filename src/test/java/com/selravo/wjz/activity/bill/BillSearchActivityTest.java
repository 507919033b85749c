/*
 * Saves bills straight into the database through BookFixture and BillDao, then drives the search
 * screen as a user would. The tests type a remark word and press the action, tap the
 * pending-reimbursement kind, or change the chosen users of a shared sheet. A typed search starts
 * BillSearchResultActivity, which is built from that intent and read for its totals. The results
 * of the kind and user choices are read through BookFixture.searchResult instead. Each test opens
 * sheet 1 first and drops the database after.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.utils.DateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A bill of the sheet is found by a word of its remark or by its kind through the search screen,
 * and in a shared sheet the users chosen (我的 first) decide whose bills are found.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BillSearchActivityTest {

    @Before
    public void openSheet() throws InterruptedException {
        BookFixture.openSheet(1);
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void billIsFoundByItsRemark() throws Exception {
        long now = DateHelper.getNowMillis(true);
        UserBillDb taxi = BookFixture.addBill(7001L, 12.5, now, 0, 2);
        taxi.setId(7001L); // the DAO leaves SQLite's row id in the saved object
        taxi.setRemark("taxi home");
        // Writes the remark onto the row with the id set above; without it the search would have
        // no word to match.
        BillDao.getInstance().updateBill(taxi);
        UserBillDb lunch = BookFixture.addBill(7002L, 30, now, 0, 1);
        lunch.setId(7002L);
        lunch.setRemark("lunch");
        BillDao.getInstance().updateBill(lunch);

        BillSearchActivity search = Robolectric.buildActivity(BillSearchActivity.class).setup().get();
        // Lets the screen's startup work on the main looper finish before text is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.et_query_input)).setText("taxi");
        // The action does not filter in place: it starts the result screen checked below.
        search.findViewById(R.id.tv_action).performClick();

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(BillSearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The result screen is built from the very intent the search started, so it receives the
        // query.
        BillSearchResultActivity result = Robolectric.buildActivity(BillSearchResultActivity.class, next).setup().get();
        // The totals over the found bills: the taxi ride alone, not the lunch.
        View screen = result.getWindow().getDecorView();
        // await polls until the total shows. ¥42.50 would be 12.50 + 30.00, what the totals would
        // read had the lunch matched too.
        assertTrue(BookFixture.await(() -> BookFixture.texts(screen).contains("¥12.50")));
        assertFalse(BookFixture.texts(screen).contains("¥42.50"));
    }

    @Test
    public void thePendingReimbursementKindFindsOnlyBillsStillToBeReimbursed() throws Exception {
        long now = DateHelper.getNowMillis(true);
        UserBillDb taxi = BookFixture.addBill(7001L, 12.5, now, 0, 2);
        taxi.setId(7001L);
        // Only the taxi ride is marked for reimbursement; the lunch on the next line is left as
        // addBill saves it.
        taxi.setBaoxiao_allow(1);
        BillDao.getInstance().updateBill(taxi);
        BookFixture.addBill(7002L, 30, now, 0, 1);

        BillSearchActivity search = Robolectric.buildActivity(BillSearchActivity.class).setup().get();
        RecyclerView kinds = search.findViewById(R.id.recyclerview_sheet_type);
        assertTrue(BookFixture.await(kinds::isShown));
        // Lays the list out so its rows exist as children before they are searched for the kind's
        // text.
        BookFixture.layout(kinds);
        for (int i = 0; i < kinds.getChildCount(); i++) {
            if (BookFixture.texts(kinds.getChildAt(i)).contains("待报销")) {
                kinds.getChildAt(i).performClick();
            }
        }
        String found = BookFixture.searchResult(search);
        // The found texts are the assertion message, so a failure shows what the search listed.
        assertTrue(found, found.contains("¥12.50"));
        assertFalse(found, found.contains("¥30.00"));
    }

    @Test
    public void ownerChoiceOfASharedSheetListsThatUsersBills() throws Exception {
        long now = DateHelper.getNowMillis(true);
        BookFixture.addBill(7001L, 12.5, now, 0, 1);
        BookFixture.addBill(7002L, 30, now, 0, 2);
        BookFixture.addBill(7003L, 100, now, 1, 7);
        // This bill alone is given user 8 as its sixth argument; it is the one the partner's
        // choice finds.
        BookFixture.addBill(7004L, 20, now, 0, 1, 8L);
        // the guest (uid 0) shares the sheet with user 8
        UserSheetShareManager.getInstance().saveAll(Arrays.asList(
                new UserSheetShareDb(1, "me", "", 0, BookFixture.SHEET, 0L, 1, 1, 0, 0, 9),
                new UserSheetShareDb(2, "partner", "", 8, BookFixture.SHEET, 0L, 2, 2, 1, 0, 9)));

        BillSearchActivity search = Robolectric.buildActivity(BillSearchActivity.class).setup().get();
        RecyclerView users = search.findViewById(R.id.recyclerview_sheet_user);
        assertTrue(BookFixture.await(users::isShown));
        // 我的 is chosen first
        String mine = BookFixture.searchResult(search);
        // With 我的 chosen, the guest's three bills are found and the partner's 20.00 is not.
        assertTrue(mine, mine.contains("¥12.50") && mine.contains("¥30.00") && mine.contains("¥100.00"));
        assertFalse(mine, mine.contains("¥20.00"));

        // choose the partner, then leave 我的 (the list is laid out again between the taps)
        BookFixture.layout(users);
        // Row 1 is the partner and row 0 is 我的. After both taps only the partner stays chosen, so
        // only the ¥20.00 bill is found.
        users.getChildAt(1).performClick();
        BookFixture.layout(users);
        users.getChildAt(0).performClick();
        String partners = BookFixture.searchResult(search);
        assertTrue(partners, partners.contains("¥20.00") && !partners.contains("¥12.50") && !partners.contains("¥30.00"));
    }
}
