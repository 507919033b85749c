package com.selravo.wjz.mvp.presenter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.travel.TravelSheetChildListActivity;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.testing.BookFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The main screen of a sheet of the travel template (home_show 1) lists its trips, the
 * sheet's user_sheet_child rows; a tapped trip opens its own bill list.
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

    @Test
    public void tappedTripOpensItsBillList() throws InterruptedException {
        MainViewActivity main = BookFixture.mainScreen();
        View root = main.getWindow().getDecorView();
        assertTrue(BookFixture.await(() -> BookFixture.texts(root).contains("Kyoto")));
        row(root, "Kyoto").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TravelSheetChildListActivity.class.getName(), opened.getComponent().getClassName());

        TravelSheetChildListActivity trip = Robolectric.buildActivity(TravelSheetChildListActivity.class, opened).setup().get();
        BookFixture.await(() -> false);
        assertTrue(trip.findViewById(R.id.tav_press_speech).isShown());
        assertTrue(trip.findViewById(R.id.content_fragment_id) instanceof ViewGroup
                && ((ViewGroup) trip.findViewById(R.id.content_fragment_id)).getChildCount() > 0);
    }

    /** The list row (a child of a RecyclerView) that shows the text. */
    private static View row(View view, String text) {
        if (view.getParent() instanceof RecyclerView && BookFixture.texts(view).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
