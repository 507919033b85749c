/*
 * Drives WidgetActivity in voice mode (1) and text mode (2) and checks the editor intent built
 * from the server's text-to-bill answer. Each test opens sheet 1 and grants the record-audio
 * permission first. holdToSpeak presses and releases the speak button, and awaitEditor takes the
 * next started intent and checks it targets BillDetailsActivity. assertBill reads the VUserBill in
 * RespText2Bill and checks its cash, words, sheet and day. The several-bill test creates its own
 * sheet with SheetCreateTask and reads the saved rows back through BillDao.
 */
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

import com.iflytek.cloud.SpeechUnderstander;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillAddListActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.widget.WidgetActivity;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.common.task.SheetCreateTask;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A sentence that the speech stand-in hears, or one typed in text mode, goes to
 * the server's text-to-bill call and opens the bill editor with the amount, words and today's date
 * read out of it; a sentence of several bills opens the list that saves them all.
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
        BookFixture.openSheet(1L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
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
        // bill_operate_type is 1 for the voice widget here and 2 for the text widget in the next
        // test.
        assertEquals(1, editor.getIntExtra("bill_operate_type", -1));
        assertBill(editor, 25.5, "午饭");
    }

    @Test
    public void typedSentenceOpensTheEditorForATextBillAndOneWithoutAnAmountIsRefused() throws Exception {
        WidgetActivity widget = widget(2);
        EditText input = widget.findViewById(R.id.et_input);
        // An empty input is refused at once with a toast, before any server call.
        widget.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入内容", BookFixture.toastText());
        // A sentence without an amount is refused by the server; the text stays for correcting.
        input.setText("打车");
        widget.findViewById(R.id.tv_send).performClick();
        // The server refuses a sentence with no amount, so the widget starts no editor and keeps
        // the typed text.
        StandinServer.await(() -> "没有识别出金额".equals(BookFixture.toastText()));
        assertNull(shadowOf(widget).peekNextStartedActivity());
        assertEquals("打车", input.getText().toString());

        input.setText("打车 18块");
        widget.findViewById(R.id.tv_send).performClick();

        Intent editor = awaitEditor(widget);
        assertEquals(2, editor.getIntExtra("bill_operate_type", -1));
        assertBill(editor, 18, "打车");
    }

    @Test
    public void typedSentenceOfSeveralBillsIsSavedInTheCurrentSheetWithTodaysDate() throws Exception {
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        // a sheet made as the app makes it, under an id of 19 digits
        AtomicBoolean created = new AtomicBoolean();
        // The task is run on this thread and its callback sets the flag. The current sheet id is
        // read only after the flag is set, so it is the newly created sheet.
        SheetCreateTask task = new SheetCreateTask(SheetTempleteCache.getInstance().getById(1));
        task.setCallback(result -> created.set(true));
        task.run();
        assertTrue(BookFixture.await(created::get));
        long sheetId = PresenterController.getInstance().getCurrentSheetId();

        WidgetActivity widget = widget(2);
        ((EditText) widget.findViewById(R.id.et_input)).setText("午饭 30元，奶茶 15元，地铁 4元");
        widget.findViewById(R.id.tv_send).performClick();
        StandinServer.await(() -> shadowOf(widget).peekNextStartedActivity() != null);
        Intent list = shadowOf(widget).getNextStartedActivity();
        // A sentence with several bills starts BillAddListActivity instead of the editor, and it
        // is set up from that same intent.
        assertEquals(BillAddListActivity.class.getName(), list.getComponent().getClassName());
        BillAddListActivity screen = Robolectric.buildActivity(BillAddListActivity.class, list).setup().get();
        BookFixture.await(() -> false); // the list is sorted and totalled on a thread of its own
        // action_sure saves every bill in the list.
        screen.onItemSelectListener(R.id.action_sure);

        // Exactly three unsynced bills must be in the new sheet, each with a cash time on today.
        List<UserBillDb> saved = BillDao.getInstance().getUnsyncedBills(sheetId);
        assertEquals(3, saved.size());
        for (UserBillDb bill : saved) {
            assertEquals(today(), DateHelper.getDayStartMillis(bill.getCash_time()));
        }
    }

    /**
     * Returns the start of the current day in millis. Comparing day starts means the time of day
     * does not matter.
     */
    private static long today() {
        return DateHelper.getDayStartMillis(DateHelper.getNowMillis(true));
    }

    private static void holdToSpeak(WidgetActivity widget) throws InterruptedException {
        View press = widget.findViewById(R.id.tav_press_speech);
        // The events use 0 for their times and coordinates and are sent straight to the button.
        // Only the wall-clock gap between press and release counts here.
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // RecordManager counts a release within 200 ms (wall clock) of the start as a cancel.
        Thread.sleep(250);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling the main looper runs the work posted by the release, such as the prompt or the
        // text-to-bill call.
        ShadowLooper.idleMainLooper();
    }

    private static WidgetActivity widget(int mode) {
        // mode goes in as INTENT_OPERATE_TYPE: 1 is the voice widget and 2 is the text widget.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WidgetActivity.class)
                .putExtra(WidgetActivity.INTENT_OPERATE_TYPE, mode);
        return Robolectric.buildActivity(WidgetActivity.class, start).setup().get();
    }

    private static Intent awaitEditor(WidgetActivity widget) throws InterruptedException {
        StandinServer.await(() -> shadowOf(widget).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so a later peek sees only
        // activities started after it.
        Intent next = shadowOf(widget).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void assertBill(Intent editor, double cash, String content) {
        VUserBill bill = (VUserBill) editor.getSerializableExtra("RespText2Bill");
        assertNotNull(bill);
        // The cash is checked within 0.001. The bill's sheet must be BookFixture.SHEET, and its
        // day_time must equal today's start.
        assertEquals(cash, bill.getCash(), 0.001);
        assertEquals(content, bill.content.get());
        assertEquals(BookFixture.SHEET, bill.user_sheet_id.get());
        assertEquals(today(), bill.day_time.get());
    }
}
