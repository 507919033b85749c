package com.selravo.wjz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.DbCache;
import com.selravo.wjz.greendao.DaoSession;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * The home-screen widget shows the count and expense of today's bills of the current
 * sheet, read from the database; bills of other days and income are left out of the sum.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WjzAppWidgetProviderTest.ProviderUpdatingAppWidgetManager.class)
public class WjzAppWidgetProviderTest {

    /**
     * Robolectric's AppWidgetManager leaves updateAppWidget(ComponentName, RemoteViews) to the
     * absent system service; as on a device, it updates every placed instance of the provider.
     */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdatingAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Robolectric makes a new application and database for each test but keeps static fields,
     * so the stores and the current sheet that earlier tests left on the old database are dropped.
     */
    @Before
    public void forgetEarlierDatabase() {
        DbCache.DbCacheRegistry.instance = new DbCache.DbCacheRegistry();
        PresenterController.getInstance().clearCurrentSheet();
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void widgetShowsTodaysExpenseFromTheDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        DaoSession session = MyApplication.getAppContext().getDaoSession();
        UserSheetDb sheet = new UserSheetDb();
        sheet.setId(1001L);
        sheet.setName("Daily");
        sheet.setUid(0L);
        sheet.setCurrency("CNY");
        // The insert puts SQLite's row id into the entity, so the sheet's own id is taken first.
        long sheetId = sheet.getId();
        session.getUserSheetDbDao().insert(sheet);
        PresenterController.getInstance().saveCurrentSheetId(sheetId);

        long now = System.currentTimeMillis();
        session.getUserBillDbDao().insert(bill(1L, sheetId, 12.5, (short) 0, now));
        session.getUserBillDbDao().insert(bill(2L, sheetId, 100, (short) 1, now));
        session.getUserBillDbDao().insert(bill(3L, sheetId, 7, (short) 0, now - 2L * 24 * 3600 * 1000));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(WjzAppWidgetProvider.class, R.layout.appwidget_layout);

        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new WjzAppWidgetProvider().onReceive(context, new Intent("com.selravo.wjz.WIDGET_UPDATE_ALL"));
        shadowOf(Looper.getMainLooper()).idle();

        TextView stats = widgets.getViewFor(widgetId).findViewById(R.id.tv_bill_stats);
        assertEquals("您今日记录2笔,支出12.50元", stats.getText().toString());
    }

    /** Signed out, a record button of the widget shows the status toast, which then goes. */
    @Test
    public void signedOutButtonShowsTheStatusToast() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(WjzAppWidgetProvider.class, R.layout.appwidget_layout);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new WjzAppWidgetProvider().onReceive(context, new Intent("com.selravo.wjz.WIDGET_UPDATE_ALL"));
        shadowOf(Looper.getMainLooper()).idle();

        widgets.getViewFor(widgetId).findViewById(R.id.iv_voice_bill).performClick();
        Intent toast = shadowOf((Application) context).getNextStartedActivity();
        assertEquals(WjzAppWidgetToastActivity.class.getName(), toast.getComponent().getClassName());
        WjzAppWidgetToastActivity shown = Robolectric.buildActivity(WjzAppWidgetToastActivity.class, toast).setup().get();
        assertEquals(context.getString(R.string.widget_no_today_bill),
                ((TextView) shown.findViewById(R.id.tv_toast)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown.isFinishing());
    }

    private static UserBillDb bill(long id, long sheetId, double cash, short direction, long time) {
        UserBillDb bill = new UserBillDb();
        bill.setId(id);
        bill.setUser_sheet_id(sheetId);
        bill.setCash(cash);
        bill.setDirection(direction);
        bill.setCash_time(time);
        bill.setStatus(0);
        bill.setBaoxiao_had((short) 0);
        return bill;
    }
}
