package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.utils.DateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 35: a bill of the sheet is found by a word of its remark through the search screen. */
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
        BillDao.getInstance().updateBill(taxi);
        UserBillDb lunch = BookFixture.addBill(7002L, 30, now, 0, 1);
        lunch.setId(7002L);
        lunch.setRemark("lunch");
        BillDao.getInstance().updateBill(lunch);

        BillSearchActivity search = Robolectric.buildActivity(BillSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.et_query_input)).setText("taxi");
        search.findViewById(R.id.tv_action).performClick();

        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(BillSearchResultActivity.class.getName(), next.getComponent().getClassName());
        BillSearchResultActivity result = Robolectric.buildActivity(BillSearchResultActivity.class, next).setup().get();
        // The totals over the found bills: the taxi ride alone, not the lunch.
        View screen = result.getWindow().getDecorView();
        assertTrue(BookFixture.await(() -> BookFixture.texts(screen).contains("¥12.50")));
        assertFalse(BookFixture.texts(screen).contains("¥42.50"));
    }
}
