/*
 * Takes a snapshot of the current sheet, its first child and its template's home-show flag into
 * one WidgetBillInfo. It stores the snapshot as JSON under "wjz_widget_info" in preferences, then
 * sends a broadcast with the widget-update action so receivers reread it. The singleton keeps
 * reusing one info object, and each refresh overwrites all three fields.
 */
package com.selravo.wjz.logic;

import android.content.Intent;

import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.logic.WidgetBillInfo;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.JsonUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserSession;

/**
 * 桌面挂件工具类
 */
public class WidgetUpdater {

    private static WidgetUpdater instance;
    /**
     * Created once on the first refresh and then mutated in place on each later call.
     */
    private WidgetBillInfo widgetInfo;

    private WidgetUpdater() {
    }

    public static WidgetUpdater getInstance() {
        if (instance == null) {
            synchronized (WidgetUpdater.class) {
                if (instance == null) {
                    instance = new WidgetUpdater();
                }
            }
        }
        return instance;
    }


    public void refreshWidget() {
        if (widgetInfo == null) {
            widgetInfo = new WidgetBillInfo();
        }
        // It stays 0 unless the user has at least one sheet and a current sheet exists; for
        // example, count 0 with a current sheet still gives 0.
        long sheetId = 0L;
        long count = UserSheetRepository.getInstance().countSheets(UserSession.getInstance().getUid());
        UserSheetDb sheetDb = PresenterController.getInstance().getCurrentSheet();
        if (sheetDb != null && count > 0) {
            sheetId = sheetDb.getId();
        }
        widgetInfo.setmSheetId(sheetId);
        // The lookup runs with id 0 as well; if nothing is found, the child id is stored as 0.
        UserSheetChildDb userSheetChildDb = UserSheetChildRepository.getInstance().findFirstByUserSheetId(sheetId);
        long sheetChildId = 0L;
        if (userSheetChildDb != null) {
            sheetChildId = userSheetChildDb.getId();
        }
        widgetInfo.setmSheetChildId(sheetChildId);
        SheetTempleteDb sheetTempleteDb = PresenterController.getInstance().getSheetTemplete();
        // 0 is stored when there is no current template.
        int homeShow = 0;
        if (sheetTempleteDb != null) {
            homeShow = sheetTempleteDb.getHome_show();
        }
        widgetInfo.setHomeShow(homeShow);
        PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext().getApplicationContext());
        // The JSON is saved before the broadcast, so receivers reading the preference see this
        // refresh's values.
        preferenceHelper.put("wjz_widget_info", JsonUtil.toJson(widgetInfo, WidgetBillInfo.class));
        // This implicit broadcast reaches only receivers that registered for this action string.
        Intent intent = new Intent("com.selravo.wjz.WIDGET_UPDATE_ALL");
        MyApplication.getAppContext().getApplicationContext().sendBroadcast(intent);
    }
}
