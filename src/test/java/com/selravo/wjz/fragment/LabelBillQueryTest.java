package com.selravo.wjz.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.LabelActivity;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetShareDb;
import com.selravo.wjz.mvp.presenter2.MainViewPresenter;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The bill query tab of the main screen (LabelFragment, label type 0): bills chosen by
 * label and time are listed in the result screen with their totals; a label picked on the label
 * screen (LabelActivity) narrows the query, and the category mode lists the sheet's categories;
 * in a shared sheet the owner choice (我的, TA的) picks whose bills.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LabelBillQueryTest {

    @Before
    public void openSheet() throws InterruptedException {
        // The daily template under an id that the main screen doesn't show as cards, so that it
        // switches tabs.
        BookFixture.openBillListSheet();
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Test
    public void labelledBillsOfTheChosenTimeAreListed() throws Exception {
        long now = DateHelper.getNowMillis(true);
        labelled(BookFixture.addBill(1, 12.5, now, 0, 1), 1, "trip");
        BookFixture.addBill(2, 30, now - 1000, 0, 2);
        labelled(BookFixture.addBill(3, 8, DateHelper.getBillMonthStart(0) - 1000, 0, 2), 3, "trip");

        MainViewActivity main = queryTab();
        View decor = main.getWindow().getDecorView();

        // The label filter asks the label picker for labels and shows the ones it gives back.
        textView(decor, "标签").performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LabelActivity.class.getName(), picker.intent.getComponent().getClassName());
        Intent picked = new Intent().putStringArrayListExtra("label", new ArrayList<>(Arrays.asList("trip")));
        shadowOf(main).receiveResult(picker.intent, 200, picked);
        BookFixture.await(() -> false);
        BookFixture.layout(decor);
        assertTrue(BookFixture.texts(decor).contains("trip"));

        // This month (the preselected time): the labelled bill of this month alone.
        String texts = BookFixture.searchResult(main);
        assertTrue(texts, texts.contains(DateHelper.formatTime(now, "yyyy年M月") + ", ¥12.50, ¥0.00"));
        assertTrue(texts, texts.contains("food, ¥12.50") && !texts.contains("¥30.00") && !texts.contains("¥8.00"));

        // All time: both labelled bills, still not the unlabelled one.
        textView(decor, "全部").performClick();
        texts = BookFixture.searchResult(main);
        assertTrue(texts, texts.contains("¥20.50") && texts.contains("food, ¥12.50") && texts.contains("traffic, ¥8.00"));
        assertFalse(texts, texts.contains("¥30.00"));
    }

    @Test
    public void labelPickedOnTheLabelScreenNarrowsTheQueryAndCategoryModeListsTheSheetsCategories() throws Exception {
        long now = DateHelper.getNowMillis(true);
        labelled(BookFixture.addBill(1, 188, now, 0, 1), 1, "出差");
        BookFixture.addBill(2, 30, now - 1000, 0, 2);
        MainViewActivity main = queryTab();
        View decor = main.getWindow().getDecorView();

        // Category mode: the sheet's cost and income categories; a picked one narrows the query.
        textView(decor, "类别").performClick();
        BookFixture.await(() -> false);
        BookFixture.layout(decor);
        assertTrue(BookFixture.texts(decor).containsAll(Arrays.asList("food", "traffic", "salary")));
        textView(decor, "traffic").performClick();
        String texts = BookFixture.searchResult(main);
        assertTrue(texts, texts.contains("¥30.00") && !texts.contains("¥188.00"));

        // Label mode: the label picked on the label screen, which lists the user's labels.
        StandinServer.start();
        StandinServer.signUp("secret1");
        StandinServer.call(l -> ApiRequests.saveUserLabel(1L, "出差", l, 1));
        textView(decor, "标签").performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        LabelActivity labels = Robolectric.buildActivity(LabelActivity.class, picker.intent).setup().get();
        View labelScreen = labels.getWindow().getDecorView();
        StandinServer.await(() -> {
            BookFixture.layout(labelScreen);
            return textView(labelScreen, "出差") != null;
        });
        textView(labelScreen, "出差").performClick();
        labels.findViewById(R.id.tv_action).performClick();
        shadowOf(main).receiveResult(picker.intent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
        BookFixture.await(() -> false);
        texts = BookFixture.searchResult(main);
        assertTrue(texts, texts.contains("¥188.00") && !texts.contains("¥218.00") && !texts.contains("¥30.00"));

        // A cancelled picker (no data) keeps the picked label.
        textView(decor, "标签").performClick();
        picker = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        BookFixture.await(() -> false);
        BookFixture.layout(decor);
        assertTrue(BookFixture.texts(decor).contains("出差"));
    }

    @Test
    public void ownerOfASharedSheetChoosesWhoseBillsAreListed() throws Exception {
        long now = DateHelper.getNowMillis(true);
        // the user (a guest, or signed up by an earlier test) shares the sheet with a partner
        long me = UserSession.getInstance().getUid();
        BookFixture.addBill(1, 12.5, now, 0, 1, me);
        BookFixture.addBill(2, 20, now, 0, 1, me + 1);
        UserSheetShareManager.getInstance().saveAll(Arrays.asList(
                new UserSheetShareDb(1, "me", "", me, BookFixture.SHEET, me, 1, 1, 0, 0, 9),
                new UserSheetShareDb(2, "partner", "", me + 1, BookFixture.SHEET, me, 2, 2, 1, 0, 9)));
        MainViewActivity main = queryTab();

        String texts = BookFixture.searchResult(main);
        assertTrue(texts, texts.contains("¥12.50") && !texts.contains("¥20.00"));
        textView(main.getWindow().getDecorView(), main.getResources().getStringArray(R.array.bill_owner)[1]).performClick();
        texts = BookFixture.searchResult(main);
        assertTrue(texts, texts.contains("¥20.00") && !texts.contains("¥12.50"));
    }

    @Test
    public void reimbursementChoicesListTheirOwnBills() throws Exception {
        long now = DateHelper.getNowMillis(true);
        BookFixture.reimbursable(BookFixture.addBill(1, 12.5, now, 0, 1), 1, 0);
        BookFixture.reimbursable(BookFixture.addBill(2, 30, now - 1000, 0, 2), 2, 1);
        MainViewActivity main = queryTab();
        View decor = main.getWindow().getDecorView();

        textView(decor, "待报销").performClick();
        String texts = BookFixture.searchResult(main);
        assertTrue(texts, texts.contains("¥12.50") && !texts.contains("¥30.00"));
        textView(decor, "已报销").performClick();
        texts = BookFixture.searchResult(main);
        assertTrue(texts, texts.contains("¥30.00") && !texts.contains("¥12.50"));
    }

    /** The bill query tab of the main screen. */
    private static MainViewActivity queryTab() throws Exception {
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        BookFixture.await(() -> false);
        Field presenter = MainViewActivity.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((MainViewPresenter) presenter.get(main)).openMenuTarget("bill_query");
        BookFixture.await(() -> false);
        BookFixture.layout(main.getWindow().getDecorView());
        return main;
    }

    private static View textView(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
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

    private static void labelled(UserBillDb bill, long id, String label) {
        bill.setId(id);
        bill.setKeywords(label);
        BillDao.getInstance().updateBill(bill);
    }
}
