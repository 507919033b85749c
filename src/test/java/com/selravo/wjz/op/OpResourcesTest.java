/*
 * Builds the main screen against JSON files written into StandinServer's files folder and checks
 * what it shows: the card list with a two-picture banner, and the operation resources with a float
 * icon. The screen's start-up work reaches TaskService only through runStartTask, which the
 * polling loops call to run each started task except SyncTask. The float icon is found by its data
 * binding among the home root's children. The last test marks and confirms bill dates for 20 uids
 * in a row and waits until the stored JSON holds all 20 with both flags set.
 */
package com.selravo.wjz.op;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.setting.BudgetSettingActivity;
import com.selravo.wjz.binding.FloatIconBinding;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.op.billcache.BillCacheManager;
import com.selravo.wjz.op.entity.SheetItemList;
import com.selravo.wjz.testing.BookFixture;
import com.selravo.wjz.testing.StandinServer;
import com.selravo.wjz.ui.view.AutoViewPager;
import com.selravo.wjz.utils.PreferenceHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The home of a daily sheet (template 1) with what the server holds for it: the template's cards
 * with the expense-category and trend cards and an operator's banner card from
 * the card list, and a float icon from the operation resources, fetched by the main screen's
 * start-up tasks and shown on it, closed by its close control; the same icon on a bill-list home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OpResourcesTest {

    /**
     * Base address returned by StandinServer.start(), used to build the absolute picture and icon
     * URLs inside the served JSON.
     */
    private static String host;

    @BeforeClass
    public static void startServer() throws Exception {
        host = StandinServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandinServer.stop();
    }

    @After
    public void forgetDatabase() throws Exception {
        // Deletes both served files so that each test serves only what it writes itself.
        new File(StandinServer.filesFolder(), "op_card_list.json").delete();
        new File(StandinServer.filesFolder(), "op_resources.json").delete();
        BookFixture.forget();
    }

    @Test
    public void dailyHomeShowsItsCardsTheServedBannerAndTheFloatIcon() throws Exception {
        BookFixture.openSheet(1L);
        // The server answers the template's own cards; the operator adds a banner.
        write("op_card_list.json", "[{\"card_id\": 9, \"card_type_id\": 201, \"card_group_type_id\": 2,"
                + " \"card_template_id\": 1, \"card_type_name\": \"banner\", \"basic_resource_list\": ["
                + picture("banner1.png") + ", " + picture("banner2.png") + "]}]");
        serveFloatIcon();
        // Two expenses: 25 now in category 1 and 30 a second earlier in category 2, which the
        // expense-category card shows as traffic 30.00 and food 25.00.
        long now = System.currentTimeMillis();
        BookFixture.addBill(1, 25, now, 0, 1);
        BookFixture.addBill(2, 30, now - 1000, 0, 2);

        MainViewActivity main = BookFixture.mainScreen();
        View decor = main.getWindow().getDecorView();
        // The start-up tasks run as the system would (the sync aside); the home is laid out tall
        // enough for every card.
        assertTrue(BookFixture.await(() -> {
            // Each poll starts at most one pending task and lays the home out again, so the loop
            // keeps going until the banner pager has an adapter and the float icon has been added.
            runStartTask();
            layoutTall(decor);
            AutoViewPager pager = BookFixture.find(decor, AutoViewPager.class);
            return pager != null && pager.getAdapter() != null && floatIcon(main.findViewById(R.id.rl_rootView)) != null;
        }));
        // Laid out once more after the wait, so the sizes and texts read below come from the final
        // content.
        layoutTall(decor);
        String texts = BookFixture.texts(decor).toString();
        assertTrue(texts, texts.contains("支出构成, traffic, 30.00, food, 25.00") && texts.contains("消费趋势"));
        AutoViewPager pager = BookFixture.find(decor, AutoViewPager.class);
        // Two pages, one for each entry in the banner card's basic_resource_list; a non-zero
        // height shows the pager was given room.
        assertTrue(pager.getAdapter().getCount() == 2 && pager.getHeight() > 0);
        FloatIconBinding icon = floatIcon(main.findViewById(R.id.rl_rootView));
        // The secondary icon shows the picture served as icon.png.
        assertTrue(icon.secondaryIcon.getDrawable() != null);
        // Its close control shows and takes the icon away.
        assertTrue(icon.primaryIcon.getDrawable() != null && icon.primaryIcon.getWidth() > 0 && icon.primaryIcon.isShown());
        icon.primaryIcon.performClick();
        // After the close click, no child of the root carries a FloatIconBinding.
        assertNull(floatIcon(main.findViewById(R.id.rl_rootView)));
    }

    @Test
    public void billListHomeShowsTheFloatIconThatOpensItsLink() throws Exception {
        BookFixture.openBillListSheet();
        serveFloatIcon();
        MainViewActivity main = BookFixture.mainScreen();
        assertTrue(BookFixture.await(() -> {
            runStartTask();
            return floatIcon(main.findViewById(R.id.rl_rootView)) != null;
        }));
        // The icon's nav_url points at budgetSetting, and the click must start
        // BudgetSettingActivity.
        floatIcon(main.findViewById(R.id.rl_rootView)).secondaryIcon.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BudgetSettingActivity.class.getName(), opened.getComponent().getClassName());
    }

    /**
     * Twenty mark-and-confirm pairs are issued with no pause between them. The wait passes only
     * once the stored list holds all 20 items with flag and enabled both true, so losing any one
     * write fails the test.
     */
    @Test
    public void billDateMarksAndConfirmsBackToBackAreAllKept() throws Exception {
        // The recommend card marks and confirms the day's bill date of each user as it shows.
        BillCacheManager store = MyApplication.getComponent().billCacheManager();
        for (long uid = 1; uid <= 20; uid++) {
            store.markBillDate(uid);
            store.confirmBillDate(uid);
        }
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        assertTrue(BookFixture.await(() -> {
            // For a missing key the empty default makes Gson return null, which counts as not
            // ready yet.
            SheetItemList list = new Gson().fromJson(prefs.get("key_name_user_add_bill_date", ""), SheetItemList.class);
            if (list == null || list.items.size() != 20) {
                return false;
            }
            for (SheetItemList.SheetItem item : list.items) {
                if (!item.flag || !item.enabled) {
                    return false;
                }
            }
            return true;
        }));
    }

    /** Runs a start-up task that the main screen started, as the system would (the sync aside). */
    private static void runStartTask() {
        // Takes the oldest start-service intent not yet read; each call consumes one, so a polling
        // loop works through the queue one task per round.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (started != null && !(started.getSerializableExtra("task_type") instanceof SyncTask)) {
            // Builds TaskService with that intent and delivers a single start command, with flags
            // 0 and start id 1.
            Robolectric.buildService(TaskService.class, started).create().startCommand(0, 1);
        }
    }

    private static void serveFloatIcon() throws Exception {
        // Serves one float icon whose resource_url is on StandinServer and whose time window
        // surrounds the test's run.
        write("op_resources.json", "{\"indexFloatIcon\": {\"id\": 16, \"type\": \"index_float_icon\","
                + " \"resource_url\": \"" + host + "/files/icon.png\", \"nav_url\": \"nt://app-wjz/budgetSetting\","
                + " \"begin_time\": \"2020-01-01 00:00:00.000\", \"end_time\": \"2099-01-01 00:00:00.000\"}}");
        // The path is relative to the working directory, so the test must run from the module
        // folder. REPLACE_EXISTING lets a second run overwrite the earlier copy.
        Files.copy(new File("src/main/res/drawable/add_plus.png").toPath(), new File(StandinServer.filesFolder(), "icon.png").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    private static void layoutTall(View view) {
        // An exact 1080 × 8000 size makes every card take part in layout, not only those in the
        // first screen's height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    /**
     * Checks only the direct children of the home root and returns the first one bound to a
     * FloatIconBinding, or null when none is.
     */
    private static FloatIconBinding floatIcon(ViewGroup home) {
        for (int i = 0; i < home.getChildCount(); i++) {
            if (DataBindingUtil.getBinding(home.getChildAt(i)) instanceof FloatIconBinding) {
                return DataBindingUtil.getBinding(home.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * One banner picture: its image comes from StandinServer, and its link opens budgetSetting.
     */
    private static String picture(String name) {
        return "{\"img_url\": \"" + host + "/files/" + name + "\", \"link_url\": \"nt://app-wjz/budgetSetting\"}";
    }

    private static void write(String name, String json) throws Exception {
        // Files.write replaces any earlier content of the file and writes the text as UTF-8.
        Files.write(new File(StandinServer.filesFolder(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
