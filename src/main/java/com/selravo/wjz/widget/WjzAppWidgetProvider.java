/*
 * Drives a home-screen widget that shows today's bill count and expense total, and wires three
 * buttons to bill entry screens or a status toast. Every broadcast that reaches onReceive first
 * goes through the framework dispatch. An AsyncTask then rebuilds the text off the main thread and
 * pushes new RemoteViews to all instances on the main thread. buildWidgetText and sumExpense share
 * the todayBillCount field, so the count is only valid after sumExpense has run within the same
 * rebuild. Click targets come from the JSON saved under wjz_widget_info or, failing that, the
 * current sheet and its first child, and canShowBill chooses between an entry screen and a toast.
 */
package com.selravo.wjz.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.widget.WidgetActivity;
import com.selravo.wjz.bill.query.BillDao;
import com.selravo.wjz.bill.query.ExchangeRateCache;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.ExchangeRateDb;
import com.selravo.wjz.greendao.UserBillDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.model.logic.WidgetBillInfo;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.JsonUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.text.DecimalFormat;
import java.util.List;

/**
 * @decs: 桌面小部件
 */
public class WjzAppWidgetProvider extends AppWidgetProvider {


    /**
     * Count of today's bills with status 0 or above; it is reset in buildWidgetText and
     * incremented by sumExpense on the background thread during each rebuild.
     */
    private int todayBillCount;


    @SuppressLint({"StaticFieldLeak", "UnsafeProtectedBroadcastReceiver"})
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        // doInBackground runs the database queries off the main thread, and onPostExecute runs on
        // the main thread, where the RemoteViews update is posted.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return buildWidgetText(context);
            }

            @Override
            protected void onPostExecute(String s) {
                showText(s);
            }

            protected void showText(String text) {
                updateWidget(context, AppWidgetManager.getInstance(context), text);
            }
        }.execute();
    }

    @NonNull
    private String buildWidgetText(Context context) {
        String text;
        // Reset before sumExpense adds to it, so a count left from an earlier rebuild on this
        // instance is not carried over.
        todayBillCount = 0;
        double totalExpense = 0;
        String expenseText = "0.00";
        // Fetches bills between getMillisAtHour(0) and getMillisAtHour(24); on a null or empty
        // result the count stays 0 and the resource text is shown.
        List<UserBillDb> bills = BillDao.getInstance().getBillsBetween(DateHelper.getMillisAtHour(0),
                DateHelper.getMillisAtHour(24));

        if (bills != null && bills.size() > 0) {
            totalExpense = sumExpense(bills);
            // Two fixed decimals, so a total of 45.5 becomes 45.50.
            expenseText = new DecimalFormat("0.00").format(totalExpense);
        }

        // With no counted bills the text comes from a resource; otherwise, for example, 3 bills
        // totalling 45.5 give 您今日记录3笔,支出45.50元.
        if (todayBillCount == 0) {
            text = context.getString(R.string.widget_bill_text);
        } else {
            text = "您今日记录" + todayBillCount + "笔,支出" + expenseText + "元";
        }
        return text;
    }

    /**
     * Counts bills with status 0 or above, and sums the cash of bills with direction 0, status
     * other than -1 and baoxiao_had 0, converted to CNY by the rate for the bill's sheet currency.
     */
    private double sumExpense(List<UserBillDb> bills) {
        double totalExpense = 0;
        double rate;
        for (UserBillDb item : bills) {
            if (item.getStatus() >= 0) {
                todayBillCount++;
            }

            if (item.getDirection() == 0 && item.getStatus() != -1 && item.getBaoxiao_had() == 0) {
                String currency;
                // A bill whose sheet is not found adds nothing to the total, though it may still
                // have been counted above.
                UserSheetDb mSheet = UserSheetRepository.getInstance().findById(item.getUser_sheet_id());
                if (mSheet != null) {
                    currency = mSheet.getCurrency();
                    ExchangeRateDb exchangeRateDb = ExchangeRateCache.getInstance().getRate(currency, "CNY");
                    if (exchangeRateDb != null) {
                        rate = exchangeRateDb.getExchange();
                        // Example: cash 10 in a sheet whose rate to CNY is 0.9 adds 9.0; when no
                        // cached rate exists, the 10 is added unconverted.
                        totalExpense += item.getCash() * rate;
                    } else {
                        totalExpense += item.getCash();
                    }
                }
            }
        }
        return totalExpense;
    }

    private void updateWidget(Context context, AppWidgetManager widgetManager, String text) {
        // Builds one RemoteViews per refresh, holding the stats text and the click targets for the
        // hand, voice and text buttons; voice uses bill type 1 and text uses type 2.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout);
        remoteViews.setTextViewText(R.id.tv_bill_stats, text);
        remoteViews.setOnClickPendingIntent(R.id.iv_hand_bill, buildDefaultHandBillIntent(context));
        remoteViews.setOnClickPendingIntent(R.id.iv_voice_bill, buildBillTypeIntent(context, "com.selravo.wjz.WIDGET_CLICK_VOICE_BILL_TYPE", 1));
        remoteViews.setOnClickPendingIntent(R.id.iv_text_bill, buildBillTypeIntent(context, "com.selravo.wjz.WIDGET_CLICK_TEXT_BILL_TYPE", 2));

        // Updating by ComponentName applies the same views to every placed instance of this
        // provider, so no individual widget ids are needed.
        ComponentName widget = new ComponentName(context, WjzAppWidgetProvider.class);
        widgetManager.updateAppWidget(widget, remoteViews);


    }

    /**
     * Resolves the voice or text button click in three steps: saved widget info first, then the
     * current sheet with its first child, then, with neither, a status toast or null. A null
     * PendingIntent leaves the button with no click action.
     */
    private PendingIntent buildBillTypeIntent(Context context, String action, int billType) {
        PendingIntent pendingIntent;

        // JSON stored under wjz_widget_info takes precedence over the current sheet.
        String widgetInfo = new PreferenceHelper(context).get("wjz_widget_info", "");
        if (!TextUtils.isEmpty(widgetInfo)) {
            WidgetBillInfo widgetBillInfo = JsonUtil.fromJson(widgetInfo, WidgetBillInfo.class);
            pendingIntent = buildBillIntent(context, action, billType, widgetBillInfo);
        } else {

            long sheetId = PresenterController.getInstance().getCurrentSheetId();
            UserSheetChildDb sheetChild = UserSheetChildRepository.getInstance().findFirstByUserSheetId(sheetId);
            if (sheetChild != null) {
                long sheetChildId = sheetChild.getId();
                WidgetBillInfo widgetBillInfo = new WidgetBillInfo();
                widgetBillInfo.setmSheetId(sheetId);
                widgetBillInfo.setmSheetChildId(sheetChildId);
                pendingIntent = buildBillIntent(context, action, billType, widgetBillInfo);
            } else {
                if (!canShowBill(new WidgetBillInfo())) {
                    pendingIntent = buildStatusToastIntent(context, action);
                } else {
                    pendingIntent = null;
                }
            }
        }
        return pendingIntent;
    }

    /**
     * Opens WidgetActivity when canShowBill allows it; otherwise it shows the login or access
     * toast.
     */
    private PendingIntent buildBillIntent(final Context context, String action, int billType, final WidgetBillInfo billInfo) {
        PendingIntent pendingIntent;
        if (canShowBill(billInfo)) {
            pendingIntent = buildWidgetActivityIntent(context, action, billType);
        } else {
            pendingIntent = buildStatusToastIntent(context, action);
        }
        return pendingIntent;
    }

    /**
     * The action differs per button, so the voice and text PendingIntents stay distinct even
     * though both use request code 0; extras alone would not tell them apart.
     */
    private PendingIntent buildWidgetActivityIntent(Context context, String action, int billType) {
        Intent intent = new Intent(context, WidgetActivity.class);
        intent.putExtra("needShowTitle", false);
        intent.putExtra("intent_operate_type", billType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(action);
        return PendingIntent.getActivity(context, 0,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Uses the same fallback order as buildBillTypeIntent, but a usable sheet opens
     * BillDetailsActivity directly instead of WidgetActivity.
     */
    private PendingIntent buildDefaultHandBillIntent(Context context) {
        PendingIntent pendingIntent;
        String widgetInfo = new PreferenceHelper(context).get("wjz_widget_info", "");
        if (!TextUtils.isEmpty(widgetInfo)) {
            WidgetBillInfo widgetBillInfo = JsonUtil.fromJson(widgetInfo, WidgetBillInfo.class);
            pendingIntent = buildHandBillIntent(context, widgetBillInfo);
        } else {

            long sheetId = PresenterController.getInstance().getCurrentSheetId();
            UserSheetChildDb sheetChild = UserSheetChildRepository.getInstance().findFirstByUserSheetId(sheetId);

            if (sheetChild != null) {
                long sheetChildId = sheetChild.getId();
                WidgetBillInfo widgetBillInfo = new WidgetBillInfo();
                widgetBillInfo.setmSheetId(sheetId);
                widgetBillInfo.setmSheetChildId(sheetChildId);
                pendingIntent = buildHandBillIntent(context, widgetBillInfo);
            } else {
                if (!canShowBill(new WidgetBillInfo())) {
                    pendingIntent = buildStatusToastIntent(context, "com.selravo.wjz.WIDGET_CLICK_HAND_BILL_TYPE");
                } else {
                    pendingIntent = null;
                }
            }

        }
        return pendingIntent;
    }

    /**
     * Chooses the toast text by login state: a logged-out user sees widget_no_today_bill, and a
     * logged-in user sees widget_canot_access_to_bill.
     */
    private PendingIntent buildStatusToastIntent(Context context, String action) {
        if (!UserSession.getInstance().isLoggedIn()) {
            return buildToastIntent(context, context.getString(R.string.widget_no_today_bill), action);
        } else {
            return buildToastIntent(context, context.getString(R.string.widget_canot_access_to_bill), action);
        }
    }

    private PendingIntent buildHandBillIntent(Context context, WidgetBillInfo widgetBillInfo) {
        PendingIntent pendingIntent;
        if (canShowBill(widgetBillInfo)) {
            pendingIntent = buildBillDetailIntent(context, widgetBillInfo);
        } else {
            pendingIntent = buildStatusToastIntent(context, "com.selravo.wjz.WIDGET_CLICK_HAND_BILL_TYPE");
        }
        return pendingIntent;
    }

    /**
     * Prefills a new bill with the user's uid, the sheet and child ids and the current time, then
     * runs normalizeBillCurrency on it. The bill is passed as RespText2Bill together with
     * bill_operate_type 0 and the intent_from_widget flag.
     */
    private PendingIntent buildBillDetailIntent(Context context, WidgetBillInfo widgetBillInfo) {
        Intent intent = new Intent(context, BillDetailsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VUserBill userBillDb = new VUserBill();
        userBillDb.uid.set(UserSession.getInstance().getUid());
        userBillDb.user_sheet_child_id.set(widgetBillInfo.getmSheetChildId());
        userBillDb.user_sheet_id.set(widgetBillInfo.getmSheetId());
        userBillDb.transformTime(DateHelper.getNowMillis(true));
        BillCatalogHelper.normalizeBillCurrency(userBillDb);
        intent.putExtra("bill_operate_type", 0);
        intent.putExtra("RespText2Bill", userBillDb);
        intent.putExtra("intent_from_widget", true);
        return PendingIntent.getActivity(context, 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * True only when a user is logged in and isSheetShownOnHome returns false for the given info.
     */
    private boolean canShowBill(WidgetBillInfo widgetBillInfo) {
        return UserSession.getInstance().isLoggedIn()
                && !isSheetShownOnHome(widgetBillInfo);
    }

    /**
     * 小部件帐簿是否显示在首页
     */
    private boolean isSheetShownOnHome(WidgetBillInfo widgetBillInfo) {
        // Returns true when the sheet id is 0, when the child id is nonzero, or when
        // AppUtils.isAccountType accepts getHomeShow; any one of these makes canShowBill false.
        int sheetType = widgetBillInfo.getHomeShow();
        return widgetBillInfo.getmSheetId() == 0L || widgetBillInfo.getmSheetChildId() != 0L || AppUtils.isAccountType(sheetType);
    }


    /**
     * The action keeps each button's toast PendingIntent distinct under request code 0, and
     * SINGLE_TOP avoids stacking a second toast activity when one is already on top.
     */
    private PendingIntent buildToastIntent(Context context, String toast, String action) {
        Intent intent = new Intent(context, WjzAppWidgetToastActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WjzAppWidgetToastActivity.INTENT_SHOW_TOAST, toast);
        intent.setAction(action);
        return PendingIntent.getActivity(context, 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Called when the first instance of this widget is placed.
        EventLogger.logEvent("widget_creat");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // Called when the last instance of this widget is removed.
        EventLogger.logEvent("widget_delete");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }
}
