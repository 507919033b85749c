/*
 * Covers the main screen's bottom record bar for a new user who cancelled the voice guide on a
 * daily sheet. Each test starts from ImmerseGuideTest.mainScreenWithGuideDialog and reuses its
 * advance, hold and bounds helpers. The test then drives the text button, a held speak button, a
 * tenth hand bill and a travel sheet added from the drawer. The local until helper runs the app's
 * tasks as it waits and fails the test if its condition never holds. After each test the
 * GuideManager queue and the fixture are cleared.
 */
package com.selravo.wjz.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.iflytek.cloud.SpeechUnderstander;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.bill.BillEditorRowsTest;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.ui.TouchActionView;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.utils.PreferenceHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Voice and text bills on the main screen's record bar, as a new user with the guides on meets it on a
 * daily sheet after cancelling the voice guide: the text button shows the bar's own input, a held
 * speak button's overlay covers the screen and the bar comes back in its place, the tenth hand
 * bill's tip stands on the bar, and a travel sheet added from the drawer shows no bar.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordBarTest {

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
        // Each test signs up a fresh user and grants the record-audio permission.
        RegisterLoginTest.forgetSession();
        StandinServer.signUp("secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void forget() throws Exception {
        GuideManager.clearQueue(); // the tips' queue is static: a test's tips would wait before the next one's
        BookFixture.forget();
    }

    @Test
    public void textButtonShowsTheBarsInputWhoseSentenceOpensTheEditor() throws Exception {
        MainViewActivity main = ImmerseGuideTest.mainScreenWithGuideDialog("取消");
        main.findViewById(R.id.iv_textwork).performClick();
        ImmerseGuideTest.advance(() -> false);
        EditText input = main.findViewById(R.id.et_input);
        // The input must be shown and laid out with a height above zero, not merely present in the
        // layout.
        assertTrue(input.isShown() && input.getHeight() > 0);
        assertTrue(main.findViewById(R.id.tv_send).isShown());

        // Sending the typed sentence goes through the server and opens the editor, whose cost must
        // read 60.00.
        input.setText("电影票 60元");
        main.findViewById(R.id.tv_send).performClick();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("60.00", cost(BillEditorRowsTest.next(main).get()));
    }

    @Test
    public void heldSpeakButtonsOverlayCoversTheScreenAndTheBarComesBack() throws Exception {
        MainViewActivity main = ImmerseGuideTest.mainScreenWithGuideDialog("取消");
        View bar = main.findViewById(R.id.ll_bottom);
        View speak = BookFixture.find(bar, TouchActionView.class);
        bar.requestLayout(); // laid out on the window again after the test's own layout pass
        ImmerseGuideTest.advance(() -> false);
        // The speak button's bounds are taken before the press, so the check below can show the
        // bar came back in its place.
        int[] before = ImmerseGuideTest.bounds(speak);
        SpeechUnderstander.feed("早餐 8.5元");
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        Runnable lift = ImmerseGuideTest.hold(decor, speak);
        // While the finger is down, rl_center must be shown and taller than half the window.
        View overlay = main.findViewById(R.id.rl_center);
        assertTrue(overlay.isShown() && overlay.getHeight() > decor.getHeight() / 2);

        lift.run();
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("8.50", cost(BillEditorRowsTest.next(main).get()));
        ImmerseGuideTest.advance(() -> false);
        // After the editor opens, the overlay is hidden and the speak button sits at the same
        // bounds as before.
        assertFalse(overlay.isShown());
        assertArrayEquals(before, ImmerseGuideTest.bounds(speak));
        View home = main.findViewById(R.id.ll_fragment);
        // The home area ll_fragment must end exactly at the bar's top, so the bar takes its own
        // space below the home.
        assertTrue(home.getHeight() > 0 && home.getBottom() == bar.getTop());
    }

    @Test
    public void tenthHandBillsTipStandsOnTheBarThatHoldsTheSpeakButton() throws Exception {
        MainViewActivity main = ImmerseGuideTest.mainScreenWithGuideDialog("取消");
        // record_count_hand is set to 9, so the bill saved here is the tenth hand bill.
        new PreferenceHelper(main).put("record_count_hand", 9);
        main.findViewById(R.id.iv_handwork).performClick();
        BillDetailsActivity editor = (BillDetailsActivity) BillEditorRowsTest.next(main).get();
        ImmerseGuideTest.advance(() -> false);
        // the editor's own first-use tips come first in the tips' queue
        for (View tip; (tip = tip(editor)) != null; ) {
            tip.performClick();
            ImmerseGuideTest.advance(() -> false);
        }
        BillEditorRowsTest.press(editor, 49, -111111);
        BillEditorRowsTest.pickCategory(editor);
        ImmerseGuideTest.advance(() -> false);
        BillEditorRowsTest.save(editor, BookFixture.SHEET);
        // The main screen's tip is awaited, and then the window is laid out again so the tip can
        // place itself against the bar.
        until(() -> tip(main) != null);
        main.getWindow().getDecorView().requestLayout();
        ImmerseGuideTest.advance(() -> false);

        View bar = main.findViewById(R.id.ll_bottom);
        assertTrue(bar.isShown());
        assertNotNull(BookFixture.find(bar, TouchActionView.class));
        // The tip's first child must end at the bar's top on screen, so the tip stands on the bar
        // that holds the speak button.
        assertEquals(ImmerseGuideTest.bounds(bar)[1], ((ViewGroup) tip(main)).getChildAt(0).getBottom());
    }

    @Test
    public void travelSheetAddedFromTheDrawerShowsNoBar() throws Exception {
        MainViewActivity main = ImmerseGuideTest.mainScreenWithGuideDialog("取消");
        RecyclerView sheets = main.findViewById(R.id.rlv_sheets);
        BookFixture.layout(sheets);
        // The last item in the drawer's sheet grid opens the template list.
        sheets.getChildAt(sheets.getChildCount() - 1).performClick();
        Activity templates = BillEditorRowsTest.next(main).get();
        RecyclerView list = templates.findViewById(R.id.rl_list);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        BookFixture.layout(list);
        // Every row whose texts include the travel-sheet name is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (BookFixture.texts(list.getChildAt(i)).contains("旅行账本")) {
                list.getChildAt(i).performClick();
            }
        }
        until(() -> shadowOf(templates).peekNextStartedActivity() != null);
        ActivityController<? extends Activity> sheetEditor = BillEditorRowsTest.next(templates);
        // Saving in the sheet editor creates the sheet, and the editor is then torn down so the
        // main screen resumes.
        sheetEditor.get().findViewById(R.id.tv_save).performClick();
        sheetEditor.pause().stop().destroy();
        // home_show 1 on the current template is the sign that the travel sheet is now current.
        until(() -> PresenterController.getInstance().getSheetTemplete().getHome_show() == 1);
        View home = main.findViewById(R.id.ll_fragment);
        home.requestLayout();
        ImmerseGuideTest.advance(() -> false);

        assertEquals(View.GONE, main.findViewById(R.id.ll_bottom).getVisibility());
        // With the bar GONE, the home's bottom equals its parent's height, so it fills the space
        // the bar took.
        assertEquals(((View) home.getParent()).getHeight(), home.getBottom());
    }

    /** The shown tip's overlay in the activity's window, or null. */
    private static View tip(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 1; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof RelativeLayout && decor.getChildAt(i).hasOnClickListeners()) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    private static String cost(Activity editor) throws InterruptedException {
        // One second of looper time passes first, so the editor has filled the cost field before
        // it is read.
        ImmerseGuideTest.advance(() -> false);
        return ((AutoTextSizeEditTextLayout) editor.findViewById(R.id.et_cost)).getText().toString();
    }

    /** Runs the app's tasks and advances the paused frames until the condition holds. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            BillEditorRowsTest.runTasks();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
