/*
 * Checks that unread budget advice on a bill-list sheet shows in that list and that its close
 * button marks it read. The advice row goes straight into BudgetAdviceCache, so no server answer
 * is involved. One bill is added first, and then the main screen opens. The test waits until the
 * advice text and the iv_clear button both appear in the window. It then clicks iv_clear and waits
 * until the advice reads as read, with nothing unread left for the sheet.
 */
package com.selravo.wjz.home.lightcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BudgetAdviceCache;
import com.selravo.wjz.greendao.BudgetAdviceDb;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.DateHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * On a sheet whose home is the bill list, unread advice shows as the list's top row and
 * its close button marks the advice read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BudgetAdviceDismissTest {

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
    }

    @Test
    public void adviceShowsOnTheBillListAndCloseMarksItRead() throws Exception {
        StandinServer.signUp("secret1");
        // The daily template under an id that the app doesn't show as cards (home_show 0).
        BookFixture.openBillListSheet();
        // One bill is added so the list has rows besides the advice.
        BookFixture.addBill(1, 12.5, DateHelper.getNowMillis(true), 0, 1);
        // Both id and advice_id are set to 5. The user_sheet_id is the sheet id as a string, the
        // same key that getUnreadBySheet is called with below.
        BudgetAdviceDb advice = new BudgetAdviceDb();
        advice.setId(5L);
        advice.setAdvice_id(5L);
        advice.setUser_sheet_id(String.valueOf(BookFixture.SHEET));
        advice.setAdvice_content("少点外卖");
        advice.setNav_url("http://127.0.0.1/advice");
        // The begin and end times span the present, so the advice counts as current when the
        // screen reads it.
        advice.setBegin_time("2000-01-01 00:00:00");
        advice.setEnd_time("2099-12-31 23:59:59");
        BudgetAdviceCache.getInstance().insertAll(Collections.singletonList(advice));

        MainViewActivity main = BookFixture.mainScreen();
        View decor = main.getWindow().getDecorView();
        // Both conditions are checked in one await because the advice row and its close button may
        // only appear after later layout passes.
        assertTrue(BookFixture.await(() -> {
            BookFixture.layout(decor);
            return BookFixture.texts(decor).contains("少点外卖") && decor.findViewById(R.id.iv_clear) != null;
        }));

        decor.findViewById(R.id.iv_clear).performClick();
        // Marking the advice read may finish after the click returns, so it is awaited. The unread
        // count for the sheet must then be exactly 0.
        assertTrue(BookFixture.await(() -> BudgetAdviceCache.getInstance().isRead(advice)));
        assertEquals(0, BudgetAdviceCache.getInstance().getUnreadBySheet(String.valueOf(BookFixture.SHEET)).size());
    }
}
