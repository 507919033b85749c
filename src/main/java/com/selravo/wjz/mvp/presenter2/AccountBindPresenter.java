/*
 * Runs the account-binding screen. On setup it reads the session's QQ and WeChat open ids and the
 * passport's phone and email, records whether any of them exists in hasAccount, and fills in or
 * hides the four rows. A row click either logs in with what is already bound or starts a bind. QQ
 * and WeChat build an AuthModel for onLoginDataReady or start the inherited login; phone and email
 * open BindPhoneActivity. Third-party binds end in a register request handled by bindCallback, and
 * phone/email login goes through login. Both success paths store the user, open MainViewActivity
 * and close every other activity.
 */
package com.selravo.wjz.mvp.presenter2;

import android.view.View;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.request.ReqLogin;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.presenter.AuthRegPresenter;
import com.selravo.wjz.mvp.view.VisibilityTextView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import java.util.HashMap;

public class AccountBindPresenter extends ThirdPartyLoginPresenter<VisibilityTextView, AuthRegPresenter>
        implements View.OnClickListener {

    /**
     * Starts false and is only ever set to true in refreshAccountState, never reset; it picks the
     * branch in onClick, onLoginDataReady, loginWithBoundAccount and login.
     */
    private boolean hasAccount = false;

    public AccountBindPresenter(VisibilityTextView view) {
        super(view);
        // The model builds the registration requests and later supplies the auth model and oauth
        // type read back in onRegistered.
        setModel(new AuthRegPresenter());
    }

    /**
     * Must run before any row is clicked, because it computes hasAccount. It wires all four rows
     * to this presenter, not only WeChat.
     */
    public void initWxApi() {
        UserPassport passport = UserSession.getInstance().getUserPassport();
        refreshAccountState(passport);
        getView().getView(R.id.tv_qq).setOnClickListener(this);
        getView().getView(R.id.tv_wechat).setOnClickListener(this);
        getView().getView(R.id.tv_phone).setOnClickListener(this);
        getView().getView(R.id.tv_email).setOnClickListener(this);

    }


    /**
     * 刷新绑定账号状态
     */
    private void refreshAccountState(UserPassport passport) {
        String qqOpenId = UserSession.getInstance().getQqOpenid();
        String wxOpenId = UserSession.getInstance().getOpenid();
        String phone = null;
        String email = null;
        if (passport != null) {
            phone = passport.getPhone();
            email = passport.getEmail();
        }
        // One non-empty value among the four is enough. For example, with only an email set
        // hasAccount becomes true, and the QQ, WeChat and phone rows, which have no value, are
        // then hidden.
        if (StringUtil.isNotEmpty(qqOpenId) || StringUtil.isNotEmpty(wxOpenId)
                || StringUtil.isNotEmpty(phone) || StringUtil.isNotEmpty(email)) {
            hasAccount = true;
        }
        // QQ and WeChat show the stored nickname only when the matching open id is set. Otherwise
        // the empty string sends the row down bindAccountRow's no-value branch.
        bindAccountRow(R.id.tv_qq, R.id.tv_qq_account, R.id.rl_qq, StringUtil.isEmpty((qqOpenId)) ? "" : UserSession.getInstance().getQqNickName(), hasAccount);
        bindAccountRow(R.id.tv_wechat, R.id.tv_wechat_account, R.id.rl_weixin, StringUtil.isEmpty(wxOpenId) ? "" : UserSession.getInstance().getNickName(), hasAccount);
        bindAccountRow(R.id.tv_phone, R.id.tv_phone_account, R.id.rl_phone, phone, hasAccount);//绑定手机号
        bindAccountRow(R.id.tv_email, R.id.tv_email_account, R.id.rl_email, email, hasAccount);//绑定邮箱
    }

    /**
     * With a value, shows it in the account view and relabels the name view with the login string.
     * Without one, hides the whole row when some other account exists. When no account exists, the
     * row is left as is so it stays available for binding.
     */
    private void bindAccountRow(int tvName, int tvAccount, int rlRow, String account, boolean hasAccount) {
        if (StringUtil.isNotEmpty(account)) {
            getView().setVisibility(tvAccount, View.VISIBLE);
            getView().setText(tvAccount, account);
            getView().setText(tvName, getBaseActivity().getString(R.string.login));
        } else if(hasAccount) {
            ((VisibilityTextView)getView()).setVisibility(rlRow, View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each row has two meanings. With hasAccount true it logs in with the already bound data;
        // otherwise it starts binding that kind of account.
        switch (v.getId()) {
            case R.id.tv_qq:
                if (hasAccount) { //已有账号
                    String qqOpenId = UserSession.getInstance().getQqOpenid();
                    AuthModel model = new AuthModel();
                    model.setOpenId(qqOpenId);
                    // QQ reuses the open id as the union id, whereas WeChat below takes its union
                    // id from the session.
                    model.setUnionId(qqOpenId);
                    onLoginDataReady(model, "qq");
                } else {  //无账号
                    startQqLogin();
                }
                break;
            case R.id.tv_wechat:
                if (hasAccount) {
                    String wxOpenId = UserSession.getInstance().getOpenid();
                    AuthModel model = new AuthModel();
                    model.setOpenId(wxOpenId);
                    model.setUnionId(UserSession.getInstance().getUnionid());
                    onLoginDataReady(model, "weixin");
                } else {
                    startWxLogin();
                }
                break;
            case R.id.tv_phone:
                if (hasAccount) {
                    loginWithBoundAccount();
                } else {
                    // The phone flow passes only is_show_pwd; the email case below adds is_email
                    // to the same activity.
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("is_show_pwd", true);
                    ActivityNavigator.startActivityWithExtras(getBaseActivity(), BindPhoneActivity.class, extra);
                }
                break;
            case R.id.tv_email:
                if (hasAccount) {
                    loginWithBoundAccount();
                } else {
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("is_email", true);
                    extra.put("is_show_pwd", true);
                    ActivityNavigator.startActivityWithExtras(getBaseActivity(), BindPhoneActivity.class, extra);
                }
                break;
        }
    }


    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            // Event type 31 triggers the same bound-account login as the phone and email rows.
            case 31:
                loginWithBoundAccount();
                break;
        }
    }

    /**
     * 使用绑定的账号登录
     */
    private void loginWithBoundAccount() {
        getBaseActivity().showLoadingView(false, getBaseActivity().getString(R.string.logining_by_bind_account));
        UserPassport passport = UserSession.getInstance().getUserPassport();
        if (passport != null) {
            String account = passport.getPhone();
            // Phone takes precedence: the email is used only when the passport phone is empty.
            if (StringUtil.isEmpty(account)) {
                account = passport.getEmail();
            }
            // The password source follows hasAccount: the passport's password when an account
            // exists, otherwise the password in the session's user info.
            login(account, hasAccount ? passport.getPasswd() : UserSession.getInstance().getUserInfo().getPassword());
        }
    }


    /**
     * 账号密码登录
     */
    public void login(final String account, final String password) {
        ReqLogin req = AppUtils.buildLoginRequest();
        // The auto flag is 1 when an account already exists and 0 otherwise.
        req.setAuto(hasAccount ? 1 : 0);
        req.setAccount(account);
        req.setPasswd(password);
        ApiRequests.login(req, new ApiRequest<RespTBase<HpUser>>() {
            @Override
            public void finish(RespTBase<HpUser> info) {
                handleLoginResponse(info);
            }

            void handleLoginResponse(RespTBase<HpUser> resp) {
                // The loading view is hidden before the status check, so success and failure both
                // clear it.
                getBaseActivity().hideLoadingView(true);
                //判断有没有成功
                if ("0000".equalsIgnoreCase(resp.getStatus())) {
                    AnalyticsUtil.onEventWithParams(getBaseActivity(), "reg_success");
                    resp.getData().getUser().setAccount(account);
                    resp.getData().getUser().setPassword(password);
                    onLoginSuccess(resp.getData());
                } else {
                    getBaseActivity().showToast(resp.getMessage());
                }
            }
        }, getBaseActivity().hashCode());
    }

    /**
     * 登陆成功
     */
    private void onLoginSuccess(HpUser data) {
        // Stores the user, opens the main screen, then finishAllExceptMain closes the rest of the
        // activity stack.
        UserSession.getInstance().setUserData(data, false);

        ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
        ActivityStack.getInstance().finishAllExceptMain();
    }

    @Override
    protected void onLoginDataReady(final AuthModel model, final String type) {
        if (hasAccount) {//有账号
            getBaseActivity().showLoadingView(false, getBaseActivity().getString(R.string.logining_by_bind_account));
            ApiRequests.register(getModel().buildRegRequest(model, type), bindCallback, getBaseActivity().hashCode());
        } else {//无账号
            getBaseActivity().showLoadingView(false, getBaseActivity().getString(R.string.bind_account));
            bindAuthAccount(model, type);
        }

    }

    /**
     * 绑定第三方账号，无账号
     */
    private void bindAuthAccount(final AuthModel model, final String type) {
        // On success it saves the third-party login in the session by type ("weixin" or "qq"; any
        // other type saves nothing), then registers. On failure it shows the server message.
        ApiRequest<RespBase> allAccountCallback = new ApiRequest<RespBase>() {
            @Override
            public void finish(RespBase info) {
                handleBindAuthResponse(info);
            }

            void handleBindAuthResponse(RespBase resp) {
                getBaseActivity().hideLoadingView(true);
                //判断有没有成功
                if ("0000".equalsIgnoreCase(resp.getStatus())) {
                    switch (type) {
                        case "weixin":
                            UserSession.getInstance().saveWeixinLogin(model.getOpenId(), model.getUnionId(), model.getName());
                            break;
                        case "qq":
                            UserSession.getInstance().saveQqLogin(model.getOpenId(), model.getName());
                            break;
                    }
                    //绑定三方成功后，去后台注册
                    getBaseActivity().showLoadingView(false, getBaseActivity().getString(R.string.logining_by_bind_account));
                    ApiRequests.register(getModel().buildRegRequest(model, type), bindCallback, getBaseActivity().hashCode());
                } else {
                    Toast.makeText(getBaseActivity(), "" + resp.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        allAccountCallback.setCount(1);
        // Unlike the other requests, this one passes the presenter's own hashCode rather than the
        // activity's.
        ApiRequests.bindOauth(type, model.getOpenId(), model.getUnionId(), model.getName(), allAccountCallback, hashCode());
    }

    /**
     * Shared by both register paths. On failure the "weixin_reg_fail" event is logged whatever the
     * login type was.
     */
    private ApiRequest<RespTBase<HpUser>> bindCallback = new ApiRequest<RespTBase<HpUser>>() {
        @Override
        public void finish(RespTBase<HpUser> info) {
            handleBindResponse(info);
        }

        void handleBindResponse(RespTBase<HpUser> resp) {
            getBaseActivity().hideLoadingView(true);
            //判断有没有成功
            if ("0000".equalsIgnoreCase(resp.getStatus())) {
                onRegistered(resp.getData());
            } else {
                Toast.makeText(getBaseActivity(), "" + resp.getMessage(), Toast.LENGTH_SHORT).show();
                AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_reg_fail");
            }

        }
    };

    /**
     * 注册成功
     */
    private void onRegistered(HpUser user) {
        // Saves the user, then stores the third-party login again from the auth model and type
        // held by the model. This also happens on the hasAccount path, where bindAuthAccount never
        // ran.
        AnalyticsUtil.onEventWithParams(getBaseActivity(), "reg_success");
        UserSession.getInstance().setUserData(user, false);
        AuthModel model = getModel().getAuthModel();
        switch (getModel().getOauthType()) {
            case "qq":
                UserSession.getInstance().saveQqLogin(model.getOpenId(), model.getName());
                break;
            case "weixin":
                UserSession.getInstance().saveWeixinLogin(model.getOpenId(), model.getUnionId(), model.getName());
                break;
        }
        ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
        ActivityStack.getInstance().finishAllExceptMain();
    }

}
