/*
 * Runs the guest prompt dialog, which offers QQ or WeChat login, registration, the login screen or
 * closing. The constructor builds the dialog, and its layout binding points at this presenter so
 * the dialog's buttons call the click methods here; initWxApi shows it. Each choice cancels the
 * dialog before acting. A third-party login passes its data to onLoginDataReady, which sends a
 * register request. On success the user and the third-party identity are saved, MainViewActivity
 * is started if absent, the lock-screen flag is cleared and finishAllExceptMain is called.
 */
package com.selravo.wjz.mvp.presenter2;

import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.launch.RegistActivity;
import com.selravo.wjz.analytics.AnalyticsEvents;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.binding.ViewWithoutThirdLoginBinding;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.op.dialog.CommonDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter.AuthRegPresenter;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.util.HashMap;
import java.util.Map;

public class RegistGuestPresenter extends ThirdPartyLoginPresenter<ViewProvider, AuthRegPresenter> {

    private CommonDialog guestDialog;

    public RegistGuestPresenter(ViewProvider view) {
        super(view);
        setModel(new AuthRegPresenter());
        initDialog();
    }

    private void initDialog() {
        // The layout is inflated with no parent and bound to this presenter, so clicks in the
        // dialog reach the methods below.
        ViewWithoutThirdLoginBinding binding = DataBindingUtil.bind(LayoutInflater.from(getBaseActivity()).
                inflate(R.layout.layout_view_without_third_login, null, false));
        binding.setPresenter(this);
        guestDialog = new CommonDialog(getBaseActivity());
        guestDialog.setContentView(binding.getRoot());
        WindowManager.LayoutParams params = guestDialog.getWindow().getAttributes();
        // -1 is Android's MATCH_PARENT value, so the window is sized to fill the width and height,
        // with its gravity set to the top.
        params.width = -1;
        params.height = -1;
        params.gravity = Gravity.TOP;
    }

    public void initWxApi() {
        guestDialog.show();
    }

    public void onQqLoginClick() {
        guestDialog.cancel();
        startQqLogin();
        EventLogger.logEvent(AnalyticsEvents.Companion.getGuestQq());
    }

    public void onWeixinLoginClick() {
        guestDialog.cancel();
        startWxLogin();
        EventLogger.logEvent(AnalyticsEvents.Companion.getGuestWeChat());
    }

    /**
     * Tells the base class this presenter does not need the EventBus.
     */
    @Override
    protected boolean needsEventBus() {
        return false;
    }

    private ApiRequest<RespTBase<HpUser>> loginCallback = new ApiRequest<RespTBase<HpUser>>() {

        // The loading view is hidden on both paths. Status "0000" counts as success. On failure
        // the message is shown in a toast, with a null message shown as "null", and a failure
        // event is logged.
        @Override
        public void finish(RespTBase<HpUser> tRespTBase) {
            getBaseActivity().hideLoadingView(true);
            if ("0000".equalsIgnoreCase(tRespTBase.getStatus())) {
                onRegistSuccess(tRespTBase.getData());
            } else {
                Toast.makeText(getBaseActivity(), "" + tRespTBase.getMessage(), Toast.LENGTH_SHORT).show();
                AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_reg_fail");
            }
        }
    };

    @Override
    protected void onLoginDataReady(AuthModel authModel, String authType) {
        // Shows a loading view with a fixed message, then sends a register request built by the
        // model from the third-party data.
        getBaseActivity().showLoadingView(false, "正在登陆");
        ApiRequests.register(getModel().buildRegRequest(authModel, authType), loginCallback, getBaseActivity().hashCode());
    }

    private void onRegistSuccess(HpUser user) {
        AnalyticsUtil.onEventWithParams(getBaseActivity(), "reg_success");
        UserSession.getInstance().setUserData(user, false);
        AuthModel authModel = getModel().getAuthModel();
        // Stores the QQ or WeChat identity according to the model's oauth type. Unlike the login
        // screen, no last login type is saved here.
        switch (getModel().getOauthType()) {
            case "qq": {
                UserSession.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                break;
            }
            case "weixin": {
                UserSession.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                break;
            }
        }
        // MainViewActivity is started first so that finishAllExceptMain leaves one main screen.
        if (ActivityStack.getInstance().findActivityByName("com.selravo.wjz.activity.MainViewActivity") == null) {
            ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
        }
        UserSession.getInstance().setLockScreen(false);
        ActivityStack.getInstance().finishAllExceptMain();
    }

    /**
     * Opens the register screen with three boolean extras and logs Guest_Register.
     */
    public void buildAuthModel() {
        guestDialog.cancel();
        HashMap<String, Object> param = new HashMap<>();
        param.put("have_a_look_visible", false);
        param.put("start_from_guest", true);
        param.put("already_regist", true);
        ActivityNavigator.startActivityWithExtras(getBaseActivity(), RegistActivity.class, param);
        EventLogger.logEvent("Guest_Register");
    }

    @Deprecated
    public void onLoginClick() {
        guestDialog.cancel();
        // Opens the login screen with have_a_look_visible set to false.
        ActivityNavigator.startActivityWithExtra(getBaseActivity(), LoginActivity.class,
                "have_a_look_visible", false);
        EventLogger.logEvent(AnalyticsEvents.Companion.getGuestLogin());
    }

    public void onCloseClick() {
        guestDialog.cancel();
        EventLogger.logEvent("Guest_Close");
    }
}
