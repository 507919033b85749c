package com.selravo.wjz.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.other.NoticeGfActivity;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserBudgetStore;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.BillRecordTask;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserBudgetDb;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The main screen of a sheet whose template has the card home: the drawer's menu,
 * the card list with the month's totals, its recent-bills card with the bills of the database
 * (tapping one opens it) and the expense-category and trend cards; with a month budget
 * the header shows what is left of it; the drawer's entries show their words and open their
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class HomeScreenTest {

    @Before
    public void openSheetWithBills() throws InterruptedException {
        // A card-home template whose header holds the month's expense (1), the budget left (11)
        // and the month's income (21).
        BookFixture.waitForSeed();
        SheetTempleteDb template = SheetTempleteCache.getInstance().getById(1L);
        template.setId(2L);
        template.setHome_head("1|1,11|1,21|1");
        SheetTempleteCache.getInstance().insertAll(Collections.singletonList(template));
        BookFixture.openSheet(2L);
        long now = System.currentTimeMillis();
        BookFixture.addBill(1, 12.5, now, 0, 1);
        BookFixture.addBill(2, 30, now - 1000, 0, 2);
        BookFixture.addBill(3, 100, now - 2000, 1, 7);
    }

    @After
    public void forgetDatabase() throws Exception {
        BookFixture.forget();
    }

    @Test
    public void mainScreenShowsTheDrawerMenuAndTheCardHomeWithTheRecentBills() throws InterruptedException {
        MainViewActivity main = BookFixture.mainScreen();
        View decor = main.getWindow().getDecorView();

        // The drawer holds the bundled menu; the home of a card template is the card list.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.rg_drawer_items)).getChildCount());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof NewCardHomeFragment);
        String texts = BookFixture.texts(decor).toString();
        // The month's totals (no budget set yet), the recent bills and the category and trend cards.
        assertTrue(texts, texts.contains("42.50") && texts.contains("预算\n未设置") && texts.contains("100.00"));
        assertTrue(texts, texts.contains("最近流水") && texts.contains("12.50, food, 30.00, traffic"));
        assertTrue(texts, texts.contains("支出构成, traffic, 30.00, food, 12.50") && texts.contains("消费趋势"));

        // Tapping a bill of the card opens it.
        clickableParent(textView(decor, "12.50")).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BillDetailsActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void headerShowsWhatIsLeftOfTheMonthBudget() throws InterruptedException {
        String month = DateHelper.getBillMonthKey(System.currentTimeMillis());
        UserBudgetDb budget = new UserBudgetDb();
        budget.setId(1L);
        budget.setUser_sheet_id(BookFixture.SHEET);
        budget.setUid(0L);
        budget.setType(1);
        budget.setType_id(0L);
        budget.setBudget(200.0);
        budget.setTime(month);
        budget.setSheet_budget_type(DateHelper.getDateFormatType(month));
        budget.setStatus(1);
        UserBudgetStore.getInstance().saveBudget(budget);

        MainViewActivity main = BookFixture.mainScreen();
        View decor = main.getWindow().getDecorView();
        String texts = BookFixture.texts(decor).toString();
        assertTrue(texts, texts.contains("预算余额\n157.50"));
    }

    @Test
    public void drawerEntriesShowTheirWordsAndOpenTheirScreens() throws InterruptedException {
        MainViewActivity main = BookFixture.mainScreen();
        View drawer = main.findViewById(R.id.nv_left);
        // the closed drawer is hidden, but each entry is laid out with its word
        for (String word : new String[]{"设置", "扫一扫", "消息", "同步"}) {
            View entry = clickableParent(textView(drawer, word));
            assertTrue(word, entry.getVisibility() == View.VISIBLE && entry.getWidth() > 0 && entry.getHeight() > 0);
        }
        clickableParent(textView(drawer, "设置")).performClick();
        assertEquals(SettingAppActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickableParent(textView(drawer, "消息")).performClick();
        assertEquals(NoticeGfActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billSavedOnTheHomePlaysTheSoundOfACost() throws Exception {
        // Robolectric's player records each source it is given; an asset is named by its place in the apk.
        List<DataSource> played = new CopyOnWriteArrayList<>();
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        BookFixture.mainScreen();

        // The editor hands a saved bill to TaskService; the card home hears of it and plays its sound.
        UserBillDb bill = BookFixture.addBill(4, 8, System.currentTimeMillis(), 0, 1);
        bill.setExchange(1d);
        Intent save = new Intent(RuntimeEnvironment.getApplication(), TaskService.class).putExtra("task_type", new BillRecordTask(bill, 0));
        Robolectric.buildService(TaskService.class, save).create().startCommand(0, 1);
        AssetFileDescriptor cash = RuntimeEnvironment.getApplication().getAssets().openFd("sounds/cash.mp3");
        assertTrue(BookFixture.await(() -> played.contains(DataSource.toDataSource(cash.getFileDescriptor(), cash.getStartOffset(), cash.getLength()))));
        // the app's other sounds open the same way
        for (String name : new String[]{"coins.mp3", "key_sound.ogg", "mic_start.mp3", "mic_success.mp3", "mic_fail.mp3"}) {
            assertTrue(name, RuntimeEnvironment.getApplication().getAssets().openFd("sounds/" + name).getLength() > 0);
        }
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
