/*
 * Walks a new user through the first-use guides on a daily sheet. mainScreenWithGuideDialog brings
 * the main screen up, opens sheet 1 and taps a button on the first-use dialog. The tests then read
 * the guide overlay, a CustomTouchRelativeLayout, for its text and for the one touch rectangle it
 * lets through. That rectangle is compared with a button's screen bounds. Because
 * ShadowChoreographer is paused, time moves only through advance, hold and idleFor. These helpers
 * are static and are shared with RecordBarTest. Each test starts from a forgotten session, a fresh
 * signUp and the record-audio permission granted.
 */
package com.selravo.wjz.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechUnderstander;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillEditorRowsTest;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.ui.TouchActionView;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.ui.view.CustomTouchRelativeLayout;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserSession;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * As a new user with the guides on, on a daily sheet: the voice guide's overlay opens over
 * the speak button and a bill spoken through it is saved; cancelling the guide leaves the main
 * screen usable and the eighth bill brings the text-input guide over the text button; the drawer's
 * sheet grid marks the current sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmerseGuideTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Before
    public void signUp() throws Exception {
        // The session is cleared before signing up, so each test meets the app as a new user
        // would.
        RegisterLoginTest.forgetSession();
        StandinServer.signUp("secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void forget() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void voiceGuideOpensOverTheSpeakButtonAndItsBillIsSaved() throws Exception {
        // This taps the dialog's start button, which turns on the voice guide.
        MainViewActivity main = mainScreenWithGuideDialog("立即开始");
        CustomTouchRelativeLayout guide = guide(main);
        assertEquals("按住下方按钮说话", ((TextView) guide.findViewById(R.id.tv_guide)).getText().toString());
        View speak = BookFixture.find(main.getWindow().getDecorView(), TouchActionView.class);
        // The overlay's single opening must equal the speak button's screen rectangle of left,
        // top, right and bottom.
        assertArrayEquals(bounds(speak), opening(guide));

        // A finger held on the speak button through the overlay while the sentence is heard.
        SpeechUnderstander.feed("早餐 8.5元");
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // hold presses and returns the lift, and run releases the finger at once.
        hold(decor, speak).run();
        advance(() -> shadowOf(main).peekNextStartedActivity() != null);

        // The editor is started with isImmerseGuide set to true, and the guide overlay has left
        // the window.
        assertTrue(shadowOf(main).peekNextStartedActivity().getBooleanExtra("isImmerseGuide", false));
        assertNull(BookFixture.find(decor, CustomTouchRelativeLayout.class));
        BillDetailsActivity editor = (BillDetailsActivity) BillEditorRowsTest.next(main).get();
        // With a condition that never holds, advance runs all 50 steps, about one second of looper
        // time, to let the editor fill in its cost.
        advance(() -> false);
        assertEquals("8.50", ((AutoTextSizeEditTextLayout) editor.findViewById(R.id.et_cost)).getText().toString());
        BillEditorRowsTest.pickCategory(editor);
        advance(() -> false);
        // save returns the sheet's saved bills, and the first one's cash must be 8.5 within 1e-9.
        assertEquals(8.5, BillEditorRowsTest.save(editor, BookFixture.SHEET).get(0).getCash(), 1e-9);
    }

    @Test
    public void cancelledGuideLeavesTheScreenUsableAndTheEighthBillShowsTheTextGuide() throws Exception {
        // This taps the cancel button, so no guide overlay is left on the screen.
        MainViewActivity main = mainScreenWithGuideDialog("取消");
        assertNull(BookFixture.find(main.getWindow().getDecorView(), CustomTouchRelativeLayout.class));

        // record_count is set to 7, so the bill saved below is the eighth, the one that brings the
        // text-input guide.
        new PreferenceHelper(main).put("record_count", 7);
        main.findViewById(R.id.iv_handwork).performClick();
        BillDetailsActivity editor = (BillDetailsActivity) BillEditorRowsTest.next(main).get();
        advance(() -> false);
        BillEditorRowsTest.press(editor, 49, -111111);
        BillEditorRowsTest.pickCategory(editor);
        advance(() -> false);
        BillEditorRowsTest.save(editor, BookFixture.SHEET);
        advance(() -> false);

        CustomTouchRelativeLayout guide = guide(main);
        assertEquals("输入一句话，就能记一笔", ((TextView) guide.findViewById(R.id.tv_guide)).getText().toString());
        // The text guide's opening must match the bounds of the iv_textwork button, not the speak
        // button.
        assertArrayEquals(bounds(main.findViewById(R.id.iv_textwork)), opening(guide));
    }

    @Test
    public void drawerGridMarksOnlyTheCurrentSheet() throws Exception {
        openOwnSheet();
        // The second sheet is a clone of the test sheet with a different id and name, so the grid
        // holds two sheet rows.
        UserSheetDb second = UserSheetRepository.getInstance().findById(BookFixture.SHEET).clone();
        second.setId(6002L);
        second.setName("second");
        UserSheetRepository.getInstance().save(second);
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
        MainViewActivity main = BookFixture.mainScreen();
        RecyclerView sheets = main.findViewById(R.id.rlv_sheets);
        // The grid is awaited at three items, and only the first two rows are checked below, the
        // two sheets.
        StandinServer.await(() -> BillEditorRowsTest.runTasks() && sheets.getAdapter().getItemCount() == 3);
        BookFixture.layout(sheets);
        for (int i = 0; i < 2; i++) {
            View row = sheets.getChildAt(i);
            // A row is the current one when its name is "sheet under test"; only that row may show
            // its iv_select mark, and the other row's mark must be GONE.
            boolean current = "sheet under test".equals(((TextView) row.findViewById(R.id.tv_sheet)).getText().toString());
            View mark = row.findViewById(R.id.iv_select);
            assertEquals(current ? View.VISIBLE : View.GONE, mark.getVisibility());
            // Every checked mark has a drawable set, whether it shows or not.
            assertNotNull(((ImageView) mark).getDrawable());
        }
    }

    /**
     * Opens sheet 1 through BookFixture and saves it with the session user's uid, so the main
     * screen treats it as the user's own sheet.
     */
    private static void openOwnSheet() throws InterruptedException {
        UserSheetDb sheet = BookFixture.openSheet(1L);
        sheet.setUid(UserSession.getInstance().getUid());
        UserSheetRepository.getInstance().updateIfExists(sheet);
    }

    /** The main screen once its first-use dialog is up, with the dialog's button tapped. */
    static MainViewActivity mainScreenWithGuideDialog(String button) throws Exception {
        // A new user's main screen comes up before the first sheet is made.
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        // The grid is awaited before the sheet opens, because a new user's main screen comes up
        // with no sheet yet.
        RecyclerView sheets = main.findViewById(R.id.rlv_sheets);
        StandinServer.await(() -> BillEditorRowsTest.runTasks() && sheets.getAdapter().getItemCount() > 0);
        openOwnSheet();
        // Tasks and layout run on each pass until the latest dialog exists and is showing.
        StandinServer.await(() -> {
            BillEditorRowsTest.runTasks();
            BookFixture.layout(main.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing();
        });
        // A guide's record waves and the editor's tip never stop: frames run only as time is advanced.
        ShadowChoreographer.setPaused(true);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog must hold the voice-bill text, and the button is then found by its exact
        // text.
        assertTrue(BookFixture.texts(dialog).contains("语音记账"));
        byText(dialog, button).performClick();
        // 100 ms of looper time lets the click close the dialog and set up whatever guide it
        // chose.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /** Advances the main looper's clock until the condition holds, or for a second when it never does. */
    static void advance(BooleanSupplier done) throws InterruptedException {
        // At most 50 steps are taken, each with 20 ms of looper time and 20 ms of real sleep for
        // other threads. If the condition never holds, the loop ends after 50 × 20 = 1000 ms of
        // looper time and asserts nothing.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static CustomTouchRelativeLayout guide(MainViewActivity main) {
        CustomTouchRelativeLayout guide = BookFixture.find(main.getWindow().getDecorView(), CustomTouchRelativeLayout.class);
        // The guide overlay must be in the window, or the test fails here rather than on a null
        // later.
        assertNotNull(guide);
        return guide;
    }

    /** The one rectangle through which the overlay lets a touch pass. */
    private static int[] opening(CustomTouchRelativeLayout guide) throws Exception {
        // touchRects is private, so it is read by reflection. There must be exactly one rectangle,
        // in the same left, top, right and bottom form that bounds returns.
        Field rects = CustomTouchRelativeLayout.class.getDeclaredField("touchRects");
        rects.setAccessible(true);
        List<?> list = (List<?>) rects.get(guide);
        assertEquals(1, list.size());
        return (int[]) list.get(0);
    }

    /** A finger held on the view's centre through the window; the returned action lifts it. */
    static Runnable hold(View decor, View view) throws InterruptedException {
        // This is the view's centre on screen. For example, a view whose left is 100 and width is
        // 80 gives x = 100 + 40 = 140.
        float x = bounds(view)[0] + view.getWidth() / 2f;
        float y = bounds(view)[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // 200 ms of looper time lets the press start recording before the real-time wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(250); // RecordManager cancels a press of 200 ms or less (wall clock)
        // The release is dated 450 ms after the press. It is returned unrun so callers can check
        // the screen while the finger is still down.
        return () -> decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 450, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Returns the screen rectangle as left, top, right and bottom. For example, a view at (0,
     * 1700) that is 1080 by 160 gives {0, 1700, 1080, 1860}.
     */
    static int[] bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    /**
     * Searches depth first and returns the first TextView whose text has the same characters, in
     * child order, or null when there is none; contentEquals also matches styled text.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
