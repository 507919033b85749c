/*
 * JS bridge block "bindPhone" that opens the phone-binding screen for a logged-in non-visitor and
 * otherwise starts the WeChat login flow through RegistGuestPresenter. It also listens on EventBus
 * on the main thread for JsBridgeEvent messages tagged bindPhone and passes them to handleResult,
 * with onGetBindPhone(%s) as the JS template.
 */
package com.selravo.wjz.mvp.presenter.webview.bridge;

import android.text.TextUtils;

import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.presenter2.RegistGuestPresenter;
import com.selravo.wjz.ui.view.X5WebView;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class
BindPhoneBridgeBundle extends SecurityJsBridgeBundle {

    public static final String BLOCK_NAME = "bindPhone";

    private RegistGuestPresenter loginDialogPresenter;

    public BindPhoneBridgeBundle(String content, X5WebView webView) {
        super(content, webView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(Object event) {
        // Because the parameter is Object, this receives every posted event; the instanceof test
        // keeps only JsBridgeEvent and also rejects null.
        if (event == null || !(event instanceof JsBridgeEvent)) {
            return;
        }

        JsBridgeEvent baseEvent = (JsBridgeEvent) event;
        // getMsgType is the receiver of equals, so an event with a null type throws here.
        if (baseEvent.getMsgType().equals(BLOCK_NAME)) {
            handleResult((JsBridgeEvent) event, "onGetBindPhone(%s)");
        }
    }

    @Override
    public void onCallMethod(String param) {
        if (AppUtils.isVisitor() || !UserSession.getInstance().isLoggedIn()) {
            showLoginDialog();
        } else {
            UserPassport passport = UserSession.getInstance().getUserPassport();

            // The password option shows when there is no passport or its email is empty; for
            // example, a passport with email "" gives is_show_pwd true.
            boolean isShowPwd = passport == null || TextUtils.isEmpty(passport.getEmail());

            HashMap<String, Object> extra = new HashMap<>();

            extra.put("is_bind", true);
            extra.put("is_show_pwd", isShowPwd);
            ActivityNavigator.startActivityWithExtras(mContext, BindPhoneActivity.class, extra);
        }
    }

    private void showLoginDialog() {
        // The presenter is created on first use and reused afterwards, while initWxApi runs on
        // every call.
        if (loginDialogPresenter == null) {
            loginDialogPresenter = new RegistGuestPresenter(mWebViewView);
        }
        loginDialogPresenter.initWxApi();
    }
}
