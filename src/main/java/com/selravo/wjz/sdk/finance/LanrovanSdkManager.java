/*
 * Connects the app to the finance SDK. Construction initializes the SDK with an SdkListener bound
 * to this manager, then subscribes to EventBus for logout events. When the SDK dispatches a
 * message, SdkListener stores its JsCallback here and opens LanrovanFinanceActivity. After login,
 * onLogin hands the token and open id to the SDK, opens its activity, and then answers and drops
 * the stored callback.
 */
package com.selravo.wjz.sdk.finance;

import android.content.Context;

import com.jalvotra.tdfinancesdk.FinanceSdk;
import com.jalvotra.tdfinancesdk.jsbridge.JsCallback;
import com.selravo.wjz.activity.LanrovanFinanceActivity;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.event.EventPoster;
import com.lanrovan.wjz.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LanrovanSdkManager {
    private Context context;
    /**
     * Pending SDK callback from the last dispatchMessage, held until resetSdkCallback answers it
     * once and clears it.
     */
    private JsCallback jsCallback;

    public LanrovanSdkManager(Context context) {
        this.context = context;
        initSdk();
        EventBus.getDefault().register(this);
    }

    public void initSdk() {
        FinanceSdk.init(context, new SdkListener(this));
        FinanceSdk.setTestEnvironment(false);
    }

    /**
     * 设置手机号
     *
     * @param mobilePhone 手机号
     */
    public void setMobilePhone(String mobilePhone) {
        FinanceSdk.putParameter("mobilePhone", mobilePhone);
    }


    /**
     * 登录成功
     *
     * @param openId      openId
     * @param accessToken accessToken
     */
    public void onLogin(String openId, String accessToken) {
        FinanceSdk.setAppAccessToken(accessToken);
        FinanceSdk.setOpenId(openId);
        FinanceSdk.openActivity(context);
        // Runs after the token and open id are set. It answers the callback saved by
        // dispatchMessage, so a second call finds nothing to answer.
        resetSdkCallback();
    }

    public void openFinanceActivity(String code) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("message", "正在获取数据，请稍后...");
        extra.put("uid", UserSession.getInstance().getUid());
        UserPassport passport = UserSession.getInstance().getUserPassport();
        // The phone is added only when a passport exists, while uid is always put with whatever
        // getUid returns.
        if (passport != null) {
            extra.put("phone_num", passport.getPhone());
        }
        // A code that StringUtils counts as empty is left out, so the activity gets no code extra.
        if (!StringUtils.isEmpty(code)) {
            extra.put("code", code);
        }
        ActivityNavigator.startActivityWithExtras(context, LanrovanFinanceActivity.class, extra);
    }

    public void setSdkClient(JsCallback sdkClient) {
        jsCallback = sdkClient;
    }

    /**
     * 重置回调
     */
    public void resetSdkCallback() {
        if (jsCallback != null) {
            // The SDK gets a null response, and the reference is then cleared so the same callback
            // is never answered twice.
            jsCallback.respond(null);
            jsCallback = null;

        }
    }

    @Subscribe
    public void onUserLogoutEvent(UserLogoutEvent event) {
        // On logout the SDK is asked to prepare a new session; the token and open id are only set
        // again in onLogin.
        FinanceSdk.prepareSession();
    }

    public static class UserLogoutEvent {

        public static class Builder {
            /**
             * Wraps a new UserLogoutEvent in an EventPoster; onUserLogoutEvent subscribes to
             * exactly this event type.
             */
            public EventPoster buildEvent() {
                UserLogoutEvent event = new UserLogoutEvent();
                return new EventPoster<>(event);
            }
        }
    }
}
