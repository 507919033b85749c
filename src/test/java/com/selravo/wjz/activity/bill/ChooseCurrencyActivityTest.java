/*
 * Drives one bill from the editor through the currency list and the exchange dialog, then reads
 * the stored row back. Setup suppresses the editor tips and opens a sheet through the fixture, and
 * teardown clears that state before the next test. Background work is awaited by polling, and
 * posted main-thread work is run by idling the main looper. Services that the save queues are
 * started by hand, so the bill reaches the database before it is queried.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.utils.DateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A bill kept in another currency. The editor's currency opens the currency list; the
 * picked currency brings the set-exchange dialog with the stored rate, and the bill is saved with
 * its amount in the sheet's currency.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ChooseCurrencyActivityTest {

    /**
     * Runs before each test, so the test starts with the tips marked seen and the sheet already
     * open.
     */
    @Before
    public void openSheet() throws Exception {
        // A user who has seen the editor's tips: an open tip bounces until it is tapped away.
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        BookFixture.openSheet(1);
    }

    @After
    public void forget() throws Exception {
        // Runs after each test, so the sheet and data set up by the fixture do not carry into the
        // next test.
        BookFixture.forget();
    }

    @Test
    public void billInDollarsIsSavedInSheetCurrency() throws Exception {
        // The bill a text ("lunch 100") gives the editor.
        VUserBill parsed = new VUserBill();
        // The bill is put on BookFixture.SHEET because that is the sheet whose unsynced bills are
        // read back at the end.
        parsed.user_sheet_id.set(BookFixture.SHEET);
        parsed.catelog1.set(1L);
        parsed.transformTime(DateHelper.getNowMillis(true));
        BillCatalogHelper.normalizeBillCurrency(parsed);
        parsed.setCash(100);
        // The parsed bill travels as the RespText2Bill extra, so the editor opens on it instead of
        // on an empty bill.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillDetailsActivity.class)
                .putExtra("bill_operate_type", 2).putExtra("RespText2Bill", parsed);
        BillDetailsActivity screen = Robolectric.buildActivity(BillDetailsActivity.class, intent).setup().get();
        // The currency view gets its click listener only after the screen has loaded, so the test
        // polls for it. A click before that would start nothing and the next assertion would fail.
        assertTrue(BookFixture.await(() -> screen.findViewById(R.id.tv_current_unit).hasOnClickListeners()));

        // The currency shown beside the amount opens the list (after the location permission ask).
        shadowOf(screen).getNextStartedActivity();
        // The started activity taken just above is the permission ask, so the one this click
        // starts is the next in the queue.
        screen.findViewById(R.id.tv_current_unit).performClick();
        // The list is built from the very intent the editor started, so it gets whatever extras
        // the editor put on it.
        Intent choose = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseCurrencyActivity.class.getName(), choose.getComponent().getClassName());
        ChooseCurrencyActivity currencies = Robolectric.buildActivity(ChooseCurrencyActivity.class, choose).setup().get();
        View list = currencies.getWindow().getDecorView();
        RecyclerView rows = list.findViewById(R.id.rlv_datalist);
        // Rows exist only after the adapter is filled and the view is laid out, so the layout is
        // forced inside the poll.
        assertTrue(BookFixture.await(() -> {
            BookFixture.layout(list);
            return rows.getChildCount() > 0;
        }));
        // Rows are matched by the text prefix "USD ". If no row matches, nothing is clicked and
        // the finishing assertion below fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().startsWith("USD ")) {
                rows.getChildAt(i).performClick();
            }
        }
        // Picking a row closes the list. The idle then runs the posted work that shows the
        // exchange dialog over the editor.
        assertTrue(currencies.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog offers the stored rate (100 USD = 710 CNY); a zero rate is refused, 700 taken.
        Dialog exchange = ShadowDialog.getLatestDialog();
        // All texts of the dialog are compared as one list in view order, so a changed label,
        // layout or order fails this line.
        assertEquals("[×, 100.00, USD, ⇄, 710.00, CNY, 记住汇率, 确定]",
                BookFixture.texts(exchange.getWindow().getDecorView()).toString());
        ((EditText) exchange.findViewById(R.id.et_right)).setText("0");
        // Confirming with 0 must leave the dialog open and show the refusal toast checked below.
        exchange.findViewById(R.id.tv_set_exchange).performClick();
        assertEquals("金额必须大于0", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(exchange.isShowing());
        ((EditText) exchange.findViewById(R.id.et_right)).setText("700.00");
        exchange.findViewById(R.id.tv_set_exchange).performClick();
        // Runs the work posted by the confirm, so the editor holds the edited rate before it
        // saves.
        shadowOf(Looper.getMainLooper()).idle();

        // Saving finishes the editor and hands the write to services started through the
        // application. Robolectric only records those starts, so the loop drains every queued
        // start and runs only the TaskService ones.
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(screen.isFinishing());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent service;
        while ((service = app.getNextStartedService()) != null) {
            if (TaskService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
            }
        }
        // Runs any main-thread work that the service posted while writing.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one unsynced bill must exist for the sheet. A second write of the same bill
        // would show up here.
        List<UserBillDb> bills = BillDao.getInstance().getUnsyncedBills(BookFixture.SHEET);
        assertEquals(1, bills.size());
        UserBillDb bill = bills.get(0);
        // The amount keeps the entered 100 in USD, and cash holds 700, the value converted at the
        // edited rate of 100 USD = 700 CNY, not the stored 710. Both values are compared with a
        // 1e-9 tolerance.
        assertEquals("USD", bill.getCurrency());
        assertEquals(100, bill.getAmmount(), 1e-9);
        assertEquals(700, bill.getCash(), 1e-9);
    }
}
