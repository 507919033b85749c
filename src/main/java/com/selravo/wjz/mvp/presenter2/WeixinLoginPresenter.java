/*
 * Presents a third-party login button and finishes registration once login data arrives. onStart
 * shows the button only when isWxInstalled() is true and registers with ObserverRegistry under
 * category 1, and onDestroy undoes that registration. onLoginDataReady sends a register request
 * built by the AuthRegPresenter model. Its callback hides the loading view, then either completes
 * the login or shows the server message and records an analytics event.
 */
package com.selravo.wjz.mvp.presenter2;

import android.view.View;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.mvp.presenter.AuthRegPresenter;
import com.selravo.wjz.mvp.view.PlainMarkerView;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.UserSession;

public class WeixinLoginPresenter extends ThirdPartyLoginPresenter<PlainMarkerView,AuthRegPresenter> implements DataObserver{
    public WeixinLoginPresenter(final PlainMarkerView view) {
        super(view);
        this.setModel(new AuthRegPresenter());
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is paired with the unregister in onDestroy, under the same category, so the
        // registry drops this presenter when it is destroyed.
        ObserverRegistry.register(this, 1);
        if (isWxInstalled()) {
            ((PlainMarkerView)getMvpView()).getView(R.id.btn_weixin_login).setVisibility(View.VISIBLE);
        } else {
            ((PlainMarkerView)getMvpView()).getView(R.id.btn_weixin_login).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverRegistry.unregister(this, 1);
    }

    @Override
    protected void onLoginDataReady(AuthModel authModel, String oauthType) {
        ApiRequests.register(getModel().buildRegRequest(authModel, oauthType), responseCallback, getBaseActivity().hashCode());
    }

    @Override
    public void update(Object obj, int category) {
        // Notifications in any other category are ignored.
        if (category == 1) {
            getModel().loadLocation();
        }
    }

    private ApiRequest responseCallback = new ApiRequest() {
        @Override
        public void finish(Object resp) {
            // Any response that is not a RespTBase throws ClassCastException here.
            handleResponse((RespTBase)resp);
        }
        public void handleResponse(RespTBase<HpUser> resp) {
            // The loading view is hidden before the branch, so it closes on both success and
            // failure.
            getBaseActivity().hideLoadingView(true);
            // With the literal first, a null status takes the failure branch instead of throwing.
            if ("0000".equalsIgnoreCase(resp.getStatus()))
                onRegisterSuccess(resp.getData());
            else {
                // Concatenating with "" turns a null message into the text "null".
                Toast.makeText(getBaseActivity(), "" + resp.getMessage(), Toast.LENGTH_SHORT).show();
                AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_reg_fail");
            }
        }
    };

    private void onRegisterSuccess(HpUser hpUser) {
        AnalyticsUtil.onEventWithParams(getBaseActivity(), "reg_success");
        UserSession.getInstance().setUserData(hpUser, false);
        //记录第三方登录信息;
        AuthModel authModel = getModel().getAuthModel();
        String oauthType = getModel().getOauthType();
        // oauthType must not be null, since a switch on a null String throws NullPointerException.
        // Only "weixin" also saves a union id, and any other type saves no third-party record.
        switch (oauthType) {
            case "weixin":
                UserSession.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                break;

            case "qq":
                UserSession.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                break;

            default:
                break;

        }
        // The user data is already stored when the sync task and the main activity start, and all
        // other activities are finished after that.
        ActivityNavigator.startTask(getBaseActivity(), new SyncTask(0));
        ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
        ActivityStack.getInstance().finishAllExceptMain();
    }
}
