/*
 * Holds main-screen state for data binding: the observable title, drawer user name and drawer
 * sheet name, together with the current page, reminder type, trigger, last reminder time, and tag
 * and dialog constants. On construction the drawer shows the placeholder name and, through
 * refreshSheetName, the current sheet name. buildAlert copies the stored trigger's name and circle
 * into a UserAlertClass and rebuilds its begin time at minute precision, capping the day at the
 * month's last day. deactivate clears the user-specific parts.
 */
package com.selravo.wjz.mvp.presenter;

import android.databinding.ObservableField;

import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.model.api.CustomTrigger;
import com.selravo.wjz.model.api.UserAlertClass;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.UserSession;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * MainPresenter
 */

public class MainPresenter extends BaseModel2{

    public static final String TAG_ACCOUNT_FRAGMENT = "bill_add";
    public static final String TAG_ACCOUNT_FRAGMENT_CARD = "bill_add_card";
    public static final String TAG_BANK_CARD_FRAGMENT = "bank_card";
    public static final String TAG_NOTICE_FRAGMENT = "bill_alert";
    public static final String TAG_LABEL_FRAGMENT = "bill_query";
    public static final String TAG_REPORT_FRAGMENT = "bill_stat";
    public static final String TAG_FEEDBACK_FRAGMENT = "feedback";
    public static final String TAG_SHARE_APP = "share_to_friend";
    //共享账本
    public static final String TAG_FAMILY_FRAGMENT = "bill_union";
    public static final String TAG_LANROVAN_FINANCE = "wacaibao";

    public static final String TAG_FINANCE_SERVICE = "finance_service";

    private CustomTrigger trigger;

    private ArrayList<String> tagList = new ArrayList<>();

    public static final int TAG_UNION_ACCOUNT = 209;
    public static final int TAG_CUSTOM_REMIND = 210;

    private int remindType;

    private Long sheetId;


    /**
     * Each value is a distinct single bit, so several guide flags can be combined in one int with
     * OR and tested with AND.
     */
    public static final int GUIDE_NETWORK_INTERCEPT = 0X01;
    public static final int GUIDE_DRAWERLAYOUT_OPEN = 0X02;
    public static final int GUIDE_RECORD_OPEN = 0X04;


    public static final int DIALOG_TAG_UNITE_CONFIRM = 2;
    //返回结束程序
    public static final int DIALOG_TAG_FORCE_EXIT = 4;
    //分组记账数量已满
    public static final int DIALOG_TAG_UNITE_SHEET = 5;
    //个人记账模板数量已满
    public static final int DIALOG_TAG_SELF_SHEET = 6;
    //暂不去看
    public static final int DIALOG_TAG_SEE_UNITE = 7;
    //沉浸模式引导
    public static final int DIALOG_TAG_IMMERSE_GUIDE = 8;

    //标题
    public final ObservableField<String> titleName = new ObservableField<>();
    //侧边栏用户名
    public final ObservableField<String> drawerUserName = new ObservableField<>();
    //当前账本
    public final ObservableField<String> drawerSheetName = new ObservableField<>();

    /**
     * 上一次提醒时间
     */

    private long lastReminderTime;


    public MainPresenter() {
        initDrawer();
        initTags();
    }

    /**
     * Seven tags in this fixed order; the bill_add, bill_add_card, bill_query and finance_service
     * tags are not included.
     */
    private void initTags() {
        tagList.add(TAG_REPORT_FRAGMENT);
        tagList.add(TAG_FAMILY_FRAGMENT);
        tagList.add(TAG_NOTICE_FRAGMENT);
        tagList.add(TAG_BANK_CARD_FRAGMENT);
        tagList.add(TAG_FEEDBACK_FRAGMENT);
        tagList.add(TAG_SHARE_APP);
        tagList.add(TAG_LANROVAN_FINANCE);
    }

    private void initDrawer() {
        drawerUserName.set("未登录");
        refreshSheetName();
    }

    /**
     * With no current sheet, both texts keep their previous values.
     */
    public void refreshSheetName() {
        UserSheetDb db = PresenterController.getInstance().getCurrentSheet();
        if (db != null) {
            drawerSheetName.set(db.getName());

            titleName.set(db.getName());
        }
    }

    /**
     * A null session user leaves the old name showing, so after logout resetUserName or deactivate
     * must restore the placeholder.
     */
    public void refreshUserName() {
        UserInfo user = UserSession.getInstance().getUserInfo();
        if (user != null) {
            drawerUserName.set(user.getNick());
        }
    }

    private int currentPage;

    public void setCurrentPage(int pos) {
        this.currentPage = pos;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public long getLastReminderTime() {
        return lastReminderTime;
    }

    public void setLastReminderTime(long time) {
        lastReminderTime = time;
    }

    public void resetUserName() {
        drawerUserName.set("未登录");
    }

    /**
     * Called when the user logs out: the drawer shows the placeholder name again and the
     * reminder and sheet state of the old user are dropped.
     */
    public void deactivate() {
        resetUserName();
        lastReminderTime = 0;
        sheetId = null;
        trigger = null;
    }

    public UserInfo getUserInfo() {
        return UserSession.getInstance().getUserInfo();
    }

    public void setSheetId(Long sheetId) {
        this.sheetId = sheetId;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public CustomTrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(CustomTrigger trigger) {
        this.trigger = trigger;
    }

    //初始化信息
    public UserAlertClass buildAlert() {
        // trigger must have been set through setTrigger, and deactivate clears it. begin_time is
        // stored in seconds, converted from the milliseconds that computeBeginTime returns.
        UserAlertClass uac = new UserAlertClass();
        uac.setName(trigger.getName());
        uac.setCircle(trigger.getCircle());
        long time = computeBeginTime(trigger.getBegin_time());
        uac.setBegin_time(time / 1000);

        return uac;
    }

    /**
     * 按年月日时分重新计算提醒开始时间，日不超过对应月份的最后一天
     */
    private long computeBeginTime(long time) {
        //月末时间
        int lastDay = -1;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so month + 1 below is the same month in one-based form, as
        // the M pattern expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutue = calendar.get(Calendar.MINUTE);

        int nMonth;
        int nYear = year;
        if (month + 1 > 12) {
            nMonth = 1;
            nYear = year + 1;
        } else {
            nMonth = month + 1;
        }
        String strTime = DateHelper.formatDateByPattern(DateHelper.getLastDayOfMonth(nYear, nMonth, false), "yyyyMMddHHmm");
        // Characters 6 to 8 of yyyyMMddHHmm are the dd part, that is, the number of that month's
        // last day.
        lastDay = Integer.parseInt(strTime.substring(6, 8));

        if (day > lastDay) {
            day = lastDay;
        }
        // The rebuilt string has no seconds or milliseconds, so the result falls on a whole
        // minute. Example: a trigger at 14:30:45 on day 15 becomes 14:30:00 on day 15 of the same
        // month.
        return DateHelper.parseDateToMillis(nYear + "年" + nMonth + "月" + day + "日 " + hour + ":" + minutue, "yyyy年M月d日 HH:mm");
    }
}
