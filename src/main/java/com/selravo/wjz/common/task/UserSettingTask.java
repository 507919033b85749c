/*
 * Fetches the user's settings from the server and applies them locally, putting reminder switches
 * into preferences and scheduling a daily bill alarm. run sends one settings request whatever the
 * task type. The response handler marks the request done in doneFlags, stores the settings, then
 * calls notifyIfFinished. That method posts completion event 36 tagged with this instance's
 * hashCode and calls the callback if one is set. When the server status is not "0000", the alarm
 * is rebuilt from the reminder time cached for the user in preferences.
 */
package com.selravo.wjz.common.task;

import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.model.api.UserSettingClass;
import com.selravo.wjz.model.api.response.RespUserSetting;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.AlarmUtils;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.JsonUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.UserSession;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户配置请求任务
 */
public class UserSettingTask implements Task {

    public static final int TASK_USER_SETTING = 0x01;

    private final String tag = "TaskUserRequestEvent";

    private final int requestType = 0x01;

    /**
     * 任务类型，用于区分调用
     */
    private static int taskType;

    private TaskCallback<Task> callback;

    /**
     * 检测是否已执行的任务
     */
    private int doneFlags = 0;

    public UserSettingTask(int taskType) {
        // taskType is static, so each new instance overwrites the type that every existing
        // instance reads in run and notifyIfFinished.
        UserSettingTask.taskType = taskType;
    }

    @Override
    public void run() {
        // Both branches send the same request; any type other than TASK_USER_SETTING, including 0,
        // reaches it through runDefaultTask.
        switch (taskType) {
            case TASK_USER_SETTING:
                requestUserSetting();
                break;
            default:
                runDefaultTask();
                break;
        }
    }

    private void runDefaultTask() {
        // 用户配置信息
        requestUserSetting();
    }

    /**
     * 请求用户配置信息
     */
    private void requestUserSetting() {

        // The hashCode passed with the request is the same value tagged on completion event 36.
        ApiRequests.getUserSettings(new ApiRequest() {

            @Override
            public void finish(Object result) {
                handleUserSetting((RespUserSetting) result);
            }

            public void handleUserSetting(RespUserSetting respUserSetting) {

                PreferenceHelper preferenceHelper = new PreferenceHelper(MyApplication.getAppContext());

                // Bit 0x01 marks the settings response as handled; with taskType 0,
                // notifyIfFinished reports only when doneFlags equals exactly 0x01.
                doneFlags = doneFlags | 0x01;

                if ("0000".equalsIgnoreCase(respUserSetting.getStatus())) {

                    AlertCache.saveAlertList(respUserSetting.getAlert_list());
                    EventBus.getDefault().post(new EventMessage(67));

                    List<UserSettingClass> data = respUserSetting.getData();

                    // Without data the loop is skipped, but completion is still reported before
                    // returning.
                    if (data == null) {
                        notifyIfFinished();
                        return;
                    }
                
                    for (int j = 0; j < data.size(); j++) {
                        UserSettingClass userSettingClass = data.get(j);

                        if ("day_bill_tips".equalsIgnoreCase(userSettingClass.getThekey())) {
                            // 值格式：开关,提醒时间
                            String[] strs = userSettingClass.getThevalue().split(",");
                            // For "on,21", set_day becomes true, set_inttime 21 and an alarm is
                            // set with 21; "off,21" stores both but sets no alarm, and a value
                            // with no comma only stores set_day.
                            boolean haveSetDay = "on".equals(strs[0]);
                            preferenceHelper.put("set_day", haveSetDay);
                            if (strs.length > 1) {
                                int setTime = Integer.parseInt(strs[1]);
                                preferenceHelper.put("set_inttime", setTime);
                                if (haveSetDay) {
                                    AlarmUtils.setAlarm(MyApplication.getAppContext(), 1,
                                            setTime, 0, 0, 0,
                                            MyApplication.getAppContext().getString(R.string.bill_notice),
                                            0);
                                }
                            }
                        } else if ("zhineng_tips".equalsIgnoreCase(userSettingClass.getThekey())) {
                            preferenceHelper.put("set_zhineng",
                                    "on".equalsIgnoreCase(userSettingClass.getThevalue()));
                        }
                    }
                } else {
                    // When the status is not "0000" and the daily reminder was already on, read
                    // the JSON map in bill_notice_list, keyed by the user id as a string, and
                    // reuse its stored time.
                    if (preferenceHelper.get("set_day", false)) {
                        String billRemind = preferenceHelper.get("bill_notice_list", "");
                        if(!TextUtils.isEmpty(billRemind)) {
                            HashMap<?, ?> hashMap = (HashMap<?, ?>) JsonUtil.fromJson(billRemind, HashMap.class);
                            Object value = hashMap == null ? null
                                    : hashMap.get(String.valueOf(UserSession.getInstance().getUid()));

                            // A missing entry or a non-number sets no alarm; a fractional number
                            // is truncated by intValue.
                            if (value instanceof Number) {
                                int setTime = ((Number) value).intValue();

                                AlarmUtils.setAlarm(MyApplication.getAppContext(), 1,
                                        setTime, 0, 0, 0,
                                        MyApplication.getAppContext().getString(R.string.bill_notice),
                                        0);
                            }
                        }
                    }
                }
                /**
                 * 通知消息
                 */
                notifyIfFinished();
            }

        }, hashCode());


    }

    /**
     * 抛出完成通知事件
     */
    private void notifyIfFinished() {

        // A non-zero taskType reports completion at once; with 0 the report waits for doneFlags,
        // which the response handler sets before calling here.
        if (taskType != 0) {

            // 指定了任务类型，直接通知结束
            EventBus.getDefault().post(new EventMessage(36, this.hashCode()));

            // The callback is optional, so a task run without setCallback still posts its event.
            if (callback != null) {
                callback.finish(this);
            }

        } else if (doneFlags == 0x01) {

            // 默认任务，检测完成后通知
            EventBus.getDefault().post(new EventMessage(36, this.hashCode()));

            AppLog.log(tag, "启动初始化请求已执行完毕！！！");

            if (callback != null) {
                callback.finish(this);
            }
        }
    }

    @Override
    public void setCallback(TaskCallback<Task> callback) {
        this.callback = callback;
    }
}
