/*
 * Runs the startup requests for constants, left menu, boot pictures and budget advice, and
 * finishes once every expected part has reported in. Each part sets its own bit in doneFlags and
 * then calls tryFinish. A bit is set at once when its part is skipped: constants or advice cached
 * within a day, the notice part, which sends no request, or a user with uid 0 or below. Otherwise
 * it is set inside the request's finish handler. tryFinish posts event 36 and finishes the
 * callback when doneFlags equals expectedFlags. Each response is applied only when its status is
 * "0000", and the results go out through EventBus and preferences.
 */
package com.selravo.wjz.common.task;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.logic.PromptPointHelper;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.response.RespBootPic;
import com.selravo.wjz.model.api.response.RespBudgetAdviceList;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.task.TaskCallback;
import com.selravo.wjz.utils.AlertCache;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.JsonUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.ShareText;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <b>fuction: <b/>启动时的初始化请求：
 * （1）获取常量
 * （2）左侧菜单
 * （3）公告
 * （4）开屏广告
 * （5）预算理财顾问
 * <p/>
 */
public class StartupRequestTask implements Task {

    private final String eventTag = "TaskRequestEvent";

    private TaskCallback<Task> callback;
    /**
     * One bit per part: the four base parts together make 15, and adding the budget bit makes 31.
     */
    private final int bootPicFlag = 1, noticeFlag = 2, constListFlag = 4, menuFlag = 8, budgetFlag = 16;
    /**
     * Starts without the budget bit; requestBudgetAdvice, or the no-callback branch in run, sets
     * the final value.
     */
    private int expectedFlags = bootPicFlag | noticeFlag | constListFlag | menuFlag;
    /**
     * Filled with OR, so a part that reports twice leaves the value unchanged and never overshoots
     * expectedFlags.
     */
    private int doneFlags = 0;

    @Override
    public void setCallback(TaskCallback<Task> callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Requests are sent only when a callback is set. requestBudgetAdvice runs last, and it is
        // the call that fixes expectedFlags for this user.
        if (callback != null) {
            requestConstList();
            requestBootPic();
            markNoticeDone();
            requestLeftMenu();
            requestBudgetAdvice();//获取预算理财顾问
        } else {
            // With no callback, every bit is marked done and the budget bit is added to
            // expectedFlags. Both values become 31, so tryFinish posts event 36 right away;
            // callback.finish is skipped because callback is null.
            doneFlags |= bootPicFlag;
            doneFlags |= noticeFlag;
            doneFlags |= constListFlag;
            doneFlags |= menuFlag;
            doneFlags |= budgetFlag;
            expectedFlags |= budgetFlag;
            tryFinish();
        }
    }

    /**
     * The notice part sends no request; it only sets its bit.
     */
    private void markNoticeDone() {
        doneFlags |= noticeFlag;
        tryFinish();
    }

    private void requestBudgetAdvice() {
        long uid = UserSession.getInstance().getUid();
        // For uid 0 or below, the budget bit is left out of expectedFlags and no request is sent.
        if (UserSession.getInstance().getUid() <= 0) {//游客直接返回
            expectedFlags = bootPicFlag | noticeFlag | constListFlag | menuFlag;
            return;
        }
        expectedFlags = bootPicFlag | noticeFlag | constListFlag | menuFlag |
                budgetFlag;
        String adviceTime;//获取时间
        String updateTime = "0";
        long updateTimeMillis = 0;
        PreferenceHelper helper = new PreferenceHelper(MyApplication.getAppContext());
        // Holds a JSON map from a uid string to "adviceTime,fetchTime", both in milliseconds, as
        // written by saveBudgetAdviceTime.
        String adviceTimes = helper.get("/campaign/budget_advice", "");

        if (!TextUtils.isEmpty(adviceTimes)) {
            HashMap<String, String> map = JsonUtil.fromJson(adviceTimes, HashMap.class);
            // An entry is used only when it contains a comma. Otherwise updateTime stays "0" and
            // updateTimeMillis stays 0, so the request below is sent with "0".
            if (map.containsKey(String.valueOf(uid)) && map.get(String.valueOf(uid)).contains(",")) {//有对应的uid&&最后更新时间
                String[] splitDate = map.get(String.valueOf(uid)).split(",");
                updateTime = splitDate[0];
                updateTimeMillis = Long.valueOf(splitDate[1]);
                if (!TextUtils.isEmpty(updateTime)) {
                    // The stored advice time is turned from milliseconds into a "yyyy-MM-dd
                    // HH:mm:ss" string and sent as the request's time argument.
                    updateTime = DateHelper.formatTime(Long.valueOf(updateTime), "yyyy-MM-dd HH:mm:ss");
                }
            }
        }
        // Skipped when the last fetch was under 86,400,000 ms (24 hours) ago, or when the stored
        // time is negative. For example, a fetch 3,600,000 ms ago is skipped and only the bit is
        // set. With no entry, elapsed time is measured from 0, so the request is sent.
        if (updateTimeMillis < 0 || DateHelper.getNowMillis(true) - updateTimeMillis < 86400000L) {
            doneFlags |= budgetFlag;
            tryFinish();
            return;
        }
        // Assigned exactly once, so the anonymous request below can capture it.
        adviceTime = updateTime;
        ApiRequest request = new ApiRequest() {
            @Override
            public void finish(Object response) {
                handleBudgetAdvice((RespBudgetAdviceList) response);
            }

            public void handleBudgetAdvice(RespBudgetAdviceList datas) {
                // The bit is set before the status check, so a response that is not "0000" still
                // counts as done.
                doneFlags |= budgetFlag;
                String strLastTime = adviceTime;
                if ("0000".equalsIgnoreCase(datas.getStatus())) {
                    if (datas != null && datas.getData() != null) {
                        //更新数据修改预算模块
                        BudgetAdviceTask task = new BudgetAdviceTask(datas.getData().getBudgetAdvices());
                        Intent intent = new Intent(MyApplication.getAppContext(), TaskService.class);
                        intent.putExtra("task_type", task);
                        MyApplication.getAppContext().startService(intent);

                        // The saved advice time is the updated_time of the last advice in the
                        // list, or the earlier time parsed back when the list is empty. It is
                        // stored together with the current time as the fetch time.
                        long adviceTime = DateHelper.parseDateToMillis(strLastTime, "yyyy-MM-dd HH:mm:ss");
                        List<RespBudgetAdviceList.RespBudgetAdvice> advices = datas.getData().getBudgetAdvices();
                        if (advices != null && advices.size() > 0) {
                            adviceTime = DateHelper.parseDateToMillis(advices.get(advices.size() - 1).getUpdated_time(),
                                    "yyyy-MM-dd HH:mm:ss");
                        }
                        long nowTime = DateHelper.getNowMillis(true);
                        //更新commit
                        saveBudgetAdviceTime(helper, adviceTime + "," + nowTime);
                    }
                }
                tryFinish();
            }
        };
        // An empty adviceTime is sent as "0".
        ApiRequests.getBudgetAdvice(uid, TextUtils.isEmpty(adviceTime) ? "0" : adviceTime,
                request, hashCode());
    }

    /**
     * Replaces only the current uid's entry in the stored map and keeps every other uid's entry; a
     * new map is created when the preference is empty.
     */
    private void saveBudgetAdviceTime(PreferenceHelper helper, String advertButime) {
        String advertbu = helper.get("/campaign/budget_advice", "");
        if (!TextUtils.isEmpty(advertbu)) {
            HashMap<String, String> map = JsonUtil.fromJson(advertbu, HashMap.class);
            map.put(String.valueOf(UserSession.getInstance().getUid()), advertButime);
            helper.put("/campaign/budget_advice", JsonUtil.toJson(map, Map.class));
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(String.valueOf(UserSession.getInstance().getUid()), advertButime);
            helper.put("/campaign/budget_advice", JsonUtil.toJson(map, Map.class));
        }
    }


    private void requestLeftMenu() {
        ApiRequest constListRequest = new ApiRequest() {
            @Override
            public void finish(Object response) {
                handleLeftMenus((RespTBase) response);
            }

            public void handleLeftMenus(RespTBase<List<RespConstList.Left_menu_defineModel>> result) {
                // The bit is set whatever the status; event 217 is posted only for a non-empty
                // menu list.
                doneFlags |= menuFlag;
                if ("0000".equals(result.getStatus())) {
                    List<RespConstList.Left_menu_defineModel> datas = result.getData();
                    if (datas != null && datas.size() > 0) {
                        EventBus.getDefault().post(new EventMessage(217, datas));
                    }
                }
                tryFinish();
            }
        };
        ApiRequests.getLeftMenus(constListRequest, hashCode());
    }

    private void requestConstList() {
        // The last successful fetch time is kept in AlertCache under this path and 223442L.
        long timestamp = AlertCache.getTimestamp("/base/const_list", 223442L);
        // Uses the same 24-hour rule as budget advice: a fetch under 86,400,000 ms ago, or a
        // negative timestamp, skips the request.
        if (timestamp < 0 || DateHelper.getNowMillis(true) - timestamp < 86400000L) {
            doneFlags |= constListFlag;
            tryFinish();
            return;
        }
        ApiRequest constListRequest = new ApiRequest() {
            @Override
            public void finish(Object response) {
                handleConstList((RespConstList) response);
            }

            public void handleConstList(RespConstList result) {
                doneFlags |= constListFlag;
                if ("0000".equals(result.getStatus())) {
                    //请求成功后刷新缓存时间
                    long nowTime = DateHelper.getNowMillis(true);//现在时间
                    // The timestamp is saved only for a "0000" response, so after a failed
                    // response the next start tries again.
                    AlertCache.saveTimestamp("/base/const_list", 223442L, nowTime);
                    // The server's date_timestamp is handed to DateHelper.setCurrentTime.
                    DateHelper.setCurrentTime(result.getDate_timestamp());
                    //分享文本
                    RespConstList.Client_share_paramModel client_share_param = result.getClient_share_param();
                    if (client_share_param != null) {
                        // Each share field is overwritten only when the server value is non-empty;
                        // otherwise the earlier value stays.
                        if (StringUtil.isNotEmpty(client_share_param.getTitle())) {
                            ShareText.shareTitle = client_share_param.getTitle();
                        }
                        if (StringUtil.isNotEmpty(client_share_param.getContent())) {
                            ShareText.shareText = client_share_param.getContent();
                        }
                        if (StringUtil.isNotEmpty(client_share_param.getLink())) {
                            ShareText.shareUrl = client_share_param.getLink();
                        }
                    }

                    PreferenceHelper helper = new PreferenceHelper(MyApplication.getAppContext());
                    List<String> bill_tips = result.getBill_tips();
                    // Bill tips are stored as JSON only when the list is non-empty, so an empty
                    // list keeps the earlier value.
                    if (bill_tips != null && bill_tips.size() > 0) {
                        helper.put("cons_list", new Gson().toJson(bill_tips));
                    }

                    if (result.getTemple_bill_tips() != null) {
                        helper.put("templete_bill_tips", new Gson().toJson(result.getTemple_bill_tips()));
                    }

                    // A null link is stored as "", so an old URL does not remain.
                    if (result.getGo_credit_card() != null) {
                        helper.put("sp_to_credit_card_url", result.getGo_credit_card());
                    } else {
                        helper.put("sp_to_credit_card_url", "");
                    }

                    // Event 29 is posted only after all the preferences above are written.
                    EventBus.getDefault().post(new EventMessage(29));
                }
                tryFinish();
            }
        };
        ApiRequests.getConstList(constListRequest, hashCode());
    }

    private void requestBootPic() {
        ApiRequest bootPicRequest = new ApiRequest() {
            @Override
            public void finish(Object response) {
                handleBootPic((RespBootPic) response);
            }

            public void handleBootPic(RespBootPic obj) {
                doneFlags |= bootPicFlag;
                if ("0000".equalsIgnoreCase(obj.getStatus())) {
                    List<RespBootPic.BootPic> list = obj.getBoot_pic();
                    GfNoticeClass ad_pop_once_one_start = obj.getAd_pop_once_one_start();
                    RespBootPic.AdMarquee ad_marquee = obj.getAd_marquee();
                    // This preference file holds the boot picture JSON, the last seen ad id, and
                    // boolean flags keyed by ad id.
                    PreferenceHelper helper = new PreferenceHelper(MyApplication.getAppContext(), "ad_filename");
                    // 系统消息
                    if (ad_marquee != null && StringUtil.isNotEmpty(ad_marquee.getContent())
                            && !helper.get("admarquee"
                            + ad_marquee.getId(), false)) {
                        // Posted as sticky, so a subscriber that registers later still receives
                        // it. It is skipped when the "admarquee" flag for this id is true.
                        EventBus.getDefault().postSticky(new EventMessage(212,
                                ad_marquee));
                    }

                    if (list != null && list.size() > 0) {
                        String json = new Gson().toJson(list);
                        // The list is stored as JSON and a picture is chosen from it; an absent or
                        // empty list clears the stored value to "".
                        helper.put("ad_splash", json);
                        dispatchAndroidPic(json);//开屏广告
                    } else {
                        helper.put("ad_splash", "");
                    }

                    // 上面取到的是服务端返回的广告id，下面取到的是本地保存的广告id，用于服务端与本地广告对比
                    if (ad_pop_once_one_start != null) {
                        long localId = helper.get("ad_id", 0L);
                        // A newer id is stored and announced with a prompt point, event 59 and
                        // event 58, and the old id's flag is removed. For example, local 5 and
                        // server 7 store 7 and remove key "5"; server 5 and local 5 go to the else
                        // branch.
                        if (ad_pop_once_one_start.getId() > localId) {
                            helper.put("ad_id", ad_pop_once_one_start.getId());
                            PromptPointHelper.addPromptPoint(1L);
                            AppLog.log(eventTag,
                                    "服务端返回结果表明,"
                                            + "EB_SHOW_CIRCLE_POINT" + "需要显示小圆点");
                            //通知主界面显示小圆点
                            EventBus.getDefault().post(
                                    new EventMessage(59, new CirclePointModel
                                            (1L, true)));
                            EventBus.getDefault().post(new EventMessage(58, ad_pop_once_one_start));
                            helper.remove(localId + "");
                        } else {
                            // An id that is not newer posts event 58 again, unless the flag keyed
                            // by that id is true.
                            if (!helper.get(ad_pop_once_one_start.getId() + "", false)) {
                                EventBus.getDefault().post(new EventMessage(58, ad_pop_once_one_start));
                            }
                        }
                    }
                }
                // The bit was set at the top of the handler, so this runs whatever the status.
                tryFinish();
            }
        };
        // hashCode is the inherited identity hash; the same value travels in the event 36 that
        // tryFinish posts.
        ApiRequests.getBootPic(bootPicRequest, hashCode());
    }

    private void dispatchAndroidPic(String json) {
        /**
         * 选出当天开屏图的逻辑
         */
        if (!StringUtil.isEmpty(json)) {
            // TypeToken supplies the generic list type, which Gson needs to rebuild BootPic
            // elements.
            Type listType = new TypeToken<ArrayList<RespBootPic.BootPic>>() {
            }.getType();
            List<RespBootPic.BootPic> array = new Gson().fromJson(json, listType);
            RespBootPic.BootPic androidPic = null;
            // Start and end dates are compared against the current time in seconds.
            long nowTime = System.currentTimeMillis() / 1000;
            for (int i = 0; i < array.size(); i++) {
                // Both bounds are exclusive, and the first match wins: with a start of 100 and an
                // end of 200, a current time of 150 picks the entry, while 200 does not.
                if (array.get(i).getStartdate() < nowTime && nowTime < array.get(i).getEnddate()) {
                    androidPic = array.get(i);
                    break;
                }
            }
            if (androidPic != null) {
                String androidPicl = androidPic.getAndroid();
                if (StringUtil.isNotEmpty(androidPicl)) {
                    EventBus.getDefault().post(new EventMessage(60, androidPicl));
                }
            }
        }
    }

    private void tryFinish() {
        // The check needs an exact match, so tryFinish fires only after the last expected bit is
        // set.
        if (doneFlags == expectedFlags) {
            AppLog.log(eventTag, "启动初始化请求已执行完毕！！！");
            EventBus.getDefault().post(new EventMessage(36, hashCode()));
            if (callback != null) {
                callback.finish(this);
            }
        }
    }
}
