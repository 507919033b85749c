/*
 * Signs a user up on StandinServer, saves sheet 1 under that user's uid and builds the main
 * screen. It then taps the first row of the drawer with a touch down and up, and checks that the
 * tap started CommonActivity with fragment_type 4. The server runs once for the whole class, and
 * BookFixture is cleared after each test.
 */
package com.selravo.wjz.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.UserSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A signed-in user taps the "账单" row of the main screen's drawer and the statistics
 * screen (CommonActivity, fragment_type 4) opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MainViewDrawerTest {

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
    public void tappingTheBillsRowOpensStatistics() throws Exception {
        StandinServer.signUp("secret1");
        // The sheet is saved again with the new session's uid before mainScreen() builds the
        // screen, so the screen is created only after the sheet belongs to the signed-in user.
        UserSheetDb sheet = BookFixture.openSheet(1L);
        sheet.setUid(UserSession.getInstance().getUid());
        UserSheetRepository.getInstance().updateIfExists(sheet);
        MainViewActivity main = BookFixture.mainScreen();

        // The row is found by position, and the next line checks its text, so a reordered drawer
        // fails here instead of tapping some other row.
        View row = ((ViewGroup) main.findViewById(R.id.rg_drawer_items)).getChildAt(0);
        assertTrue(BookFixture.texts(row).contains("账单"));
        long now = SystemClock.uptimeMillis();
        float x = row.getWidth() / 2f;
        float y = row.getHeight() / 2f;
        // Down and up share one down time and one point and come 50 ms apart, so the row's own
        // touch handling sees a single tap at its centre rather than a performClick call.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The condition is never true, so this call uses up its whole waiting period, and its
        // result is ignored.
        BookFixture.await(() -> false);

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonActivity.class.getName(), opened.getComponent().getClassName());
        // With 0 as the default, a missing extra fails the check instead of passing it.
        assertEquals(4, opened.getIntExtra("fragment_type", 0));
    }
}
