package com.selravo.wjz.mvp.presenter.home;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.testing.BookFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 45: the main screen of a sheet of the travel template (home_show 1) lists its trips, the
 * sheet's user_sheet_child rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class TravelHomeListTest {

    @Before
    public void openTripSheet() throws InterruptedException {
        // The first-run "create a trip" bubble bounces until it is tapped, which keeps Robolectric's
        // paused main looper busy for ever; mark the guides as seen.
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        BookFixture.openSheet(3L);
        long now = System.currentTimeMillis();
        trip(1L, "Kyoto", now);
        trip(2L, "Lisbon", now - 1000);
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void mainScreenListsTheTripsOfTheSheet() throws InterruptedException {
        View root = BookFixture.mainScreen().getWindow().getDecorView();
        // The newest trip first; the list is laid out again on a phone-sized screen for the second row.
        assertTrue(BookFixture.await(() -> BookFixture.texts(root).contains("Kyoto")));
        BookFixture.layout(root);
        String texts = BookFixture.texts(root).toString();
        assertTrue(texts, texts.indexOf("Kyoto") < texts.indexOf("Lisbon"));
    }

    private static void trip(long id, String name, long created) {
        UserSheetChildDb child = new UserSheetChildDb();
        child.setId(id);
        child.setName(name);
        child.setUid(0L);
        child.setUser_sheet_id(BookFixture.SHEET);
        child.setCreated(created);
        child.setUpdated(created);
        UserSheetChildRepository.getInstance().save(child);
    }
}
