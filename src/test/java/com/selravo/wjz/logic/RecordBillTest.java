package com.selravo.wjz.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechUnderstander;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.widget.WidgetActivity;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.testing.StandinServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Jobs 25 and 26: a sentence that the speech stand-in hears, or one typed in text mode, goes to
 * the server's text-to-bill call and opens the bill editor with the amount and words read out of it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordBillTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Before
    public void openSheet() throws InterruptedException {
        // The seed import (sheet templates, catalogs) runs as an AsyncTask started with the database.
        for (int i = 0; i < 500 && PresenterController.getInstance().isDataInserting(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
        PresenterController.getInstance().clearCurrentSheet();
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(1001L);
        sheet.setName("Daily");
        sheet.setUid(0L);
        sheet.setCurrency("CNY");
        sheet.setSheet_templete_id(1L);
        MyApplication.getAppContext().getDaoSession().getUserSheetDbDao().insert(sheet);
        PresenterController.getInstance().saveCurrentSheetId(1001L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void spokenSentenceOpensTheEditorForAVoiceBillAndSilenceIsNotUnderstood() throws Exception {
        WidgetActivity widget = widget(1);
        // Nothing heard: the screen says it did not understand, and no bill is asked for.
        holdToSpeak(widget);
        assertEquals(widget.getString(R.string.unknow_what_you_say),
                ((TextView) widget.findViewById(R.id.tv_prompt)).getText().toString());
        assertNull(shadowOf(widget).peekNextStartedActivity());

        SpeechUnderstander.feed("午饭 25.5元");
        holdToSpeak(widget);

        Intent editor = awaitEditor(widget);
        assertEquals(1, editor.getIntExtra("bill_operate_type", -1));
        assertBill(editor, 25.5, "午饭");
    }

    @Test
    public void typedSentenceOpensTheEditorForATextBillAndOneWithoutAnAmountIsRefused() throws Exception {
        WidgetActivity widget = widget(2);
        EditText input = widget.findViewById(R.id.et_input);
        widget.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", toastText());
        // A sentence without an amount is refused by the server; the text stays for correcting.
        input.setText("打车");
        widget.findViewById(R.id.tv_send).performClick();
        await(() -> "没有识别出金额".equals(toastText()));
        assertNull(shadowOf(widget).peekNextStartedActivity());
        assertEquals("打车", input.getText().toString());

        input.setText("打车 18块");
        widget.findViewById(R.id.tv_send).performClick();

        Intent editor = awaitEditor(widget);
        assertEquals(2, editor.getIntExtra("bill_operate_type", -1));
        assertBill(editor, 18, "打车");
    }

    private static void holdToSpeak(WidgetActivity widget) throws InterruptedException {
        View press = widget.findViewById(R.id.tav_press_speech);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // RecordManager counts a release within 200 ms (wall clock) of the start as a cancel.
        Thread.sleep(250);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    private static WidgetActivity widget(int mode) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WidgetActivity.class)
                .putExtra(WidgetActivity.INTENT_OPERATE_TYPE, mode);
        return Robolectric.buildActivity(WidgetActivity.class, start).setup().get();
    }

    private static Intent awaitEditor(WidgetActivity widget) throws InterruptedException {
        await(() -> shadowOf(widget).peekNextStartedActivity() != null);
        Intent next = shadowOf(widget).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    private static void assertBill(Intent editor, double cash, String content) {
        VUserBill bill = (VUserBill) editor.getSerializableExtra("RespText2Bill");
        assertNotNull(bill);
        assertEquals(cash, bill.getCash(), 0.001);
        assertEquals(content, bill.content.get());
        assertEquals(1001L, bill.user_sheet_id.get());
    }
}
