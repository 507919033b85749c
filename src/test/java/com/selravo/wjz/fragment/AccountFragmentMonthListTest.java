package com.selravo.wjz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.DateHelper;

import org.greenrobot.eventbus.EventBus;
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
 * The month list of the main screen (a template whose home shows the bill list): day
 * sections, the month's expense, income and balance from this month's bills only; a tap opens the
 * bill, a long press deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AccountFragmentMonthListTest {

    @Before
    public void openSheet() throws InterruptedException {
        // The daily template under an id that the app doesn't show as cards: home_show 0, the
        // header holds the month's expense (1), balance (12) and income (21).
        BookFixture.openBillListSheet();
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void monthListShowsDaysAndTotalsOpensAndDeletesBills() throws InterruptedException {
        long now = DateHelper.getNowMillis(true);
        BookFixture.addBill(1, 12.5, now, 0, 1);
        BookFixture.addBill(2, 30, now - 1000, 0, 2);
        BookFixture.addBill(3, 100, now - 2000, 1, 7);
        // A bill of the month before: its own day section, not in this month's totals.
        long lastMonth = DateHelper.getBillMonthStart(0) - 1000;
        BookFixture.addBill(4, 8, lastMonth, 0, 2);

        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        View decor = main.getWindow().getDecorView();
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof AccountFragment);
        BookFixture.await(() -> false);
        BookFixture.layout(decor);
        BookFixture.await(() -> false);
        String month = DateHelper.formatTime(now, "M") + "月";
        String texts = BookFixture.texts(decor).toString();
        assertTrue(texts, texts.contains(month + "支出\n42.50, 收支差额\n57.50, " + month + "收入\n100.00"));
        assertTrue(texts, texts.contains("food, ¥12.50, traffic, ¥30.00, salary, ¥100.00"));
        assertTrue(texts, texts.contains(DateHelper.formatTime(lastMonth, "M月d日")) && texts.contains("¥8.00"));

        // A tap opens the bill in the bill screen.
        clickableParent(textView(decor, "food")).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1L, ((VUserBill) opened.getSerializableExtra("RespText2Bill")).id.get());

        // A long press offers delete; the bill leaves the database, the list and the totals.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        clickableParent(textView(decor, "traffic")).performLongClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        BookFixture.layout(menu.getRecyclerView());
        menu.getRecyclerView().getChildAt(0).performClick();
        StandinServer.runStartedTask();
        assertEquals(-1, BillDao.getInstance().getBillById(2L).getStatus());
        assertTrue(BookFixture.await(() -> {
            BookFixture.layout(decor);
            String shown = BookFixture.texts(decor).toString();
            return shown.contains(month + "支出\n12.50") && !shown.contains("traffic, ¥30.00");
        }));
    }

    @Test
    public void adMarqueeShowsACloseThatTakesItAway() throws InterruptedException {
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        BookFixture.await(() -> false);
        // The start's boot-pic answer hands its ad marquee to the home, as StartupRequestTask does.
        RespBootPic.AdMarquee marquee = new Gson().fromJson("{\"id\": 5, \"content\": \"ad of the week\"}", RespBootPic.AdMarquee.class);
        EventBus.getDefault().post(new EventMessage(212, marquee));
        ViewGroup notices = (ViewGroup) textView(main.getWindow().getDecorView(), "ad of the week").getParent().getParent();
        ImageView close = notices.findViewById(R.id.iv_close_marquee);
        assertTrue(close.getDrawable() != null && close.hasOnClickListeners());
        close.performClick();
        assertEquals(0, notices.getChildCount());
    }

    private static View textView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickableParent(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
