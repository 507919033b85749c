/*
 * Covers the bill editor's voice, currency and place rows end to end under Robolectric, with
 * StandinServer started once for the class and speech, location and place inputs fed in by each
 * test. Screens are chained with next(), which builds whatever activity the previous screen
 * started. save() taps save, runs the queued TaskService work and reads the sheet's bills back.
 * The helpers are public and static so other tests can reuse them. Each test starts from a
 * forgotten session and clears the fed inputs and BookFixture's data afterwards.
 */
package com.selravo.wjz.activity.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceFeed;
import com.baidu.mapapi.search.core.PoiInfo;
import com.iflytek.cloud.SpeechUnderstander;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.RegisterLoginTest;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.EditSheetActivity;
import com.selravo.wjz.activity.widget.WidgetActivity;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.GuideManager;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.ui.view.AutoTextSizeEditTextLayout;
import com.selravo.wjz.utils.DateHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bill editor's rows: a voice bill opens with its amount and is saved, one saved while its
 * recording is still encoded once the encoding ends; after the sheet flow
 * (a sheet made from a template, then its settings), a hand-made bill switches to dollars at a rate and is stored in the
 * sheet's currency, which stays; the place row opens the place list and the picked place
 * is stored on the bill.
 */
@RunWith(RobolectricTestRunner.class)
public class BillEditorRowsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // One start serves every test of the class; stopServer ends it after the last one.
        StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @Before
    public void guideSeen() throws Exception {
        // Each test begins from a forgotten session, so registration and sheet state from an
        // earlier test do not carry over.
        RegisterLoginTest.forgetSession();
        // A user who has seen the editor's tips: an open tip bounces until it is tapped away.
        GuideManager.markGuide(RuntimeEnvironment.getApplication(), -1);
    }

    @After
    public void forget() throws Exception {
        // Clears the fed position and places so a later test sees none of them.
        LocationClient.feed(null);
        PlaceFeed.feed(new ArrayList<PoiInfo>());
        BookFixture.forget();
    }

    @Test
    public void voiceBillOpensWithItsAmountAndIsSaved() throws Exception {
        BookFixture.openSheet(1L);
        // Granting RECORD_AUDIO lets the widget's press record without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WidgetActivity widget = Robolectric.buildActivity(WidgetActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WidgetActivity.class).putExtra(WidgetActivity.INTENT_OPERATE_TYPE, 1)).setup().get();
        // The fed text is what the speech step returns; its words and its number are checked on
        // the saved bill below.
        SpeechUnderstander.feed("早餐 8.5元");
        View press = widget.findViewById(R.id.tav_press_speech);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The press is held across looper time and then real time before it is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(250);
        press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Polls until the widget has started the editor; peek leaves the intent for next() to
        // take.
        StandinServer.await(() -> shadowOf(widget).peekNextStartedActivity() != null);

        BillDetailsActivity editor = (BillDetailsActivity) next(widget).get();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tv_remake).getVisibility());
        // The spoken 8.5 shows as "8.50", with two decimals.
        assertEquals("8.50", ((AutoTextSizeEditTextLayout) editor.findViewById(R.id.et_cost)).getText().toString());
        // The voice note's play button shows a placeholder, another colour while the note plays.
        ImageView player = editor.findViewById(R.id.iv_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        // getCurrent gives the drawable for the player's present state, so its colour changes once
        // setSelected switches that state.
        int idle = ((GradientDrawable) player.getDrawable().getCurrent()).getColor().getDefaultColor();
        player.setSelected(true);
        assertTrue(idle != ((GradientDrawable) player.getDrawable().getCurrent()).getColor().getDefaultColor());
        // A category is picked first, as the save path below expects one.
        pickCategory(editor);
        List<UserBillDb> bills = save(editor, BookFixture.SHEET);
        assertEquals(8.5, bills.get(0).getCash(), 1e-9);
        assertEquals("早餐", bills.get(0).getContent());
    }

    @Test
    public void voiceBillSavedWhileItsRecordingIsEncodedIsSavedOnceItIs() throws Exception {
        BookFixture.openSheet(1L);
        // The recording's encoding waits in the background until the test lets it run.
        List<Runnable> encoding = new ArrayList<>();
        // overrideExecutor collects each AsyncTask's work in the list instead of running it, so
        // the encoding stays pending.
        ShadowPausedAsyncTask.overrideExecutor(encoding::add);
        VUserBill spoken = new VUserBill();
        spoken.user_sheet_id.set(BookFixture.SHEET);
        spoken.setCash(8.5);
        spoken.transformTime(DateHelper.getNowMillis(true));
        spoken.soundPath.set(RuntimeEnvironment.getApplication().getFilesDir() + "/1.pcm");
        spoken.soundPathType.set(1);
        BillCatalogHelper.normalizeBillCurrency(spoken);
        // Operate type 1 with the bill under RespText2Bill opens the editor on this prefilled
        // voice bill.
        BillDetailsActivity editor = Robolectric.buildActivity(BillDetailsActivity.class, new Intent(RuntimeEnvironment
                .getApplication(), BillDetailsActivity.class).putExtra("bill_operate_type", 1).putExtra("RespText2Bill", spoken))
                .setup().get();
        pickCategory(editor);
        editor.findViewById(R.id.tv_save).performClick();
        // With the encoding still held, save leaves the editor open.
        assertFalse(editor.isFinishing());

        // Running the held work and then idling delivers its result on the main thread, after
        // which the earlier save completes and the editor finishes.
        encoding.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
        runTasks();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(8.5, BillDao.getInstance().getBillsBySheet(BookFixture.SHEET).get(0).getCash(), 1e-9);
    }

    @Test
    public void handMadeBillInDollarsIsStoredInTheSheetsCurrencyAfterRegistering() throws Exception {
        RegisterLoginTest.registerOnScreen("secret1");
        // The new user's main screen asks for a sheet; the daily one opens in the sheet editor.
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        // runTasks always returns true, so every poll drains TaskService work and the condition
        // then waits for the started sheet screen.
        StandinServer.await(() -> runTasks() && shadowOf(main).peekNextStartedActivity() != null);
        AddSheetActivity templates = (AddSheetActivity) next(main).get();
        RecyclerView list = templates.findViewById(R.id.rl_list);
        // The template list loads asynchronously; rows are laid out only once the adapter has
        // items.
        StandinServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        BookFixture.layout(list);
        // row matches by prefix, since a row may show more text after the template name.
        row(list, "日常账本").performClick();
        StandinServer.await(() -> runTasks() && shadowOf(templates).peekNextStartedActivity() != null);
        ActivityController<? extends Activity> sheetEditor = next(templates);
        assertTrue(sheetEditor.get() instanceof EditSheetActivity);
        // Saving the sheet settings finishes EditSheetActivity.
        sheetEditor.get().findViewById(R.id.tv_save).performClick();
        assertTrue(sheetEditor.get().isFinishing());
        // The system ends a finished screen; Robolectric leaves that to the test.
        sheetEditor.pause().stop().destroy();
        // From here on the new sheet is the current one; its id is used to read the bill back.
        long sheetId = PresenterController.getInstance().getCurrentSheetId();

        // The main screen's hand icon opens the editor of a hand-made bill of 100.
        main.findViewById(R.id.iv_handwork).performClick();
        BillDetailsActivity editor = (BillDetailsActivity) next(main).get();
        press(editor, 49, 48, 48, -111111);
        pickCategory(editor);
        // The currency label opens ChooseCurrencyActivity, built below through next().
        editor.findViewById(R.id.tv_current_unit).performClick();
        ChooseCurrencyActivity currencies = (ChooseCurrencyActivity) next(editor).get();
        RecyclerView rows = currencies.findViewById(R.id.rlv_datalist);
        // Layout runs inside the poll because rows appear only after the list has data and has
        // been laid out again.
        StandinServer.await(() -> {
            BookFixture.layout(currencies.getWindow().getDecorView());
            return rows.getChildCount() > 0;
        });
        // The trailing space keeps the prefix match to the USD row and off any code that only
        // begins with those letters.
        row(rows, "USD ").performClick();
        // Idling lets the rate dialog open, so it is the latest dialog when read.
        shadowOf(Looper.getMainLooper()).idle();
        // 100 USD = 650 CNY
        Dialog exchange = ShadowDialog.getLatestDialog();
        ((EditText) exchange.findViewById(R.id.et_right)).setText("650.00");
        exchange.findViewById(R.id.tv_set_exchange).performClick();

        UserBillDb bill = save(editor, sheetId).get(0);
        // The bill keeps the keyed 100 as its amount in USD and stores cash in the sheet's
        // currency at the set rate: 100 × 6.50 = 650.
        assertEquals("USD", bill.getCurrency());
        assertEquals(100, bill.getAmmount(), 1e-9);
        assertEquals(650, bill.getCash(), 1e-9);
        // Choosing a currency for one bill leaves the sheet's own currency as CNY.
        assertEquals("CNY", UserSheetRepository.getInstance().findById(sheetId).getCurrency());
    }

    @Test
    public void placeRowOpensThePlaceListAndThePickedPlaceIsStored() throws Exception {
        BookFixture.openSheet(1L);
        BDLocation here = new BDLocation();
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setCity("上海市");
        // The editor's location request receives this position and city.
        LocationClient.feed(here);
        // The nearest place is the editor's own guess; the user picks the other one.
        PlaceFeed.feed(Arrays.asList(place("华联超市", 31.2310, 121.4740), place("人民公园", 31.2320, 121.4710)));
        // Both location permissions are granted so the position is asked for without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BillDetailsActivity editor = BookFixture.openEditor(BookFixture.SHEET);
        press(editor, 56, -111111);
        pickCategory(editor);

        // Polls until the editor has filled the place row with the first fed place by itself.
        StandinServer.await(() -> "华联超市".equals(((TextView) editor.findViewById(R.id.tv_poi)).getText().toString()));
        editor.findViewById(R.id.tv_poi).performClick();
        PoiActivity places = (PoiActivity) next(editor).get();
        RecyclerView list = places.findViewById(R.id.rlv_datalist);
        // Each poll lays the list out again, as rows arrive only after the place search answers.
        StandinServer.await(() -> {
            BookFixture.layout(list);
            return list.getChildCount() > 0 && BookFixture.texts(list).contains("人民公园");
        });
        row(list, "人民公园").performClick();
        // Picking a row closes the place list.
        assertTrue(places.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the editor's place row shows the picked place.
        assertEquals("人民公园", ((TextView) editor.findViewById(R.id.tv_poi)).getText().toString());

        assertEquals("人民公园", save(editor, BookFixture.SHEET).get(0).getPoi());
    }

    private static PoiInfo place(String name, double latitude, double longitude) {
        // Builds a place with a name, an address made from that name and a position.
        PoiInfo place = new PoiInfo();
        place.name = name;
        place.address = name + "路1号";
        place.location = new LatLng(latitude, longitude);
        return place;
    }

    /** Builds the screen that the activity started last. */
    public static ActivityController<? extends Activity> next(Activity from) throws Exception {
        // Idling first lets a start that was posted to the main thread be recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent, so each call takes the next screen in turn.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class named in the intent is loaded and built with that intent, and setup takes it
        // through create, start and resume; the second idle runs what those steps posted.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The list row that shows a text starting with the given one. */
    public static View row(RecyclerView list, String text) {
        // Each row's texts are checked by prefix, and the first matching row wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String shown : BookFixture.texts(list.getChildAt(i))) {
                if (shown.startsWith(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // The error lists every text the list showed, to see why nothing matched.
        throw new AssertionError("no row " + text + " in " + BookFixture.texts(list));
    }

    /** Runs the tasks that the app handed TaskService, as the system would. */
    public static boolean runTasks() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Each intent is taken off the queue; those for TaskService run through a built service
        // with startId 1, and any others are dropped.
        for (Intent service; (service = app.getNextStartedService()) != null; ) {
            if (TaskService.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(TaskService.class, service).create().startCommand(0, 1);
            }
        }
        // Always true, so the call can sit inside an await condition and run on every poll.
        return true;
    }

    /** A finger's tap on the first category of the editor's grid, once a running sync has ended. */
    public static void pickCategory(BillDetailsActivity editor) throws InterruptedException {
        // A sync's answer rebuilds the grid; a tap whose click ran after that found no laid-out tile.
        StandinServer.await(() -> !PresenterController.getInstance().isChanging());
        View decor = editor.getWindow().getDecorView();
        BookFixture.layout(decor);
        // The first page of the category pager, its grid, and below that the grid's first tile.
        ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewPager) editor.findViewById(R.id.vp_catelog)).getChildAt(0)).getChildAt(0);
        View tile = grid.getChildAt(0);
        // The tap lands on the tile's centre in the grid's coordinates; the up follows the down by
        // 50 ms.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keys of the app's number keyboard, as its key view reports them. */
    public static void press(BillDetailsActivity screen, int... codes) throws Exception {
        KeyboardView keyboard = screen.getWindow().getDecorView().findViewById(R.id.kv_num);
        // The listener getter is protected in KeyboardView, hence the reflection.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (int code : codes) {
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard)).onKey(code, new int[]{code});
        }
    }

    /** Taps save, runs the save task as the system would and returns the sheet's stored bills. */
    public static List<UserBillDb> save(BillDetailsActivity editor, long sheetId) throws Exception {
        // Idling first lets pending editor work end before save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.tv_save).performClick();
        // If save is refused the editor stays open, and the last toast's text becomes the failure
        // message.
        assertTrue(BookFixture.toastText(), editor.isFinishing());
        runTasks();
        shadowOf(Looper.getMainLooper()).idle();
        List<UserBillDb> bills = BillDao.getInstance().getBillsBySheet(sheetId);
        // Exactly one bill must be stored; it is returned for the caller's checks.
        assertEquals(1, bills.size());
        return bills;
    }
}
