/*
 * Runs WeChat and QQ third-party login and gathers the resulting profile into shared fields, which
 * buildAuthModel packages for onLoginDataReady, a hook that is empty here. For WeChat,
 * startWxLogin sends an auth request, the outcome comes back as a type 56 event carrying the code,
 * and fetchWxToken swaps the code for a token and then for user info. For QQ, startQqLogin clears
 * any existing session and starts login; the host must pass its activity result to
 * handleActivityResult, and the data then flows through qqLoginListener, handleQqToken and
 * qqUserInfoListener. The WeChat API is registered in the constructor and unregistered in
 * onDestroy.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.WeixinResponseToken;
import com.selravo.wjz.model.api.WeixinUserInfoResponse;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.view.BindAccountView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.ui.view.ToastManager;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 第三方登陆presenter
 */
public class ThirdPartyLoginPresenter<T extends ViewProvider, U extends BaseModel2> extends BasePresenter<T, U> {

    /**
     * Defaults to 1. QQ sets 2 when the gender contains 女 and 1 otherwise; WeChat copies the value
     * from its user-info response.
     */
    private int sex = 1;
    private String openId;
    private String nickname;
    /**
     * Set by startWxLogin or startQqLogin and cleared after one dispatch in handleActivityResult.
     */
    private String loginType;
    private String avatar;
    private String unionId;
    private IWXAPI wxApi;
    /**
     * Created lazily in startQqLogin; handleQqToken and handleActivityResult assume it already
     * exists.
     */
    private Tencent qqTencent;
    /**
     * Read only in the WeChat failure paths: when true, the loading view is left as is and no
     * toast is shown.
     */
    protected boolean loading = false;

    public ThirdPartyLoginPresenter(T view) {
        super(view);
        initWxApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wxApi.unregisterApp();
    }


    @Override
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == 56) {
            Intent intent = (Intent) event.getData();
            // A missing intent, or an "outhok" extra that is absent or false, counts as a failure
            // and only hides the loading view.
            if (intent != null && intent.getBooleanExtra("outhok", false)) {
                getBaseActivity().showLoadingView(true);
                AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_auth_success");
                fetchWxToken(intent.getStringExtra("code"));
            } else {
                AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_auth_fail");
                getBaseActivity().hideLoadingView(true);
            }
        } else if (event.getType() == 25) {
            // Only types 2 and 3 show a dialog; any other value is ignored.
            int type = (int) event.getData();
            switch (type) {
                case 2:
                    showErrorDialog(R.string.account_info_check_error);
                    break;
                case 3:
                    showErrorDialog(R.string.account_info_time_out);
                    break;
            }
        }
    }

    private void showErrorDialog(int contentStrId) {
        // The logged-in user is cleared first; the dialog appears only when the view is a
        // BindAccountView, so other views get the logout without any prompt.
        if (UserSession.getInstance().getLoginUser() != null) {
            UserSession.getInstance().setUserData(null, false);
        }
        if (getView() instanceof BindAccountView) {
            ((BindAccountView) getView()).showDialog(R.string.exit_prompt, contentStrId, 0, R.string.sure, 4);
        }
    }

    public void handleQqToken(JSONObject value) {
        try {
            String accessToken = value.getString("access_token");
            String expires = value.getString("expires_in");
            openId = value.getString("openid");
            // QQ returns no separate union id here, so openId is used as the unionId.
            unionId = openId;

            // The token is applied only when all three values are non-empty, but the user-info
            // request below is made either way.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                qqTencent.setAccessToken(accessToken, expires);
                qqTencent.setOpenId(openId);
            }

            new UserInfo(getBaseActivity(), qqTencent.getQQToken()).getUserInfo(qqUserInfoListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleActivityResult(final int requestCode, int resultCode, Intent data) {
        AppLog.log(this.tag, "onActivityResult resultCode " + resultCode + " resultCode " + resultCode);
        // Clearing loginType after one dispatch keeps a later, unrelated activity result from
        // reaching the SDK. The weixin case does nothing because WeChat reports back through the
        // type 56 event.
        if (StringUtil.isNotEmpty(loginType)) {
            switch (loginType) {
                case "weixin":
                    break;
                case "qq":
                    qqTencent.onActivityResult(requestCode, resultCode, data);
                    break;
            }
            loginType = null;
        }
    }

    protected boolean isWxInstalled() {
        return wxApi.isWXAppInstalled();
    }

    protected void onLoginDataReady(AuthModel model, String strLoginType) {

    }

    @Override
    protected Base getBaseActivity() {
        Base base;
        // For a fragment view the Base comes from its context; otherwise the view itself must be a
        // Base, or the cast throws.
        if (getView() instanceof BaseFragment) {
            base = (Base) ((BaseFragment) getView()).getContext();
        } else {
            base = (Base) getView();
        }
        return base;
    }

    protected Bundle getIntentExtras() {
        return getBaseActivity().getIntent().getExtras();
    }

    public void startWxLogin() {
        loginType = "weixin";
        AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_click");
        // loginType stays "weixin" even when WeChat is not installed and no request is sent.
        if (!wxApi.isWXAppInstalled()) {
            AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_not_install");
            ToastManager.getInstance().showCenter("亲，还没装微信哦！");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "huaerapp";
            wxApi.sendReq(req);
        }
    }

    public void startQqLogin() {
        try {
            loginType = "qq";
            if (qqTencent == null) {
                qqTencent = Tencent.createInstance(
                        "QQ_APP_ID_PLACEHOLDER", getBaseActivity());
            }
            /* 在QQ登录前先检查是否存在有效会话 */
            if (qqTencent.isSessionValid()) {
                /* 当前已登录QQ帐号，先注销，迫使再次登录 */
                qqTencent.logout(getBaseActivity());
            }
            // Requests the "all" scope; the result reaches qqLoginListener only after the host
            // forwards onActivityResult.
            qqTencent.login(getBaseActivity(), "all", qqLoginListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信授权认证
     *
     * @param code 微信授权返回的code
     */
    private void fetchWxToken(final String code) {
        ApiRequests.getWeixinAccessToken(code, new ApiRequest() {

            @Override
            public void finish(Object value) {
                onTokenResponse((WeixinResponseToken) value);
            }

            public void onTokenResponse(final WeixinResponseToken response) {
                // An errcode of 0 means the code was exchanged. The user-info call is nested
                // inside this callback so it can use the token and openid from this response.
                if (response.getErrcode() == 0) {
                    AnalyticsUtil.onEventWithParams(getBaseActivity(), "reg_success");
                    ApiRequests.getWeixinUserInfo(response.getAccess_token(), new ApiRequest() {

                        @Override
                        public void finish(Object value) {
                            onUserInfoResponse((WeixinUserInfoResponse) value);
                        }

                        public void onUserInfoResponse(WeixinUserInfoResponse userInfo) {
                            if (userInfo.getErrcode() == 0) {
                                // openId comes from the token response, not from the user-info
                                // response.
                                openId = response.getOpenid();
                                nickname = userInfo.getNickname();
                                AppLog.log("unionid:", userInfo.getUnionid() + "");
                                unionId = userInfo.getUnionid();
                                sex = userInfo.getSex();
                                avatar = userInfo.getHeadimgurl();
                                // Called only after every profile field has been set, because
                                // buildAuthModel reads all the shared fields at this point.
                                onLoginDataReady(buildAuthModel(), "weixin");
                            } else {
                                if (!loading) {
                                    AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_get_user_info_fail");
                                    getBaseActivity().hideLoadingView(false);
                                    getBaseActivity().showToast("登录失败");
                                }
                            }
                        }
                    }, getBaseActivity().hashCode());
                } else {
                    if (!loading) {
                        getBaseActivity().hideLoadingView(true);
                        AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_auth_fail");
                        getBaseActivity().showToast("登录失败");
                    }
                }
            }

        }, getBaseActivity().hashCode());
    }

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(MyApplication.getAppContext(), "WEIXIN_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WEIXIN_APP_ID_PLACEHOLDER");
    }

    private AuthModel buildAuthModel() {
        AuthModel model = new AuthModel();
        model.setOpenId(openId);
        model.setUnionId(unionId);
        model.setName(nickname);
        model.setAvator(avatar);
        model.setSex(sex);
        return model;
    }

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    private final IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (o != null) {
                JSONObject dataObject = (JSONObject) o;
                // An empty result object is ignored, so the login ends with nothing logged.
                if (dataObject == null || dataObject.length() == 0) {
                } else {
                    AppLog.log("evenlog", "登录成功");
                    handleQqToken((JSONObject) o);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            AppLog.log("evenlog", "onError" + e);
        }


        @Override
        public void onCancel() {
            AppLog.log("evenlog", "onCancel");
        }
    };

    private final IUiListener qqUserInfoListener = new IUiListener() {

        @Override
        public void onError(UiError error) {

        }

        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            try {
                // A missing figureurl_qq_2, gender or nickname key throws JSONException, which is
                // caught below, so onLoginDataReady is not called.
                if (StringUtil.isNotEmpty(json.toString())) {
                    avatar = json.getString("figureurl_qq_2");
                    // Any gender string that contains 女 maps to 2; anything else, including an
                    // empty string, maps to 1.
                    if (json.getString("gender").contains("女")) {
                        sex = 2;
                    } else {
                        sex = 1;
                    }
                    nickname = json.getString("nickname");
                    onLoginDataReady(buildAuthModel(), "qq");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancel() {
        }

    };
}
